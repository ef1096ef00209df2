package unnamed;

/**
 * Runs the upload that follows a finished download.
 */
class CellDownloadStarter implements Runnable {
    final SpeedTestManager owner;

    CellDownloadStarter(SpeedTestManager speedTestManager) {
        owner = speedTestManager;
    }

    @Override
    public void run() {
        owner.startUpload();
    }
}
