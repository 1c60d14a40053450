package com.dorromex.tappointauth.application.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.tappointauth.connect.RequestDetailContainer;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApplicationRequestDetailBuilder is responsible for constructing the necessary information to create an application request.
 */
public class ApplicationRequestDetailBuilder {

    /**
     * The configuration manager is not injected. create() fetches it through getConfigManager() on
     * every call, and this field is written only there.
     */
    private final static String TAG = ApplicationRequestDetailBuilder.class.getSimpleName();

    private final static String APP_REGISTRATION_URL = "/api/connect/v1/apps/register.json";

    private final static String KEY_DEVICE = "device";
    private final static String KEY_OS = "os";

    @Inject Context mContext;

    private final static String KEY_SDK_VERSION = "sdk_version";
    private final static String KEY_NAME = "name";
    private final static String KEY_VARIANT = "variant";
    private final static String KEY_METADATA = "metadata";
    private final static String KEY_MANUFACTURER = "manufacturer";
    private final static String KEY_MODEL = "model";
    private final static String KEY_TYPE = "type";
    private final static String KEY_VERSION = "version";

    @Inject
    ApplicationRequestDetailBuilder() {
        // This class has injection being performed on it.
    }

    /**
     * Creates a RequestDetailContainer.
     * @return RequestDetailContainer object to be passed to an IHttpRequester.
     */
    public RequestDetailContainer create() {
        // This is fetched again on each call through the overridable hook, so a subclass's
        // ConfigManager is always the one used.
        mConfigManager = getConfigManager();

        Map<String, String> parameters = new HashMap<String, String>();

        String appName = mConfigManager.getRegistrationConfig().getApplicationName();

        parameters.put(KEY_NAME, appName);
        parameters.put(KEY_VARIANT, getVariant());
        parameters.put(KEY_VERSION, getVersion());
        // The metadata travels as a JSON string inside one form field, shaped as
        // {"device":{"manufacturer","model"},"os":{"type","version"}}.
        parameters.put(KEY_METADATA, getMetaData().toString());
        parameters.put(KEY_SDK_VERSION, mConfigManager.getSDKConfig().getSdkVersion());

        String url = mConfigManager.getSDKConfig().getServerUrl();

        return new RequestDetailContainer(url + APP_REGISTRATION_URL, parameters);
    }

    /**
     * @return The variant of the device.
     */
    private String getVariant() {
        // This constant fills both the variant parameter and the os type in the metadata.
        return "Android";
    }

    /**
     * Retrieves the android package version.
     * @return The version of this package.
     */
    private String getVersion() {
        // This stays null if the package lookup fails, and null is returned rather than an
        // exception.
        String version = null;
        try
        {
            version = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0 ).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error getting versionName: " + e.getMessage());
        }

        return version;
    }

    /**
     * @return The manufacturer of the device.
     */
    private String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * @return The model of the device.
     */
    private String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Generates the metadata JSONObject, comprising of the device and OS details.
     * @return The metadata JSONObject for this device.
     */
    private JSONObject getMetaData() {
        final JSONObject metadata = new JSONObject();
        final JSONObject device = new JSONObject();
        final JSONObject os = new JSONObject();
        try {
            device.put(KEY_MANUFACTURER, getDeviceManufacturer());
            device.put(KEY_MODEL, getDeviceModel());

            os.put(KEY_TYPE, getVariant());
            os.put(KEY_VERSION, Build.VERSION.RELEASE);

            metadata.put(KEY_DEVICE, device);
            metadata.put(KEY_OS, os);
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever was built up to that point is still
            // returned.
            e.printStackTrace();
        }
        return metadata;
    }

    /**
     * This is protected and non-final, so a subclass can return a different ConfigManager, which
     * create() picks up on its next call.
     */
    protected ConfigManager getConfigManager() {
        return Config.getConfigManager(mContext);
    }

    private ConfigManager mConfigManager;
}
