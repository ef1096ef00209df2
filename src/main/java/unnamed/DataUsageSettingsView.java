/*
 * Declares the calls a data usage settings view accepts: limit and renewal-period option lists
 * with their current values, a warning level, mobile data and roaming states, and refresh and
 * reset.
 */
package unnamed;

import java.util.List;

public interface DataUsageSettingsView extends BaseView, MobileDataLimitSetter, MobileDataUsageReceiver{

    void refresh();
    void setMobileDataLimitOptions(List<String> list, String currentValue);

    void setWarningAlertLevel(int networkDataLimitWarningLevel);

    void reset();

    void setMobileAccessControls(boolean mobileDataEnabled, boolean roamingEnabled);

    void setRenewalPeriodOptions(List<String> renewalPeriodOptions, String networkDataLimitRenewalPeriod);

    void setLimitRenewalPeriod(String s);

}
