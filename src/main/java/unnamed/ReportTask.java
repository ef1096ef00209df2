/*
 * Runnable that dispatches an IndexHolder carrying its index through MainThreadHolder, waits one
 * second, then dispatches a TestSessionCompleteEvent.
 */
package unnamed;

class ReportTask implements Runnable {
    final SpeedTestManager owner;
    final int index;

    ReportTask(SpeedTestManager speedTestManager, int i) {
        owner = speedTestManager;
        index = i;
    }

    @Override
    public void run() {
        MainThreadHolder.getInstance().dispatchResult(new IndexHolder(index));
        try {
            // An interrupt only prints its trace; the completion event is still dispatched.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        MainThreadHolder.getInstance().dispatchResult(new TestSessionCompleteEvent());
    }
}
