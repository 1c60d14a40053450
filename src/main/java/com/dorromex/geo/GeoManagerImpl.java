/*
 * Implements GeoManager by resolving a GeoHex manager, a location updates manager and a BLE
 * constraint handler from the shared DependencyFactory at construction, then starting all three
 * when startGeoMonitoring is called.
 */
package com.dorromex.geo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorromex.ble.interfaces.BleConstraintHandler;
import com.dorromex.geo.geohex.GeoHexManager;
import com.dorromex.utility.Parameter;

/**
 * Implementation of the GeoManager interface.
 */
public class GeoManagerImpl implements GeoManager {

    private static final int GEOHEX_TRACKING_LEVEL = 8;
    @NonNull
    private final Context mContext;
    private LocationUpdatesManager mLocationUpdatesManager;
    private GeoHexManager mGeoHexManager;
    private BleConstraintHandler mBleConstraintHandler;

    /**
     * {@link GeoManagerImpl} constructor accepts {@link Context} object
     * which is needed to resolve the geo dependencies.
     * @param context Context object
     */
    public GeoManagerImpl(@NonNull final Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        mContext = context;
        // getDependencyManager is overridable and runs from the constructor, so a subclass
        // override executes before that subclass's own fields are set.
        resolveDependencies();
    }

    /*
    * (non-Javadoc)
    * @see com.dorromex.geo.GeoManager#startGeoMonitoring
    */
    @Override
    public void startGeoMonitoring() {
        // Each call issues all three start requests again; nothing here records that monitoring
        // already began.
        mGeoHexManager.startMonitoringForGeoHex(GEOHEX_TRACKING_LEVEL);
        mLocationUpdatesManager.startLocationUpdates();
        mBleConstraintHandler.startScanConstraining();
    }

    /**
     * All three come from one factory, so they share its cached collaborators, such as the same
     * GeoHexFenceStrategy.
     */
    private void resolveDependencies() {
        DependencyFactory dependencyFactory = this.getDependencyManager();
        mGeoHexManager = dependencyFactory.getGeoHexManager(mContext);
        mLocationUpdatesManager = dependencyFactory.getLocationUpdatesManager(mContext);
        mBleConstraintHandler = dependencyFactory.getBleConstraintHandler(mContext);
    }

    protected DependencyFactory getDependencyManager() {
        return DependencyFactory.getInstance();
    }
}
