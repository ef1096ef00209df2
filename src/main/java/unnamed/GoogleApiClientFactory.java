/*
 * Builds a Google API client that is bound to the application context and registers the location
 * services API. One callback object serves as both the connection listener and the failure
 * listener.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.zennovex.application.RootApplication;

/**
 * Google API client factory with client settings.
 *
 */
public final class GoogleApiClientFactory {

    /**
     * The argument must implement both GoogleApiClient.ConnectionCallbacks and
     * OnConnectionFailedListener. If it implements only one of them, the matching cast below
     * throws ClassCastException.
     */
    public static GoogleApiClient buildApiClient(
        final LocationCallbacks locationCallbacks ) {

        // Takes its context from RootApplication.getInstance(), so the client holds the
        // application context rather than the caller's.
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
            RootApplication.getInstance().getApplicationContext() );
        builder.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) locationCallbacks);
        builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) locationCallbacks);
        builder.addApi(LocationServices.API);

        // build() only creates the client and does not connect it. The callbacks fire only after
        // the caller starts a connection.
        return builder.build();
    }
}
