/*
 * Acts as a service locator for the geo module: one lazily created instance builds the location,
 * geofence, GeoHex and reporting collaborators and caches most of them in fields. Getters call one
 * another to assemble the graph, so asking for the GeoHexManager also creates the reporting
 * wrapper, geofence manager, schedule manager and fence strategy on demand. Once a cached object
 * exists, later calls return it whatever Context is passed, so only the first caller's Context
 * reaches its constructor. The LocationUpdater, GoogleApiClient, Subject, GeoHexDao and
 * ConfigManager getters keep nothing here and return a new or delegated object per call.
 */
package com.dorromex.geo;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.dorromex.ble.interfaces.BleConstraintHandler;
import com.dorromex.config.Config;
import com.dorromex.config.ConfigManager;
import com.dorromex.geo.geofence.GeofenceFactory;
import com.dorromex.geo.geofence.GeofenceFactoryImpl;
import com.dorromex.geo.geofence.GeofenceManager;
import com.dorromex.geo.geofence.GeofenceManagerImpl;
import com.dorromex.geo.geohex.BleConstraintHandlerImpl;
import com.dorromex.geo.geohex.GeoHexCalculator;
import com.dorromex.geo.geohex.GeoHexCalculatorImpl;
import com.dorromex.geo.geohex.GeoHexFenceStrategy;
import com.dorromex.geo.geohex.GeoHexManager;
import com.dorromex.geo.geohex.GeoHexManagerImpl;
import com.dorromex.geo.geohex.GeoHexWrapper;
import com.dorromex.geo.geohex.ReportingGeoHexFenceStrategy;
import com.dorromex.geo.model.dao.DaoDependencyFactory;
import com.dorromex.geo.model.dao.DaoDependencyFactoryImpl;
import com.dorromex.geo.model.dao.GeoHexDao;
import com.dorromex.geo.reporting.GeoReportingWrapper;
import com.dorromex.geo.reporting.GeoReportingWrapperImpl;
import com.dorromex.reporting.AnalyticsTracker;
import com.dorromex.reporting.util.LocationConverter;
import com.dorromex.utility.HardwareUtil;
import com.dorromex.utility.Parameter;
import com.dorromex.utility.Subject;
import com.dorromex.utility.TimeHelper;

/**
 * Provides all dependencies related with the dorromex android sdk.
 */
public class DependencyFactory {

    /**
     * Guards only the creation of sInstance in getInstance.
     */
    private static final Object mLock = new Object();
    private static final String CONTEXT_NOT_NULL_MESSAGE = "Parameter context must not be null.";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DependencyFactory sInstance;

    private DaoDependencyFactory mDaoDependencyFactory;
    private GeofenceFactory mGeofenceFactory;
    private GeoHexManager mGeoHexManager;
    private TimeHelper mTimeHelper;
    private GeoReportingWrapper mGeoReportingWrapper;
    private LocationServicesWrapper mLocationServiceWrapper;
    private GeofenceManagerImpl mGeofenceManager;
    private GeoHexCalculator mGeoHexCalculator;
    private GeoHexFenceStrategy mGeoHexFenceStrategy;
    private GeoHexWrapper mGeoHexWrapper;
    private AnalyticsTracker mAnalyticsTracker;
    private LocationConverter mLocationConverter;
    private LocationUpdatesManager mLocationUpdatesManager;
    private ScheduleManager mScheduleManager;
    private HardwareUtil mHardwareUtil;
    private BleConstraintHandler mBleConstraintHandler;

