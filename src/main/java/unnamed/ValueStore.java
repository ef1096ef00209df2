package unnamed;

import android.content.ContentValues;

/**
 * The values of one record, keyed by column. Each value is put in its stored form: converted to
 * the column's value type and scrambled with the store's key where the column's SQL type asks for
 * it. Reads give the value back in its plain form.
 */
public class ValueStore {

    /** Values in stored form, ready for the provider. */
    private final ContentValues values = new ContentValues();

    /** Converts values to and from their stored form. */
    private final ProviderHandle store;

    /** @param key Scrambling key, or null to store values as they are. */
    public ValueStore(String key) {
        store = new ProviderHandle(key);
    }

    /** Puts the value in its stored form; a null value puts NULL. */
    public void put(TableColumn column, Object value) {
        final String name = column.toString();
        final Object stored = column.toStoredValue(store, value);
        if (stored == null) {
            values.putNull(name);
        } else if (stored instanceof String) {
            values.put(name, (String) stored);
        } else if (stored instanceof Long) {
            values.put(name, (Long) stored);
        } else if (stored instanceof Integer) {
            values.put(name, (Integer) stored);
        } else if (stored instanceof Short) {
            values.put(name, (Short) stored);
        } else if (stored instanceof Double) {
            values.put(name, (Double) stored);
        } else if (stored instanceof Float) {
            values.put(name, (Float) stored);
        } else {
            values.put(name, (byte[]) stored);
        }
    }

    /** Puts a value as it is, under a column name; no conversion. */
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, Double value) {
        values.put(key, value);
    }

    public void putLong(String key, Long value) {
        values.put(key, value);
    }

    /** Puts an explicit NULL for the column. */
    public void setNull(TableColumn column) {
        values.putNull(column.toString());
    }

    public boolean containsKey(TableColumn column) {
        return values.containsKey(column.toString());
    }

    public void remove(TableColumn column) {
        values.remove(column.toString());
    }

    /** @return The plain value of the column, or null when it is absent or NULL. */
    public Object getValue(TableColumn column) {
        return column.fromStoredValue(store, values.get(column.toString()));
    }

    public Long getLong(TableColumn column) {
        final Object value = getValue(column);
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : null;
    }

    public Integer getInteger(TableColumn column) {
        final Object value = getValue(column);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    /** @return The values in stored form, as handed to the provider. */
    public ContentValues getValues() {
        return values;
    }

    /** @return The handle that converts this record's values. */
    public ProviderHandle getStore() {
        return store;
    }

    public int size() {
        return values.size();
    }

    public void clear() {
        values.clear();
    }
}
