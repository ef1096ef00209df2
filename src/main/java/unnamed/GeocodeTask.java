/*
 * Looks up addresses for a place name off the UI thread and hands them to a weakly held listener.
 * doInBackground stores the geocoder result in a field, and onPostExecute, which AsyncTask runs
 * after it on the UI thread, passes that field on. The listener is called only if it has not been
 * collected and the task was not cancelled.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Async task to get geocoder addresses
 */
public class GeocodeTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	/**
	 * A weak reference keeps the task from holding the listener alive; if it is collected first,
	 * no callback happens.
	 */
	private WeakReference<AddressListener> listener;
	private String locationName;
	private int maxResults;
	private Geocoder geocoder;
	private List<Address> results = null;

	/**
	 * Constructor
	 * @param context context
	 * @param locationName location
	 * @param listener listener
	 * @param maxResults max results to fetch
	 */
	public GeocodeTask(Context context, String locationName, AddressListener listener, int maxResults) {
		this.maxResults = 0;
		this.context = context;
		this.geocoder = new Geocoder(this.context);
		this.listener = new WeakReference<AddressListener>(listener);
		this.locationName = locationName;
		this.maxResults = maxResults;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// If an IOException is thrown, results stays null and the listener receives null as
			// the address list.
			results = geocoder.getFromLocationName(locationName, maxResults);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener.get() != null && !this.isCancelled()) {
			// The reference is read a second time and checked again, because the referent can be
			// cleared between the two get calls.
			AddressListener currentListener = listener.get();

			if (currentListener != null) {
				currentListener.onAddressesFound(locationName, results);
			}
		}
	}

}
