package unnamed;

/**
 * A named point with a latitude and a longitude. Equality uses the name only.
 */
public class LocationPoint {

  /** latitude of the location point */
  private final double latitude;

  /** longitude of the location point */
  private final double longitude;

  /** name of the location point */
  private final String name;

  /**
   * LocationPoint Constructor
   */
  public LocationPoint() {
    // The name is empty rather than null, so equals and hashCode work on points from this
    // constructor.
    name = "";
    latitude = 0;
    longitude = 0;
  }

  /**
   * LocationPoint Constructor
   *
   * @param name name of the location point
   * @param latitude latitude of the location point
   * @param longitude longitude of the location point
   */
  public LocationPoint(final String name,
                       final double latitude,
                       final double longitude) {
    // name must not be null: equals and hashCode call methods on it.
    this.name = name;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  /**
   * Return the latitude of the location point
   */
  public double getLatitude() {
    return latitude;
  }

  /**
   * Return the longitude of the location point
   */
  public double getLongitude() {
    return longitude;
  }

  /**
   * Return the name of the location point
   */
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Requires an exact class match, so a subclass instance never equals a LocationPoint.
    if (o == null || LocationPoint.class != o.getClass()) return false;

    final LocationPoint that = (LocationPoint) o;

    // Coordinates are ignored, so two points with the same name but different positions are equal.
    return name.equals(that.name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }
}
