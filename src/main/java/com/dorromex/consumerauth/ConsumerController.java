/*
 * Runs the consumer login, registration and logout calls: each one asks the request builder for a
 * URI and parameters, posts them through the requester, and hands the response or the failure to
 * the processor bound to that action, which reports to the caller's ResultReceiver. Logout also
 * sends a package-scoped broadcast before its request. Dependencies come from field injection,
 * filled from the consumer component that ConsumerComponentInitializer registers, so that
 * initialiser must run before a controller is built.
 */
package com.dorromex.consumerauth;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.dorromex.config.ConfigManager;
import com.dorromex.consumerauth.dagger.ConsumerComponent;
import com.dorromex.consumerauth.dagger.ConsumerModule;
import com.dorromex.consumerauth.dagger.annotation.Login;
import com.dorromex.consumerauth.dagger.annotation.Logout;
import com.dorromex.consumerauth.dagger.annotation.Register;
import com.dorromex.consumerauth.model.ConsumerRequestDetailBuilder;
import com.dorromex.consumerauth.processor.AbstractProcessor;
import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.tappointauth.connect.HttpRequesterException;
import com.dorromex.tappointauth.connect.RequestDetailContainer;
import com.dorromex.tappointauth.connect.RequesterWrapper;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

public class ConsumerController {

    @Inject
    ConsumerRequestDetailBuilder mBuilder;

    @Inject
    Context mContext;

    @Inject
    @Login
    AbstractProcessor mLoginResponseProcessor;

    @Inject
    @Register
    AbstractProcessor mRegisterResponseProcessor;

    @Inject
    @Logout
    AbstractProcessor mLogoutResponseProcessor;

    public static final String ACTION_NAME_CONSUMER_LOGOUT = ".CONSUMER_LOGOUT";

    @Inject
    RequesterWrapper mRequester;

    @Inject
    ConfigManager configManager;

    @Inject
    public ConsumerController() {

        // The fields have no initialisers, so mContext is still null in every constructor call and
        // this branch always runs; a factory that injects afterwards sets the fields again.
        if (mContext == null) {

            // Fields are not injected yet, so pull the dependencies from the registered consumer component.
            ConsumerComponent component = (ConsumerComponent) DaggerObjectsRepository.getInstance().get(ConsumerModule.GRAPH_KEY);
            component.inject(this);
        }
    }

    public String loadConsumer() {

        return configManager.getRegistrationConfig().getConsumerId();
    }

    private String getConsumerLogoutAction(Context context) {

        // For a package named com.example.app the action becomes com.example.app.CONSUMER_LOGOUT.
        return context.getPackageName().concat(ACTION_NAME_CONSUMER_LOGOUT);
    }

    public void login(Map<String, String> userDetails, ResultReceiver receiver) {
        RequestDetailContainer container = mBuilder.createLoginRequestContainer(userDetails);

        request(container, mLoginResponseProcessor, receiver);
    }

    public void register(Map<String, String> userDetails, ResultReceiver receiver) {
        RequestDetailContainer container = mBuilder.createRegisterRequestContainer(userDetails);

        request(container, mRegisterResponseProcessor, receiver);
    }

    public void logout(ResultReceiver receiver) {
        // The broadcast goes out before the request, so listeners hear about the logout even if
        // the server call then fails.
        sendConsumerLogoutBroadcast();

        RequestDetailContainer container = mBuilder.createLogoutRequestContainer();
        request(container, mLogoutResponseProcessor, receiver);
    }

    private void sendConsumerLogoutBroadcast() {

        Intent intent = new Intent(getConsumerLogoutAction(mContext));
        mContext.sendBroadcast(intent);
    }

    /**
     * Only these two exception types, thrown anywhere in the try block, become processFailure
     * calls; any other exception propagates to the caller of login, register or logout.
     */
    private void request(RequestDetailContainer container, AbstractProcessor processor, ResultReceiver receiver) {
        try {

            String response =
                    mRequester.post(container.getUri(), container.getParametersAsJson());
            processor.process(response, receiver);
        } catch (HttpRequesterException e) {
            processor.processFailure(e, receiver);
        } catch (JSONException e) {
            processor.processFailure(e, receiver);
        }
    }

}
