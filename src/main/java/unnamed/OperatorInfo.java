/*
 * Record of a mobile operator's country code, network code and name, read from prefixed cursor
 * columns or built through OperatorInfoFactory. The setters store values in values2 under the
 * short keys mcc, mnc and opn. The three boolean flags pass through to the JsonRecord constructor,
 * with net turned into the string "net" or null.
 */
package unnamed;

import android.database.Cursor;

public class OperatorInfo extends JsonRecord implements Collector {

    protected OperatorInfo() {
        this(false, false, false);
    }

    protected OperatorInfo(boolean resolve, boolean cache, boolean net) {
        super(resolve, cache, net ? "net" : null);
    }

    public static OperatorInfo fromCursor(Cursor cursor, String tableAlias) {
        return fromCursor(cursor, tableAlias, false, false, false);
    }

    public static OperatorInfo fromCursor(Cursor cursor, String tableAlias, boolean resolve, boolean cache, boolean net) {
        OperatorInfo record;

        // With all flags false the default constructor is used, which ends up with the same three
        // false flags.
        if (resolve || cache || net) {
            record = new OperatorInfo(resolve, cache, net);
        } else {
            record = new OperatorInfo();
        }

        // A null cursor or alias returns an empty record rather than throwing.
        if (cursor == null || tableAlias == null) {
            return record;
        }

        // Column names join the alias and a fixed suffix, so alias "s." reads "s.OperatorMcc"; a
        // null column leaves that key unset instead of storing a default.
        int columnIndex = cursor.getColumnIndex(tableAlias + "OperatorMcc");
        if (!cursor.isNull(columnIndex)) {
            record.setMcc(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(tableAlias + "OperatorMnc");
        if (!cursor.isNull(columnIndex)) {
            record.setMnc(cursor.getInt(columnIndex));
        }

        columnIndex = cursor.getColumnIndex(tableAlias + "OperatorName");
        if (!cursor.isNull(columnIndex)) {
            record.setOperatorName(cursor.getString(columnIndex));
        }

        return record;
    }

    /**
     * mobile country code
     */
    public void setMcc(int mcc) {
        values2.put("mcc", mcc);
    }

    /**
     * mobile network code
     */
    public void setMnc(int mnc) {
        values2.put("mnc", mnc);
    }

    /**
     * String for the name of the cellular service provider.
     */
    public void setOperatorName(String name) {
        values2.put("opn", name);
    }

    @Override
    protected void buildFields() {
        putValues(entries, "", false);
    }

    @Override
    protected void initFields() {
        putValues(entries, null, true);
    }

    public static class OperatorInfoFactory implements Provider<OperatorInfo> {

        @Override
        public OperatorInfo get() {
            return new OperatorInfo();
        }

        @Override
        public OperatorInfo getAt(int options) {
            // Bits select the flags, 1 for resolve, 2 for cache and 4 for net; options 5 gives
            // resolve and net but not cache.
            return new OperatorInfo((options & 1) > 0, (options & 2) > 0, (options & 4) > 0);
        }

    }

    @Override
    public void append(String name) {
        // The given name becomes the record's label.
        label = name;
    }

}
