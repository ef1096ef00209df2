/*
 * Connects a DataUsageSettingsView to the shared DataLimitOptions instance. onUpdate fills the
 * view from the settings, and the setters write user choices back. The four fields cache the
 * latest limit, renewal period and two access flags. Setters that touch the view do so only when
 * hasValue() holds, while onUpdate writes to value directly after the base call.
 */
package unnamed;

import com.zennovex.R;

public class DataLimitPresenter extends ValueHolder2<DataUsageSettingsView> implements HexListener {

    private DataLimitOptions settings = DataLimitOptions.Companion.getInstance();
    private String mobileDataLimit;
    private String renewalPeriod;
    private boolean allowDataAccess;
    private boolean restrictDataAccess;

    /**
     * The limit and period start from the unlimited and monthly labels, not from a stored choice.
     * Each is passed both as the shown text and as the selected entry of its option list.
     */
    public void onUpdate(DataUsageSettingsView dataUsageSettingsView) {
        super.onUpdate(dataUsageSettingsView);
        mobileDataLimit = settings.getUnlimitedLabel();
        renewalPeriod = settings.getMonthlyLabel();
        allowDataAccess = settings.isLimitEnabled();
        restrictDataAccess = settings.isRenewalEnabled();
        value.setMobileAccessControls(allowDataAccess, restrictDataAccess);
        value.setLimitRenewalPeriod(renewalPeriod);
        value.setRenewalPeriodOptions(settings.getRenewalOptions(), renewalPeriod);
        value.setMobileDataLimit(mobileDataLimit);
        value.setMobileDataLimitOptions(settings.getCapOptions(), mobileDataLimit);
        // The usage line is the fixed text "42MB of " followed by the limit, so a limit of "1GB"
        // shows "42MB of 1GB".
        value.setMobileDataUsage("42MB of "+mobileDataLimit);
        value.setWarningAlertLevel(42);
    }

    @Override public void onStart() {
        super.onStart();
    }

    public void setAllowDataAccess(boolean b) {
        allowDataAccess = b;
        // The stored flag is flipped only when it differs from b, so it ends up set to b.
        if (settings.isLimitEnabled() != b)
            settings.toggleFlags(1);
    }

    public void setRestrictDataAccess(boolean b) {
        restrictDataAccess = b;
        // Same rule as above, on flag 2.
        if (settings.isRenewalEnabled() != b)
            settings.toggleFlags(2);
    }

    public int getAllowLabelResId() {
        return R.string.data_limit_allow_data_access_control_label;
    }

    public int getRestrictLabelResId() {
        return R.string.data_limit_restrict_data_access_control_label;
    }

    /**
     * Keeps the usage line in step with the new limit, using the same fixed prefix as onUpdate.
     */
    public void setMobileDataLimit(final String dataLimit) {
        mobileDataLimit = dataLimit;
        if (hasValue()) {
            value.setMobileDataLimit(mobileDataLimit);
            value.setMobileDataUsage("42MB of "+mobileDataLimit);
        }
    }

    public void setRenewalPeriod(final String renewalPeriod) {
        this.renewalPeriod = renewalPeriod;
        if (hasValue()) {
            value.setLimitRenewalPeriod(this.renewalPeriod);
        }
    }

    public void onAllowAccessClicked() {
        if (hasValue()) {
            value.reset();
        }
    }

    public void onRestrictAccessClicked() {
        if (hasValue()) {
            value.refresh();
        }
    }
}
