/*
 * Downloads a rectangle of map tiles at one zoom level and reports a single success or failure for
 * the whole set. The TileSet made by the subclass's createTiles counts tiles added, downloaded and
 * processed; each download callback merges its tile's data into the set, while each error only
 * counts the tile and remembers its type. Both callbacks run under lock, and once every tile has
 * an outcome the listeners are dispatched, with false when all downloaded and true otherwise, and
 * a timing is sent to the analytics tracker under a label for the outcome.
 */
package unnamed;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.zennovex.application.RootApplication;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TileDownloadTask extends ConnectionTask implements MemoryAccessor
{
	protected static final int TYPE_INFO = 4;
	private static final int TYPE_DEBUG = 0;

	public static void unregister(TileDownloadTask task)
	{
		ConnectionTask.unregisterListener((MemoryAccessor) task);
	}

	/**
	 * Progress counters and bounds for one rectangle of tiles, plus the cell statistics merged
	 * from downloaded tiles; tileCount grows only through addTile.
	 */
	public static class TileSet extends CellStats implements ConnectionFactory
	{
		
		protected int tileCount;
		protected int processedCount;
		protected int downloadedCount;
		protected final TileCoordinate swTile;
		protected final TileCoordinate neTile;
		protected final int zoom;

		protected TileSet(TileCoordinate sw, TileCoordinate ne, int zoom)
		{
			swTile = sw;
			neTile = ne;
			this.zoom = zoom;
			tileCount = 0;
			processedCount = 0;
			downloadedCount = 0;
		}

		public boolean isDownloadComplete()
		{
			return downloadedCount == tileCount;
		}

		public boolean isProcessingComplete()
		{
			return processedCount == tileCount;
		}

		/**
		 * Returns an array of bounds values for this tile set.
		 * 
		 * @return A <code>double[] { minLat, minLon, maxLat, maxLon }</code>.
		 */
		public double[] getBounds()
		{
			// Takes the south and west edges from swTile and the north and east edges from neTile,
			// so the result spans the whole rectangle.
			double[] swBounds = computeBounds(swTile, zoom);
			double[] neBounds = computeBounds(neTile, zoom);
			return new double[] { swBounds[0], swBounds[1], neBounds[2], neBounds[3] };
		}

		public int getDownloadedCount()
		{
			return downloadedCount;
		}

		public int getProcessedCount()
		{
			return processedCount;
		}

		public int getTileCount()
		{
			return tileCount;
		}

		public int getZoom()
		{
			return zoom;
		}

		public void addTile()
		{
			tileCount++;
		}

		/**
		 * A download also counts as processed, so processedCount reaches tileCount once every tile
		 * has succeeded or failed, and downloadedCount never exceeds it.
		 */
		protected void onTileDownloaded()
		{
			downloadedCount++;
			onTileProcessed();
		}

		protected void onTileProcessed()
		{
			processedCount++;
		}

		/**
		 * A JSONException is swallowed and the fields put so far are returned; processedCount is
		 * not written, so fromJson leaves it at zero.
		 */
		public String toJson2()
		{
			JSONObject obj = new JSONObject();
			try
			{
				obj.put("sw_tile", swTile.toJson());
				obj.put("ne_tile", neTile.toJson());
				obj.put("zoom", zoom);
				obj.put("tile_count", tileCount);
				obj.put("tiles_downloaded", downloadedCount);
				obj.put("carriers", toJson());
			} catch (JSONException je)
			{
				// ignore
			}
			return obj.toString();
		}

		/**
		 * Returns null for null or unparsable text, or when either corner or the zoom is absent,
		 * with -1 as the missing-zoom sentinel; tile_count and tiles_downloaded default to 0.
		 */
		public static TileSet fromJson(String json)
		{
			if (json == null)
			{
				return null;
			}

			JSONObject obj = null;
			try
			{
				obj = new JSONObject(json);
			} catch (JSONException e)
			{
				// ignore
			}
			if (obj == null)
			{
				return null;
			}

			TileSet rv = null;
			JSONObject sw = obj.optJSONObject("sw_tile");
			JSONObject ne = obj.optJSONObject("ne_tile");
			int z = obj.optInt("zoom", -1);
			if (sw != null && ne != null && z != -1)
			{
				rv = new TileSet(TileCoordinate.fromJson(sw), TileCoordinate.fromJson(ne), z);
				rv.tileCount = obj.optInt("tile_count", 0);
				rv.downloadedCount = obj.optInt("tiles_downloaded", 0);
				JSONObject carriers = obj.optJSONObject("carriers");
				if (carriers != null)
				{
					rv.parseCells(carriers);
				}
			}
			return rv;
		}

		public boolean isWithin(double swlat, double swlon, double nelat, double nelon)
		{
			double[] tz = getBounds();
			return (tz[0] <= swlat && tz[0] <= nelat && tz[1] <= swlon && tz[1] <= nelon
					&& tz[2] >= swlat && tz[2] >= nelat && tz[3] >= swlon && tz[3] >= nelon);
		}

		/**
		 * Reads this cell's entry from the inherited statistics, under "sig" as SignatureRecord
		 * here and under "data" as DataRecord in getFooterFor.
		 */
		@Override
		public SignatureRecord getHeaderFor(IntStringPair cell)
		{
			return getStatTyped(cell, "sig", SignatureRecord.class);
		}

		@Override
		public DataRecord getFooterFor(IntStringPair cell)
		{
			return getStatTyped(cell, "data", DataRecord.class);
		}

		public static class DataRecord extends TotalHexStats
		{
		
			protected DataRecord()
			{
				super();
			}

			protected DataRecord(StatBase noRssiStats)
			{
				super(noRssiStats);
			}
		}

		public static class SignatureRecord extends TotalHexBestTechStats
		{
	
			protected SignatureRecord()
			{
				super();
			}

			protected SignatureRecord(StatBase noRssiStats)
			{
				super(noRssiStats);
			}
		}

	}

	protected final TileSet tiles;

	/**
	 * Guards the counters and the cancelled flag. onDownloadComplete and onDownloadError both hold it, so counts
	 * and completion checks stay consistent across callbacks.
	 */
	public final Object lock = new Object();

	private HexSelectionStore cache;
	/**
	 * Set only by reportFailure; afterwards onDownloadComplete returns at once and onDownloadError
	 * still counts but never reports again, so a failure is reported once.
	 */
	private boolean cancelled;
	/**
	 * Kept so the failure can still be reported when a later success is the last outcome.
	 */
	private ErrorType lastErrorType;

	public TileDownloadTask(TileCoordinate swTile, TileCoordinate neTile, int zoom,
			MemoryAccessor memAc)
	{
		super(memAc);
		cache = HexSelectionStore.getInstance();
		// createTiles runs inside this constructor, before any subclass field initialisers, so an
		// override must not depend on them.
		tiles = createTiles(swTile, neTile, zoom);
		cancelled = false;
	}

	@Override
	protected boolean handleResponse(int responseCode, String responseMessage)
	{
		return false;
	}

	@Override
	protected boolean readStream(InputStream input)
	{
		return true;
	}

	protected abstract String getNetwork();

	/**
	 * Uses the usual Web Mercator tile formula and returns min lat, min lon, max lat, max lon; row
	 * y+1 gives the southern edge and row y the northern one. For zoom 0 and tile (0, 0) the
	 * result is about -85.05, -180, 85.05, 180.
	 */
	protected static double[] computeBounds(TileCoordinate tile, int zoom)
	{
		double[] rv = new double[] { 0.0D, 0.0D, 0.0D, 0.0D };
		rv[0] = Math
				.toDegrees(Math.atan(Math.sinh(Math.PI - (2D * Math.PI * (tile.getTileY() + 1))
						/ Math.pow(2D, zoom))));
		rv[1] = tile.getTileX() / Math.pow(2D, zoom) * 360D - 180;
		rv[2] = Math.toDegrees(Math.atan(Math.sinh(Math.PI - (2D * Math.PI * tile.getTileY())
				/ Math.pow(2D, zoom))));
		rv[3] = (tile.getTileX() + 1) / Math.pow(2D, zoom) * 360D - 180;
		return rv;
	}

	protected abstract TileSet createTiles(TileCoordinate swTile, TileCoordinate neTile, int zoom);

	/**
	 * With three tiles where the first fails and two download: the error makes processed 1, the
	 * downloads make downloaded 1 and 2 and processed 2 and 3; 2 differs from 3 but processing is
	 * complete, so reportFailure runs with the saved error type.
	 */
	@Override
	public void onDownloadComplete(Object payload, long connectTime, long getResponseTime)
	{
		synchronized (lock)
		{
			if (cancelled)
			{
				return;
			}
			tiles.onTileDownloaded();
			log(TYPE_INFO,
					1,
					new String[] { "Download " + tiles.getDownloadedCount() + " of "
							+ tiles.getTileCount() + " complete" });
			// The payload must be a TileRequest.TileKey, otherwise the cast throws.
			TileRequest.TileKey pl = (TileRequest.TileKey) payload;
			tiles.mergeFrom(pl);
			if (tiles.isDownloadComplete())
			{
				// Reached only when every tile downloaded; listeners get false.
				markConnectEnd();
				// call the listeners
				dispatchListeners(false);
				EasyTracker.getInstance(RootApplication.getInstance().getApplicationContext()).send(
						MapBuilder.createTiming("TilesGrid_v2", Long.valueOf(getTotalDuration()), getNetwork(),
								"received").build());
				log(Log.DEBUG, TYPE_INFO, new String[] { tiles.toJson2() });
			} else if (tiles.isProcessingComplete())
			{
				// An earlier tile failed and this was the last outcome, so report the failure here.
				reportFailure(lastErrorType);
			}
		}
	}

	@Override
	public void onDownloadError(ErrorType type, Object obj, long start, long end)
	{
		synchronized (lock)
		{
			log(Log.ERROR, 3, new String[] { "Download Error. Downloaded " + tiles.getDownloadedCount()
					+ " and processed " + tiles.getProcessedCount() + " of " + tiles.getTileCount()
					+ " tiles completed" });
			tiles.onTileProcessed();
			lastErrorType = type;
			if (tiles.isProcessingComplete() && !cancelled)
			{
				reportFailure(type);
			}
		}
	}

	/**
	 * Ends the task as failed once every tile has an outcome: listeners get the error flag and
	 * the timing is sent with a label for the given error.
	 */
	private void reportFailure(ErrorType type)
	{
		cancelled = true;
		TileDownloadTask.unregister(this);
		dispatchListeners(true);
		// The default label covers every error type other than a connection timeout or an HTTP
		// status error.
		String label = "fubar";
		if (type == ErrorType.CONNECTION_TIMEOUT)
		{
			label = "timed_out";
		} else if (type == ErrorType.HTTP_STATUS_ERROR)
		{
			label = "http_status_error";
		}
		EasyTracker.getInstance(RootApplication.getInstance().getApplicationContext()).send(
				MapBuilder.createTiming("TilesGrid_v2", Long.valueOf(getTotalDuration()), getNetwork(),
						label).build());
	}

	@Override
	public Integer getResult()
	{
		return null;
	}

	@Override
	protected int getLogLevel()
	{
		return super.getLogLevel() | TileDownloadTask.TYPE_DEBUG;
	}

	/**
	 * This and the following overrides only delegate to ConnectionTask and change nothing.
	 */
	@Override
	public int getRetryCount()
	{
		return super.getRetryCount();
	}

	@Override
	protected Object getPayload()
	{
		return tiles;
	}

	@Override
	protected boolean isRetryable()
	{
		return false;
	}

	@Override
	public long getDelayMs()
	{
		return super.getDelayMs();
	}

	@Override
	public int getMaxRetries()
	{
		return super.getMaxRetries();
	}

	@Override
	public int getReadTimeoutMs()
	{
		return super.getReadTimeoutMs();
	}

	@Override
	public String getName()
	{
		return super.getName();
	}

	@Override
	protected void setName(String name)
	{
		super.setName(name);
	}

	@Override
	public int getTimeoutMs()
	{
		return super.getTimeoutMs();
	}

}
