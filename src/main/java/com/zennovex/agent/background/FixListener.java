package com.zennovex.agent.background;

import unnamed.LocationFinder;

class FixListener extends LocationFinder.LocationCallback {
	final BackgroundCollector owner;
	
	FixListener(BackgroundCollector collector)	{
		owner = collector;
	}
		
	@Override
	public void onLocation(double latitude, double longitude, long time,
			float accuracy, float speed, double altitude, int satellites,
			long elapsedTime, boolean disabled) {
		// lastFixTime is the wall-clock time the fix arrived, while gpsTime is the fix's own
		// timestamp.
		owner.lastFixTime = System.currentTimeMillis();
		owner.gpsLatitude = 0;
		owner.gpsLongitude = 0;
		owner.gpsLatitude = latitude;
		owner.gpsLongitude = longitude;
		owner.gpsTime = time;
		owner.gpsAccuracy = accuracy;
		owner.gpsSatellites = satellites;
		owner.gpsSpeed = speed;
		owner.gpsAltitude = altitude;
		owner.gpsDisabled = disabled;
		// Every delivered fix sets cancelled on the collector.
		owner.cancelled = true;
	}

}
