package com.dorromex.config.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorromex.config.ConfigManager;
import com.dorromex.reporting.logger.Logger;
import com.dorromex.tappoint.model.ConsentStatus;
import com.dorromex.utility.Parameter;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for creating the JSON body for the Consent POST request.
 */
public class ConsentRequestBuilder {

    private static final String CONSENT_KEY = "user_data_consent";
    private static final String AD_ID_KEY = "id_value";
    private static final String AD_TYPE_KEY = "id_type";
    private static final String CONSENT_SOURCE_KEY = "consent_source";
    private static final String APP_ID_KEY = "app_id";
    private static final String SDK_KEY = "sdk_key";

    private static final String AD_TYPE_VALUE = "aaid";
    private static final String CONSENT_SOURCE_VALUE = "direct_sdk_request";

    /**
     * One object is reused by every build call; each call overwrites the keys it puts, and an
     * UNDEFINED status removes the consent key.
     */
    private JSONObject mParameters;

    private ConfigManager mConfigManager;
    private Context mContext;

    ConsentRequestBuilder(@NonNull ConfigManager configManager, @NonNull Context context) {
        Parameter.isNotNull(configManager, "Parameter configManager must not be null.");
        Parameter.isNotNull(context, "Parameter context must not be null.");

        mParameters = new JSONObject();
        // The application context is kept so the builder does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mConfigManager = configManager;
    }

    /**
     * Creates parameter in JSON containing body for the call in POST request.
     *
     * @param consentStatus new consent status
     * @return JSON containing new {@link ConsentStatus} for the user
     */
    public JSONObject build(@NonNull ConsentStatus consentStatus) {
        Parameter.isNotNull(consentStatus, "Parameter consentStatus must not be null.");

        try {
            putConsent(consentStatus);
            mParameters.put(AD_ID_KEY, getAdId());
            mParameters.put(AD_TYPE_KEY, AD_TYPE_VALUE);
            mParameters.put(CONSENT_SOURCE_KEY, CONSENT_SOURCE_VALUE);
            mParameters.put(APP_ID_KEY, mConfigManager.getConfig().getApplicationId());
            mParameters.put(SDK_KEY, mConfigManager.getConfig().getApplicationName());
        } catch (JSONException exception) {
            Log.e(getClass().getName(), "Error while building JSON: " + exception.getMessage());
        }

        Logger.logConsentCall("Sending consent status: " + consentStatus + " with AdID: " + getAdId() + " to the server");
        return mParameters;
    }

    private void putConsent(ConsentStatus status) throws JSONException {
        // UNDEFINED leaves the key out; OPT_IN sends true and any other status sends false.
        if (status != ConsentStatus.UNDEFINED) {
            mParameters.put(CONSENT_KEY, status == ConsentStatus.OPT_IN);
        } else {
            mParameters.remove(CONSENT_KEY);
        }
    }

    private String getAdId() {
        String adId;

        try {
            // Looked up by reflection so Play Services stays an optional dependency
            Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdvertisingIdInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            // getAdvertisingIdInfo is static, hence the null receiver. It blocks and throws when
            // called on the main thread, which then yields an empty id.
            Object advertisingIdInfo = getAdvertisingIdInfoMethod.invoke(null, mContext);
            Method getIdMethod = advertisingIdInfo.getClass().getMethod("getId");
            adId = (String) getIdMethod.invoke(advertisingIdInfo);
        } catch (Exception e) {
            // Any failure, including a missing class, reports the ad id as an empty string.
            adId = "";
        }

        return adId;
    }
}
