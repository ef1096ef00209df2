/*
 * Extends the platform Location with an optional satellite count, fix quality and age, each paired
 * with a has-flag so that zero can be told apart from unset, plus a source string. set() copies
 * the base fields and takes the age from the other object if it carries one, otherwise deriving it
 * from the elapsed-realtime clock; the copy constructor runs through it. equals compares provider,
 * time, coordinates, the optional base fields and the three extras, but not source. hashCode mixes
 * the same fields except age.
 */
package com.zennovex.location;

import android.location.Location;
import android.os.SystemClock;

@SuppressWarnings("ALL")
public class RootLocation extends Location {

    //region Fields

    int satelliteCount = 0;
    int fixQuality = 0;
    private String source = null;
    boolean hasSatelliteCount = false;
    boolean hasFixQuality = false;
    boolean hasAge = false;
    /**
     * Age in milliseconds; meaningful only while hasAge is true.
     */
    long age = 0;

    //endregion

    //region Constructor

    public RootLocation(String provider) {
        super(provider);
    }

    public RootLocation(Location location) {
        // super(location) copies the base fields; set(location) then also fills the extras and the
        // age.
        super(location);

        set(location);
    }

    //endregion

    //region Methods

    /**
     * Resets the age information.
     */
    public void resetAge() {

        this.hasAge = false;
        this.age = 0;
    }

    /**
     * Resets the fix quality.
     */
    public void resetFixQuality() {

        this.hasFixQuality = false;
        this.fixQuality = 0;
    }

    /**
     * Resets the satellite count.
     */
    public void resetSatelliteCount() {

        this.hasSatelliteCount = false;
        this.satelliteCount = 0;
    }

    //endregion

    //region Properties

    /**
     * Gets the age in milliseconds.
     *
     * @return The age.
     */
    public long getAge() {
        return this.age;
    }

    /**
     * Sets the age in milliseconds.
     *
     * @param age The age.
     */
    public void setAge(long age) {
        this.age = age;
        this.hasAge = true;
    }

    /**
     * Gets the fix quality.
     *
     * @return The fix quality.
     */
    public int getFixQuality() {
        return this.fixQuality;
    }

    /**
     * Sets the fix quality.
     *
     * @param fixQuality The fix quality.
     */
    public void setFixQuality(int fixQuality) {
        this.hasFixQuality = true;
        this.fixQuality = fixQuality;
    }

    /**
     * Whether the fix quality is available.
     *
     * @return True if the fix quality is available, otherwise false.
     */
    public boolean hasFixQuality() {
        return this.hasFixQuality;
    }

    /**
     * Gets the location source.
     *
     * @return The source.
     */
    public String getSource() {
        return this.source;
    }

    /**
     * Sets the location source.
     *
     * @param source The source.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Gets the satellite count.
     *
     * @return The satellite count.
     */
    public int getSatelliteCount() {
        return this.satelliteCount;
    }

    /**
     * Sets the satellite count.
     *
     * @param satelliteCount The satellite count.
     */
    public void setSatelliteCount(int satelliteCount) {
        this.hasSatelliteCount = true;
        this.satelliteCount = satelliteCount;
    }

    /**
     * Whether the age is available.
     *
     * @return True if the age is available; otherwise false.
     */
    public boolean hasAge() {
        return this.hasAge;
    }

    /**
     * Whether the satellite count is available.
     *
     * @return True if the satellite count is available; otherwise false.
     */
    public boolean hasSatelliteCount() {
        return this.hasSatelliteCount;
    }

    //endregion

    //region Inherits Location

    @Override
    public boolean equals(Object o) {

        boolean result = false;

        if (o != null) {

            if (o == this) {

                result = true;

            } else if (o instanceof RootLocation) {

                RootLocation location = (RootLocation) o;

                // Both the has-flags and the values are compared, so an unset extra never equals
                // one explicitly set to 0.
                result = getProvider().equals(location.getProvider())
                        && getTime() == location.getTime()
                        && getLatitude() == location.getLatitude()
                        && getLongitude() == location.getLongitude()
                        && hasAltitude() == location.hasAltitude()
                        && getAltitude() == location.getAltitude()
                        && hasSpeed() == location.hasSpeed()
                        && getSpeed() == location.getSpeed()
                        && hasBearing() == location.hasBearing()
                        && getBearing() == location.getBearing()
                        && hasAccuracy() == location.hasAccuracy()
                        && getAccuracy() == location.getAccuracy()
                        && hasSatelliteCount() == location.hasSatelliteCount()
                        && getSatelliteCount() == location.getSatelliteCount()
                        && hasFixQuality() == location.hasFixQuality()
                        && getFixQuality() == location.getFixQuality()
                        && hasAge() == location.hasAge()
                        && getAge() == location.getAge();
            }
        }

        return result;
    }

