/*
 * Dagger factory that builds a fully injected ConsumerController. get creates the object through
 * newInstance and then sets each of its seven injected fields from its own provider, using the
 * static setters of ConsumerController_MembersInjector. create and the constructor only store the
 * providers; nothing is resolved until get is called, and every get call asks each provider again.
 */
package com.dorromex.consumerauth;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.model.ConsumerRequestDetailBuilder;
import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsumerController_Factory implements Factory<ConsumerController> {
    private final Provider<ConsumerRequestDetailBuilder> mBuilderProvider;
    private final Provider<Context> mContextProvider;
    /**
     * The three processor providers share one type, so only their argument position tells login,
     * register and logout apart; swapping them in a call to the constructor or create would send
     * responses to the wrong processor.
     */
    private final Provider<AbstractProcessor> mLoginResponseProcessorProvider;
    private final Provider<AbstractProcessor> mRegisterResponseProcessorProvider;
    private final Provider<AbstractProcessor> mLogoutResponseProcessorProvider;
    private final Provider<RequesterWrapper> mRequesterProvider;
    private final Provider<ConfigManager> configManagerProvider;

    public ConsumerController_Factory(Provider<ConsumerRequestDetailBuilder> mBuilderProvider,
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

    @Override
    public ConsumerController get() {
        // The ConsumerController constructor already injects itself from the registered consumer
        // component, so that component must be in the repository before get runs; the setters
        // below then replace those field values with the ones from these providers.
        ConsumerController instance = newInstance();
        ConsumerController_MembersInjector.injectMBuilder(instance, mBuilderProvider.get());
        ConsumerController_MembersInjector.injectMContext(instance, mContextProvider.get());
        ConsumerController_MembersInjector.injectMLoginResponseProcessor(instance,
                mLoginResponseProcessorProvider.get());
        ConsumerController_MembersInjector.injectMRegisterResponseProcessor(instance,
                mRegisterResponseProcessorProvider.get());
        ConsumerController_MembersInjector.injectMLogoutResponseProcessor(instance,
                mLogoutResponseProcessorProvider.get());
        ConsumerController_MembersInjector.injectMRequester(instance, mRequesterProvider.get());
        ConsumerController_MembersInjector.injectConfigManager(instance, configManagerProvider.get());
        return instance;
    }

    /**
     * Arguments must follow the same order as the constructor's.
     */
    public static ConsumerController_Factory create(
            Provider<ConsumerRequestDetailBuilder> mBuilderProvider,
            Provider<Context> mContextProvider,
            Provider<AbstractProcessor> mLoginResponseProcessorProvider,
            Provider<AbstractProcessor> mRegisterResponseProcessorProvider,
            Provider<AbstractProcessor> mLogoutResponseProcessorProvider,
            Provider<RequesterWrapper> mRequesterProvider,
            Provider<ConfigManager> configManagerProvider) {
        return new ConsumerController_Factory(mBuilderProvider, mContextProvider,
                mLoginResponseProcessorProvider, mRegisterResponseProcessorProvider,
                mLogoutResponseProcessorProvider, mRequesterProvider, configManagerProvider);
    }

    /**
     * No fields are set here, though the constructor still performs its own repository lookup and
     * injection.
     */
    public static ConsumerController newInstance() {
        return new ConsumerController();
    }
}
