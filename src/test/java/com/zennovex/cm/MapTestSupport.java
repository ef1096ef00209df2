package com.zennovex.cm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zennovex.R;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.HexSelectionStore;
import unnamed.TermsPreferences;

/** What the map home's tests share: the app's stores made afresh, and the map's tiles as drawn. */
public final class MapTestSupport {

    /** The stand-in map's ground for the normal map type, under the tiles. */
    static final int GROUND = Color.rgb(242, 239, 233);
    /** The server's tile colours per layer (its alpha is 0xB4), best category first. */
    public static final int[] TECH = { 0x6A3D9A, 0x1F78B4, 0x33A02C, 0xFF7F00 };
    public static final int[] SIGNAL = { 0x1A9850, 0x91CF60, 0xFEE08B, 0xD73027 };

    private MapTestSupport() {
    }

    /**
     * Singletons keep the context of the test that made them: they are made again (the hex store,
     * made once, is pointed at this test's application and its preferences, which the tile
     * provider reads), the terms are accepted the way the launcher stores them, and the network
     * state may be read, as a normal permission is granted with the install.
     */
    public static Context freshStores() {
        Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(TelephonyInfo.class, "instance", null);
        ReflectionHelpers.setStaticField(TermsPreferences.class, "instance", null);
        HexSelectionStore store = HexSelectionStore.getInstance();
        ReflectionHelpers.setField(store, "context", app);
        ReflectionHelpers.setField(store, "prefs", PreferenceManager.getDefaultSharedPreferences(app));
        TermsPreferences.getInstance(app).setTermsAccepted(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        return app;
    }

    /** Runs the main looper until done, while the requests run on their own threads. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    public static GoogleMap map(CoverageMapMain activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.coverage_map)).getMap();
    }

    public static Bitmap picture(CoverageMapMain activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A server colour drawn at alpha 0xB4 over the map's ground. */
    public static boolean isTileColour(int pixel, int[] colours) {
        for (int rgb : colours) {
            boolean near = true;
            for (int shift = 0; shift <= 16; shift += 8) {
                int c = (rgb >> shift) & 0xFF;
                int g = (GROUND >> shift) & 0xFF;
                int expected = (c * 0xB4 + g * (0xFF - 0xB4)) / 0xFF;
                near &= Math.abs(((pixel >> shift) & 0xFF) - expected) <= 4;
            }
            if (near) {
                return true;
            }
        }
        return false;
    }

    public static int count(Bitmap bitmap, int[] colours) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (isTileColour(bitmap.getPixel(x, y), colours)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The window rows where the map shows, between the app bar and the stats sheet. */
    static int[] mapRows(CoverageMapMain activity) {
        return new int[] { activity.findViewById(R.id.map_appbar).getBottom(),
                activity.findViewById(R.id.bottom_sheet).getTop() };
    }

    /** Where a point of the map shows on the window. */
    public static Point onWindow(CoverageMapMain activity, LatLng point) {
        Point at = map(activity).getProjection().toScreenLocation(point);
        int[] origin = new int[2];
        activity.findViewById(R.id.coverage_map_view).getLocationInWindow(origin);
        return new Point(at.x + origin[0], at.y + origin[1]);
    }

    /** The first of the server's measurements of a carrier that shows on the map, or null. */
    public static LatLng measuredInView(CoverageMapMain activity, String carrier) throws Exception {
        int[] rows = mapRows(activity);
        int width = activity.getWindow().getDecorView().getWidth();
        for (String line : Files.readAllLines(new File("stubs/server/data/measurements.txt").toPath())) {
            String[] f = line.split(" ");
            if (f.length == 7 && f[2].equals(carrier)) {
                LatLng point = new LatLng(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
                Point at = onWindow(activity, point);
                if (at.x > 0 && at.x < width && at.y > rows[0] && at.y < rows[1]) {
                    return point;
                }
            }
        }
        return null;
    }
}
