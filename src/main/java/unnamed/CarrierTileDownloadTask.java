package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Downloads the carriers of each tile in a boundary, one CarrierTileRequest a tile, and answers
 * its listener with the TileSet they make together.
 */
public class CarrierTileDownloadTask extends TileDownloadTask
{
	public CarrierTileDownloadTask(TileCoordinate swTile, TileCoordinate neTile, int zoom,
			MemoryAccessor listener)
	{
		super(swTile, neTile, zoom, listener);
	}

	/**
	 * Every tile is counted before the first request is queued, so that no answer finds the set
	 * complete early.
	 */
	public static CarrierTileDownloadTask start(ProjectionBoundary boundary, MemoryAccessor listener)
	{
		int zoom = (int) boundary.zoom;
		LatLngBounds bounds = boundary.bounds;
		TileCoordinate sw = TileCoordinate.fromLatLon(bounds.southwest.latitude, bounds.southwest.longitude, zoom);
		TileCoordinate ne = TileCoordinate.fromLatLon(bounds.northeast.latitude, bounds.northeast.longitude, zoom);
		CarrierTileDownloadTask task = new CarrierTileDownloadTask(sw, ne, zoom, listener);
		task.markStart();
		for (int x = sw.getTileX(); x <= ne.getTileX(); x++)
		{
			for (int y = ne.getTileY(); y <= sw.getTileY(); y++)
			{
				task.tiles.addTile();
			}
		}
		for (int x = sw.getTileX(); x <= ne.getTileX(); x++)
		{
			for (int y = ne.getTileY(); y <= sw.getTileY(); y++)
			{
				CarrierTileRequest.enqueue(x, y, zoom, task);
			}
		}
		return task;
	}

	@Override
	protected TileSet createTiles(TileCoordinate swTile, TileCoordinate neTile, int zoom)
	{
		return new TileSet(swTile, neTile, zoom);
	}

	@Override
	protected String getNetwork()
	{
		return "carriers";
	}
}
