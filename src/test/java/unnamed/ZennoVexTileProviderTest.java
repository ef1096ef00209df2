package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.Tile;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.LocalServer;

/** The rules by which the coverage overlay's provider answers for a tile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZennoVexTileProviderTest {

    /** The tile of zoom 13 round the map's default centre, where the server holds measurements. */
    private static final int X = 1315;
    private static final int Y = 2860;

    private LocalServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0, new File("stubs/server/data"));
        server.start();
        ClientConfig config = ClientConfig.getInstance();
        config.setTileImagesUrl("http://" + server.getAddress()
                + "/tilesgrid/api/v3/tile/{1}/{2}/{3}/png/{4}/{5}", true);
        config.setMapZoomMin(4, true);
        config.setMapZoomMax(16, true);
        app = RuntimeEnvironment.getApplication();
        choose("101", "sig");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void choose(String carrierId, String layer) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.carrier_id_preference), carrierId)
                .putString(app.getString(R.string.metric_preference), layer)
                .commit();
    }

    private static boolean blank(Tile tile) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Tile tile(ZennoVexTileProvider provider, int x, int y, int zoom) {
        provider.updateZoom(zoom);
        return provider.getTile(x, y, zoom);
    }

    @Test
    public void aTileInRangeComesFromTheServerForTheCarrierAndLayer() {
        Tile tile = tile(new ZennoVexTileProvider(app), X, Y, 13);
        assertNotNull(tile);
        assertEquals(512, tile.width);
        assertTrue(!blank(tile));
    }

    @Test
    public void outsideTheZoomRangeOrWithNoDataOrNoCarrierTheTileIsBlank() {
        ZennoVexTileProvider provider = new ZennoVexTileProvider(app);
        // zoom 17 is past the configured 16; zoom 3 below 4
        assertTrue(blank(tile(provider, X * 16, Y * 16, 17)));
        assertTrue(blank(tile(provider, X >> 10, Y >> 10, 3)));

        // the server has no measurements of carrier 999 there: 404, a blank tile and not none
        choose("999", "sig");
        assertTrue(blank(tile(new ZennoVexTileProvider(app), X, Y, 13)));

        // no carrier chosen yet
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .remove(app.getString(R.string.carrier_id_preference)).commit();
        assertTrue(blank(tile(new ZennoVexTileProvider(app), X, Y, 13)));
    }
}
