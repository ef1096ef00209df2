package unnamed;

/**
 * Runs the download that opens the next subtest.
 */
class MultiSubtestStarter implements Runnable {
    final SpeedTestManager owner;

    MultiSubtestStarter(SpeedTestManager speedTestManager) {
        owner = speedTestManager;
    }

    @Override
    public void run() {
        owner.startDownload();
    }
}
