package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Place search: a typed query lists the geocoder's addresses; a picked place is kept until swiped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationSearchPresenterTest.NamedGeocoder.class)
public class LocationSearchPresenterTest {

    /** A geocoder that knows the addresses of one place name. */
    @Implements(Geocoder.class)
    public static class NamedGeocoder {
        static String name;
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return locationName.equals(name) ? addresses : new ArrayList<Address>();
        }
    }

    static class Results implements LocationBatchCallback {
        List<LocationPoint> suggestions;
        List<LocationPoint> history;

        @Override public void onItemsRemoved(List<LocationPoint> points) { suggestions = points; }

        @Override public void onItemsAdded(List<LocationPoint> points) { history = points; }
    }

    @Test
    public void queryListsGeocodedAddressesAndPickedPlaceGoesToHistory() throws Exception {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Main St");
        address.setAddressLine(1, "Springfield");
        address.setLatitude(40.5);
        address.setLongitude(-75.25);
        NamedGeocoder.name = "main";
        NamedGeocoder.addresses = Collections.singletonList(address);

        LocationSearchPresenter presenter = new LocationSearchPresenter();
        Results results = new Results();
        presenter.onUpdate(results);
        try {
            assertTrue(results.history.isEmpty());

            MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.Search("main"));
            for (int i = 0; i < 200 && results.suggestions == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, results.suggestions.size());
            LocationPoint picked = results.suggestions.get(0);
            assertEquals("1 Main St\nSpringfield", picked.getName());

            presenter.saveLocation(picked);
            MainThreadHolder.getInstance().dispatchResult(new MapQueryEvents.ShowFavorites(true));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, results.history.size());
            assertEquals(picked.getName(), results.history.get(0).getName());
            assertEquals(40.5, results.history.get(0).getLatitude(), 1e-9);

            // Swiping the saved place away removes it from history.
            presenter.toggleFavorite(picked);
            assertTrue(results.history.isEmpty());
        } finally {
            presenter.onStart();
        }
    }
}
