package unnamed;

/**
 * Provides location updates.
 */
public interface LocationSource {

    public void startTracking();

    public void stopTracking();

    /**
     * Array length and element order are left to each implementation.
     */
    public double[] getMyLocation();

    public boolean isMyLocationEnabled();
}
