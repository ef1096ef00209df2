package unnamed;

/**
 * Provides location updates.
 */
public interface LocationSource {

    public void showMyLocation();

    public void hideMyLocation();

    /**
     * Array length and element order are left to each implementation.
     */
    public double[] getMyLocation();

    public boolean isMyLocationEnabled();
}
