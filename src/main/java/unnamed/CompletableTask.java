/*
 * Holds the outcome of a task that completes once. setResult, setException or trySetException
 * records the outcome and sets complete inside synchronized(lock), then calls listenerQueue.flush
 * with this task after leaving the lock. addOnCompleteListener queues a listener and flushes at
 * once if the task has already completed. The fields complete, result and exception are shared
 * between threads and read and written only under lock.
 */
package unnamed;

import java.util.concurrent.Executor;

final class CompletableTask<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listenerQueue = new ListenerQueue<>();
    private Exception exception;
    private TResult result;
    private boolean complete;

    /**
     * Called only inside synchronized(lock) blocks, so checking complete cannot race with another
     * setter.
     */
    private final void ensureNotComplete() {
        com.google.android.gms.common.internal.D.a(!this.complete, "Task is already complete");
    }

    /**
     * Reads complete under the lock but flushes outside it; if the task has not completed, the
     * listener stays queued until a setter flushes.
     */
    private final void dispatchCompletion() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listenerQueue.flush(this);
    }

    /**
     * The listener is queued before the completion check, so a completion that lands between the
     * two steps still reaches it through one of the two flushes.
     */
    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, ResultTask<TResult> resultTask) {
        this.listenerQueue.add(new ExecutorListener(executor, resultTask));
        this.dispatchCompletion();
        return this;
    }

    @Override
    public final Exception getException() {
        Object object = this.lock;
        synchronized (object) {
            return this.exception;
        }
    }

    public final void setException(Exception exception) {
        com.google.android.gms.common.internal.D.a(exception, "Exception must not be null");
        Object object = this.lock;
        synchronized (object) {
            this.ensureNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        this.listenerQueue.flush(this);
    }

    /**
     * A null result is accepted here. The flush runs after the synchronized block ends, so
     * listener dispatch never runs while lock is held.
     */
    public final void setResult(TResult TResult) {
        Object object = this.lock;
        synchronized (object) {
            this.ensureNotComplete();
            this.complete = true;
            this.result = TResult;
        }
        this.listenerQueue.flush(this);
    }

    @Override
    public final boolean isSuccessful() {
        Object object = this.lock;
        synchronized (object) {
            return this.complete && this.exception == null;
        }
    }

    /**
     * Unlike setException, this returns false when the task has already completed and leaves the
     * stored outcome unchanged.
     */
    public final boolean trySetException(Exception exception) {
        com.google.android.gms.common.internal.D.a(exception, "Exception must not be null");
        Object object = this.lock;
        synchronized (object) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listenerQueue.flush(this);
        return true;
    }
}
