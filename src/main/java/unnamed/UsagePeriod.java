/*
 * Usage summary periods, each pairing a title string resource with one summary layout shared by
 * all of them.
 */
package unnamed;

import com.zennovex.R;

public enum UsagePeriod {
    DAILY(R.string.usage_summary_period_daily),
    WEEKLY(R.string.usage_summary_period_weekly),
    MONTHLY(R.string.usage_summary_period_monthly),
    ALL_TIME(R.string.usage_summary_period_all_time);

    final int layoutResId;
    final int titleResId;

    UsagePeriod(int titleResId) {
        layoutResId = R.layout.cm_usage_summary_view;
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLayoutResId() {
        // Returns the same layout constant stored in layoutResId, so every period reports the same
        // layout.
        return R.layout.cm_usage_summary_view;
    }
}
