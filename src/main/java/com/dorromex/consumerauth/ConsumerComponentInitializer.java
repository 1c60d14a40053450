/*
 * Creates the consumer dependency component as a child of the auth component already held in the
 * shared repository, then registers it under the consumer graph key so ConsumerController can pull
 * its dependencies from it.
 */
package com.dorromex.consumerauth;

import com.dorromex.consumerauth.dagger.ConsumerComponent;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.consumerauth.model.parser.IConsumerModelParser;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.dagger.TpAuthComponent;
import com.dorromex.tappointauth.dagger.TpAuthModule;
import com.dorromex.utility.Parameter;

public class ConsumerComponentInitializer {

    public void initialise(IConsumerModelParser modelParser) {
        Parameter.isNotNull(modelParser, "ConsumerModelParser must not be null");

        // The auth component must already be registered, so this runs after that component's own
        // setup.
        TpAuthComponent tpAuthComponent = (TpAuthComponent) DaggerObjectsRepository.getInstance().get(TpAuthModule.GRAPH_KEY);

        // The new ConsumerModule carries the checked parser into the child component.
        ConsumerComponent component = tpAuthComponent.plus(new ConsumerModule(modelParser));

        DaggerObjectsRepository.getInstance().add(ConsumerModule.GRAPH_KEY, component);
    }

}
