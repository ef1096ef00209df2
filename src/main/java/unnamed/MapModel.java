package unnamed;

public interface MapModel extends BaseView, MapControl, LocationSource {

    /**
     * Outline draws and removals both take an update id along with the hex.
     */
    void onHexOutlineMove(TileVertices item, long updateGUID);

    void showToast(String message);

    void setMapType(int mapType);

    void onHexOutlineIdle(TileVertices item, long updateGUID);

    void clearHexes();

    void centerOnLocation();
}
