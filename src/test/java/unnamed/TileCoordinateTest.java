package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** The tile maths behind the carrier-list requests for the tiles in view. */
public class TileCoordinateTest {

    @Test
    public void fromLatLonGivesTheMercatorTile() {
        TileCoordinate centre = TileCoordinate.fromLatLon(0, 0, 1);
        assertEquals(1, centre.getTileX());
        assertEquals(1, centre.getTileY());

        // Kansas City at zoom 10.
        TileCoordinate tile = TileCoordinate.fromLatLon(39.0997, -94.5786, 10);
        assertEquals(242, tile.getTileX());
        assertEquals(390, tile.getTileY());
    }

    @Test
    public void fromLatLonClampsToTheGrid() {
        TileCoordinate east = TileCoordinate.fromLatLon(0, 180, 2);
        assertEquals(3, east.getTileX());
        TileCoordinate pole = TileCoordinate.fromLatLon(89.9, -180, 2);
        assertEquals(0, pole.getTileX());
        assertEquals(0, pole.getTileY());
    }

    @Test
    public void jsonRoundTripAndMissingKeys() throws Exception {
        TileCoordinate back = TileCoordinate.fromJson(new TileCoordinate(5, 7).toJson());
        assertEquals(5, back.getTileX());
        assertEquals(7, back.getTileY());
        assertNull(TileCoordinate.fromJson(new JSONObject("{\"x\":1}")));
        assertNull(TileCoordinate.fromJson(null));
    }
}
