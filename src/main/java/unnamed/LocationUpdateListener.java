package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps network-provider updates running while a NetworkLocationProvider waits. Its TimeoutTask
 * reports the last known network location, which these updates keep fresh, so a fix needs no
 * handling here.
 */
class LocationUpdateListener implements LocationListener {
	final NetworkLocationProvider owner;

	LocationUpdateListener(NetworkLocationProvider owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
