/*
 * Each thread gets its own ConcurrentLinkedQueue, created lazily by initialValue on that thread's
 * first get. The owner field holds the QueueHolder passed to the constructor.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Package-private per-thread queue for {@link QueueHolder}.
 */
class QueueLocal extends ThreadLocal<ConcurrentLinkedQueue<QueueHolder.Entry>> {
    final QueueHolder owner;
    QueueLocal(QueueHolder owner) {
        this.owner = owner;
    }

    @Override
    protected ConcurrentLinkedQueue<QueueHolder.Entry> initialValue() {
        return new ConcurrentLinkedQueue<>();
    }
}
