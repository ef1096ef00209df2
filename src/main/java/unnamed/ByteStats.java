/*
 * Holds six byte counters (application, mobile and total traffic, each received and sent) as long
 * values in values2 under short keys, set either through the setters or read from an SQLite
 * cursor. fromCursor picks a constructor from three flags, then reads six columns whose names
 * carry an optional qualifier prefix. A counter is only stored when its column is not NULL. The
 * nested Factory builds the same configurations from a bit mask, and the two field hooks pass
 * names to putValues with different arguments.
 */
package unnamed;

import android.database.Cursor;

/**
 * Class wrapper for byte data usage stats.
 *
 */
public class ByteStats extends JsonRecord implements ParamNames {

    public static class Factory implements Provider<ByteStats> {
        @Override
        public ByteStats get() {
            return new ByteStats();
        }
        
        @Override
        public ByteStats getAt(int flags) {
            // Each bit selects one flag: bit 1 for withUid, bit 2 for withValues, bit 4 for
            // withStat. For example, flags 5 (binary 101) gives (true, false, true), and 0 gives
            // the same object as get().
            return new ByteStats((flags & 1) > 0,
                                 (flags & 2) > 0,
                                 (flags & 4) > 0);
        }
    }

    protected ByteStats() {
        this(false, false, false);
    }

    /**
     * Create a ByteStats object by value copy from an sqlite cursor.
     *
     * @param cursor cursor pointing to the ByteStats data returned from sqlite.
     * @param qualifier the qualifier to apply to the database field names.
     * @return ByteStats object.
     */
    public static ByteStats fromCursor(Cursor cursor, String qualifier) {
        return fromCursor(cursor, qualifier, false, false, false);
    }

    public void setApplicationRxBytes(long value) {
        values2.put("arb", value);
    }

    public void setApplicationTxBytes(long value) {
        values2.put("atb", value);
    }

    public void setMobileRxBytes(long value) {
        values2.put("mrb", value);
    }

    public void setMobileTxBytes(long value) {
        values2.put("mtb", value);
    }

    public void setTotalRxBytes(long value) {
        values2.put("trb", value);
    }

    public void setTotalTxBytes(long value) {
        values2.put("ttb", value);
    }

    protected ByteStats(boolean withUid, boolean withValues, boolean withStat) {
        // withStat is turned into the label "stat" for the superclass, or null when false; the
        // other two flags pass through unchanged.
        super(withUid, withValues, withStat ? "stat" : null);
    }

    public static ByteStats fromCursor(Cursor cursor, String qualifier,
                                       boolean withUid, boolean withValues,
                                       boolean withStat) {
        ByteStats stats = null;
        // The no-argument constructor itself calls this(false, false, false), so both branches
        // yield the same configuration.
        if (!withUid && !withValues && !withStat) {
            stats = new ByteStats();
        } else {
            stats = new ByteStats(withUid, withValues, withStat);   
        }

        // A null cursor gives an instance with none of the six counters set.
        if (cursor == null) { return stats; }

        // A null qualifier means no prefix. With qualifier "b." the first lookup is the column
        // "b.ApplicationRxBytes", and with null it is "ApplicationRxBytes".
        qualifier = qualifier != null? qualifier : "";

        int col = cursor.getColumnIndex(qualifier+"ApplicationRxBytes");
        // NULL columns are skipped, so the key is left out of values2 rather than stored as 0,
        // which keeps "unknown" apart from "zero bytes".
        if (cursor.isNull(col) == false) {
            stats.setApplicationRxBytes(cursor.getLong(col));
        }
        col = cursor.getColumnIndex(qualifier+"ApplicationTxBytes");
        if (cursor.isNull(col) == false) {
            stats.setApplicationTxBytes(cursor.getLong(col));
        }
        col = cursor.getColumnIndex(qualifier+"MobileRxBytes");
        if (cursor.isNull(col) == false) {
            stats.setMobileRxBytes(cursor.getLong(col));
        }
        col = cursor.getColumnIndex(qualifier+"MobileTxBytes");
        if (cursor.isNull(col) == false) {
            stats.setMobileTxBytes(cursor.getLong(col));
        }
        col = cursor.getColumnIndex(qualifier+"TotalRxBytes");
        if (cursor.isNull(col) == false) {
            stats.setTotalRxBytes(cursor.getLong(col));
        }
        col = cursor.getColumnIndex(qualifier+"TotalTxBytes");
        if (cursor.isNull(col) == false) {
            stats.setTotalTxBytes(cursor.getLong(col));
        }
        return stats;
    }

    @Override
    protected void initFields() {
        putValues(names, null, true);
    }

    @Override
    protected void buildFields() {
        putValues(names, "", false);
    }
}
