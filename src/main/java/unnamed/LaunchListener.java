package unnamed;

/**
 * Callbacks of the launch flow
 */

public interface LaunchListener {

    /**
     * Implemented by LaunchController, which forwards each outcome to its StateListener.
     */
    void checkLaunchState();
    void onStart();
    void onConsentChanged(final boolean accepted);
    void onRetry();
    void onStateReady();
    void onLaunchComplete();
}
