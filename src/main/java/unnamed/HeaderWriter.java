package unnamed;

import android.database.Cursor;

import com.zennovex.cm.data.ndp.samples.LocationCursors;
import com.zennovex.data.provider.LocationContract;

/**
 * Writes the location of a sample row into its event header under "loc".
 */
public class HeaderWriter
{
    /**
     * Reads the location that LocationCursors joined to the row, from its "_Loc_" columns.
     */
    public static void writeHeader(Event header, Cursor cursor)
    {
        writeHeader(header, cursor, true);
    }

    /**
     * With joined false the row's own location columns are read, as KPI rows and merged coverage
     * rows carry them. Nothing is written when the row has no latitude and longitude.
     */
    public static void writeHeader(Event header, Cursor cursor, boolean joined)
    {
        if (header == null || cursor == null)
        {
            return;
        }
        int lat = index(cursor, LocationContract.latitude, joined);
        int lon = index(cursor, LocationContract.longitude, joined);
        if (lat < 0 || lon < 0)
        {
            return;
        }
        LocationParams location = (LocationParams) FlagBuilder.create().build(new LocationParams.Factory());
        location.setLatLng(cursor.getDouble(lon), cursor.getDouble(lat));
        int i;
        if ((i = index(cursor, LocationContract.locSource, joined)) >= 0)
            location.setSource(cursor.getString(i));
        if ((i = index(cursor, LocationContract.registeredLocationProvider, joined)) >= 0)
            location.setRlp(cursor.getString(i));
        if ((i = index(cursor, LocationContract.solutionTime, joined)) >= 0)
            location.setTime(cursor.getLong(i));
        if ((i = index(cursor, LocationContract.fixAge, joined)) >= 0)
            location.setAge(cursor.getLong(i));
        if ((i = index(cursor, LocationContract.accuracy, joined)) >= 0)
            location.setAccuracy(cursor.getFloat(i));
        if ((i = index(cursor, LocationContract.altitude, joined)) >= 0)
            location.setAltitude(cursor.getDouble(i));
        if ((i = index(cursor, LocationContract.bearing, joined)) >= 0)
            location.setBearing(cursor.getFloat(i));
        if ((i = index(cursor, LocationContract.speed, joined)) >= 0)
            location.setSpeed(cursor.getFloat(i));
        if ((i = index(cursor, LocationContract.satelliteCount, joined)) >= 0)
            location.setSatellites(cursor.getInt(i));
        if ((i = index(cursor, LocationContract.fixQuality, joined)) >= 0)
            location.setFix(cursor.getInt(i));
        if ((i = index(cursor, LocationContract.locStatus, joined)) >= 0)
            location.setStatus(cursor.getInt(i));
        header.put("loc", location);
    }

    /**
     * The column's index, or -1 when the cursor lacks it or holds null there.
     */
    private static int index(Cursor cursor, TableColumn column, boolean joined)
    {
        String name = joined ? LocationCursors.locationColumnName(column.toString()) : column.toString();
        int i = cursor.getColumnIndex(name);
        return (i >= 0 && !cursor.isNull(i)) ? i : -1;
    }
}
