package unnamed;

import java.util.List;

/**
 * View definition for the cycle count screen.
 */

public interface CycleCountView extends BaseView {
    void setTitle(CharSequence message);
    void setSubtitle(CharSequence message);

    void setState(int newState);

    void onStart();
    void onStop();

    void showMessage(String message);

    /**
     * selectedIndex is a position within cycleCountRanges.
     */
    void setCycleCountRange(List<String> cycleCountRanges, int selectedIndex);
}
