/*
 * Binds a listener to a fixed index so that running it later calls onIndex with that index.
 */
package unnamed;

class IndexedRunnable implements Runnable {
   final int index;
   final IndexDispatcher.Listener listener;

   IndexedRunnable(IndexDispatcher.Listener listener, int index) {
      this.listener = listener;
      this.index = index;
   }

   @Override
   public void run() {
      this.listener.onIndex(this.index);
   }
}
