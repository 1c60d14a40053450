/*
 * Builds and wires the auth library's object graph: a root component made from a required
 * TpAuthModule, plus four child components made by the plus methods for config sync, BLE triggers,
 * trigger sync and consumer auth. The root's initialize creates providers in dependency order,
 * most wrapped by DoubleCheck so each object is built once per root instance. Child components are
 * inner classes, so they read the root's providers and share those instances, while their own
 * cached providers live only as long as that child. Callers fetch built objects through getters or
 * pass existing objects to inject, which fills their fields.
 */
package com.dorromex.tappointauth.dagger;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.config.sync.ConfigSyncComponent;
import com.dorromex.config.sync.ConfigSyncModule;
import com.dorromex.config.sync.ConfigSyncProcessorImpl;
import com.dorromex.config.sync.ConfigSyncProcessorImpl_Factory;
import com.dorromex.config.sync.ConfigSyncProcessorImpl_MembersInjector;
import com.dorromex.config.sync.ConfigSyncRequester_Factory;
import com.dorromex.config.sync.ConfigSyncRequester_MembersInjector;
import com.dorromex.consumerauth.ConsumerController;
import com.dorromex.consumerauth.ConsumerController_Factory;
import com.dorromex.consumerauth.ConsumerController_MembersInjector;
import com.dorromex.consumerauth.ConsumerEventWrapper;
import com.dorromex.consumerauth.async.AsyncConsumerController;
import com.dorromex.consumerauth.async.AsyncConsumerController_MembersInjector;
import com.dorromex.consumerauth.dagger.ConsumerComponent;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.consumerauth.dagger.ConsumerModule_ProvideLoginResponseProcessorFactory;
import com.dorromex.consumerauth.dagger.ConsumerModule_ProvideLogoutResponseProcessorFactory;
import com.dorromex.consumerauth.dagger.ConsumerModule_ProvideRegisterResponseProcessorFactory;
import com.dorromex.consumerauth.dagger.ConsumerModule_ProvidesAnalyticsTrackerFactory;
import com.dorromex.consumerauth.dagger.ConsumerModule_ProvidesModelParserFactory;
import com.dorromex.consumerauth.model.ConsumerRequestDetailBuilder;
import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.consumerauth.processor.ConsumerResultProcessor;
import com.dorromex.consumerauth.processor.ConsumerResultProcessor_Factory;
import com.dorromex.consumerauth.processor.ConsumerResultProcessor_MembersInjector;
import com.dorromex.consumerauth.processor.LoginResponseProcessor;
import com.dorromex.consumerauth.processor.LoginResponseProcessor_Factory;
import com.dorromex.consumerauth.processor.LoginResponseProcessor_MembersInjector;
import com.dorromex.consumerauth.processor.LogoutResponseProcessor;
import com.dorromex.consumerauth.processor.LogoutResponseProcessor_Factory;
import com.dorromex.consumerauth.processor.LogoutResponseProcessor_MembersInjector;
import com.dorromex.consumerauth.processor.RegistrationResponseProcessor;
import com.dorromex.consumerauth.processor.RegistrationResponseProcessor_Factory;
import com.dorromex.consumerauth.processor.RegistrationResponseProcessor_MembersInjector;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.tappointauth.TpEventWrapper;
import com.dorromex.tappointauth.application.ApplicationProcessor;
import com.dorromex.tappointauth.application.ApplicationProcessor_MembersInjector;
import com.dorromex.tappointauth.application.async.ApplicationRegistrationAsyncTask;
import com.dorromex.tappointauth.application.async.ApplicationRegistrationAsyncTask_Factory;
import com.dorromex.tappointauth.application.model.ApplicationRequestDetailBuilder;
import com.dorromex.tappointauth.application.model.ApplicationRequestDetailBuilder_Factory;
import com.dorromex.tappointauth.application.model.ApplicationRequestDetailBuilder_MembersInjector;
import com.dorromex.tappointauth.connect.HttpRequester;
import com.dorromex.tappointauth.connect.HttpRequester_Factory;
import com.dorromex.tappointauth.connect.IConnectionFactory;
import com.dorromex.tappointauth.connect.RequesterWrapper;
import com.dorromex.tappointauth.connect.RequesterWrapper_Factory;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver;
import com.dorromex.tappointauth.sync.SyncBroadcastReceiver_MembersInjector;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer;
import com.dorromex.tappointauth.sync.SyncProcessorContainer_Factory;
import com.dorromex.trigger.ble.BleTriggerController;
import com.dorromex.trigger.ble.dagger.BleTriggerComponent;
import com.dorromex.trigger.ble.dagger.BleTriggerModule;
import com.dorromex.trigger.ble.dagger.BleTriggerModule_ProvideBleTriggerParserFactory;
import com.dorromex.trigger.ble.dagger.BleTriggerModule_ProvideTriggerControllerFactory;
import com.dorromex.trigger.ble.dagger.BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory;
import com.dorromex.trigger.ble.model.IBleTriggerParser;
import com.dorromex.trigger.ble.processor.BleTriggerSyncProcessor;
import com.dorromex.trigger.ble.processor.BleTriggerSyncProcessor_MembersInjector;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncProcessorImpl;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncProcessorImpl_Factory;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncProcessorImpl_MembersInjector;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncRequester;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncRequester_Factory;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncRequester_MembersInjector;
import com.dorromex.trigger.ble.sync.BeaconNetworkSyncResultProcessor;
import com.dorromex.trigger.sync.TriggerProcessorContainer;
import com.dorromex.trigger.sync.TriggerSyncNotifier;
import com.dorromex.trigger.sync.TriggerSyncProcessor;
import com.dorromex.trigger.sync.TriggerSyncProcessor_Factory;
import com.dorromex.trigger.sync.TriggerSyncProcessor_MembersInjector;
import com.dorromex.trigger.sync.TriggerSyncRequester;
import com.dorromex.trigger.sync.TriggerSyncRequester_Factory;
import com.dorromex.trigger.sync.TriggerSyncRequester_MembersInjector;
import com.dorromex.trigger.sync.TriggerSyncResultProcessor;
import com.dorromex.trigger.sync.TriggerSyncResultProcessor_Factory;
import com.dorromex.trigger.sync.TriggerSyncResultProcessor_MembersInjector;
import com.dorromex.trigger.sync.dagger.TriggerSyncComponent;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule_ProvidesNotifierFactory;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule_ProvidesParserFactory;
import com.dorromex.trigger.sync.dagger.TriggerSyncModule_ProvidesTriggerProcessorContainerFactory;
import com.dorromex.trigger.sync.model.ITriggerParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component; one instance holds one set of cached root objects, so two instances built from
 * the same module can still produce two config managers, requester wrappers and so on, depending
 * on what the module's provide methods return.
 */
