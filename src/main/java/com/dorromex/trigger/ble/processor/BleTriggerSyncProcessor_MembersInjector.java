/*
 * Fills the two injected fields of a sync processor. injectMembers gets a value from each provider
 * at the time of the call and passes it to the static setters. These setters write the
 * package-visible fields directly and can also be called on their own. create builds the injector
 * in the same way the constructor does.
 */
package com.dorromex.trigger.ble.processor;

import com.dorromex.trigger.ble.BleTriggerController;
import com.dorromex.trigger.ble.model.IBleTriggerParser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BleTriggerSyncProcessor_MembersInjector
    implements MembersInjector<BleTriggerSyncProcessor> {
  private final Provider<IBleTriggerParser> mTriggerParserProvider;

  private final Provider<BleTriggerController> mTriggerControllerProvider;

  public BleTriggerSyncProcessor_MembersInjector(
      Provider<IBleTriggerParser> mTriggerParserProvider,
      Provider<BleTriggerController> mTriggerControllerProvider) {
    this.mTriggerParserProvider = mTriggerParserProvider;
    this.mTriggerControllerProvider = mTriggerControllerProvider;
  }

  @Override
  public void injectMembers(BleTriggerSyncProcessor instance) {
    // The order of these two calls does not matter, because neither setter reads the other field.
    injectMTriggerParser(instance, mTriggerParserProvider.get());
    injectMTriggerController(instance, mTriggerControllerProvider.get());
  }

  public static MembersInjector<BleTriggerSyncProcessor> create(
      Provider<IBleTriggerParser> mTriggerParserProvider,
      Provider<BleTriggerController> mTriggerControllerProvider) {
    return new BleTriggerSyncProcessor_MembersInjector(
        mTriggerParserProvider, mTriggerControllerProvider);
  }

  public static void injectMTriggerParser(
      BleTriggerSyncProcessor instance, IBleTriggerParser mTriggerParser) {
    instance.mTriggerParser = mTriggerParser;
  }

  public static void injectMTriggerController(
      BleTriggerSyncProcessor instance, BleTriggerController mTriggerController) {
    instance.mTriggerController = mTriggerController;
  }
}