    /**
     * Returns the shared factory, building it with the default DAO and geofence factories the
     * first time; the lock keeps two threads from creating separate instances.
     */
    public static DependencyFactory getInstance() {
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new DependencyFactory(new DaoDependencyFactoryImpl(), new GeofenceFactoryImpl());
            }
            return sInstance;
        }
    }

    /**
     * Package-private, so code in this package can supply its own DAO and geofence factories;
     * getInstance passes DaoDependencyFactoryImpl and GeofenceFactoryImpl.
     */
    DependencyFactory(DaoDependencyFactory daoDependencyFactory, GeofenceFactory geofenceFactory) {
        mDaoDependencyFactory = daoDependencyFactory;
        mGeofenceFactory = geofenceFactory;
    }

    GeoHexManager getGeoHexManager(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        // Arguments are built left to right, so by the time the fence strategy is created the
        // reporting wrapper, geofence manager and schedule manager are already cached, and the
        // strategy and this manager share those same instances.
        if (mGeoHexManager == null) {
            mGeoHexManager = new GeoHexManagerImpl(context, getGeoReportingWrapper(context),
                    getGeofenceManager(context),
                    getScheduleManager(context),
                    getConfigManager(context),
                    getGeoHexFenceStrategy(context));
        }
        return mGeoHexManager;
    }

    public LocationUpdater getLocationUpdater(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        // Not cached: each call creates a new LocationUpdaterImpl, which builds its own
        // GoogleApiClient, while the reporting wrapper, services wrapper and calculator are
        // shared.
        return new LocationUpdaterImpl(context, getGeoReportingWrapper(context),
                getLocationServiceWrapper(), getGeoHexCalculator());
    }

    public GeoHexFenceStrategy getGeoHexFenceStrategy(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        if (mGeoHexFenceStrategy == null) {
            // The strategy gets a new Subject from getSubject, but because the strategy itself is
            // cached that happens once per factory.
            mGeoHexFenceStrategy = new ReportingGeoHexFenceStrategy(context, getConfigManager(context),
                    getGeoHexDao(context), getGeofenceManager(context), getTimeHelper(),
                    getGeoHexCalculator(), getGeoReportingWrapper(context), getScheduleManager(context),
                    getSubject());
        }
        return mGeoHexFenceStrategy;
    }

    ScheduleManager getScheduleManager(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        if (mScheduleManager == null) {
            mScheduleManager = new ScheduleManagerImpl(context);
        }
        return mScheduleManager;
    }

    public GeoHexCalculator getGeoHexCalculator() {
        if (mGeoHexCalculator == null) {
            // Combines the factory-level GeofenceFactory given to the constructor with the shared
            // GeoHexWrapper and TimeHelper.
            mGeoHexCalculator = new GeoHexCalculatorImpl(getGeoHexWrapper(), mGeofenceFactory, getTimeHelper());
        }
        return mGeoHexCalculator;
    }

    public GoogleApiClient getGoogleApiClient(Context context, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        // Builds a new, unconnected client bound to the Location Services API with the given
        // callbacks registered; the caller has to connect it.
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(LocationServices.API)
                .build();
    }

    GoogleApiClient getGoogleApiClient(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        return new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
    }

    public GeoReportingWrapper getGeoReportingWrapper(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        if (mGeoReportingWrapper == null) {
            // The tracker and converter come from their own cached getters, so they are shared
            // with any other caller of those getters.
            mGeoReportingWrapper = new GeoReportingWrapperImpl(context, getAnalyticsTracker(),
                    getLocationConverter());
        }
        return mGeoReportingWrapper;
    }

    public GeoHexDao getGeoHexDao(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        // Delegates every call to the DAO factory, so whether the DAO is reused depends on that
        // factory.
        return mDaoDependencyFactory.getGeoHexDao(context);
    }

    public TimeHelper getTimeHelper() {
        if (mTimeHelper == null) {
            mTimeHelper = new TimeHelper();
        }
        return mTimeHelper;
    }

    public GeofenceManager getGeofenceManager(Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        if (mGeofenceManager == null) {
            // The geofence manager and every LocationUpdaterImpl receive the same
            // LocationServicesWrapper.
            mGeofenceManager = new GeofenceManagerImpl(context, getLocationServiceWrapper());
        }
        return mGeofenceManager;
    }

    @NonNull
    public BleConstraintHandler getBleConstraintHandler(@NonNull Context context) {
        // Uses the cached fence strategy, so this handler, the GeoHexManager and the
        // LocationUpdatesManager all act on one strategy object.
        if (mBleConstraintHandler  == null) {
            mBleConstraintHandler = new BleConstraintHandlerImpl(getConfigManager(context),
                    getGeoHexFenceStrategy(context));
        }

        return mBleConstraintHandler;
    }

    @NonNull
    public LocationUpdatesManager getLocationUpdatesManager(@NonNull Context context) {
        Parameter.isNotNull(context, CONTEXT_NOT_NULL_MESSAGE);
        if (mLocationUpdatesManager == null) {
            // The two getLocationUpdater calls yield two distinct LocationUpdaterImpl objects,
            // each with its own GoogleApiClient, and the manager receives both.
            mLocationUpdatesManager = new LocationUpdatesManager(getConfigManager(context),
                    getGeoHexFenceStrategy(context), getLocationUpdater(context), getLocationUpdater(context));
        }
        return mLocationUpdatesManager;
    }

    LocationServicesWrapper getLocationServiceWrapper() {
        if (mLocationServiceWrapper == null) {
            mLocationServiceWrapper = new LocationServicesWrapper();
        }
        return mLocationServiceWrapper;
    }

    /**
     * GeoBroadcastReceiver uses this to check whether location services are enabled before
     * starting work.
     */
    HardwareUtil getHardwareUtil() {
        if (mHardwareUtil == null) {
            mHardwareUtil = new HardwareUtil();
        }

        return mHardwareUtil;
    }

    private GeoHexWrapper getGeoHexWrapper() {
        if (mGeoHexWrapper == null) {
            mGeoHexWrapper = new GeoHexWrapper();
        }
        return mGeoHexWrapper;
    }

    private AnalyticsTracker getAnalyticsTracker() {
        if (mAnalyticsTracker == null) {
            mAnalyticsTracker = AnalyticsTracker.getInstance();
        }
        return mAnalyticsTracker;
    }

    public LocationConverter getLocationConverter() {
        if (mLocationConverter == null) {
            mLocationConverter = new LocationConverter();
        }
        return mLocationConverter;
    }

    /**
     * Protected, so a subclass can override it; each call here returns a new Subject.
     */
    protected <T> Subject<T>  getSubject() {
        return new Subject<>();
    }

    /**
     * Delegates to Config on every call; whether the same ConfigManager comes back depends on
     * Config.
     */
    protected ConfigManager getConfigManager(@NonNull Context context) {
        return Config.getConfigManager(context);
    }
}