public final class DaggerTpAuthComponent implements TpAuthComponent {
    /**
     * All provider fields are assigned only in initialize, called from the constructor, so they
     * are non-null before any getter, inject or plus call can run.
     */
    private Provider<SyncProcessorContainer> syncProcessorContainerProvider;
    private Provider<SyncKeyContainer> providesSyncKeyContainerProvider;
    private Provider<Context> providesContextProvider;
    private Provider<IConnectionFactory> providesConnectionFactoryProvider;
    /**
     * Not wrapped in DoubleCheck, so each get builds a new HttpRequester; in this class it is read
     * only by the RequesterWrapper factory, whose result is cached.
     */
    private Provider<HttpRequester> httpRequesterProvider;
    private Provider<ConfigManager> providesConfigManagerProvider;
    private Provider<RequesterWrapper> requesterWrapperProvider;
    /**
     * Also left uncached: ApplicationProcessor receives this provider itself rather than one task,
     * so each get it makes yields a separate ApplicationRegistrationAsyncTask.
     */
    private Provider<ApplicationRegistrationAsyncTask> applicationRegistrationAsyncTaskProvider;
    private Provider<TpEventWrapper> providesAnalyticsWrapperProvider;

    /**
     * Private so the only way in is through Builder, which ensures the module is present before
     * construction.
     */
    private DaggerTpAuthComponent(TpAuthModule tpAuthModule) {

        initialize(tpAuthModule);
    }

