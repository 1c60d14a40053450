/*
 * Assigns the RequesterWrapper that ApplicationRegistrationAsyncTask's doInBackground uses to post
 * the registration request.
 */
package com.dorromex.tappointauth.application.async;

import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationRegistrationAsyncTask_MembersInjector implements MembersInjector<ApplicationRegistrationAsyncTask> {
  private final Provider<RequesterWrapper> mConnectionProvider;

  public ApplicationRegistrationAsyncTask_MembersInjector(Provider<RequesterWrapper> mConnectionProvider) {  
    this.mConnectionProvider = mConnectionProvider;
  }

  public static MembersInjector<ApplicationRegistrationAsyncTask> create(Provider<RequesterWrapper> mConnectionProvider) {
    return new ApplicationRegistrationAsyncTask_MembersInjector(mConnectionProvider);
  }

  @Override
  public void injectMembers(ApplicationRegistrationAsyncTask instance) {  
    injectMConnection(instance, mConnectionProvider.get());
  }

  /**
   * Static so the task factory can set the connection on a task it has just constructed, without
   * needing an injector instance.
   */
  public static void injectMConnection(
      ApplicationRegistrationAsyncTask instance, RequesterWrapper mConnection) {
    instance.mConnection = mConnection;
  }
}
