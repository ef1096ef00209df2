package unnamed;

import com.zennovex.clientmetrics.app.config.ConfigFileProvider;
import com.zennovex.rme.RmeServiceController;

/**
 * The background work the older screens run while the app is open: traffic sampling, which
 * RmeServiceController starts where the user and the config allow it, and the config poll.
 */
public final class BackgroundTasks {

    /**
     * force also switches the sampling service on.
     */
    public static void start(boolean force) {
        if (force) {
            RmeServiceController.getInstance().enableSampling();
        } else {
            RmeServiceController.getInstance().startSampling();
        }
    }

    /**
     * Hands the current settings to the sampling service.
     */
    public static void refresh() {
        RmeServiceController.getInstance().updateSampling();
    }

    /**
     * Ends the config poll; the sampling service keeps running on its own.
     */
    public static void stop() {
        ConfigFileProvider.getInstance().cancelPoll();
    }
}
