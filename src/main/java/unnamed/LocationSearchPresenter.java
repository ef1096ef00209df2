/*
 * Presenter for a location search screen that merges saved favorites with geocoded addresses and
 * pushes each list to the attached callback. onUpdate sets up the favorites store, registers for
 * bus events and shows favorites. Search events either start a geocode or show default items, and
 * onAddressesFound merges results only for the query that is still current. onStart undoes the
 * setup by closing the store, unregistering and shutting down the executor, so onUpdate must run
 * before it.
 */
package unnamed;

import android.location.Address;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.squareup.otto.Subscribe;
import com.zennovex.application.RootApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocationSearchPresenter extends ValueHolder2<LocationBatchCallback> implements LocationSearchContract,
        AddressListener {

    private LocationStore favorites;
    private ArrayBlockingQueue<Runnable> queue;
    private ThreadPoolExecutor executor;
    private String currentQuery = "";
    private ArrayList<LocationPoint> results = new ArrayList<>();

    @Override
    public void onUpdate(LocationBatchCallback listener) {
        super.onUpdate(listener);
        // Registration lets the @Subscribe methods below receive query-change events.
        MainThreadHolder.getInstance().register(this);
        favorites = new LocationStore();
        queue = new ArrayBlockingQueue<>(1);
        // One thread, with room for one queued task in the bounded queue.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, queue);
        executor.prestartAllCoreThreads();
        loadItems(true);
    }

    public void saveLocation(LocationPoint locationPoint) {
        favorites.save(locationPoint);

        // After saving, a ValueHolder3 wrapping the point is posted on the bus so other
        // subscribers learn of it.
        MainThreadHolder.getInstance().dispatchResult(new ValueHolder3(locationPoint));
    }

    @Subscribe
    public void onMapQueryChange(MapQueryEvents.ShowFavorites showFavoritesEvent) {
        // Hiding favorites leaves the current list as it is.
        if (showFavoritesEvent.isShown()) {
            loadItems(true);
        }
    }

    void mergeResults(String query, List<Address> addresses) {
        // Favorites matching the query come first, followed by each geocoded location not already
        // present.
        ArrayList<LocationPoint> favoriteLocations = favorites.search(query);
        final ArrayList<LocationPoint> addedLocations = toLocations(addresses);

        ArrayList<LocationPoint> combinedLocations = new ArrayList<>();
        combinedLocations.addAll(favoriteLocations);

        for (LocationPoint location : addedLocations) {
            // contains relies on LocationPoint.equals, so duplicates are detected only as far as
            // that method defines equality.
            if (!combinedLocations.contains(location)) {
                combinedLocations.add(location);
            }
        }

        // Type 1 marks these as geocoded results for deliverResults.
        deliverResults(1, combinedLocations);
    }

    @Subscribe
    public void onMapQueryChange(MapQueryEvents.Search searchEvent) {
        // The query is stored before geocoding so onAddressesFound can discard replies for older
        // queries.
        currentQuery = searchEvent.getQuery();

        // An empty or null query shows the default items instead of geocoding.
        if (!TextUtils.isEmpty(currentQuery)) {
            geocode(currentQuery);
        } else {
            loadItems(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Teardown reverses onUpdate: the store is closed, bus events stop, and the executor
        // accepts no new tasks.
        favorites.close();
        MainThreadHolder.getInstance().unregister(this);
        executor.shutdown();
    }

    public void toggleFavorite(LocationPoint value) {
        // A true result shows the favorites list, and false shows the default items.
        if (favorites.toggle(value)) {
            loadItems(true);
        } else {
            loadItems(false);
        }
    }

    private void loadItems(boolean favoritesOnly) {
        ArrayList<LocationPoint> newItems = new ArrayList<>();
        if (favoritesOnly) {
            deliverResults(0, favorites.getFavorites());
        } else {
            deliverResults(0, favorites.getDefaultItems());
        }
    }

    void geocode(String query) {
        // Each call starts a separate task on the shared AsyncTask pool, so replies for several
        // queries can arrive in any order; onAddressesFound filters them.
        GeocodeTask task = new GeocodeTask(RootApplication.getInstance(), query, this, 10);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    ArrayList<LocationPoint> toLocations(List<Address> addresses) {
        ArrayList<LocationPoint> results = new ArrayList<>();
        // A null list yields an empty result, which leaves mergeResults with only the matching
        // favorites.
        if (addresses == null) {
            return results;
        }

        // Convert the addresses to our own location format.
        for (Address address : addresses) {

            // Addresses without any address line are skipped.
            int maxLine = address.getMaxAddressLineIndex();
            // getMaxAddressLineIndex is -1 when there are no lines, giving a length of zero.
            int length = maxLine + 1;

            StringBuilder lines = new StringBuilder();
            for (int index = 0; index < length; index++) {
                if (index > 0) {
                    // Separators are added even around empty lines, so the lines "A", "" and "C"
                    // become "A\n\nC".
                    lines.append("\n");
                }
                if (!TextUtils.isEmpty(address.getAddressLine(index))) {
                    lines.append(address.getAddressLine(index));
                }
            }

            // Only a fully empty builder is skipped; two empty lines still leave "\n", so that
            // address is kept.
            if (!TextUtils.isEmpty(lines)) {
                String description = lines.toString();
                final double lat = address.getLatitude();
                final double lng = address.getLongitude();

                results.add(new LocationPoint(description, lat, lng));
            }
        }

        return results;
    }


    @Override
    public void onAddressesFound(String query, List<Address> addresses) {
        // Replies for any other query are dropped; the match ignores case, so a current query
        // "Paris" accepts a reply for "paris".
        if (currentQuery.equalsIgnoreCase(query)) {
            mergeResults(query, addresses);
        }
    }

    private void deliverResults(int type,
                                ArrayList<LocationPoint> items) {
        // When hasValue() is false, nothing is delivered and results keeps its previous contents.
        if (hasValue()) {
            // results is refilled with the same items rather than holding the passed list itself,
            // so later changes to that list do not affect it.
            results.clear();
            results.addAll(items);
            // Type 1 (geocoded results) calls onItemsRemoved, the view's suggestions state; any
            // other type (favorites or defaults) calls onItemsAdded, its history state.
            if (type == 1) {
                value.onItemsRemoved(items);
            } else {
                value.onItemsAdded(items);
            }
        }
    }
}