    /**
     * Entry point; call tpAuthModule(...) and then build(), as build fails without a module.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns a new builder on each call, with its context taken from the cached context provider;
     * nothing here keeps the builder, so each ApplicationProcessor injection gets its own.
     */
    private ApplicationRequestDetailBuilder getApplicationRequestDetailBuilder() {
        return injectApplicationRequestDetailBuilder(ApplicationRequestDetailBuilder_Factory.newInstance());
    }

    /**
     * Order matters: each provider is created from provider fields assigned on earlier lines, so
     * moving a line above the ones it depends on would hand a null provider to its factory and
     * fail only later, when get is first called. Nothing is built here; the providers run on first
     * get.
     */
    private void initialize(final TpAuthModule tpAuthModule) {

        // DoubleCheck.provider memoizes the wrapped factory, so every get on this field, including
        // calls from TriggerSyncComponentImpl, returns the same SyncProcessorContainer for the
        // life of this component.
        this.syncProcessorContainerProvider = DoubleCheck.provider(SyncProcessorContainer_Factory.create());
        this.providesSyncKeyContainerProvider = DoubleCheck.provider(TpAuthModule_ProvidesSyncKeyContainerFactory.create(tpAuthModule));
        this.providesContextProvider = DoubleCheck.provider(TpAuthModule_ProvidesContextFactory.create(tpAuthModule));
        this.providesConnectionFactoryProvider = DoubleCheck.provider(TpAuthModule_ProvidesConnectionFactoryFactory.create(tpAuthModule));
        // Needs the connection factory and context providers from the two lines above.
        this.httpRequesterProvider = HttpRequester_Factory.create(providesConnectionFactoryProvider, providesContextProvider);
        this.providesConfigManagerProvider = DoubleCheck.provider(TpAuthModule_ProvidesConfigManagerFactory.create(tpAuthModule));
        // Depends on the HttpRequester and config manager providers, so it must follow both; being
        // cached, one RequesterWrapper, and thus one HttpRequester, serves application, config,
        // beacon, trigger and consumer requests alike.
        this.requesterWrapperProvider = DoubleCheck.provider(RequesterWrapper_Factory.create(httpRequesterProvider, providesConfigManagerProvider));
        // Built after requesterWrapperProvider, so every task it creates shares that one cached
        // RequesterWrapper.
        this.applicationRegistrationAsyncTaskProvider = ApplicationRegistrationAsyncTask_Factory.create(requesterWrapperProvider);
        this.providesAnalyticsWrapperProvider = DoubleCheck.provider(TpAuthModule_ProvidesAnalyticsWrapperFactory.create(tpAuthModule));
    }

    /**
     * Returns the shared cached container; the cast only narrows the provider result to the
     * declared return type.
     */
    @Override
    public SyncProcessorContainer getSyncProcessorContainer() {
        return (SyncProcessorContainer) syncProcessorContainerProvider.get();
    }

    @Override
    public SyncKeyContainer getSyncKeyContainer() {
        return (SyncKeyContainer) providesSyncKeyContainerProvider.get();
    }

    /**
     * Fills the fields of an object the caller already built and returns that same object, so the
     * call can be chained or its result ignored.
     */
    @Override
    public ApplicationProcessor inject(ApplicationProcessor applicationProcessor) {
        return injectApplicationProcessor(applicationProcessor);
    }

    @Override
    public SyncBroadcastReceiver inject(SyncBroadcastReceiver syncBroadcastReceiver) {
        return injectSyncBroadcastReceiver(syncBroadcastReceiver);
    }

    /**
     * The null check throws before a child is made; the module passed in is not used by the config
     * sync child, but a null one is still rejected.
     */
    @Override
    public ConfigSyncComponent plus(ConfigSyncModule configSyncModule) {
        Preconditions.checkNotNull(configSyncModule);
        return new ConfigSyncComponentImpl(configSyncModule);
    }

