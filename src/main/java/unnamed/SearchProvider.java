package unnamed;

import android.content.Context;
import android.database.AbstractCursor;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The older map's place search: the places Android's Geocoder finds for the text typed, as the
 * cursor behind the search suggestions (an id and the place's name a row).
 */
public class SearchProvider extends AbstractCursor {
    private static final String TAG = SearchProvider.class.getSimpleName();
    private static final String[] COLUMNS = { "_id", "name" };
    private static final int MAX_RESULTS = 5;
    private static SearchProvider instance;

    private final Geocoder geocoder;
    private List<Address> places = new ArrayList<Address>();

    private SearchProvider(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new SearchProvider(context);
        }
    }

    public static synchronized SearchProvider getInstance() {
        return instance;
    }

    /** The columns the suggestions show: the place's name. */
    public static String[] getColumns() {
        return new String[] { COLUMNS[1] };
    }

    public boolean isAvailable() {
        return Geocoder.isPresent();
    }

    /** Looks the text up; an empty text or a failed look-up leaves no places. */
    public void search(String text) {
        List<Address> found = new ArrayList<Address>();
        if (text != null && text.trim().length() > 0) {
            try {
                List<Address> answer = geocoder.getFromLocationName(text, MAX_RESULTS);
                if (answer != null) {
                    found = answer;
                }
            } catch (IOException e) {
                Log.w(TAG, "search failed: " + e);
            }
        }
        places = found;
        onChange(false);
    }

    /** The place's [latitude, longitude], or null where there is none at that position. */
    public double[] getLocation(int position) {
        if (position < 0 || position >= places.size()) {
            return null;
        }
        Address place = places.get(position);
        return new double[] { place.getLatitude(), place.getLongitude() };
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String getString(int column) {
        if (column == 0) {
            return String.valueOf(getPosition());
        }
        Address place = places.get(getPosition());
        StringBuilder name = new StringBuilder();
        for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
            name.append(i > 0 ? ", " : "").append(place.getAddressLine(i));
        }
        return name.length() > 0 ? name.toString() : place.getFeatureName();
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        return column == 0 ? getPosition() : 0;
    }

    @Override
    public float getFloat(int column) {
        return getLong(column);
    }

    @Override
    public double getDouble(int column) {
        return getLong(column);
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }
}
