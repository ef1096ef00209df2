/*
 * Implements a cancellable future with listeners, keeping its whole lifecycle in a nested
 * AbstractQueuedSynchronizer whose integer state is the future's state. The calls set,
 * setException and cancel each go through Sync.finishWith, where one compare-and-set from running
 * to completing picks a single winner. Only the winning call reaches listeners.execute(), so that
 * point is reached at most once. Both get methods wait in shared mode until the state is final,
 * then getValue turns that state into a value, an ExecutionException or a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

public abstract class AbstractFuture<V> implements ListeningFuture<V> {
   private final Sync<V> sync;
   private final ListenerList listeners;

   protected AbstractFuture() {
      this.sync = new Sync();
      this.listeners = new ListenerList();
   }

   @Override
   public void addListener(Runnable listener, Executor exec) {
      this.listeners.add(listener, exec);
   }

   protected final boolean wasCancelled() {
      // True only for state 8, so a future cancelled with cancel(false) (state 4) reports false
      // here even though isCancelled() is true.
      return this.sync.isCancelledState();
   }

   @Override
   public boolean cancel(boolean mayInterruptIfRunning) {
      // When another thread is mid-completion, cancelTask first blocks until that thread reaches
      // its final state, so a false return always means the future is already done.
      if(!this.sync.cancelTask(mayInterruptIfRunning)) {
         return false;
      } else {
         this.listeners.execute();
         if(mayInterruptIfRunning) {
            // Only reached for cancel(true); the state is already 8 here, so wasCancelled()
            // returns true inside the hook.
            this.interruptTask();
         }

         return true;
      }
   }

   /**
    * Empty by default; cancel calls it only after a successful cancel(true), and only after the
    * listeners have run.
    */
   protected void interruptTask() {
   }

   @Override
   public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      // TimeUnit.toNanos saturates at Long.MAX_VALUE instead of overflowing; a zero or negative
      // timeout makes this a non-blocking check that throws TimeoutException unless the future is
      // already done.
      return this.sync.getNanos(unit.toNanos(timeout));
   }

   @Override
   public boolean isCancelled() {
      // Mask 12 matches state 4 or 8.
      return this.sync.isCancelled2();
   }

   @Override
   public boolean isDone() {
      // Mask 14 matches 2, 4 or 8; state 1 is excluded, so isDone() stays false until the winning
      // thread has stored its result.
      return this.sync.isDone2();
   }

   protected boolean set(V value) {
      // Returns false if the future was already completed or cancelled, and the value is then
      // dropped.
      boolean result = this.sync.complete(value);
      if(result) {
         this.listeners.execute();
      }

      return result;
   }

   @Override
   public V get() throws InterruptedException, ExecutionException {
      return this.sync.awaitValue();
   }

   protected boolean setException(Throwable throwable) {
      Checks.checkNotNull(throwable);
      boolean result = this.sync.completeExceptionally(throwable);
      if(result) {
         this.listeners.execute();
      }

      return result;
   }

   static final CancellationException cancellationException(String detailMessage, Throwable cause) {
      CancellationException ce = new CancellationException(detailMessage);
      ce.initCause(cause);
      return ce;
   }

   // States: 0 = running, 1 = completing, 2 = completed, 4 = cancelled, 8 = cancelled with interrupt.
   static final class Sync<V> extends AbstractQueuedSynchronizer {
      private static final long serialVersionUID = 0L;
      /**
       * Written only by the thread that wins finishWith, before the volatile state write in
       * releaseShared; readers see them because they read the state first.
       */
      private V value;
      private Throwable exception;

      Sync() {
      }

      private V getValue() throws ExecutionException {
         int state = this.getState();
         switch(state) {
         case 2:
            // completeExceptionally leaves value null, so this check alone tells the two outcomes
            // of state 2 apart.
            if(this.exception != null) {
               throw new ExecutionException(this.exception);
            }

            return (V)this.value;
         case 4:
         case 8:
            // The cause is the CancellationException that finishWith stored on cancel.
            throw AbstractFuture.cancellationException("Task was cancelled.", this.exception);
         default:
            throw new IllegalStateException(new StringBuilder(49).append("Error, synchronizer in invalid state: ").append(state).toString());
         }
      }

      V getNanos(long nanos) throws InterruptedException, ExecutionException, TimeoutException {
         // The -1 argument is ignored by tryAcquireShared; false means the timeout elapsed before
         // a final state.
         if(!this.tryAcquireSharedNanos(-1, nanos)) {
            throw new TimeoutException("Timeout waiting for task.");
         } else {
            return this.getValue();
         }
      }

      boolean isCancelled2() {
         return (this.getState() & 12) != 0;
      }

      boolean isDone2() {
         return (this.getState() & 14) != 0;
      }

      boolean isCancelledState() {
         return this.getState() == 8;
      }

      @Override
      protected int tryAcquireShared(int ignored) {
         // Returning 1 lets the acquire propagate, so every queued waiter is released once done,
         // not just the first.
         return this.isDone2()?1:-1;
      }

      @Override
      protected boolean tryReleaseShared(int finalState) {
         this.setState(finalState);
         return true;
      }

      boolean complete(V v) {
         return this.finishWith(v, (Throwable)null, 2);
      }

      V awaitValue() throws InterruptedException, ExecutionException {
         this.acquireSharedInterruptibly(-1);
         return this.getValue();
      }

      boolean completeExceptionally(Throwable t) {
         return this.finishWith(null, t, 2);
      }

      boolean cancelTask(boolean mayInterruptIfRunning) {
         return this.finishWith(null, (Throwable)null, mayInterruptIfRunning?8:4);
      }

      private boolean finishWith(V newValue, Throwable newException, int finalState) {
         // Only the caller that moves the state from 0 to 1 may store a result; the state never
         // returns to 0, so this succeeds at most once.
         boolean result = this.compareAndSetState(0, 1);
         if(result) {
            this.value = newValue;
            // For both cancellation states the given exception is replaced by a fresh
            // CancellationException.
            this.exception = (finalState & 12) != 0?new CancellationException("Future.cancel() was called."):newException;
            this.releaseShared(finalState);
         } else if(this.getState() == 1) {
            // A losing caller that finds another thread mid-completion waits, without reacting to
            // interrupts, until the final state is set.
            this.acquireShared(-1);
         }

         return result;
      }
   }
}
