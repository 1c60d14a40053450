/*
 * Fills the four @Inject fields of an ApplicationProcessor from providers given at construction.
 * injectMembers takes a value from three of the providers but hands over the task provider itself,
 * so the processor can ask it for a task later. The static inject methods write the
 * package-private fields directly, which is why this class must stay in the processor's package.
 * mContext has to be assigned here before ApplicationProcessor's constructor calls
 * getConfigManager, which reads it right after injection.
 */
package com.dorromex.tappointauth.application;

import android.content.Context;

import com.dorromex.tappointauth.TpEventWrapper;
import com.dorromex.tappointauth.application.async.ApplicationRegistrationAsyncTask;
import com.dorromex.tappointauth.application.model.ApplicationRequestDetailBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationProcessor_MembersInjector implements MembersInjector<ApplicationProcessor> {
  private final Provider<ApplicationRequestDetailBuilder> mDetailBuilderProvider;

  private final Provider<ApplicationRegistrationAsyncTask> mTaskProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<TpEventWrapper> mEventWrapperProvider;

  public ApplicationProcessor_MembersInjector(
      Provider<ApplicationRequestDetailBuilder> mDetailBuilderProvider, 
      Provider<ApplicationRegistrationAsyncTask> mTaskProvider, 
      Provider<Context> mContextProvider, 
      Provider<TpEventWrapper> mEventWrapperProvider) {  
    this.mDetailBuilderProvider = mDetailBuilderProvider;
    this.mTaskProvider = mTaskProvider;
    this.mContextProvider = mContextProvider;
    this.mEventWrapperProvider = mEventWrapperProvider;
  }

  public static MembersInjector<ApplicationProcessor> create(
      Provider<ApplicationRequestDetailBuilder> mDetailBuilderProvider,
      Provider<ApplicationRegistrationAsyncTask> mTaskProvider,
      Provider<Context> mContextProvider,
      Provider<TpEventWrapper> mEventWrapperProvider) {
    return new ApplicationProcessor_MembersInjector(
        mDetailBuilderProvider, mTaskProvider, mContextProvider, mEventWrapperProvider);
  }

  @Override
  public void injectMembers(ApplicationProcessor instance) {  
    injectMDetailBuilder(instance, mDetailBuilderProvider.get());
    // The provider, not one task, is stored because processAppInstance calls get() for each run,
    // and an Android AsyncTask may be executed only once.
    injectMTaskProvider(instance, mTaskProvider);
    injectMContext(instance, mContextProvider.get());
    injectMEventWrapper(instance, mEventWrapperProvider.get());
  }

  /**
   * Each static setter allows a single field to be set without building an injector, as the task
   * factory does for its own class.
   */
  public static void injectMDetailBuilder(
      ApplicationProcessor instance, ApplicationRequestDetailBuilder mDetailBuilder) {
    instance.mDetailBuilder = mDetailBuilder;
  }

  public static void injectMTaskProvider(
      ApplicationProcessor instance, Provider<ApplicationRegistrationAsyncTask> mTaskProvider) {
    instance.mTaskProvider = mTaskProvider;
  }

  public static void injectMContext(
      ApplicationProcessor instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMEventWrapper(
      ApplicationProcessor instance, TpEventWrapper mEventWrapper) {
    instance.mEventWrapper = mEventWrapper;
  }
}
