/*
 * Supplies the consumer-auth graph. It provides the model parser given at construction and three
 * response processors, all bound as AbstractProcessor under the Login, Register and Logout
 * qualifiers. It also provides the shared AnalyticsTracker, scoped per integration. Each processor
 * method returns the concrete instance it receives, so asking for a qualified AbstractProcessor
 * yields the matching concrete processor.
 */
package com.dorromex.consumerauth.dagger;

import com.dorromex.consumerauth.dagger.annotation.Login;
import com.dorromex.consumerauth.dagger.annotation.Logout;
import com.dorromex.consumerauth.dagger.annotation.Register;
import com.dorromex.consumerauth.model.parser.IConsumerModelParser;
import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.consumerauth.processor.LoginResponseProcessor;
import com.dorromex.consumerauth.processor.LogoutResponseProcessor;
import com.dorromex.consumerauth.processor.RegistrationResponseProcessor;
import com.dorromex.dependency.PerIntegration;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.utility.Parameter;

import dagger.Module;
import dagger.Provides;

@Module
public class ConsumerModule {
    private IConsumerModelParser mModelParser;
    /**
     * Key under which the built component is stored in the shared objects repository.
     * AsyncConsumerController looks it up with this key and casts the result to ConsumerComponent.
     */
    public static final int GRAPH_KEY = 9930;

    public ConsumerModule(IConsumerModelParser consumerModelParser) {
        // Rejecting null here keeps providesModelParser from returning null, which its factory's
        // check would refuse at injection time.
        Parameter.isNotNull(consumerModelParser, "IConsumerModelParser must not be null.");
        mModelParser = consumerModelParser;
    }

    @Provides
    public IConsumerModelParser providesModelParser() {
        return mModelParser;
    }

    @Provides
    @Login
    public AbstractProcessor provideLoginResponseProcessor(LoginResponseProcessor processor) {
        return processor;
    }

    @Provides
    @Register
    public AbstractProcessor provideRegisterResponseProcessor(RegistrationResponseProcessor processor) {
        return processor;
    }

    @Provides
    @Logout
    public AbstractProcessor provideLogoutResponseProcessor(LogoutResponseProcessor processor) {
        return processor;
    }

    @Provides
    @PerIntegration
    public AnalyticsTracker providesAnalyticsTracker() {
        return AnalyticsTracker.getInstance();
    }
}