    /**
     * Each call makes a new child, so providers cached inside BleTriggerComponentImpl are not
     * shared between two plus calls, whereas root objects such as the config manager are.
     */
    @Override
    public BleTriggerComponent plus(BleTriggerModule bleTriggerModule) {
        Preconditions.checkNotNull(bleTriggerModule);
        return new BleTriggerComponentImpl(bleTriggerModule);
    }

    /**
     * As with the other plus methods, a fresh child per call: its parser, processor container and
     * notifier caches start empty for each TriggerSyncComponent returned.
     */
    @Override
    public TriggerSyncComponent plus(TriggerSyncModule triggerSyncModule) {
        Preconditions.checkNotNull(triggerSyncModule);
        return new TriggerSyncComponentImpl(triggerSyncModule);
    }

    /**
     * The returned child keeps the module for its uncached provide calls, so those provide methods
     * run again on each injection.
     */
    @Override
    public ConsumerComponent plus(ConsumerModule consumerModule) {
        Preconditions.checkNotNull(consumerModule);
        return new ConsumerComponentImpl(consumerModule);
    }

    /**
     * Sets the context from the cached context provider and returns the same instance.
     */
    private ApplicationRequestDetailBuilder injectApplicationRequestDetailBuilder(ApplicationRequestDetailBuilder instance) {
        ApplicationRequestDetailBuilder_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
        return instance;
    }

    /**
     * Field order follows the member injector calls; the detail builder is new per call, the task
     * comes as a provider, and the context and event wrapper are the shared cached ones.
     */
    private ApplicationProcessor injectApplicationProcessor(ApplicationProcessor instance) {
        ApplicationProcessor_MembersInjector.injectMDetailBuilder(instance, getApplicationRequestDetailBuilder());
        ApplicationProcessor_MembersInjector.injectMTaskProvider(instance, applicationRegistrationAsyncTaskProvider);
        ApplicationProcessor_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
        ApplicationProcessor_MembersInjector.injectMEventWrapper(instance, (TpEventWrapper) providesAnalyticsWrapperProvider.get());
        return instance;
    }

    /**
     * A receiver gets the same SyncProcessorContainer that getSyncProcessorContainer returns, so
     * containers registered there are visible to every injected receiver.
     */
    private SyncBroadcastReceiver injectSyncBroadcastReceiver(SyncBroadcastReceiver instance) {
        SyncBroadcastReceiver_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
        SyncBroadcastReceiver_MembersInjector.injectMSyncProcessorContainer(instance, (SyncProcessorContainer) syncProcessorContainerProvider.get());
        return instance;
    }

    /**
     * Holds the one required module until build; a builder can be reused, and each build makes a
     * separate component with its own caches.
     */
    public static final class Builder {
        private TpAuthModule tpAuthModule;

        private Builder() {
        }

        public Builder tpAuthModule(TpAuthModule tpAuthModule) {
            // checkNotNull throws a NullPointerException at once on null, rather than at build
            // time.
            this.tpAuthModule = (TpAuthModule) Preconditions.checkNotNull(tpAuthModule);
            return this;
        }

        public TpAuthComponent build() {
            // Throws an IllegalStateException naming TpAuthModule if tpAuthModule(...) was never
            // called.
            Preconditions.checkBuilderRequirement(tpAuthModule, TpAuthModule.class);
            return new DaggerTpAuthComponent(tpAuthModule);
        }
    }

    /**
     * Keeps no providers of its own: every dependency comes from the enclosing root component, so
     * this child holds no state and each getter call builds new objects.
     */
    private final class ConfigSyncComponentImpl implements ConfigSyncComponent {
        private ConfigSyncComponentImpl(ConfigSyncModule configSyncModule) {
        }

        /**
         * Typed as Object here and in the inject helper below, matching the member injector calls
         * that accept it; a new requester is made for each processor.
         */
        private Object getConfigSyncRequester() {
            return injectConfigSyncRequester(ConfigSyncRequester_Factory.newInstance());
        }

        /**
         * Not cached: each call returns a new processor with its own new requester, though both
         * share the root's config manager, requester wrapper and context.
         */
        @Override
        public ConfigSyncProcessorImpl getConfigSyncProcessorImpl() {
            return injectConfigSyncProcessorImpl(ConfigSyncProcessorImpl_Factory.newInstance());
        }

