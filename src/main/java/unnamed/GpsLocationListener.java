/*
 * Receives location updates for a LocationFinder and, unless the finder is still waiting for a
 * fix, reports the location through its callback. It then cancels the finder's timer, reads the
 * satellite count from the extras (0 if absent), drops pending messages with what 0 and quits the
 * looper.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

class GpsLocationListener implements LocationListener {
	final LocationFinder owner;

	GpsLocationListener(LocationFinder owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!owner.waitForFix) {
			if (owner.timer != null) {
				owner.timer.cancel();
				owner.timer = null;
			}

			// Before this line startTime holds the start in elapsedRealtime milliseconds, and
			// after it the time taken: a start at 10000 with a fix at 12500 gives 2500.
			owner.startTime = SystemClock.elapsedRealtime() - owner.startTime;

			Bundle bundle = location.getExtras();
			int satellites = 0;
			if (bundle != null && bundle.containsKey("satellites"))
				satellites = bundle.getInt("satellites");
			owner.callback.onLocation(location.getLatitude(), location.getLongitude(), location.getTime(), location.getAccuracy(), location.getSpeed(), location.getAltitude(), satellites, owner.startTime,
					true);

			owner.looperHandler.removeMessages(0);
			owner.looperHandler.getLooper().quit();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
