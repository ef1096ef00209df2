/*
 * Builds nested JSON in place around one JSONObject. put turns collections, arrays, value
 * suppliers and serializable objects into JSON values. getChild and getOrCreateArray return Event
 * wrappers for nested objects, either reusing the existing JSONObject found under the name or
 * storing a new one there. toJson and toString both prune nested objects left empty, so a child
 * that was fetched or created but never filled drops out of the output.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder over a single JSONObject. put returns this so calls can chain, and JSON errors are
 * logged rather than thrown.
 */
public class Event implements JsonSerializable {
    /**
     * Shared with any Event built from the same JSONObject, so writes through a wrapper returned
     * by getChild land in the parent's tree.
     */
    private final JSONObject json;

    public Event() {
        json = new JSONObject();
    }

    public Event put(String name, Object val) {
        try {
            // The checks run in this order, so an object that is both a Collection and a
            // ValueSupplier is stored as an array.
            if (val == null) {
                Log.e("RootJsonObject", "skipped null data for property: " + name);
            } else if (val instanceof Collection) {
                json.put(name, new JSONArray((Collection) val));
            } else if (val.getClass().isArray()) {
                // Reflection covers primitive arrays too: an int[] {1, 2} is boxed element by
                // element into the list [1, 2].
                int len = Array.getLength(val);
                ArrayList list = new ArrayList(len);

                for (int i = 0; i < len; ++i) {
                    list.add(Array.get(val, i));
                }

                json.put(name, new JSONArray(list));
            } else if (val instanceof ValueSupplier) {
                json.put(name, ((ValueSupplier) val).getValue());
            } else if (val instanceof JsonSerializable) {
                json.put(name, ((JsonSerializable) val).toJson());
            } else {
                json.put(name, val);
            }
        } catch (JSONException e) {
            Log.e("RootJsonObject", "unable to add property " + name, e);
        }

        return this;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }

    public Event(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    public Event getChild(String name) {
        Object val = json.opt(name);
        if (val instanceof JSONObject) {
            return new Event((JSONObject) val);
        } else {
            // Any value other than a JSONObject, such as a string or an array, is logged and then
            // overwritten by a fresh empty object.
            if (val != null) {
                Log.e("RootJsonObject", "replaced non-JSONObject at: " + name + " => " + val);
            }

            Event result = new Event();
            put(name, result.toJson());
            return result;
        }
    }

    public Event[] getOrCreateArray(String name, int size) {
        Event[] result;
        Object val = json.opt(name);
        if (val instanceof JSONArray) {
            // wrap the objects already stored in the array
            JSONArray existing = (JSONArray) val;
            result = new Event[existing.length()];
            for (int i = 0; i < result.length; ++i) {
                // An element that is not a JSONObject gets a fresh Event that is not placed in the
                // array.
                JSONObject item = existing.optJSONObject(i);
                result[i] = item != null ? new Event(item) : new Event();
            }
            // A size mismatch is only logged; the returned array has the stored length, not size.
            if (result.length != size) {
                Log.w("RootJsonObject", "JSONArray size not the same: " + size + ", current=" + result.length);
            }
        } else {
            if (val != null) {
                Log.e("RootJsonObject", "replaced non-JSONArray at: " + name + "=>" + val);
            }

            result = new Event[size];
            JSONArray array = new JSONArray();

            for (int i = 0; i < size; ++i) {
                result[i] = new Event();
                array.put((result[i]).toJson());
            }

            this.put(name, array);

        }

        return result;
    }

    @Override
    public JSONObject toJson() {
        // Pruning changes this object itself, so calling toJson or toString alters the stored
        // tree.
        JSONObject result = this.json;
        this.removeEmptyObjects(result);
        return result;
    }

    private JSONObject removeEmptyObjects(JSONObject jsonObject) {
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object subObject = jsonObject.get(key);
                if (subObject instanceof JSONObject) {
                    JSONObject jo = (JSONObject) subObject;
                    // Only JSONObject values are visited, and children are pruned first:
                    // {"a":{"b":{}}} loses b, then a, and ends as {}, while empty objects inside a
                    // JSONArray stay.
                    removeEmptyObjects(jo);
                    if (jo.length() == 0) {
                        keys.remove();
                    }
                }
            }
        } catch (JSONException e) {
            return jsonObject;
        }
        return jsonObject;
    }

}