        /**
         * All three values come from cached root providers, so config requests go through the same
         * RequesterWrapper and ConfigManager as the rest of the graph.
         */
        private Object injectConfigSyncRequester(Object instance) {
            ConfigSyncRequester_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            ConfigSyncRequester_MembersInjector.injectMRequesterWrapper(instance, (RequesterWrapper) requesterWrapperProvider.get());
            ConfigSyncRequester_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
            return instance;
        }

        /**
         * Builds the requester first and then sets the context; the processor receives a requester
         * no other processor shares.
         */
        private ConfigSyncProcessorImpl injectConfigSyncProcessorImpl(ConfigSyncProcessorImpl instance) {
            ConfigSyncProcessorImpl_MembersInjector.injectMRequester(instance, getConfigSyncRequester());
            ConfigSyncProcessorImpl_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
            return instance;
        }
    }

    /**
     * Child for BLE triggers; its three providers are cached per child instance, so repeated
     * getters and injections on one child share the result processor, parser and controller.
     */
    private final class BleTriggerComponentImpl implements BleTriggerComponent {
        private Provider<BeaconNetworkSyncResultProcessor> providesBeaconNetworkSyncResultProcessorProvider;
        private Provider<IBleTriggerParser> provideBleTriggerParserProvider;
        private Provider<BleTriggerController> provideTriggerControllerProvider;

        private BleTriggerComponentImpl(BleTriggerModule bleTriggerModule) {

            initialize(bleTriggerModule);
        }

        /**
         * New per call; used only when building a BeaconNetworkSyncProcessorImpl, so each such
         * processor gets its own requester.
         */
        private BeaconNetworkSyncRequester getBeaconNetworkSyncRequester() {
            return injectBeaconNetworkSyncRequester(BeaconNetworkSyncRequester_Factory.newInstance());
        }

        /**
         * Each provider is cached for the life of this child; none depends on another, so their
         * order here does not matter.
         */
        private void initialize(final BleTriggerModule bleTriggerModule) {

            this.providesBeaconNetworkSyncResultProcessorProvider = DoubleCheck.provider(BleTriggerModule_ProvidesBeaconNetworkSyncResultProcessorFactory.create(bleTriggerModule));
            this.provideBleTriggerParserProvider = DoubleCheck.provider(BleTriggerModule_ProvideBleTriggerParserFactory.create(bleTriggerModule));
            this.provideTriggerControllerProvider = DoubleCheck.provider(BleTriggerModule_ProvideTriggerControllerFactory.create(bleTriggerModule));
        }

        /**
         * Each call returns a new processor and new requester, but the result processor inside the
         * requester is this child's cached one, shared by all of them.
         */
        @Override
        public BeaconNetworkSyncProcessorImpl getBeaconNetworkSyncProcessorImpl() {
            return injectBeaconNetworkSyncProcessorImpl(BeaconNetworkSyncProcessorImpl_Factory.newInstance());
        }

        /**
         * Fills the parser and trigger controller of the given processor and returns it; two
         * processors injected by the same child share both objects.
         */
        @Override
        public BleTriggerSyncProcessor inject(BleTriggerSyncProcessor bleTriggerSyncProcessor) {
            return injectBleTriggerSyncProcessor(bleTriggerSyncProcessor);
        }

        /**
         * Mixes scopes: the config manager and requester wrapper are root-wide, while the result
         * processor is cached only in this child.
         */
        private BeaconNetworkSyncRequester injectBeaconNetworkSyncRequester(BeaconNetworkSyncRequester instance) {
            BeaconNetworkSyncRequester_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            BeaconNetworkSyncRequester_MembersInjector.injectMRequesterWrapper(instance, (RequesterWrapper) requesterWrapperProvider.get());
            BeaconNetworkSyncRequester_MembersInjector.injectMResultProcessor(instance, (BeaconNetworkSyncResultProcessor) providesBeaconNetworkSyncResultProcessorProvider.get());
            return instance;
        }

