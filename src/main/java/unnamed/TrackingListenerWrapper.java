/*
 * Wraps another MemoryAccessor: onEvent records each tile key with Tracer.instance before
 * forwarding it, while onEventWithSource forwards unchanged.
 */
package unnamed;

final class TrackingListenerWrapper implements MemoryAccessor {

	final MemoryAccessor delegate;

	TrackingListenerWrapper(MemoryAccessor delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onEvent(Object event, long time, long value) {
		// Any other event type fails this cast, so nothing reaches the delegate.
		TileRequest.TileKey key = (TileRequest.TileKey) event;

		Tracer.instance.record(Tracer.createTileKey(key.getXTile(), key.getYTile(), key.getZoom()),
				key.toJson3());

		delegate.onEvent(key, time, value);
	}

	@Override
	public void onEventWithSource(ConnectionTask.ErrorType source, Object event, long time, long value) {
		delegate.onEventWithSource(source, event, time, value);
	}
}
