/*
 * Converts a list of Android Bundle snapshots of connection timing into a JSON array with one
 * ConnectionTiming object per bundle, copying sixteen known keys and renaming each from snake_case
 * to CamelCase. Iterating the array yields ConnectionTiming elements: TimingIterator passes each
 * plain JSONObject element through wrap as it is read, so objects added by other JSONArray calls
 * also iterate as ConnectionTiming. A null list gives an empty array.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import com.zennovex.rootshare.utilities.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON array of connection timing records built from bundles.
 */
public class ConnectionTimingArray extends JSONArray implements
		Iterable<ConnectionTimingArray.ConnectionTiming>
{
	protected class TimingIterator extends
			JsonUtils.JsonArrayIterator<ConnectionTiming>
	{
		protected TimingIterator()
		{
			super(ConnectionTimingArray.this);
		}

		/**
		 * Elements that are not JSONObject, such as numbers or strings, are returned unchanged.
		 */
		@Override
		protected Object nextValue()
		{
			Object obj = super.nextValue();
			Object rv = obj;
			if (obj instanceof JSONObject)
			{
				rv = wrap((JSONObject) obj);
			}
			return rv;
		}
	}

	public static class ConnectionTiming extends JSONObject
	{
		/**
		 * Merges the entries of an existing JSONObject into this one through JsonUtils.mergeInto;
		 * wrap uses this for plain objects.
		 */
		public ConnectionTiming(JSONObject data)
		{
			JsonUtils.mergeInto(this, data);
		}

		/**
		 * Only keys present in the bundle are copied, so an absent measurement is left out of the
		 * JSON rather than written as zero. Times and byte counts go in as longs, while the three
		 * error codes and the HTTP status go in as ints. A null bundle yields an empty object.
		 */
		public ConnectionTiming(Bundle snapshot)
		{
			if (snapshot != null)
			{
				if (snapshot.containsKey("connection_request_time"))
				{
					// Bundle.getLong returns 0 when the key holds a value of another type, so a
					// mistyped entry is written as 0.
					Long value = snapshot.getLong("connection_request_time");
					JsonUtils.putLong(this, "ConnectionRequestTime", value);
				}
				if (snapshot.containsKey("connection_response_time"))
				{
					Long value = snapshot.getLong("connection_response_time");
					JsonUtils.putLong(this, "ConnectionResponseTime", value);
				}
				if (snapshot.containsKey("ssl_handshake_start_time"))
				{
					Long value = snapshot.getLong("ssl_handshake_start_time");
					JsonUtils.putLong(this, "SslHandshakeStartTime", value);
				}
				if (snapshot.containsKey("ssl_read_server_cert_time"))
				{
					Long value = snapshot.getLong("ssl_read_server_cert_time");
					JsonUtils.putLong(this, "SslReadServerCertTime", value);
				}
				if (snapshot.containsKey("ssl_handshake_end_time"))
				{
					Long value = snapshot.getLong("ssl_handshake_end_time");
					JsonUtils.putLong(this, "SslHandshakeEndTime", value);
				}
				if (snapshot.containsKey("first_read_byte_time"))
				{
					Long value = snapshot.getLong("first_read_byte_time");
					JsonUtils.putLong(this, "FirstReadByteTime", value);
				}
				if (snapshot.containsKey("last_read_byte_time"))
				{
					Long value = snapshot.getLong("last_read_byte_time");
					JsonUtils.putLong(this, "LastReadByteTime", value);
				}
				if (snapshot.containsKey("first_write_byte_time"))
				{
					Long value = snapshot.getLong("first_write_byte_time");
					JsonUtils.putLong(this, "FirstWriteByteTime", value);
				}
				if (snapshot.containsKey("last_write_byte_time"))
				{
					Long value = snapshot.getLong("last_write_byte_time");
					JsonUtils.putLong(this, "LastWriteByteTime", value);
				}
				if (snapshot.containsKey("bytes_read"))
				{
					Long value = snapshot.getLong("bytes_read");
					JsonUtils.putLong(this, "BytesRead", value);
				}
				if (snapshot.containsKey("bytes_written"))
				{
					Long value = snapshot.getLong("bytes_written");
					JsonUtils.putLong(this, "BytesWritten", value);
				}
				if (snapshot.containsKey("disconnect_time"))
				{
					Long value = snapshot.getLong("disconnect_time");
					JsonUtils.putLong(this, "DisconnectTime", value);
				}
				if (snapshot.containsKey("detailed_error_code"))
				{
					int value = snapshot.getInt("detailed_error_code");
					JsonUtils.putInt(this, "DetailedErrorCode", value);
				}
				if (snapshot.containsKey("ssl_handshake_error_code"))
				{
					int value = snapshot.getInt("ssl_handshake_error_code");
					JsonUtils.putInt(this, "SslHandshakeErrorCode", value);
				}
				if (snapshot.containsKey("system_error_code"))
				{
					int value = snapshot.getInt("system_error_code");
					JsonUtils.putInt(this, "SystemErrorCode", value);
				}
				if (snapshot.containsKey("http_status"))
				{
					int value = snapshot.getInt("http_status");
					JsonUtils.putInt(this, "HttpStatus", value);
				}
			}
		}
	}

	/**
	 * Keeps the list's order; a null element in the list still adds an empty ConnectionTiming.
	 */
	public ConnectionTimingArray(ArrayList<Bundle> snaps)
	{
		if (snaps != null)
		{
			for (Bundle snap : snaps)
			{
				put(new ConnectionTiming(snap));
			}
		}
	}

	@Override
	public Iterator<ConnectionTiming> iterator()
	{
		return new TimingIterator();
	}

	/**
	 * JSONArray.toString(int) declares JSONException; here it is swallowed and null is returned
	 * instead.
	 */
	@Override
	public String toString(int indentSpaces)
	{
		String rv = null;
		try
		{
			rv = super.toString(indentSpaces);
		} catch (JSONException e)
		{

		}
		return rv;
	}

	/**
	 * An element that is already a ConnectionTiming is returned as is; any other object is copied
	 * into a new ConnectionTiming, which is not stored back in the array.
	 */
	private ConnectionTiming wrap(JSONObject obj)
	{
		ConnectionTiming rv = null;
		if (obj instanceof ConnectionTiming)
		{
			rv = (ConnectionTiming) obj;
		} else if (obj != null)
		{
			rv = new ConnectionTiming(obj);
		}
		return rv;
	}
}