    @Override
    public int hashCode() {

        // Each field is folded in with the usual multiply-by-31 step; age is left out, which is
        // consistent with equals because equal objects still hash alike.
        int hash = 155;

        hash += getProvider().hashCode();

        long time = getTime();
        hash = hash * 31 + ((int) (time ^ (time >>> 32)));

        // Adding 0.0 turns -0.0 into +0.0, so values that equals treats as the same (since -0.0 ==
        // 0.0) also get the same bits; the 64-bit pattern is folded by XORing its high and low
        // halves.
        long latitude = Double.doubleToLongBits(getLatitude() + 0.0);
        hash = hash * 31 + ((int) (latitude ^ (latitude >>> 32)));

        long longitude = Double.doubleToLongBits(getLongitude() + 0.0);
        hash = hash * 31 + ((int) (longitude ^ (longitude >>> 32)));

        hash = hash * 31 + (hasAltitude() ? 1 : 0);

        long altitude = Double.doubleToLongBits(getAltitude() + 0.0);
        hash = hash * 31 + ((int) (altitude ^ (altitude >>> 32)));

        hash = hash * 31 + (hasSpeed() ? 1 : 0);
        hash = hash * 31 + Float.floatToIntBits(getSpeed() + 0.0f);

        hash = hash * 31 + (hasBearing() ? 1 : 0);
        hash = hash * 31 + Float.floatToIntBits(getBearing() + 0.0f);

        hash = hash * 31 + (hasAccuracy() ? 1 : 0);
        hash = hash * 31 + Float.floatToIntBits(getAccuracy() + 0.0f);

        hash = hash * 31 + (hasSatelliteCount() ? 1 : 0);
        hash = hash * 31 + getSatelliteCount();

        hash = hash * 31 + (hasFixQuality() ? 1 : 0);
        hash = hash * 31 + getFixQuality();

        return hash;
    }

    @Override
    public void reset() {

        // Clears the base fields and all three extras; source is left as it was.
        super.reset();

        resetAge();
        resetSatelliteCount();
        resetFixQuality();
    }

    @Override
    public void set(Location other) {
        // super.set copies the base fields. Extras come only from another RootLocation, and the
        // count and quality are copied only when present, so otherwise this object keeps its own
        // values. Without a carried age, age is now minus the other's stamp: a stamp of
        // 5,000,000,000 ns with now at 5,250,000,000 ns gives 250 ms, truncated.
        super.set(other);

        if (other instanceof RootLocation) {

            RootLocation location = (RootLocation) other;

            if (location.hasAge()) {

                setAge(location.getAge());

            } else {

                long nanos = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
                setAge((long) (nanos / 1e6));
            }

            if (location.hasSatelliteCount()) {
                setSatelliteCount(location.getSatelliteCount());
            }

            if (location.hasFixQuality()) {
                setFixQuality(location.getFixQuality());
            }

            // Copies source even when it is null.
            setSource(location.getSource());

        } else {

            long nanos = SystemClock.elapsedRealtimeNanos() - other.getElapsedRealtimeNanos();
            setAge((long) (nanos / 1e6));
        }
    }

    @Override
    public String toString() {
        // Absent optional values print as NONE; age is printed as a number even when unset, and
        // source is not printed.
        return "Location[" + "Provider=" + getProvider() + ", Time=" + getTime() +
                ", Age=" + getAge() + ", Lat=" + getLatitude() + ", Lon=" + getLongitude() +
                ", Altitude=" + (hasAltitude() ? getAltitude() : "NONE") +
                ", Speed=" + (hasSpeed() ? getSpeed() : "NONE") +
                ", Bearing=" + (hasBearing() ? getBearing() : "NONE") +
                ", Accuracy=" + (hasAccuracy() ? getAccuracy() : "NONE") +
                ", SatelliteCount=" + (hasSatelliteCount() ? getSatelliteCount() : "NONE") +
                ", FixQuality=" + (hasFixQuality() ? getFixQuality() : "NONE") + "]";
    }

    //endregion
}
