/*
 * Turns a list of Android Bundles into a JSON array in which each element is a BundleJsonObject
 * holding the bundle's known connection fields under capitalized JSON names. The array is filled
 * once in the constructor. Iterating it walks the stored elements through ItemIterator, which
 * hands back BundleJsonObject entries and wraps any plain JSONObject it meets into one on the way
 * out, so elements added later with put still come back as BundleJsonObject.
 */
package unnamed;

import android.os.Bundle;

import com.zennovex.rootshare.utilities.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonArray2 extends JSONArray implements Iterable<BundleJsonArray2.BundleJsonObject> {
    /**
     * A null list leaves the array empty; each bundle, a null one included, adds exactly one
     * element, in list order.
     */
    public BundleJsonArray2(ArrayList<Bundle> bundleList) {
        if (bundleList != null) {
            for(Bundle bundle : bundleList) {
                this.put(new BundleJsonObject(bundle));
            }
        }
    }

    public static class BundleJsonObject extends JSONObject {
        /**
         * Builds the entry by merging the fields of job into this new object through
         * JsonUtils.mergeInto; toEntry relies on this to wrap plain objects.
         */
        public BundleJsonObject(JSONObject job) {
            JSONObject jsonObject = job;
            JsonUtils.mergeInto(this, jsonObject);
        }

        /**
         * Each bundle key is copied only when present, so an absent key leaves no JSON name at all
         * rather than a null value; string keys go through putObject and the int and long keys
         * through putInt and putLong. A key holding another type reads as the Bundle getter's
         * default, 0 for getInt and getLong and null for getString. A null bundle yields an empty
         * object.
         */
        public BundleJsonObject(Bundle bundle) {
            if (bundle != null) {
                if (bundle.containsKey("url"))
                    JsonUtils.putObject(this, "Url", bundle.getString("url"));
                if (bundle.containsKey("port")) {
                    JsonUtils.putObject(this, "Port", bundle.getString("port"));
                }
                if (bundle.containsKey("ip_address"))
                    JsonUtils.putObject(this, "IpAddress",
                                            bundle.getString("ip_address"));
                if (bundle.containsKey("ips_address")) {
                    JsonUtils.putObject(this,
                                        "IpsAddress",
                                        bundle.getString("ips_address"));
                }
                if (bundle.containsKey("network_address_family")) {
                    JsonUtils.putInt(this,
                                     "NetworkAddressFamily",
                                     bundle.getInt("network_address_family"));
                }
                if (bundle.containsKey("start_time"))
                    JsonUtils.putLong(this,
                                      "StartTime",
                                      bundle.getLong("start_time"));
                if (bundle.containsKey("end_time"))
                    JsonUtils.putLong(this,
                                      "EndTime",
                                      bundle.getLong("end_time"));
                if (bundle.containsKey("server_ip_address"))
                    JsonUtils.putObject(this,
                                        "ServerIpAddress",
                                        bundle.getString("server_ip_address"));
                if (bundle.containsKey("server_ip_address_second"))
                    JsonUtils.putObject(this,
                                        "ServerIpAddressSecond",
                                        bundle.getString("server_ip_address_second"));
                if (bundle.containsKey("status"))
                    JsonUtils.putInt(this,
                                     "Status",
                                     bundle.getInt("status"));
                if (bundle.containsKey("errno"))
                    JsonUtils.putInt(this,
                                     "Errno",
                                     bundle.getInt("errno"));
            }
        }
    }

    @Override
    public Iterator<BundleJsonObject> iterator() {
        return new ItemIterator();
    }

    protected class ItemIterator extends JsonUtils.JsonArrayIterator<BundleJsonObject> {
        protected ItemIterator() {
            super(BundleJsonArray2.this);
        }

        /**
         * JSONObject elements become BundleJsonObject through toEntry; any other element is
         * returned unchanged.
         */
        @Override
        protected Object nextValue() {
            Object value = super.nextValue();
            return (value instanceof JSONObject ? toEntry((JSONObject)value) : value);
        }
    }

    /**
     * Returns null instead of propagating the JSONException that JSONArray.toString(int) declares.
     */
    @Override
    public String toString(int indentSpaces) {
        try {
            return super.toString(indentSpaces);
        }
        catch (JSONException e) {
        }

        return null;
    }

    /**
     * An element that is already a BundleJsonObject comes back as the same instance, any other
     * JSONObject is wrapped in a new one, and null stays null.
     */
    private BundleJsonObject toEntry(JSONObject jobj) {
        if (jobj instanceof BundleJsonObject) {
            return (BundleJsonObject)jobj;
        }
        else if (jobj != null) {
            return new BundleJsonObject(jobj);
        }

        return null;
    }
}
