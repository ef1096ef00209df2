package com.zennovex.agent.background;

import unnamed.FusedLocationTracker;

class SpeedListener extends FusedLocationTracker.LocationUpdateListener {
	final BackgroundCollector owner;
	
	SpeedListener(BackgroundCollector collector)	{
		owner = collector;
	}
	
	@Override
	public void onLocationUpdate(double latitude, double longitude, long time, float accuracy, float speed, double altitude, long elapsedTime, boolean disabled) {
		// scanTime is the arrival time on the wall clock, and fusedTime is the update's own
		// timestamp. No collector flag is changed here.
		owner.scanTime = System.currentTimeMillis();
		owner.fusedLatitude = 0;
		owner.fusedLongitude = 0;
		owner.fusedLatitude = latitude;
		owner.fusedLongitude = longitude;
		owner.fusedTime = time;
		owner.fusedAccuracy = accuracy;
		owner.fusedSpeed = speed;
		owner.fusedAltitude = altitude;
		owner.fusedDisabled = disabled;
	}

}
