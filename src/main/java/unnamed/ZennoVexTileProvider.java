/*
 * Supplies map tiles for a Google Maps tile overlay. getTile reads the carrier id and metric
 * preferences. It returns a transparent blank tile when the carrier is missing or the zoom is
 * outside the configured range; otherwise it starts a MapTileRequest and blocks until the callback
 * finishes. updateZoom stores the latest zoom, carrier and tech under lock, and calls
 * MapTileRequest.cancelMatching when any of them changed. getTile checks the same fields
 * afterwards and returns null for a result that no longer matches.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ZennoVexTileProvider implements TileProvider {

	public ZennoVexTileProvider(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		metricPreferenceKey = context.getResources().getString(R.string.metric_preference);
		carrierPreferenceKey = context.getResources().getString(R.string.carrier_preference);
		carrierIdPreferenceKey = context.getResources().getString(R.string.carrier_id_preference);
		lock = new Object();
		lastZoom = -1;
		lastCarrier = null;
		lastTech = null;
		minZoom = ClientConfig.getInstance().getMapZoomMin();
		maxZoom = ClientConfig.getInstance().getMapZoomMax();
		
		ByteArrayOutputStream scrap = null;
		try {
			scrap = new ByteArrayOutputStream();
			// All-zero ARGB_8888 pixels are fully transparent, so the blank tile is a 512x512
			// transparent PNG, encoded once and then reused.
			int size = (int)(512*512);
			int[] buffer = new int[size];
			Arrays.fill(buffer, 0);
			Bitmap blank = Bitmap.createBitmap(buffer, 512, 512, Bitmap.Config.ARGB_8888);
			blank.compress(Bitmap.CompressFormat.PNG, 100, scrap);
			blankTile = new Tile(blank.getWidth(), blank.getHeight(), scrap.toByteArray());
		}
		finally {
			if (scrap != null) {
				try {
					scrap.close();
				}
				catch (IOException e) {}
			}
		}
	}

	public void updateZoom(int zoom) {
		// Negative zoom values are ignored and leave the stored state unchanged.
		if (zoom < 0) {
			return;
		}

		String carrier = getCarrierPreference();
		String tech = getTechPreference();

		boolean triggerUpdate = false;
		// The compare and the store happen in one locked block, so getTile never reads a
		// half-updated set of zoom, carrier and tech.
		synchronized (lock) {
			if (zoom != lastZoom || !ObjectHelper.equal(carrier,lastCarrier) || !ObjectHelper.equal(tech,lastTech)) {
				triggerUpdate = true;
			}

			lastZoom = zoom;
			lastCarrier = carrier;
			lastTech = tech;
		}
		
		if (triggerUpdate) {
			MapTileRequest.cancelMatching(zoom, carrier, tech);
		}
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		String carrier = getCarrierPreference();
		String tech = getTechPreference();

		// The carrier preference has no default, so every tile is blank until a carrier id is
		// stored. The tech preference falls back to "tech".
		if (carrier == null || tech == null || zoom < minZoom || zoom > maxZoom) {
			return blankTile;
		}

		TileCallback callback = new TileCallback();
		MapTileRequest.requestRawTile(x, y, zoom, carrier, tech, callback);

		// wait up to 20 seconds for the request to finish
		long startTime = SystemClock.elapsedRealtime();
		// Polls every 200 ms for up to 20000 ms; an interrupted sleep falls through to the break
		// and ends the wait early.
		while (!callback.finished) {
			if (SystemClock.elapsedRealtime()-startTime < 20000) {
				try {
					Thread.sleep(200);
					continue;
				}
				catch (InterruptedException ie) {
				}
			}
			break;
		}

		// onDownloadError() only sets finished, so a request that ends there, like a timeout, returns
		// null rather than the blank tile.
		if (!callback.ready) {
			return null;
		}

		boolean currentRequest = false;
		synchronized (lock) {
			// If the zoom, carrier or tech changed during the wait, the result is dropped by
			// returning null.
			currentRequest = lastZoom==zoom && ObjectHelper.equal(lastCarrier, carrier) && ObjectHelper.equal(lastTech, tech);
		}

		if (!currentRequest) {
			return null;
		}

		if (callback.data != null) {
			// Byte results are wrapped as a 512x512 tile without decoding.
			return new Tile(512, 512, callback.data);
		}

		if (callback.bitmap!=null) {
			ByteArrayOutputStream scrap = null;
			try {
				scrap = new ByteArrayOutputStream();
				// Bitmap results are re-encoded as PNG and keep their own width and height.
				callback.bitmap.compress(Bitmap.CompressFormat.PNG, 100, scrap);
				return new Tile(callback.bitmap.getWidth(), callback.bitmap.getHeight(), scrap.toByteArray());
			}
			finally {
				if (scrap != null) {
					try {
						scrap.close();
					}
					catch (IOException e) {}
				}
			}
		}

		//bitmap was null, return blankTile
		return blankTile;
	}

	private SharedPreferences preferences;
	private String metricPreferenceKey;
	private String carrierPreferenceKey;
	private String carrierIdPreferenceKey;
	private final Object lock;
	private int lastZoom;
	private String lastCarrier;
	private String lastTech;
	private int minZoom;
	private int maxZoom;
	private Tile blankTile;

	private String getCarrierPreference() {
		return preferences.getString(carrierIdPreferenceKey, null);
	}

	private String getTechPreference() {
		return preferences.getString(metricPreferenceKey, "tech");
	}

	/**
	 * finished ends the wait in getTile(). ready marks that onDownloadComplete() ran, even with a result
	 * that is neither bytes nor a bitmap, which yields the blank tile.
	 */
	private class TileCallback implements MemoryAccessor {
		@Override
		public void onDownloadError(ConnectionTask.ErrorType errorType, Object partialResult, long completed, long expected) {
			this.finished = true;
		}
		@Override
		public void onDownloadComplete(Object result, long memorySize, long networkSize) {
			if (result instanceof byte[]) {
				data = (byte[])result;
			} else if (result instanceof Bitmap) {
				bitmap = (Bitmap)result;
			}

			// data or bitmap is written before the volatile flags. getTile reads the flags first,
			// so under the Java memory model it sees the stored result.
			this.ready = true;
			this.finished = true;
		}

		private byte[] data = null;
		private Bitmap bitmap = null;
		private volatile boolean ready = false;
		private volatile boolean finished = false;
	}
}
