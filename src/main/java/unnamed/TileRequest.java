/*
 * Fetches data for one map tile and loads it into a tile key holding per-cell statistics. The
 * constructor creates the key through createKey and builds the request name from the subclass's
 * URL template. handleResponse accepts only HTTP 200, and handleJson then checks that the returned
 * coordinates match the key before parsing the carriers object into it. getPayload hands the key
 * on as the result. TileKey also converts itself to JSON and back with the same xtile, ytile, zoom
 * and carriers fields.
 */
package unnamed;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TileRequest extends JsonResponseHandler {
	protected abstract String getUrlTemplate();
	
	private static final int DEFAULT_FLAGS2 = 0;

	private TileKey tile = null;
	
	protected TileRequest(int x, int y, int zoom, MemoryAccessor memory) {
		super(memory);
		
		tile = createKey(x, y, zoom);
		
		String template = getUrlTemplate();
		if (template != null) {
			// A "%d" placeholder selects one of four numbered hosts
			if (template.contains("%d")) {
				// The host number runs from 1 to 4 depending on x plus y; for x 5 and y 2, 7 % 4 +
				// 1 gives 4.
				template = String.format(template, (((x + y) % 4) + 1)); 
			}
			
			// Fill dynamic parts of the template
			template = template.replace("{1}", String.valueOf(zoom))
								.replace("{2}", String.valueOf(x))
								.replace("{3}", String.valueOf(y));
			
			// With a null template no name is set.
			setName(template);
		}
	}
	
	protected abstract TileKey createKey(int x, int y, int zoom);
	
	@Override
	protected boolean handleResponse(int responseCode, String data) {
		log(2, 1, new String[] {"Response " + responseCode + ": " + data});
		
		switch(responseCode) {
		case HttpURLConnection.HTTP_OK:
			break;
			
		// A 404 is logged but sets no error, so isRetryable stays false for it.
		case HttpURLConnection.HTTP_NOT_FOUND:
			log(4, 1, new String[] {"No data for tile x: " + tile.getXTile() + " y: " + tile.getYTile() + " zoom: " + tile.getZoom()});
			return false;
			
		default:
			// Any status other than 200 and 404 sets HTTP_STATUS_ERROR, which isRetryable does not
			// count.
			setLastError(ConnectionTask.ErrorType.HTTP_STATUS_ERROR);
			return false;
		}
		
		// Only a 200 response returns true.
		return true;
	}
	
	@Override
	protected int getLogLevel() {
		return super.getLogLevel() | DEFAULT_FLAGS2;
	}
	
	@Override
	protected Object getPayload() {
		return tile;
	}
	
	@Override
	protected boolean isRetryable() {
		// Without a recorded error nothing is retried, and this includes the 404 case.
		boolean retryable = false;
		
		if (hasError()) {
			// Only connection, I/O and stream-read errors are retried.
			switch(getLastError()) {
			case CONNECTION_TIMEOUT:
			case CONNECTION_IO:
			case INPUT_STREAM_READ:
				retryable = true;
				break;
				
			default:
				break;
			}
		}
		
		return retryable;
	}
	
	@Override
	protected boolean handleJson(JSONObject json) {
		// Missing fields are read as -1.
		int x = json.optInt("xtile", -1);
		int y = json.optInt("ytile", -1);
		int zoom = json.optInt("zoom", -1);
		
		// Data for another tile is logged and discarded; handleJson still returns true in that
		// case.
		if (x != tile.getXTile() || y != tile.getYTile() || zoom != tile.getZoom()) {
			log(6, 1, new String[] {"Non-matching data returned. Expected x: " + tile.getXTile() + " y: " + tile.getYTile() + " zoom: " + tile.getZoom()
					+ " Got x: " + x + " y: " + y + " zoom: " + zoom});
		} else {
			// A response with no carriers object leaves the key's cells as they were.
			JSONObject carriers = json.optJSONObject("carriers");
			if (carriers != null) {
				tile.parseCells(carriers);
			}
		}
		
		return true;
	}
	
	public static class TileKey extends CellStats implements ConnectionFactory {
		protected final int xTile;
		protected final int yTile;
		protected final int zoom;
		
		public TileKey(int xTile, int yTile, int zoom) {
			this.xTile = xTile;
			this.yTile = yTile;
			this.zoom = zoom;
		}
		
		public int getXTile() {
			return xTile;
		}

		public int getYTile() {
			return yTile;
		}
		
		public int getZoom() {
			return zoom;
		}

		/**
		 * Wraps the coordinates and the cell data from toJson in one object; a JSONException is
		 * swallowed, so any field not yet added is left out of the output.
		 */
		public String toJson2() {
			JSONObject json = new JSONObject();
			
			try { 
				json.put("xtile", xTile);
				json.put("ytile", yTile);
				json.put("zoom", zoom);
				json.put("carriers", toJson());
			} catch (JSONException e) {}
			
			return json.toString();
		}
		
		/**
		 * Returns null for null input, for text that does not parse, or when any of the three
		 * coordinates is missing or equal to -1; the carriers object is optional.
		 */
		public static TileKey fromJson(String jsonString) {
			TileKey tile = null;
			
			if (jsonString != null) {
				JSONObject json = null;
				
				try {
					json = new JSONObject(jsonString);
				} catch (JSONException e) {}
				
				if (json == null) {
					return null;
				}
				
				int xTile = json.optInt("xtile", -1);
				int yTile = json.optInt("ytile", -1);
				int zoom = json.optInt("zoom", -1);
				
				if (xTile != -1 && yTile != -1 && zoom != -1) {
					tile = new TileKey(xTile, yTile, zoom);
					JSONObject carriers = json.optJSONObject("carriers");
					if (carriers != null) {
						tile.parseCells(carriers);
					}
				}
			}
			
			return tile;
		}
		
		@Override
		public SignatureEntry getHeaderFor(IntStringPair cell) {
			return getStatTyped(cell, "sig", SignatureEntry.class);
		}
		
		@Override
		public DataEntry getFooterFor(IntStringPair cell) {
			return getStatTyped(cell, "data", DataEntry.class);
		}
		
		static public class SignatureEntry extends TotalHexBestTechStats {
			protected SignatureEntry() {}
			
			protected SignatureEntry(StatBase stats) {
				super(stats);
			}
		}
		
		static public class DataEntry extends TotalHexStats {
			protected DataEntry() {}
			
			protected DataEntry(StatBase stats) {
				super(stats);
			}
		}
	}
}
