/*
 * Turns a list of Android Bundles into a JSON array of BundleJsonObject entries, each copying up
 * to four timing and size values under new key names. Iteration goes through BundleIterator, which
 * wraps each plain JSONObject element in a BundleJsonObject so callers receive the subclass.
 * toString(int) returns null instead of throwing when serialization fails.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import com.zennovex.rootshare.utilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonArray4 extends JSONArray implements Iterable<BundleJsonArray4.BundleJsonObject> {

    public BundleJsonArray4(ArrayList<Bundle> array) {
        // A null list yields an empty array rather than an exception.
        if (array != null) {
            for (Bundle values : array) {
                put(new BundleJsonObject(values));
            }
        }
    }

    @Override
    public Iterator<BundleJsonObject> iterator() {
        return new BundleIterator();
    }

    protected class BundleIterator extends JsonUtils.JsonArrayIterator<BundleJsonObject> {
        protected BundleIterator() {
            super(BundleJsonArray4.this);
        }

        @Override
        protected Object nextValue() {
            Object obj = super.nextValue();
            // Only JSONObject values are wrapped; elements of any other type pass through
            // unchanged.
            if (obj instanceof JSONObject) {
                obj = wrap((JSONObject) obj);
            }
            return obj;
        }
    }

    @Override
    public String toString(int indentFactor) {
        try {
            return super.toString(indentFactor);
        } catch (JSONException e) {
            return null;
        }
    }

    private BundleJsonObject wrap(JSONObject obj) {
        // An element that is already a BundleJsonObject is returned as it is, and null stays null.
        if (obj instanceof BundleJsonObject) {
            return (BundleJsonObject) obj;
        } else if (obj != null) {
            return new BundleJsonObject(obj);
        }
        return null;
    }

    public static class BundleJsonObject extends JSONObject {

        public BundleJsonObject(JSONObject json) {
            // Starts from an empty object and merges the given JSON's entries into it.
            JsonUtils.mergeInto(this, json);
        }

        public BundleJsonObject(Bundle values) {
            if (values != null) {
                // Each key is written only if the Bundle contains it, so a missing key is left out
                // of the JSON rather than stored as zero; the three times go in as longs and
                // payload_length as an int.
                if (values.containsKey("send_start_time")) {
                    JsonUtils.putLong(this, "SendStartTime", values.getLong("send_start_time"));
                }
                if (values.containsKey("send_end_time")) {
                    JsonUtils.putLong(this, "SendEndTime", values.getLong("send_end_time"));
                }
                if (values.containsKey("receive_time")) {
                    JsonUtils.putLong(this, "ReceiveTime", values.getLong("receive_time"));
                }
                if (values.containsKey("payload_length")) {
                    JsonUtils.putInt(this, "PayloadLength", values.getInt("payload_length"));
                }
            }
        }

    }

}
