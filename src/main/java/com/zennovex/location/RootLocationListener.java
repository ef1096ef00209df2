/*
 * Callback that the providers and LocationService use to deliver each new RootLocation fix.
 */
package com.zennovex.location;

@SuppressWarnings("ALL")
public interface RootLocationListener {

    void onLocationUpdated(RootLocation location);
}
