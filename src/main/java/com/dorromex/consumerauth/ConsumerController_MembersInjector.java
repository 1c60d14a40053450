/*
 * Dagger members injector that fills the package-private injected fields of an existing
 * ConsumerController. injectMembers takes a fresh value from each of its seven providers and
 * assigns it, while the static setters assign a single given value and are what
 * ConsumerController_Factory uses after construction. No field is checked for null, so whatever a
 * provider returns is stored as is.
 */
package com.dorromex.consumerauth;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.model.ConsumerRequestDetailBuilder;
import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsumerController_MembersInjector implements MembersInjector<ConsumerController> {
    private final Provider<ConsumerRequestDetailBuilder> mBuilderProvider;
    private final Provider<Context> mContextProvider;
    private final Provider<AbstractProcessor> mLoginResponseProcessorProvider;
    private final Provider<AbstractProcessor> mRegisterResponseProcessorProvider;
    /**
     * Login, register and logout processors are all Provider<AbstractProcessor>, so they are
     * matched only by the order of the constructor and create arguments.
     */
    private final Provider<AbstractProcessor> mLogoutResponseProcessorProvider;
    private final Provider<RequesterWrapper> mRequesterProvider;
    private final Provider<ConfigManager> configManagerProvider;

    public ConsumerController_MembersInjector(Provider<ConsumerRequestDetailBuilder> mBuilderProvider,
            Provider<Context> mContextProvider,
            Provider<AbstractProcessor> mLoginResponseProcessorProvider,
            Provider<AbstractProcessor> mRegisterResponseProcessorProvider,
            Provider<AbstractProcessor> mLogoutResponseProcessorProvider,
            Provider<RequesterWrapper> mRequesterProvider,
            Provider<ConfigManager> configManagerProvider) {
        this.mBuilderProvider = mBuilderProvider;
        this.mContextProvider = mContextProvider;
        this.mLoginResponseProcessorProvider = mLoginResponseProcessorProvider;
        this.mRegisterResponseProcessorProvider = mRegisterResponseProcessorProvider;
        this.mLogoutResponseProcessorProvider = mLogoutResponseProcessorProvider;
        this.mRequesterProvider = mRequesterProvider;
        this.configManagerProvider = configManagerProvider;
    }

    /**
     * Returns the injector as the MembersInjector interface; the providers are stored, not
     * resolved, until injectMembers runs.
     */
    public static MembersInjector<ConsumerController> create(
            Provider<ConsumerRequestDetailBuilder> mBuilderProvider,
            Provider<Context> mContextProvider,
            Provider<AbstractProcessor> mLoginResponseProcessorProvider,
            Provider<AbstractProcessor> mRegisterResponseProcessorProvider,
            Provider<AbstractProcessor> mLogoutResponseProcessorProvider,
            Provider<RequesterWrapper> mRequesterProvider,
            Provider<ConfigManager> configManagerProvider) {
        return new ConsumerController_MembersInjector(mBuilderProvider, mContextProvider,
                mLoginResponseProcessorProvider, mRegisterResponseProcessorProvider,
                mLogoutResponseProcessorProvider, mRequesterProvider, configManagerProvider);
    }

    @Override
    public void injectMembers(ConsumerController instance) {
        instance.mBuilder = mBuilderProvider.get();
        instance.mContext = mContextProvider.get();
        instance.mLoginResponseProcessor = mLoginResponseProcessorProvider.get();
        instance.mRegisterResponseProcessor = mRegisterResponseProcessorProvider.get();
        instance.mLogoutResponseProcessor = mLogoutResponseProcessorProvider.get();
        instance.mRequester = mRequesterProvider.get();
        instance.configManager = configManagerProvider.get();
    }

    /**
     * These setters write the fields directly, which works only because the fields have package
     * access and this class sits in the same package.
     */
    public static void injectMBuilder(ConsumerController instance,
            ConsumerRequestDetailBuilder mBuilder) {
        instance.mBuilder = mBuilder;
    }

    /**
     * The context set here is used to build and send the logout broadcast.
     */
    public static void injectMContext(ConsumerController instance, Context mContext) {
        instance.mContext = mContext;
    }

    public static void injectMLoginResponseProcessor(ConsumerController instance,
            AbstractProcessor mLoginResponseProcessor) {
        instance.mLoginResponseProcessor = mLoginResponseProcessor;
    }

    public static void injectMRegisterResponseProcessor(ConsumerController instance,
            AbstractProcessor mRegisterResponseProcessor) {
        instance.mRegisterResponseProcessor = mRegisterResponseProcessor;
    }

    public static void injectMLogoutResponseProcessor(ConsumerController instance,
            AbstractProcessor mLogoutResponseProcessor) {
        instance.mLogoutResponseProcessor = mLogoutResponseProcessor;
    }

    /**
     * The requester set here performs the post in ConsumerController.request.
     */
    public static void injectMRequester(ConsumerController instance,
            RequesterWrapper mRequester) {
        instance.mRequester = mRequester;
    }

    /**
     * Supplies the object that loadConsumer reads the registration config from.
     */
    public static void injectConfigManager(ConsumerController instance,
            ConfigManager configManager) {
        instance.configManager = configManager;
    }
}
