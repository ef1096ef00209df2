package unnamed;

/**
 * The test progress view: prompts, the speed shown, the download and upload summaries, and the
 * state of the pause, play and stop controls.
 */
public interface ProgressView extends BaseView {
    void onTestStarting();

    void onTestResumed();

    void onTestPaused();

    void onTestRunning();

    void onTestFinished();

    void onTestStopped();

    void onDownloadStarted(long elapsedMillis);

    void onUploadStarted(long elapsedMillis);

    void disableControls();

    void showInitialSpeeds(String primaryValue, String secondaryValue);

    void setNetworkType(String networkType);

    void setPrimaryValue(String speedAverage);

    void setPrimaryNotification(CharSequence notification);

    void setSecondaryNotification(CharSequence notification);

    void setDownloadSummary(SpeedSummary summary);

    void setUploadSummary(SpeedSummary summary);
}
