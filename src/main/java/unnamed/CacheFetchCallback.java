/*
 * Wraps a caller's download callback so that a fetched result is stored in the shared RenderCache
 * before the caller sees it. On success the stats go into the cache, and the delegate receives a
 * copy rebuilt from the JSON form, so changes the delegate makes do not reach the cached object.
 * On error nothing is cached and the error is passed straight through to the delegate.
 */
package unnamed;

import android.util.Log;

final class CacheFetchCallback implements MemoryAccessor {
    final boolean verbose;
    final long hexId;
    final MemoryAccessor delegate;

    CacheFetchCallback(
        boolean verbose,
        long hexId,
        MemoryAccessor delegate
    ) {
        this.verbose = verbose;
        this.hexId = hexId;
        this.delegate = delegate;
    }

    @Override
    public void onDownloadComplete(Object d, long cdnMs, long hydraMs) {
        HexStatsDownloader.HexStats result = (HexStatsDownloader.HexStats) d;
        if (verbose) {
            Log.d(RenderCache.TAG, "fetchFromCache() -onDownloadComplete()- hexId [" + hexId + "]: " + result.toJson4());
        }

        // INSERT THIS RESULT TO CACHE.
        // The delegate receives a copy so the cached object stays untouched.
        RenderCache.cache.put(hexId, result);
        HexStatsDownloader.HexStats copyStats = HexStatsDownloader.HexStats.fromJson(result.toJson4());

        // SET RESULT FOR THIS REQUEST.
        delegate.onDownloadComplete(copyStats, cdnMs, hydraMs);

    } // onDownloadComplete()

    @Override
    public void onDownloadError(ConnectionTask.ErrorType error, Object response, long cdnMs, long hydraMs) {
        if (verbose) {
            // A fresh stats object for this id is built just for the log line; the error response
            // itself is not parsed.
            HexStatsDownloader.HexStats currentStats = new HexStatsDownloader.HexStats(hexId);
            Log.e(RenderCache.TAG, "fetchFromCache() -onDownloadError()- hexId [" + hexId + "] - error stats content: " + currentStats.toJson4());
        }

        delegate.onDownloadError(error, response, cdnMs, hydraMs);
    }
}
