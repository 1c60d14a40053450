package com.dorromex.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

/**
 * The {@code PlatformUtil} class provides methods to assist with accessing and using platform specific features.
 */
public class PlatformUtil
{
    /**
     * The platform code associated with Marshmallow (6.0).
     */
    private final static int MARSHMALLOW_VERSION_CODE = 23;

    /**
     * Indicates if the runtime platform is Marshmallow or later.
     */
    private final static boolean IS_MARSHMALLOW_OR_LATER = (Build.VERSION.SDK_INT >= MARSHMALLOW_VERSION_CODE);

    /**
     * Indicates if the runtime platform is Lollipop or later.
     */
    private final static boolean IS_LOLLIPOP_OR_LATER = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

    /**
     * Indicates if the runtime platform is Jelly Bean MR2 or later.
     */
    private final static boolean IS_JELLY_BEAN_OR_LATER = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);

    /**
     * Gets whether or not the runtime platform supports job services. The JobScheduler API was introduced in
     * Lollipop.
     *
     * @return {@code true} if job services are supported; {@code false} otherwise
     */
    public boolean supportsJobService()
    {
        // The flags are computed once, when the class loads, from the running platform.
        return IS_LOLLIPOP_OR_LATER;
    }

    /**
     * Gets whether or not the runtime platform supports continuous Bluetooth LE scanning. Lollipop introduced a
     * completely revamped API for Bluetooth LE.
     *
     * @return {@code true} if continuous Bluetooth LE scanning is supported; {@code false} otherwise
     */
    public boolean supportsContinuousBleScanning()
    {
        return IS_LOLLIPOP_OR_LATER;
    }

    /**
     * Gets whether or not the runtime platform supports Bluetooth LE scanning. Bluetooth LE support was introduced in
     * Jelly Bean MR2.
     *
     * @return {@code true} if Bluetooth LE scanning is supported; {@code false} otherwise
     */
    public boolean supportsBleScanning()
    {
        return IS_JELLY_BEAN_OR_LATER;
    }

    /**
     * Gets whether or not the user has granted permission to access a fine location.
     * <p>
     * <i>NOTE: Users can revoke permissions at any time into Marshmallow or later so it is necessary that this is
     * called prior to accessing any location based or nearby features.</i>
     * </p>
     *
     * @param context The context to use.
     * @return {@code true} if location access is permitted; {@code false} otherwise
     */
    public boolean hasLocationPermission(@NonNull Context context)
    {
        // Below Marshmallow, permissions are granted at install time, so the result stays true.
        boolean result = true;

        // For Marshmallow or later, we need to check if the user has granted the ACCESS_FINE_LOCATION permission.
        if (IS_MARSHMALLOW_OR_LATER)
        {

            // getTargetSdkVersion returns 0 for an unknown package, so that case takes the
            // PermissionChecker branch.
            if (getTargetSdkVersion(context) >= MARSHMALLOW_VERSION_CODE)
            {
                int permissionStatus = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);

                result = (permissionStatus == PackageManager.PERMISSION_GRANTED);
            }
            else
            {
                // For apps targeting below Marshmallow, PermissionChecker also takes app-op
                // revocation into account. It can return PERMISSION_DENIED_APP_OP, which counts as
                // not granted here.
                int permissionStatus = PermissionChecker.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);

                result = (permissionStatus == PackageManager.PERMISSION_GRANTED);
            }
        }

        return result;
    }

    /**
     * Gets the target SDK version of the calling application. Returns 0 if the package is not found.
     *
     * @param context The context to use.
     * @return the target SDK version of the calling application
     */
    public int getTargetSdkVersion(Context context)
    {
        // 0 is below every real SDK level, so a failed lookup counts as targeting an old platform.
        int targetSdkVersion = 0;

        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            targetSdkVersion = 0;
        }

        return targetSdkVersion;
    }
}
