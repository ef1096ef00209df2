/*
 * Defers a result: when run, it hands the stored result to the owner's dispatchResult on whatever
 * thread runs it.
 */
package unnamed;

class DelegateRunnable implements Runnable {
    final MainThreadHolder.MainThreadResult owner;
    final Object result;

    DelegateRunnable(MainThreadHolder.MainThreadResult owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.dispatchResult(result);
    }
}