        /**
         * Requester first, then the root context.
         */
        private BeaconNetworkSyncProcessorImpl injectBeaconNetworkSyncProcessorImpl(BeaconNetworkSyncProcessorImpl instance) {
            BeaconNetworkSyncProcessorImpl_MembersInjector.injectMRequester(instance, getBeaconNetworkSyncRequester());
            BeaconNetworkSyncProcessorImpl_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
            return instance;
        }

        private BleTriggerSyncProcessor injectBleTriggerSyncProcessor(BleTriggerSyncProcessor instance) {
            BleTriggerSyncProcessor_MembersInjector.injectMTriggerParser(instance, (IBleTriggerParser) provideBleTriggerParserProvider.get());
            BleTriggerSyncProcessor_MembersInjector.injectMTriggerController(instance, (BleTriggerController) provideTriggerControllerProvider.get());
            return instance;
        }
    }

    /**
     * Child for trigger sync; its parser, processor container and notifier are cached per child,
     * and it also exposes the root's shared SyncProcessorContainer.
     */
    private final class TriggerSyncComponentImpl implements TriggerSyncComponent {
        private Provider<ITriggerParser> providesParserProvider;
        private Provider<TriggerProcessorContainer> providesTriggerProcessorContainerProvider;
        private Provider<TriggerSyncNotifier> providesNotifierProvider;

        private TriggerSyncComponentImpl(TriggerSyncModule triggerSyncModule) {

            initialize(triggerSyncModule);
        }

        /**
         * New per call, so each TriggerSyncRequester gets its own result processor, though all of
         * them share this child's cached parser.
         */
        private TriggerSyncResultProcessor getTriggerSyncResultProcessor() {
            return injectTriggerSyncResultProcessor(TriggerSyncResultProcessor_Factory.newInstance());
        }

        private TriggerSyncRequester getTriggerSyncRequester() {
            return injectTriggerSyncRequester(TriggerSyncRequester_Factory.newInstance());
        }

        /**
         * Three independent cached providers; nothing else in this child reads the module, so it
         * is held only through these factories.
         */
        private void initialize(final TriggerSyncModule triggerSyncModule) {

            this.providesParserProvider = DoubleCheck.provider(TriggerSyncModule_ProvidesParserFactory.create(triggerSyncModule));
            this.providesTriggerProcessorContainerProvider = DoubleCheck.provider(TriggerSyncModule_ProvidesTriggerProcessorContainerFactory.create(triggerSyncModule));
            this.providesNotifierProvider = DoubleCheck.provider(TriggerSyncModule_ProvidesNotifierFactory.create(triggerSyncModule));
        }

        /**
         * Builds a new processor, requester and result processor on each call; only the container
         * and notifier are reused across calls on the same child.
         */
        @Override
        public TriggerSyncProcessor getTriggerSyncProcessor() {
            return injectTriggerSyncProcessor(TriggerSyncProcessor_Factory.newInstance());
        }

        /**
         * Returns the same container that every processor from getTriggerSyncProcessor is given,
         * so the caller and those processors work on one shared instance.
         */
        @Override
        public TriggerProcessorContainer getTriggerProcessorContainer() {
            return (TriggerProcessorContainer) providesTriggerProcessorContainerProvider.get();
        }

        @Override
        public TriggerSyncNotifier getTriggerSyncNotifier() {
            return (TriggerSyncNotifier) providesNotifierProvider.get();
        }

        /**
         * Reads the root's provider, so this returns the same instance as the root's
         * getSyncProcessorContainer, not a per-child one.
         */
        @Override
        public SyncProcessorContainer getSyncProcessorContainer() {
            return (SyncProcessorContainer) syncProcessorContainerProvider.get();
        }

        private TriggerSyncResultProcessor injectTriggerSyncResultProcessor(TriggerSyncResultProcessor instance) {
            TriggerSyncResultProcessor_MembersInjector.injectMParser(instance, (ITriggerParser) providesParserProvider.get());
            TriggerSyncResultProcessor_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            return instance;
        }

