package unnamed;

/**
 * Declares no members; implementers must satisfy all three extended interfaces.
 */
public interface LocationCallbacks extends com.google.android.gms.common.api.e.b, com.google.android.gms.common.api.e.c,
        com.google.android.gms.location.e
{
}
