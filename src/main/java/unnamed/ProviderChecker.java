package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether a location provider other than GPS, the network one, can place a test.
 */
public class ProviderChecker {

    private final LocationManager locationManager;

    private ProviderChecker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static ProviderChecker from(Context context) {
        return new ProviderChecker(context);
    }

    public boolean isAvailable() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
