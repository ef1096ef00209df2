package unnamed;

import android.os.Bundle;

import com.zennovex.rootshare.utilities.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a JSONArray wrapper for an ArrayList of Bundles.
 *
 */
public class BundleJsonArray extends JSONArray implements Iterable<BundleJsonArray.BundleJsonObject> {

  /**
   * Yields BundleJsonObject elements. Plain JSONObject values are wrapped, and other values pass
   * through unchanged.
   */
  protected class BundleJsonIterator extends JsonUtils.JsonArrayIterator<BundleJsonObject> {
    protected BundleJsonIterator() {
      super(BundleJsonArray.this);
    }

    @Override
    protected Object nextValue() {
      Object value = super.nextValue();
      // A null value fails instanceof and is returned as null.
      if (value instanceof JSONObject) {
        value = wrapObject((JSONObject) value);
      }

      return value;
    }
  }

  /**
   * JSON object holding the values of a single subtest Bundle.
   */
  public static class BundleJsonObject extends JSONObject {

    public BundleJsonObject(JSONObject object) {
      JsonUtils.mergeInto(this, object);
    }

    /**
     * A null bundle gives an empty object. Only keys present in the bundle are written, renamed to
     * the JSON names, e.g. bytes_read becomes BytesRead.
     */
    public BundleJsonObject(Bundle bundle) {
      super();

      if (bundle != null) {
        // subtest indicators
        if (bundle.containsKey("index")) {
          JsonUtils.putInt(this, "Index", bundle.getInt("index"));
        }
        if (bundle.containsKey("iteration_index")) {
          JsonUtils.putInt(this, "IterationIndex", bundle.getInt("iteration_index"));
        }

        // event times
        if (bundle.containsKey("connection_request_time")) {
          JsonUtils.putLong(this, "ConnectionRequestTime", bundle.getLong("connection_request_time"));
        }
        if (bundle.containsKey("connection_response_time")) {
          JsonUtils.putLong(this, "ConnectionResponseTime", bundle.getLong("connection_response_time"));
        }
        if (bundle.containsKey("first_read_byte_time")) {
          JsonUtils.putLong(this, "FirstReadByteTime", bundle.getLong("first_read_byte_time"));
        }
        if (bundle.containsKey("last_read_byte_time")) {
          JsonUtils.putLong(this, "LastReadByteTime", bundle.getLong("last_read_byte_time"));
        }
        if (bundle.containsKey("first_write_byte_time")) {
          JsonUtils.putLong(this, "FirstWriteByteTime", bundle.getLong("first_write_byte_time"));
        }
        if (bundle.containsKey("last_write_byte_time")) {
          JsonUtils.putLong(this, "LastWriteByteTime", bundle.getLong("last_write_byte_time"));
        }

        // byte counts
        if (bundle.containsKey("bytes_read")) {
          JsonUtils.putLong(this, "BytesRead", bundle.getLong("bytes_read"));
        }
        if (bundle.containsKey("bytes_written")) {
          JsonUtils.putLong(this, "BytesWritten", bundle.getLong("bytes_written"));
        }

        // disconnect time
        if (bundle.containsKey("disconnect_time")) {
          JsonUtils.putLong(this, "DisconnectTime", bundle.getLong("disconnect_time"));
        }

        // error indicators
        if (bundle.containsKey("detailed_error_code")) {
          JsonUtils.putInt(this, "DetailedErrorCode", bundle.getInt("detailed_error_code"));
        }
        if (bundle.containsKey("system_error_code")) {
          JsonUtils.putInt(this, "SystemErrorCode", bundle.getInt("system_error_code"));
        }
        if (bundle.containsKey("http_status")) {
          JsonUtils.putInt(this, "HttpStatus", bundle.getInt("http_status"));
        }

        // interval data
        if (bundle.containsKey("interval_bytes_read")) {
          JsonUtils.putLongArray(this, "IntervalBytesRead", bundle.getLongArray("interval_bytes_read"));
        }
        if (bundle.containsKey("interval_bytes_written")) {
          JsonUtils.putLongArray(this, "IntervalBytesWritten", bundle.getLongArray("interval_bytes_written"));
        }
      }
    }
  }

  /**
   * Creates a new BundleJsonArray from the provided list of Bundle objects.
   */
  public BundleJsonArray(ArrayList<Bundle> objects) {
    super();

    // A null list yields an empty array. Each Bundle, null included, becomes one object, in list
    // order.
    if (objects != null) {
      for (Bundle object : objects) {
        put(new BundleJsonObject(object));
      }
    }
  }

  /**
   * Each call returns a new iterator.
   */
  @Override
  public Iterator<BundleJsonObject> iterator() {
    return new BundleJsonIterator();
  }

  /**
   * Gets the string representation of this array. Passes through the call to JSONArray.toString(int) but swallows any JSONExeption that might get
   * thrown.
   */
  @Override
  public String toString(int indentFactor) {
    // Returns null instead of throwing if serialisation fails, so callers must check for null.
    try {
      return super.toString(indentFactor);
    } catch (JSONException e) {
      return null;
    }
  }

  private BundleJsonObject wrapObject(JSONObject object) {
    // An existing wrapper is returned as the same instance, not copied.
    if (object instanceof BundleJsonObject) {
      // object is already a BundleJsonObject so just return it
      return (BundleJsonObject) object;
    } else if (object != null) {
      // create a wrapper for this JSONObject
      return new BundleJsonObject(object);
    } else {
      // nothing to wrap
      return null;
    }
  }
}
