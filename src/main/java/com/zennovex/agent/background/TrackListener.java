package com.zennovex.agent.background;

import unnamed.NetworkLocationProvider;

class TrackListener extends NetworkLocationProvider.LocationCallback {
	final BackgroundCollector owner;
	
	TrackListener(BackgroundCollector collector)	{
		owner = collector;
	}

	@Override
	public void onLocation(double latitude, double longitude, long time, float accuracy, float speed, double altitude, int satellites, long elapsedTime, boolean disabled) {
		// Speed, altitude and satellites are not kept for network fixes. Any delivered fix sets
		// started.
		owner.lastSampleTime = System.currentTimeMillis();
		owner.networkLatitude = 0;
		owner.networkLongitude = 0;
		owner.networkLatitude = latitude;
		owner.networkLongitude = longitude;
		owner.networkTime = time;
		owner.networkAccuracy = accuracy;
		owner.networkDisabled = disabled;
		owner.started = true;
	}
}
