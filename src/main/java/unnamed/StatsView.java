package unnamed;

/**
 * The hex statistics sheet as its presenter drives it.
 */
public interface StatsView extends BaseView {

    void showReady(boolean appInitialized, boolean hasPendingData, int count);

    void showData(IntStringPair networkType, String selectedTab, SessionData data);

    void showErrorState(IntStringPair networkType, String selectedTab, SessionData data);

    void showState(int state, boolean appInitialized, int networkTechCount);

    void updateLabels(boolean expanded);

    void updateGripperBackground(boolean inverse);
}
