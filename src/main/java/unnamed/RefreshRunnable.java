/*
 * Runs one deferred cache load step by calling completeLoad on the segment with the stored
 * argument, index, loading reference and future. Any throwable, errors included, is logged as a
 * warning and set on the loading reference, so the failure ends there instead of propagating to
 * the thread that runs this task.
 */
package unnamed;

import java.util.logging.Level;

class RefreshRunnable implements Runnable {
    final CacheMap.Segment target;
    final Object argument;
    final int index;
    final CacheMap.LoadingReference callback;
    final ResultFuture resultSink;

    RefreshRunnable(CacheMap.Segment target, Object argument, int index, CacheMap.LoadingReference callback, ResultFuture resultSink) {
        this.target = target;
        this.argument = argument;
        this.index = index;
        this.callback = callback;
        this.resultSink = resultSink;
    }

    @Override
    public void run() {
        try {
            target.completeLoad(argument, index, callback, resultSink);
        } catch (Throwable e) {
            // Log the failure and hand it on to the callback.
            CacheMap.logger.log(Level.WARNING, "Exception thrown during refresh", e);
            callback.setException(e);
        }
    }
}
