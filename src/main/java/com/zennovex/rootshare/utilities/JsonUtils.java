package com.zennovex.rootshare.utilities;

import android.os.Build;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant helpers around org.json. A JSONException from put is swallowed, so the field is
 * simply not written.
 */
public class JsonUtils {
    /**
     *
     * @param data JSONObject into which the field is being added.
     * @param name String name of the field being added.
     * @param value value
     */
    public static void putBoolean( JSONObject data, String name, boolean value) {
        if (data != null) {
            try {
                data.put(name, value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The JSONArray array constructor exists only from API 19, so earlier releases copy long
     * values one by one.
     */
    private static JSONArray toJsonArrayCompat(Object array) throws JSONException {
        if (array != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                return new JSONArray(array);
            } else {
                // only used for long arrays; box each value so it becomes its own element
                if (array instanceof long[]) {
                    JSONArray result = new JSONArray();
                    for (long value : (long[]) array) {
                        result.put(value);
                    }
                    return result;
                }
                return new JSONArray(Arrays.asList(array));
            }
        }
        return null;
    }

    /**
     * Add a field to the provided JSON object
     *
     * @param data JSONObject into which the field is being added.
     * @param name String name of the field being added.
     * @param value value
     */
    public static void putInt( JSONObject data, String name, int value) {
        // Unlike the other put helpers, data must not be null here; a null data throws
        // NullPointerException.
        try {
            data.put(name, value);
        } catch (JSONException e) {
        }
    }

    public static void putLong( JSONObject data, String name, long value) {
        if (data != null) {
            try {
                data.put(name, value);
            } catch (JSONException e) {
            }
        }
    }

    public static void putDouble( JSONObject data, String name, double value) {
        if (data != null) {
            try {
                // JSONObject rejects NaN and infinite values with JSONException, so such values
                // are silently not written.
                data.put(name, value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Add a field to the provided JSON object
     *
     * @param data JSONObject into which the field is being added.
     * @param name String name of the field.
     * @param value value
     */
    public static void putObject( JSONObject data, String name, Object value) {
        if (data != null) {
            try {
                // A null value removes name from data instead of storing a null.
                data.put(name, value);
            } catch (JSONException e) {
            }
        }
    }

    public static void putLongArray( JSONObject data, String name, long[] array) {
        if (data != null) {
            try {
                // A null array converts to null, so name is removed from data.
                data.put(name, toJsonArrayFromLongs(array));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Build a JSONArray from an array of long values.
     */
    public static JSONArray toJsonArrayFromLongs( long[] array) {
        if (array != null) {
            try {
                return toJsonArrayCompat(array);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    public static JSONArray toJsonArrayFromCollection( Collection<?> collection) {
        if (collection != null) {
            return new JSONArray(collection);
        }
        return null;
    }

    /**
     * Get an Integer value out of a JSONObject
     * @param source JSONObject possibly containing the field name
     * @param name String name of the requested field
     * @return Integer value of the requested field or null
     */
    public static Integer getInteger( JSONObject source, String name) {
        if (source != null) {
            // opt returns null for a missing key, and toInteger passes that through.
            return toInteger(source.opt(name));
        }
        return null;
    }

    /**
     * Copies every non-null key of source, overwriting keys of the same name in destination.
     * JSONObject.NULL values are copied too, since they are not Java null.
     */
    public static void mergeInto( JSONObject destination, JSONObject source) {
        if (destination != null && source != null) {
            for (Iterator<String> iter = source.keys(); iter.hasNext();) {
                String key = iter.next();
                Object value = source.opt(key);
                if (value != null) {
                    putObject(destination, key, value);
                }
            }
        }
    }

    /**
     * Convert a general Object to an Integer object. This will attempt to convert a String or other
     * Number type into an Integer. If the Object could not be converted successfully, null will
     * be returned.
     * @param source Object to convert to an Integer, may be a String or other Number type
     * @return Integer value of the source object or null if a conversion could not be performed
     */
    public static Integer toInteger( Object source) {
        Integer result = null;
        if (source != null) {
            if (source instanceof Integer) {
                result = (Integer) source;
            }
            else if (source instanceof Number) {
                result = Integer.valueOf(((Number) source).intValue());
            }
            else {
                try {
                    result = Integer.valueOf(String.valueOf(source));
                }
                catch (NumberFormatException e) {
                    // no-op
                }
            }
        }
        return result;
    }

    /**
     * This creates a simple Iterator for JSONArrays
     */
    public static class JsonArrayIterator<E> implements Iterator<E> {
        private final JSONArray array;
        private int position = 0;
        private int length;

        protected JsonArrayIterator(JSONArray array) {
            this.array = array;
            length = this.array != null ? this.array.length() : -1;
        }

        protected Object nextValue() {
            // opt returns null rather than throwing for an index past the end.
            return array.opt(position++);
        }

        @Override
        public boolean hasNext() {
            return position < this.length;
        }

        @Override
        public E next() {
            // Never throws NoSuchElementException; past the end it returns null.
            try {
                //noinspection unchecked
                return (E) nextValue();
            } catch (ClassCastException cce) {
                return null;
            }
        }

        @Override
        public void remove() {
                if (Build.VERSION.SDK_INT >= 19) {
                    // Removes the element last returned by next and steps position back so the
                    // following element is not skipped. Length is re-read to match the shorter
                    // array.
                    array.remove(--position);
                    length = array.length();
                } else {
                    throw new UnsupportedOperationException("remove() isn't available until API Level 19");
                }
        }
    }
}
