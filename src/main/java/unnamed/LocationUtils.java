package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether location can be had: a provider switched on, and the permission to use it.
 */
public class LocationUtils {

    /**
     * With gpsOnly, only the GPS provider counts; otherwise GPS or the network provider.
     */
    public static boolean isLocationAvailable(Context context, boolean gpsOnly) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return !gpsOnly && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Coarse or fine location is granted.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
