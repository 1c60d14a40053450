/*
 * Supplies the component's bindings. The context, requester and config manager are the instances
 * passed to the constructor. The connection factory, event wrapper and sync key container are
 * created by the provider methods. Because of @Singleton, each binding is made at most once per
 * component, so all injected users share one SyncKeyContainer and one TpEventWrapper.
 */
package com.dorromex.tappointauth.dagger;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.TpEventWrapper;
import com.dorromex.tappointauth.connect.IConnectionFactory;
import com.dorromex.tappointauth.connect.IHttpRequester;
import com.dorromex.tappointauth.connect.UrlConnectionFactory;
import com.dorromex.tappointauth.sync.SyncKeyContainer;
import com.dorromex.utility.Parameter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class TpAuthModule {

    /**
     * Key under which the built component is stored in DaggerObjectsRepository; lookups must use
     * the same value.
     */
    public static final int GRAPH_KEY = 9931;

    private final Context        mContext;
    private final IHttpRequester mRequester;
    private final ConfigManager mConfigManager;

    /**
     * Checking for null here means the provider methods for these three never return null, which
     * their factory classes would reject.
     */
    public TpAuthModule(Context context, IHttpRequester requester, ConfigManager configManager) {
        Parameter.isNotNull(context, "Context must not be null");
        Parameter.isNotNull(requester, "Requester must not be null");
        Parameter.isNotNull(configManager, "configManager must not be null");

        mContext = context;
        mRequester = requester;
        mConfigManager = configManager;
    }

    @Provides
    @Singleton
    Context providesContext() {
        return mContext;
    }

    @Provides
    @Singleton
    ConfigManager providesConfigManager() {
        return mConfigManager;
    }

    @Provides
    @Singleton
    IConnectionFactory providesConnectionFactory() {
        // This is a separate instance from any UrlConnectionFactory given to the requester during
        // initialisation.
        return new UrlConnectionFactory();
    }

    @Provides
    @Singleton
    IHttpRequester providesRequester() {
        return mRequester;
    }

    @Provides
    @Singleton
    TpEventWrapper providesAnalyticsWrapper() {
        return new TpEventWrapper();
    }

    @Provides
    @Singleton
    public SyncKeyContainer providesSyncKeyContainer() {
        return new SyncKeyContainer();
    }
}