        /**
         * Sets the result processor between two root-wide values; the result processor is built
         * fresh here, so it is never shared across requesters.
         */
        private TriggerSyncRequester injectTriggerSyncRequester(TriggerSyncRequester instance) {
            TriggerSyncRequester_MembersInjector.injectMRequesterWrapper(instance, (RequesterWrapper) requesterWrapperProvider.get());
            TriggerSyncRequester_MembersInjector.injectMResultProcessor(instance, getTriggerSyncResultProcessor());
            TriggerSyncRequester_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            return instance;
        }

        /**
         * The requester chain is built first (requester, then its result processor), then the two
         * cached per-child objects are set.
         */
        private TriggerSyncProcessor injectTriggerSyncProcessor(TriggerSyncProcessor instance) {
            TriggerSyncProcessor_MembersInjector.injectMRequester(instance, getTriggerSyncRequester());
            TriggerSyncProcessor_MembersInjector.injectMProcessorContainer(instance, (TriggerProcessorContainer) providesTriggerProcessorContainerProvider.get());
            TriggerSyncProcessor_MembersInjector.injectMNotifier(instance, (TriggerSyncNotifier) providesNotifierProvider.get());
            return instance;
        }
    }

    /**
     * Child for consumer login, registration and logout; only the analytics tracker is cached per
     * child, and the module is kept so the other provide methods can run on demand.
     */
    private final class ConsumerComponentImpl implements ConsumerComponent {
        private final ConsumerModule consumerModule;
        private Provider<AnalyticsTracker> providesAnalyticsTrackerProvider;

        private ConsumerComponentImpl(ConsumerModule consumerModule) {
            this.consumerModule = consumerModule;

            initialize(consumerModule);
        }

        /**
         * New per call, built directly with the root's config manager rather than through a member
         * injector.
         */
        private ConsumerRequestDetailBuilder getConsumerRequestDetailBuilder() {
            return new ConsumerRequestDetailBuilder((ConfigManager) providesConfigManagerProvider.get());
        }

        /**
         * New per call, so each processor that asks for one gets a separate wrapper; all of them
         * share the context and this child's cached analytics tracker.
         */
        private ConsumerEventWrapper getConsumerEventWrapper() {
            return new ConsumerEventWrapper((Context) providesContextProvider.get(), (AnalyticsTracker) providesAnalyticsTrackerProvider.get());
        }

        /**
         * New per call: the login and registration processors each get their own result processor,
         * which in turn gets its own event wrapper.
         */
        private ConsumerResultProcessor getConsumerResultProcessor() {
            return injectConsumerResultProcessor(ConsumerResultProcessor_Factory.newInstance());
        }

        private LoginResponseProcessor getLoginResponseProcessor() {
            return injectLoginResponseProcessor(LoginResponseProcessor_Factory.newInstance());
        }

        /**
         * The concrete processor is built first and then passed through the module's provide
         * method, whose return value, not necessarily that object, is what the controller receives
         * as its login processor.
         */
        private AbstractProcessor getLoginAbstractProcessor() {
            return ConsumerModule_ProvideLoginResponseProcessorFactory.provideLoginResponseProcessor(consumerModule, getLoginResponseProcessor());
        }

        private RegistrationResponseProcessor getRegistrationResponseProcessor() {
            return injectRegistrationResponseProcessor(RegistrationResponseProcessor_Factory.newInstance());
        }

        /**
         * Same pattern as login: build the registration processor, then let the module turn it
         * into the AbstractProcessor the controller stores.
         */
        private AbstractProcessor getRegisterAbstractProcessor() {
            return ConsumerModule_ProvideRegisterResponseProcessorFactory.provideRegisterResponseProcessor(consumerModule, getRegistrationResponseProcessor());
        }

        private LogoutResponseProcessor getLogoutResponseProcessor() {
            return injectLogoutResponseProcessor(LogoutResponseProcessor_Factory.newInstance());
        }

        /**
         * Same pattern again for logout, whose processor needs only the config manager.
         */
        private AbstractProcessor getLogoutAbstractProcessor() {
            return ConsumerModule_ProvideLogoutResponseProcessorFactory.provideLogoutResponseProcessor(consumerModule, getLogoutResponseProcessor());
        }

