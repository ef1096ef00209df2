/*
 * Serves hex stats from a shared in-memory LRU cache of 100 entries, downloading on a miss. fetch
 * answers a hit at once on the caller's thread with a copy rebuilt from the cached JSON; a miss
 * starts a download whose CacheFetchCallback fills the cache and then passes a copy to the caller.
 * prefetch fetches every id with a callback that ignores the result, so only the cache filling
 * matters.
 */
package unnamed;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.zennovex.application.RootApplication;

import java.util.Set;

public class RenderCache {
    static final String TAG = "Rh";
    public static final LruCache<Long, HexStatsDownloader.HexStats> cache = new LruCache<>(100);

    public static class NoOpFetchCallback implements MemoryAccessor {
        @Override
        public void onDownloadComplete(Object data, long cdnMs, long hydraMs) {}
        @Override
        public void onDownloadError(ConnectionTask.ErrorType error, Object response, long cdnMs, long hydraMs) {}
    }

    public static void prefetch(Set<Long> hexIds) {
        for (Long hexId : hexIds) {
            RenderCache.fetch(hexId.longValue(), new NoOpFetchCallback());
        }
    }

    /**
     * METHOD THAT WILL FETCH STATS INFORMATION FROM CACHE IF EXIST FOR FASTER RESPONSE OTHERWISE DOWNLOAD IT
     */
    static void fetch(final long hexId, final MemoryAccessor delegate) {
        final boolean verboseLogging = RootApplication.isLoggingEnabled2();
        final HexStatsDownloader.HexStats cachedStats = cache.get(Long.valueOf(hexId));

        // CACHED HEX STATS NOT FOUND - DOWNLOAD THIS HEX STATS.
        if (cachedStats == null) {
            if (verboseLogging) {
                Log.d(TAG, "fetchFromCache() -CACHE-MISS- hexId [" + hexId + "]");
            }
            HexStatsDownloader.download(hexId, new CacheFetchCallback(verboseLogging, hexId, delegate));

        // THIS HEX STATS IS ALREADY CACHED - RETURN IMMEDIATELY
        } else {
            final HexStatsDownloader.HexStats copyStats = HexStatsDownloader.HexStats.fromJson(cachedStats.toJson4());
            if (verboseLogging) {
                Log.d(TAG, "fetchFromCache() -CACHE-HIT- hexId [" + hexId + "]: " + cachedStats.toJson4());
            }
            // Zero timings are passed on a hit, since no download took place.
            delegate.onDownloadComplete(copyStats, 0L, 0L);
        }
    }

} // class : RenderCache
