package com.zennovex.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.zennovex.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MetaDbHelper;

/** The map's place search: geocoded results, history and favourites in Meta.db, swipe and undo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapSearchTest.PlaceGeocoder.class)
public class MapSearchTest {

    /** Android's geocoder, knowing the addresses of one place name. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static String name;
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return locationName.equals(name) ? addresses : new ArrayList<Address>();
        }
    }

    private ActivityController<CoverageMapMain> controller;

    @Before
    public void setUp() {
        // Android makes the manifest's provider before the application starts; Robolectric only on first use.
        RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse("content://"
                + RuntimeEnvironment.getApplication().getString(R.string.data_provider_authority) + "/Sequence"));
        MapTestSupport.freshStores();
        // Meta.db's helper, a singleton, would keep an earlier test's context.
        ReflectionHelpers.setStaticField(MetaDbHelper.class, "instance", null);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Springfield");
        address.setLatitude(40.5);
        address.setLongitude(-75.25);
        PlaceGeocoder.name = "main st";
        PlaceGeocoder.addresses = Collections.singletonList(address);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private CoverageMapMain open() {
        controller = Robolectric.buildActivity(CoverageMapMain.class).setup();
        idle(1000);
        return controller.get();
    }

    /** A tap on the toolbar's search icon. */
    private static void tapSearch(CoverageMapMain home) {
        ((Toolbar) home.findViewById(R.id.cm_nav_toolbar)).getMenu()
                .performIdentifierAction(R.id.map_menu_search, 0);
        idle(1000);
    }

    private static RecyclerView list(CoverageMapMain home) {
        return home.findViewById(R.id.map_search_items_recycler_view);
    }

    private static List<String> rows(CoverageMapMain home) {
        RecyclerView list = list(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.map_search_result_item_text)).getText().toString());
        }
        return names;
    }

    private CoverageMapMain restart() {
        controller.pause().stop().destroy();
        // A new process opens Meta.db afresh.
        ReflectionHelpers.setStaticField(MetaDbHelper.class, "instance", null);
        return open();
    }

    /** Types the place's name into the search box and picks the one address listed. */
    private static void searchAndPick(CoverageMapMain home) throws Exception {
        tapSearch(home);
        home.searchView.setQuery("main st", false);
        MapTestSupport.waitFor(() -> rows(home).size() == 1);
        assertEquals("1 Main St\nSpringfield", rows(home).get(0));
        list(home).getChildAt(0).findViewById(R.id.location_search_result_item_layout).performClick();
        idle(1000);
    }

    @Test
    public void queryListsAddressesAndPickedPlaceMovesMapAndGoesToHistory() throws Exception {
        CoverageMapMain home = open();
        tapSearch(home);
        assertEquals(View.VISIBLE, home.mMapSearchViewWrapper.getVisibility());
        assertTrue(rows(home).isEmpty());
        TextView empty = home.findViewById(R.id.map_search_items_default_text);
        assertEquals(home.getString(R.string.map_search_no_history_text), empty.getText().toString());
        home.searchView.setQuery("main st", false);
        MapTestSupport.waitFor(() -> rows(home).size() == 1);
        // Geocoded places are suggestions: no history header over them.
        assertEquals(View.GONE, home.findViewById(R.id.map_search_items_header).getVisibility());

        list(home).getChildAt(0).findViewById(R.id.location_search_result_item_layout).performClick();
        idle(1000);
        CameraPosition camera = MapTestSupport.map(home).getCameraPosition();
        assertEquals(40.5, camera.target.latitude, 1e-9);
        assertEquals(-75.25, camera.target.longitude, 1e-9);
        assertEquals(View.GONE, home.mMapSearchViewWrapper.getVisibility());

        tapSearch(home);
        assertEquals(Collections.singletonList("1 Main St\nSpringfield"), rows(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_search_items_header).getVisibility());
    }

    @Test
    public void historyOutlivesRestartAndSwipeRemovesItUnlessUndone() throws Exception {
        searchAndPick(open());
        CoverageMapMain home = restart();
        tapSearch(home);
        assertEquals(Collections.singletonList("1 Main St\nSpringfield"), rows(home));

        swipe(list(home), list(home).getChildAt(0));
        idle(500);
        View row = list(home).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.location_search_result_delete_item_layout).getVisibility());
        row.findViewById(R.id.undo_button).performClick();
        idle(3500);
        row = list(home).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.location_search_result_item_layout).getVisibility());

        swipe(list(home), row);
        idle(3500);
        assertTrue(rows(home).isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.map_search_items_default_text).getVisibility());
        home = restart();
        tapSearch(home);
        assertTrue(rows(home).isEmpty());
    }

    /** Makes the geocoder know one more place, picked from the search by its name. */
    private static void pick(CoverageMapMain home, String name) throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, name);
        address.setLatitude(name.length());
        address.setLongitude(-name.length());
        PlaceGeocoder.name = name;
        PlaceGeocoder.addresses = Collections.singletonList(address);
        tapSearch(home);
        home.searchView.setQuery(name, false);
        MapTestSupport.waitFor(() -> rows(home).equals(Collections.singletonList(name)));
        list(home).getChildAt(0).findViewById(R.id.location_search_result_item_layout).performClick();
        idle(1000);
    }

    @Test
    public void historyListsNewestPickFirstAndAPickAgainMovesToTop() throws Exception {
        CoverageMapMain home = open();
        pick(home, "Pearl St");
        pick(home, "Chicago");
        pick(home, "Denver");
        tapSearch(home);
        assertEquals(java.util.Arrays.asList("Denver", "Chicago", "Pearl St"), rows(home));
        home.searchView.setQuery("", false);
        pick(home, "Pearl St");
        tapSearch(home);
        assertEquals(java.util.Arrays.asList("Pearl St", "Denver", "Chicago"), rows(home));
    }

    /** A finger drawn leftwards across a row. */
    private static void swipe(RecyclerView list, View row) {
        long start = SystemClock.uptimeMillis();
        float x = row.getWidth() * 0.9f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE,
                    x - i * row.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP,
                x - row.getWidth() * 0.8f, y, 0));
    }
}
