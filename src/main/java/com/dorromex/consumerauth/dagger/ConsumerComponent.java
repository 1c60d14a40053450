/*
 * A subcomponent with per-integration scope, built from ConsumerModule. Each inject method fills
 * the injected members of the object it is given and returns that same object.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.ConsumerController;
import com.dorromex.consumerauth.async.AsyncConsumerController;
import com.dorromex.dependency.PerIntegration;

import dagger.Subcomponent;

@PerIntegration
@Subcomponent(modules = ConsumerModule.class)
public interface ConsumerComponent {
    ConsumerController inject(ConsumerController processor);

    AsyncConsumerController inject(AsyncConsumerController asyncConsumerController);
}
