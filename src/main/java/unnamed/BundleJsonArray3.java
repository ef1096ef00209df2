/*
 * Builds a JSON array from a list of Bundles, one BundleObject per Bundle holding up to three
 * renamed Bundle values. Iterating the array yields BundleObject instances, with plain JSONObject
 * elements wrapped as they are read.
 */
package unnamed;

import android.os.Bundle;

import com.zennovex.rootshare.utilities.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BundleJsonArray3 extends JSONArray implements
		Iterable<BundleJsonArray3.BundleObject>
{
	public static class BundleObject extends JSONObject
	{
		public BundleObject(final JSONObject jo)
		{
			JsonUtils.mergeInto(this, jo);
		}

		public BundleObject(final Bundle bundle)
		{
			// Keys missing from the Bundle are skipped, so a null or empty Bundle yields an empty
			// object.
			if (bundle != null)
			{
				if (bundle.containsKey("time"))
					JsonUtils.putLong(this, "Time", bundle.getLong("time"));

				if (bundle.containsKey("connection_type"))
					JsonUtils.putInt(this, "ConnectionType", bundle.getInt("connection_type"));

				if (bundle.containsKey("network_type"))
					JsonUtils.putInt(this, "ConnectionSubtype", bundle.getInt("network_type"));
			}
		}
	}

	protected class BundleIterator extends JsonUtils.JsonArrayIterator<BundleObject>
	{
		protected BundleIterator()
		{
			super(BundleJsonArray3.this);
		}

		@Override
		protected Object nextValue()
		{
			final Object next = super.nextValue();
			// Plain JSONObject elements become BundleObject instances; any other element is
			// returned unchanged.
			if (next instanceof JSONObject)
				return wrap((JSONObject) next);
			return next;
		}
	}

	public BundleJsonArray3(final ArrayList<Bundle> trafficSnapshot)
	{
		if (trafficSnapshot != null)
		{
			// A null list gives an empty array; otherwise there is one element per Bundle, in list
			// order.
			for (final Bundle pair : trafficSnapshot)
				put(new BundleObject(pair));
		}
	}

	@Override
	public Iterator<BundleObject> iterator()
	{
		return new BundleIterator();
	}

	@Override
	public String toString(final int indentSpaces)
	{
		try
		{
			return super.toString(indentSpaces);
		}
		catch (final JSONException ignore)
		{
		}
		// Reached only when formatting throws JSONException, so callers get null instead of an
		// exception.
		return null;
	}

	private BundleObject wrap(final JSONObject child)
	{
		if (child instanceof BundleObject)
			return (BundleObject)child;
		if (child != null)
			return new BundleObject(child);

		return null;
	}
}
