/*
 * Singleton-scoped Dagger component whose bindings come from TpAuthModule. It fills injected
 * fields of ApplicationProcessor and SyncBroadcastReceiver, exposes the SyncProcessorContainer and
 * SyncKeyContainer, and creates the consumer, config sync, BLE trigger and trigger sync
 * subcomponents. Because those subcomponents come from plus methods, they can use this component's
 * bindings, including its singletons.
 */
package com.dorromex.tappointauth.dagger;

import com.dorromex.config.sync.ConfigSyncComponent;
import com.dorromex.config.sync.ConfigSyncModule;
import com.dorromex.consumerauth.dagger.ConsumerComponent;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.tappointauth.application.ApplicationProcessor;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;
import com.dorromex.trigger.ble.dagger.BleTriggerComponent;
import com.dorromex.trigger.ble.dagger.BleTriggerModule;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponent;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {TpAuthModule.class})
public interface TpAuthComponent {

    // Injects the given object's fields and returns that same object.
    ApplicationProcessor inject(ApplicationProcessor applicationProcessor);

    SyncBroadcastReceiver inject(SyncBroadcastReceiver syncBroadcastReceiver);

    ConsumerComponent plus(ConsumerModule consumerModule);

    ConfigSyncComponent plus(ConfigSyncModule configSyncModule);

    BleTriggerComponent plus(BleTriggerModule bleTriggerModule);

    TriggerSyncComponent plus(TriggerSyncModule triggerSyncModule);

    SyncProcessorContainer getSyncProcessorContainer();

    SyncKeyContainer getSyncKeyContainer();
}
