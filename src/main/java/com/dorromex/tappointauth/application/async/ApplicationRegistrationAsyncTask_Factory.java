/*
 * Builds ApplicationRegistrationAsyncTask instances for Dagger.
 */
package com.dorromex.tappointauth.application.async;

import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationRegistrationAsyncTask_Factory implements Factory<ApplicationRegistrationAsyncTask> {
  private final Provider<RequesterWrapper> mConnectionProvider;

  public ApplicationRegistrationAsyncTask_Factory(Provider<RequesterWrapper> mConnectionProvider) {  
    this.mConnectionProvider = mConnectionProvider;
  }

  @Override
  public ApplicationRegistrationAsyncTask get() {  
    ApplicationRegistrationAsyncTask instance = new ApplicationRegistrationAsyncTask();
    // Every get() returns a new task, and its connection comes from the provider at that moment,
    // so the task never reuses a prior instance.
    ApplicationRegistrationAsyncTask_MembersInjector.injectMConnection(instance, mConnectionProvider.get());
    return instance;
  }

  public static ApplicationRegistrationAsyncTask_Factory create(Provider<RequesterWrapper> mConnectionProvider) {  
    return new ApplicationRegistrationAsyncTask_Factory(mConnectionProvider);
  }

  /**
   * Returns a task whose mConnection is still unassigned, so it must be injected before
   * doInBackground posts.
   */
  public static ApplicationRegistrationAsyncTask newInstance() {
    return new ApplicationRegistrationAsyncTask();
  }
}
