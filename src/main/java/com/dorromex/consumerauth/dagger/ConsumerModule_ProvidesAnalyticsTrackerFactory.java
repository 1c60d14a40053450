/*
 * Supplies the AnalyticsTracker by calling the module, which returns
 * AnalyticsTracker.getInstance(). Each get calls the module again and keeps no copy.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.reporting.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsumerModule_ProvidesAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final ConsumerModule module;

  public ConsumerModule_ProvidesAnalyticsTrackerFactory(ConsumerModule module) {  
    this.module = module;
  }

  @Override
  public AnalyticsTracker get() {  
    return providesAnalyticsTracker(module);
  }

  public static ConsumerModule_ProvidesAnalyticsTrackerFactory create(ConsumerModule module) {  
    return new ConsumerModule_ProvidesAnalyticsTrackerFactory(module);
  }

  /**
   * checkNotNull throws with this message if getInstance yields null, so the failure shows up when
   * the tracker is injected.
   */
  public static AnalyticsTracker providesAnalyticsTracker(ConsumerModule instance) {  
    return Preconditions.checkNotNull(
        instance.providesAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
