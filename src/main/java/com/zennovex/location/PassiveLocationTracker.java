package com.zennovex.location;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zennovex.rootshare.application.RootApplication;

import unnamed.PermissionUtils;

public class PassiveLocationTracker implements LocationListener, LocationSource {

  private final Object updateLock = new Object();
  private final Object listenerLock = new Object();

  private LocationManager locationManager = null;
  private RootLocationListener listener = null;
  private boolean updatesRequested = false;

  // copy of the most recent passive location update
  private RootLocation lastLocation = null;
  /**
   * Stays -1 until the first onStatusChanged call.
   */
  private int lastStatus = -1;
  private String gpsProvider = null;
  private String networkProvider = null;

  protected PassiveLocationTracker(LocationManager locationManager, RootLocationListener listener) {
    this.locationManager = locationManager;
    this.listener = listener;
    this.updatesRequested = false;

    this.lastLocation = new RootLocation(LocationManager.PASSIVE_PROVIDER);
    this.lastLocation.setSource(LocationManager.PASSIVE_PROVIDER);
    this.lastStatus = -1;
  }

  // Start passive location updates if the fine location permission is granted and the
  // passive provider is enabled. Returns whether passive updates are available.
  public boolean startUpdates(long updateFrequency, float updateDistance) {

    boolean started = false;

    // Check to see if permission is available
    if (PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(),
        Manifest.permission.ACCESS_FINE_LOCATION)) {
      // Without the permission, started stays false and no request is made.
      started = isPassiveEnabled();

    }

    // If the passive provider is enabled and we currently aren't
    // receiving updates for this provider
    synchronized (updateLock) {
      if (started && !updatesRequested) {
        try {
          locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, updateFrequency, updateDistance, this);
          // Set only after the request succeeds. A SecurityException leaves it false, so a later
          // call tries again.
          updatesRequested = true;
        } catch (SecurityException e) {
        }
      }
    }

    // True means the provider is enabled, even if the request above threw.
    return started;
  }

  // Returns true if the passive provider is enabled
  @Override
  public boolean isPassiveEnabled() {
    boolean isPassiveEnabled = false;
    try {
      // Any exception counts as disabled.
      isPassiveEnabled = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
    } catch (Exception e) {

    }

    return isPassiveEnabled;
  }

  // Stop passive location updates.
  public void stopUpdates() {
    synchronized (updateLock) {
      // removeUpdates is called only when a request was registered. The flag is cleared either
      // way.
      if (updatesRequested) {
        locationManager.removeUpdates(this);
      }
      updatesRequested = false;
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    // Keep the update and notify the listener unless it came from a tracked active provider
    lastLocation.set(location);
    // The update is stored before this check, so getLocation also returns fixes from tracked GPS
    // or network providers. A provider field set to null never matches, which turns its filter
    // off.
    if (location.getProvider().equals(networkProvider) || location.getProvider().equals(gpsProvider)) return;
    synchronized (listenerLock) {
      if( listener != null ) {
        // Each listener gets its own copy, so it cannot change lastLocation.
        listener.onLocationUpdated( new RootLocation(lastLocation) );
      }
    }
  }

  @Override
  public void onProviderDisabled(String provider) {

  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    lastStatus = status;
  }

  // Updates from the gps provider are ignored while it is enabled here
  protected void setGpsEnabled(boolean enabled) {
    gpsProvider = (enabled) ? LocationManager.GPS_PROVIDER : null;
  }

  // Updates from the network provider are ignored while it is enabled here
  protected void setNetworkEnabled(boolean enabled) {
    networkProvider = (enabled) ? LocationManager.NETWORK_PROVIDER : null;
  }

  @Override
  public RootLocation getLocation(boolean forceRequest) {

    // Returns a copy of the last passive location; forceRequest is ignored
    return new RootLocation(lastLocation);
  }

  @Override
  public boolean isUpdating() {
    return updatesRequested;
  }
}
