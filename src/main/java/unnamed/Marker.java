package unnamed;

/**
 * The test start view: the mode it shows, the usage line, and the start of a test.
 */
public interface Marker extends BaseView {
    void showContinuousMode();

    void showSingleMode();

    void startTesting();

    void setUsage(String usageType, String usageValue);
}
