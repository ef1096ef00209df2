package unnamed;

import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.otto.Subscribe;
import com.zennovex.clientmetrics.app.config.ClientConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Turns map taps and camera events into pending hexes and commits them to the shared selection
 * store.
 */
public class HexMapPresenter extends ValueHolder2<MapModel>
		implements MapView
{
	private HexSelectionStore hexModel = HexSelectionStore.getInstance();

	/**
	 * Keyed by quad key, so a tile is pending at most once; insertion order sets the order in
	 * which flushPendingHexes adds them.
	 */
	private Map<Long, double[]> pendingHexes = new LinkedHashMap<>();

	/**
	 * Denotes whether map tap events are enabled
	 */
	private boolean enabled = true;

	/**
	 * <code>true</code> when a selection mode toggle was requested while
	 * hexes were pending; it is applied once they have been handled.
	 */
	private boolean toggleQueued = false;

	@Override
	public void addMarker(double lat, double lon)
	{
		// Events at zoom 12 or below are ignored; the zoom must be strictly above 12.
		if (hexModel.getZoomLevel() <= 12.0f)
		{
			return;
		}

		if (hexModel.isHexMode())
		{
			onHexTap(lat, lon);
		}
		else
		{
			addHexIfAllowed(lat, lon);
		}
	}

	@Override
	public void clearMarkers()
	{
		if (pendingHexes.size() > 0)
		{
			clearHexes();
		}

		// This turns off selection removal and reset until the next tap sets enabled again.
		enabled = false;

		// A toggle queued while hexes were pending is applied only after they are cleared.
		if (toggleQueued)
		{
			if (hexModel.isHexMode())
			{
				updateMode();
			}
			else
			{
				commitHexes();
			}

			toggleQueued = false;
		}
	}

	@Override
	public void moveCamera(double lat, double lon)
	{
		if (hexModel.getZoomLevel() <= 12.0f)
		{
			return;
		}

		if (hexModel.isHexMode())
		{
			onTouchStart(lat, lon);
		}
		else
		{
			onTouchEnd(lat, lon);
		}
	}

	@Override
	public void moveCameraToBounds(
			LatLngBounds bounds, double cLat, double cLon, float zoom)
	{
		ProjectionBoundary projBoundary = hexModel.toBoundary(
				bounds, zoom);

		hexModel.saveBoundary(projBoundary, createOverlay(bounds, zoom));
		hexModel.saveCenterAndZoom(cLat, cLon, zoom);
	}

	@Override
	public void onUpdate(MapModel mapModel)
	{
		super.onUpdate(mapModel);

		ClientConfig clientConfig = ClientConfig.getInstance();

		// The camera starts at zoom 13 and is then moved to the stored center and zoom.
		value.setZoomRange(clientConfig.getMapZoomMin(), clientConfig.getMapZoomMax(), 13);
		value.animateOrZoomTo(hexModel.getCenterLat(), hexModel.getCenterLon(),
				hexModel.getZoomLevel(), false);

		MainThreadHolder.getInstance().register(this);

		Set<Long> transientSelections = hexModel.getSelectionIds();

		for (long quadKey : transientSelections)
		{
			value.onHexOutlineMove(TileMath.quadKeyToBounds(quadKey), quadKey);
		}

		value.setMapType(
				HexSelectionStore.getInstance().getMapType());

		value.refreshTiles();

		hexModel.releaseSet(transientSelections);
	}

	public MemoryAccessor createOverlay(LatLngBounds bounds, float zoom)
	{
		return new MapCallbackAdapter(this);
	}

	@Override
	public void onStart()
	{
		hexModel.saveIfDirty();

		super.onStart();

		MainThreadHolder.getInstance().unregister(this);
	}

	/**
	 * Replaces any pending hexes with the given tile and draws it on the map,
	 * unless the tile is already pending.
	 * 
	 * @param tileXy The tile coordinates.
	 * @param quadKey The quad key of tileXy
	 */
	void addHex(Pair3<Long> tileXy, long quadKey)
	{
		// Tapping a tile that is already pending leaves the map unchanged.
		if (pendingHexes.containsKey(quadKey))
		{
			return;
		}

		// Clearing first keeps at most one pending hex.
		clearHexes();

		pendingHexes.put(quadKey, new double[]
		{
			tileXy.first, tileXy.second
		});

		value.onHexOutlineMove(TileMath.tileCorners(tileXy), quadKey);
	}

	/**
	 * Adds a <code>lat</code> <code>lon</code> to the pending list and draws a
	 * hex on the map if the selection limit has not been reached.
	 */
	void addHexIfAllowed(double lat, double lon)
	{
		Pair3<Long> tileXy = TileMath.latLonToTile(lat, lon);
		long quadKey = TileMath.tileXYToQuadKey(tileXy);

		/* Re-enable touch handling */
		enabled = true;

		// Tiles that are already selected or pending are ignored.
		if (!hexModel.containsSelection(quadKey)
				&& !pendingHexes.containsKey(quadKey))
		{

			// Only committed selections count toward the limit of 42; pending hexes do not.
			if (hexModel.getSelectionCount() >= 42)
			{
				value.showToast(String
						.format("Maximum hexes added: %s",
								42));
			}
			else
			{
				pendingHexes.put(quadKey, new double[]
				{ lat, lon });

				value.onHexOutlineMove(
						TileMath.tileCorners(tileXy), quadKey);
			}
		}
	}

	/**
	 * Handles a tap while hex selection mode is active.
	 *
	 * <p>
	 * <li>Adds the hex if nothing is selected or pending yet</li>
	 * <li>Does nothing if the tapped hex is already pending</li>
	 * <li>Clears the pending hexes if the tapped hex is already selected</li>
	 * <li>Otherwise replaces the pending hexes with the tapped one</li>
	 * </p>
	 */
	void onHexTap(double lat, double lon)
	{
		Pair3<Long> tileXy = TileMath.latLonToTile(lat, lon);
		long quadKey = TileMath.tileXYToQuadKey(tileXy);

		enabled = true;

		// In hex mode at most one hex is pending, and each new tap replaces it.
		if (hexModel.getSelectionCount() == 0)
		{
			if (pendingHexes.isEmpty())
			{
				pendingHexes.put(quadKey, new double[]
				{ lat, lon });

				value.onHexOutlineMove(
						TileMath.tileCorners(tileXy), quadKey);
			}
			else
			{
				addHex(tileXy, quadKey);
			}
		}
		else
		{
			if (pendingHexes.isEmpty())
			{
				// In hex mode at most one hex is ever committed.
				Assertions.assertEquals(1, hexModel.getSelectionCount());

				if (!hexModel.containsSelection(quadKey))
				{
					pendingHexes.put(quadKey, new double[]
					{ lat, lon });

					value.onHexOutlineMove(
							TileMath.tileCorners(tileXy),
							quadKey);
				}
			}
			else
			{
				if (pendingHexes.containsKey(quadKey))
				{
					return;
				}

				if (hexModel.containsSelection(quadKey))
				{
					clearHexes();
				}
				else
				{
					addHex(tileXy, quadKey);
				}
			}
		}
	}

	void onTouchEnd(double lat, double lon)
	{
		Pair3<Long> tileXy = TileMath.latLonToTile(lat, lon);
		long quadKey = TileMath.tileXYToQuadKey(tileXy);

		/* remove hex that was touched from selection list and from map */
		if (hexModel.containsSelection(quadKey))
		{
			// Removal happens only while enabled, so it does nothing after clearMarkers until a
			// tap.
			if (enabled)
			{
				if (hasValue())
				{
					value.onHexOutlineIdle(
							TileMath.tileCorners(tileXy), quadKey);
				}

				hexModel.removeSelection(quadKey);
				postState(2);
			}
		}

		int numHexes = pendingHexes.size();

		if (numHexes == 0 && hexModel.getSelectionCount() == 0)
		{
			postState(0);
		}
		else if (numHexes > 0)
		{
			// State 1 is posted before the flush, while the pending hexes still exist.
			postState(1);
			flushPendingHexes();
		}

		// The queued toggle runs after the flush, so commitHexes sees the new selections.
		if (toggleQueued)
		{
			commitHexes();
			toggleQueued = false;
		}
	}

	void onTouchStart(double lat, double lon)
	{
		if (hexModel.getSelectionCount() > 0)
		{
			if (enabled)
			{
				Assertions.assertEquals(1, hexModel.getSelectionCount());

				if (hasValue())
				{
					Set<Long> transientSelections = hexModel
							.getSelectionIds();
					for (long selection : transientSelections)
					{
						value.onHexOutlineIdle(
								TileMath.quadKeyToBounds(selection), selection);
					}
				}

				hexModel.resetSelections(false);
			}
		}

		if (!pendingHexes.isEmpty())
		{
			postState(1);
			// Any committed hex was reset above, so pending and committed hexes never both exist
			// here.
			Assertions.assertEquals(0, hexModel.getSelectionCount());
			flushPendingHexes();
		}
		else
		{
			postState(0);
		}

		if (toggleQueued)
		{
			updateMode();
			toggleQueued = false;
		}
	}

	/**
	 * Clears hexes specific to {@link HexMapPresenter}.
	 */
	void clearHexes()
	{
		if (hasValue())
		{
			// Hexes are removed from the map before the map is cleared, because their keys are
			// needed for removal.
			Set<Long> pendingSelections = pendingHexes.keySet();
			for (long selection : pendingSelections)
			{
				value.onHexOutlineIdle(TileMath.quadKeyToBounds(selection), selection);
			}
		}

		pendingHexes.clear();
	}

	/**
	 * Flush pending hex selections to the session hex model.
	 */
	void flushPendingHexes()
	{
		for (Map.Entry<Long, double[]> e : pendingHexes.entrySet())
		{
			double[] coords = e.getValue();
			hexModel.addSelection(e.getKey(), coords[0], coords[1]);
		}

		// Clearing after the flush stops the same hexes from being added again on the next event.
		pendingHexes.clear();
	}

	/**
	 * Updates selection mode in data layer and posts the new selection state.
	 */
	void updateMode()
	{
		// Saves 1 for hex mode and 0 otherwise.
		hexModel.saveSelectionMode(
				hexModel.isHexMode() ? 1 : 0);

		postState(hexModel.getSelectionCount() > 0 ? 2 : 0);
	}

	/**
	 * Reduces the selection to a single hex when more than one is selected,
	 * redraws that hex on the map and then updates the selection mode.
	 */
	void commitHexes()
	{
		if (hexModel.getSelectionCount() > 1)
		{
			if (hasValue())
			{
				long quadKey = hexModel.getSelectionId();

				value.clearHexes();

				// A quad key of zero or below draws nothing after the map is cleared.
				if (quadKey > 0)
				{
					value.onHexOutlineMove(TileMath.quadKeyToBounds(quadKey), quadKey);
				}
			}

			hexModel.resetSelections(true);
		}

		updateMode();
	}

	/**
	 * Centers the map over the selected hex.
	 *
	 * @param event Button press
	 */
	@Subscribe
	public void onBackToHexEvent(BackToHexEvent event)
	{
		if (hexModel.getSelectionCount() > 0 && hexModel.getSelectionId() > 0 && hasValue())
		{
			double[] latLon = hexModel.getSelectionCoords();
			// Centers on the selected hex at zoom 14.5 and animates the move.
			value.animateOrZoomTo(latLon[0], latLon[1], 14.5f,
					true);
		}
	}

	@Subscribe
	public void onCarrierSettingChangedEvent(Label.EmptyLabel event)
	{
		if (hasValue())
		{
			value.setMapType(
					HexSelectionStore.getInstance().getMapType());

			value.refreshTiles();
		}
	}

	/**
	 * Update the map when a map settings change occurs.
	 *
	 * @param event The change event
	 */
	@Subscribe
	public void onMapSettingsChanged(Label event)
	{
		if (hasValue())
		{
			value.setMapType(
					HexSelectionStore.getInstance().getMapType());

			value.refreshTiles();
		}
	}

	/**
	 * Update the map when a metrics setting change occurs.
	 *
	 * @param event The change event
	 */
	@Subscribe
	public void onMetricsSettingChangedEvent(Label.TextLabel event)
	{
		if (hasValue())
		{
			value.setMapType(
					HexSelectionStore.getInstance().getMapType());

			value.refreshTiles();
		}
	}

	/**
	 * Toggles the current selection state from tile to hex or hex to tile.
	 * @param event The toggle event
	 */
	@Subscribe
	public void onToggleHexState(MultiHexToggleEvent event)
	{
		// Only one toggle can be queued; any further ones are dropped until it is applied.
		if (toggleQueued)
		{
			return;
		}

		// While hexes are pending, the toggle is deferred to clearMarkers, onTouchEnd or
		// onTouchStart.
		if (!pendingHexes.isEmpty())
		{
			toggleQueued = true;
		}
		else
		{
			if (hexModel.isHexMode())
			{
				updateMode();
			}
			else
			{
				commitHexes();
			}
		}
	}

	/**
	 * Centers the map on the user's current location, requesting the
	 * location first when it is disabled or outside the visible area.
	 *
	 * @param event The location request
	 */
	@Subscribe
	public void requestCurrentLocation(LocationUpdateEvent event)
	{
		if (!hasValue())
		{
			return;
		}

		/* Location is disabled. */
		if (!value.isMyLocationEnabled())
		{
			value.showMyLocation();
		}
		else
		{
			// without a usable location the map is centered anyway
			boolean myLocationInView = true;
			// any position/location retrieved?
			double[] location = value.getMyLocation();
			// If no location or a malformed one is returned, the map is centered anyway.
			if (location != null && location.length == 2)
			{
				myLocationInView = value.isInVisibleArea(location[0],
						location[1]);

				if (!myLocationInView)
				{
					/* request the location again to make sure it is updated */
					value.showMyLocation();
				}
			}

			if (myLocationInView)
			{
				value.centerOnLocation();
			}
		}
	}

	private void postState(int state)
	{
		MainThreadHolder.getInstance().dispatchResult(new StatusHolder(state));
	}
}
