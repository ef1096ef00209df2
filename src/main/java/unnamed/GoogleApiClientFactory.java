package unnamed;

import com.zennovex.application.RootApplication;

/**
 * Google API client factory with client settings.
 *
 */
public final class GoogleApiClientFactory {

    public static com.google.android.gms.common.api.e buildApiClient(
        final LocationCallbacks locationCallbacks ) {

        final com.google.android.gms.common.api.e.a builder = new com.google.android.gms.common.api.e.a(
            RootApplication.getInstance().getApplicationContext() );
        // The same object is passed twice, cast to each type in turn. It must implement both, or
        // the cast throws ClassCastException.
        builder.a((com.google.android.gms.common.api.e.b) locationCallbacks);
        builder.a((com.google.android.gms.common.api.e.c) locationCallbacks);
        builder.a(com.google.android.gms.location.f.c);

        return builder.a();
    }
}
