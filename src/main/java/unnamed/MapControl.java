package unnamed;

/**
 * Map operations; implementations decide how coordinates, zoom and dates apply.
 */
public interface MapControl
{
    void reset();
    void animateTo(double latitude, double longitude, float zoom, boolean animate);

    void setDate(int year, int month, int day);

    boolean contains(double latitude, double longitude);
}
