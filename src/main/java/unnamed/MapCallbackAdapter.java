/*
 * Turns download callbacks into FlagHolder2 completion results posted through MainThreadHolder.
 */
package unnamed;

/**
 * Forwards task callbacks as completion events.
 */

class MapCallbackAdapter implements MemoryAccessor {
    final HexMapPresenter owner;

    MapCallbackAdapter(HexMapPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadComplete(Object result, long elapsedMs, long totalMs) {
        // Completion means there is no result, or the tile set has no cells left. Any non-null
        // result must be a TileDownloadTask.TileSet or the cast throws.
        boolean isCompleted;
        if (result == null) {
            isCompleted = true;
        } else {
            TileDownloadTask.TileSet tiles = (TileDownloadTask.TileSet) result;
            isCompleted = !tiles.cellIterator().hasNext();
        }
        MainThreadHolder.getInstance().dispatchResult(new FlagHolder2(isCompleted));
    }

    @Override
    public void onDownloadError(ConnectionTask.ErrorType error, Object result, long elapsedMs, long totalMs) {
        // Errors report completion only for tile-set results; any other result posts nothing.
        if (result instanceof TileDownloadTask.TileSet) {
            MainThreadHolder.getInstance().dispatchResult(new FlagHolder2(true));
        }
    }
}
