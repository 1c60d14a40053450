package com.dorromex.tappointauth.dagger;

import android.content.Context;

import com.dorromex.config.ConfigManager;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.connect.HttpRequester;
import com.dorromex.tappointauth.connect.IHttpRequester;
import com.dorromex.tappointauth.connect.UrlConnectionFactory;
import com.dorromex.utility.Parameter;

/**
 * Every initialise call builds a brand new component. Singletons held by a component built earlier
 * are not shared with the new one.
 */
public class TpAuthComponentInitializer {

    /**
     * Creates the component with a default {@link HttpRequester}.
     *
     * @param applicationContext The current application/service context.
     */
    public void initialise(Context applicationContext, ConfigManager configManager) {
        Parameter.isNotNull(applicationContext, "Context must not be null");
        Parameter.isNotNull(configManager, "configManager must not be null");

        // This UrlConnectionFactory belongs to the requester only. The module still provides a
        // separate one for IConnectionFactory.
        IHttpRequester requester = new HttpRequester(new UrlConnectionFactory(),
                applicationContext);
        createObjectGraph(applicationContext, configManager, requester);
    }

    /**
     * Creates the component with the given {@link IHttpRequester}.
     *
     * @param applicationContext The current application/service context.
     * @param requester The {@link IHttpRequester} to use.
     */
    public void initialise(Context applicationContext, ConfigManager configManager, IHttpRequester requester) {
        Parameter.isNotNull(applicationContext, "Context must not be null");
        Parameter.isNotNull(configManager, "configManager must not be null");
        Parameter.isNotNull(requester, "HttpRequester must not be null");

        createObjectGraph(applicationContext, configManager, requester);
    }

    private void createObjectGraph(Context applicationContext,
                                   ConfigManager configManager,
                                   IHttpRequester requester) {
        // Create object graph for all injectable objects.
        TpAuthComponent tpAuthComponent =
                DaggerTpAuthComponent.builder()
                        .tpAuthModule(new TpAuthModule(applicationContext,
                                requester, configManager))
                        .build();
        // The component is not returned. It is reachable only through DaggerObjectsRepository
        // under TpAuthModule.GRAPH_KEY.
        DaggerObjectsRepository.getInstance().add(TpAuthModule.GRAPH_KEY, tpAuthComponent);
    }

}
