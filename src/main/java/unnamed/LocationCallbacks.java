/*
 * Combines three Google Play services callback interfaces so that one object can handle
 * connection, connection failure and location changes.
 */
package unnamed;

public interface LocationCallbacks extends com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener
{
}