        /**
         * Used only by AsyncConsumerController injection; it builds a full new controller each
         * time.
         */
        private ConsumerController getConsumerController() {
            return injectConsumerController(ConsumerController_Factory.newInstance());
        }

        /**
         * Only the analytics tracker is cached; the model parser and the three processor providers
         * are called each time they are needed.
         */
        private void initialize(final ConsumerModule consumerModule) {

            this.providesAnalyticsTrackerProvider = DoubleCheck.provider(ConsumerModule_ProvidesAnalyticsTrackerFactory.create(consumerModule));
        }

        @Override
        public ConsumerController inject(ConsumerController consumerController) {
            return injectConsumerController(consumerController);
        }

        /**
         * The async controller gets a newly built ConsumerController, separate from any controller
         * the caller passed to the other inject method, though both share the root's requester
         * wrapper and config manager.
         */
        @Override
        public AsyncConsumerController inject(AsyncConsumerController asyncConsumerController) {
            return injectAsyncConsumerController(asyncConsumerController);
        }

        private ConsumerResultProcessor injectConsumerResultProcessor(ConsumerResultProcessor instance) {
            // The model parser is obtained straight from the module on every call, not cached.
            ConsumerResultProcessor_MembersInjector.injectMConsumerParser(instance, ConsumerModule_ProvidesModelParserFactory.providesModelParser(consumerModule));
            ConsumerResultProcessor_MembersInjector.injectMEventWrapper(instance, getConsumerEventWrapper());
            ConsumerResultProcessor_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            return instance;
        }

        /**
         * The result processor and event wrapper set here are each new, so a login processor
         * shares neither with the registration processor.
         */
        private LoginResponseProcessor injectLoginResponseProcessor(LoginResponseProcessor instance) {
            LoginResponseProcessor_MembersInjector.injectMConsumerResultProcessor(instance, getConsumerResultProcessor());
            LoginResponseProcessor_MembersInjector.injectMConsumerEventWrapper(instance, getConsumerEventWrapper());
            return instance;
        }

        private RegistrationResponseProcessor injectRegistrationResponseProcessor(RegistrationResponseProcessor instance) {
            RegistrationResponseProcessor_MembersInjector.injectMConsumerResultProcessor(instance, getConsumerResultProcessor());
            RegistrationResponseProcessor_MembersInjector.injectMConsumerEventWrapper(instance, getConsumerEventWrapper());
            return instance;
        }

        private LogoutResponseProcessor injectLogoutResponseProcessor(LogoutResponseProcessor instance) {
            LogoutResponseProcessor_MembersInjector.injectMConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            return instance;
        }

        /**
         * Builds one request detail builder, three processors with their own result processors and
         * event wrappers, then the shared requester wrapper and config manager; the cost grows
         * with each nested getter it calls.
         */
        private ConsumerController injectConsumerController(ConsumerController instance) {
            ConsumerController_MembersInjector.injectMBuilder(instance, getConsumerRequestDetailBuilder());
            ConsumerController_MembersInjector.injectMContext(instance, (Context) providesContextProvider.get());
            ConsumerController_MembersInjector.injectMLoginResponseProcessor(instance, getLoginAbstractProcessor());
            ConsumerController_MembersInjector.injectMRegisterResponseProcessor(instance, getRegisterAbstractProcessor());
            ConsumerController_MembersInjector.injectMLogoutResponseProcessor(instance, getLogoutAbstractProcessor());
            ConsumerController_MembersInjector.injectMRequester(instance, (RequesterWrapper) requesterWrapperProvider.get());
            ConsumerController_MembersInjector.injectConfigManager(instance, (ConfigManager) providesConfigManagerProvider.get());
            return instance;
        }

        /**
         * Each injection builds and sets a new ConsumerController, so two async controllers never
         * share one, and the object is returned after its single field is set.
         */
        private AsyncConsumerController injectAsyncConsumerController(AsyncConsumerController instance) {
            AsyncConsumerController_MembersInjector.injectMProcessor(instance, getConsumerController());
            return instance;
        }
    }
}
