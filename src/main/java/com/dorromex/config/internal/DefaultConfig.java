/*
 * Supplies built-in values for every TappointConfig getter. Most values are constants. The
 * consumer and application identifiers, application token, write key, reporting URL and external
 * user reference are null. The session UUID is created once per instance, and the server name can
 * be replaced by an app string resource, from which getServerUrl derives the URL.
 */
package com.dorromex.config.internal;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.dorromex.config.TappointConfig;
import com.dorromex.tappoint.model.ConsentStatus;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

class DefaultConfig implements TappointConfig {

    private Context context;
    private UUID sessionUuid;

    DefaultConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getConsumerId() {
        return null;
    }

    @Override
    public String getApplicationId() {
        return null;
    }

    @Override
    public String getApplicationName() {
        return null;
    }

    @Override
    public String getApplicationToken() {
        return null;
    }

    @Override
    public UUID getSessionId() {
        // Created lazily on the first call and then reused, so repeated calls on one instance
        // return the same UUID, while each new instance gets its own.
        if (sessionUuid == null) {
            sessionUuid = UUID.randomUUID();
        }

        return sessionUuid;
    }

    @Override
    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNDEFINED;
    }

    @Override
    public boolean isGeoTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isLocationUpdatesEnabled() {
        return false;
    }

    @Override
    public String getServerName() {
        // The string resource tappoint_sdk_server_name in the app package overrides the host; when
        // that resource does not exist, the built-in host is used.
        String serverName = getString(context, "tappoint_sdk_server_name");
        if (serverName == null) {
            serverName = "api.service.example";
        }

        return serverName;
    }

    @Override
    public String getServerUrl() {
        return "https://" + getServerName();
    }

    @Override
    public int getServerTimeout() {
        return 60000;
    }

    @Override
    public int getLastSyncTime() {
        return 0;
    }

    @Override
    public long getLastTriggerSyncTime() {
        return 0;
    }

    @Override
    public boolean isDebuggingEnabled() {
        return false;
    }

    @Override
    public boolean isReportingEnabled() {
        return true;
    }

    @Override
    public String getSdkVersion() {
        return "5.0.0";
    }

    @Override
    public String getConfigVersion() {
        return "0.0.0";
    }

    @Override
    public int getMigration() {
        return 0;
    }

    @Override
    public String getWriteKey() {
        return null;
    }

    @Override
    public String getReportingUrl() {
        return null;
    }

    @Override
    public int getMaxQueueSize() {
        return 20;
    }

    @Override
    public String getExternalUserReference() {
        return null;
    }

    @Override
    public boolean isScanningEnabled() {
        return false;
    }

    @Override
    public boolean isBluetoothEnabled() {
        return false;
    }

    @Override
    public long getLastBluetoothEventTime() {
        return 0;
    }

    @Override
    public int getBeaconScanDuration() {
        // These scan values correspond to the settings keys beacon_scanning_duration and
        // beacon_scanning_interval that ConfigParserImpl reads.
        return 3000;
    }

    @Override
    public int getBeaconScanInterval() {
        return 12000;
    }

    @Override
    public boolean isBeaconScanningEnabled() {
        return true;
    }

    @Override
    public Set<String> getBeaconGeohexes() {
        // Collections.emptySet is immutable, so a caller that tries to add to the returned set
        // gets UnsupportedOperationException.
        return Collections.emptySet();
    }

    @Override
    public int getLocationUpdatesRadius() {
        return 50;
    }

    @Override
    public int getLocationUpdatesInterval() {
        return 420;
    }

    @Override
    public int getLocationUpdatesFastestInterval() {
        return 240;
    }

    @Override
    @NonNull
    public LocationUpdatesPriority getLocationUpdatesPriority() {
        return LocationUpdatesPriority.BALANCED;
    }

    @Override
    public int getRelevantLocationUpdatesTimeout() {
        return 3600;
    }

    @Override
    public Set<String> getRelevantLocationUpdatesGeohexes() {
        return Collections.emptySet();
    }

    @Override
    public boolean isRelevantLocationUpdatesEnabled() {
        return false;
    }

    @Override
    public int getRelevantLocationUpdatesRadius() {
        return 15;
    }

    @Override
    public int getRelevantLocationUpdatesInterval() {
        return 300;
    }

    @Override
    public int getRelevantLocationUpdatesFastestInterval() {
        return 120;
    }

    @Override
    public LocationUpdatesPriority getRelevantLocationUpdatesPriority() {
        return LocationUpdatesPriority.BALANCED;
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    /**
     * Resources are looked up by name at runtime. getIdentifier returns 0 when nothing matches,
     * which the id > 0 check turns into a null result.
     */
    private String getString(Context context, String resourceKey) {
        String value = null;
        Resources resources = context.getResources();

        int id = resources.getIdentifier(resourceKey, "string", context.getPackageName());
        if (id > 0) {
            value = resources.getString(id);
        }

        return value;
    }

}
