package unnamed;

public interface MapModel extends BaseView, MapControl, LocationSource {

    /**
     * Marker updates and removals both take a time in milliseconds along with the marker.
     */
    void updateAt(Marker item, long systemTimeMsec);

    void setMessage(String message);

    void setRepeatMode(int mode);

    void removeAt(Marker item, long systemTimeMs);

    void release();
}
