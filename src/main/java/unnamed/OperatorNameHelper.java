package unnamed;

import android.content.Context;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.CarrierDownloader;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * Supplies the operator name shown by the application.
 */
public class OperatorNameHelper
{

    private   static final String TAG = "kh";

    /**
     * Returns the operator name for the application.
     *
     * @return the Wi-Fi name, the configured carrier name, or {@link DateFormatter#getUnknownLabel(boolean)} if neither is known
     */
    public static String getOperatorName()
    {
        return getOperatorName(RootApplication.getInstance());
    }

    /**
     * Returns the operator name. While Wi-Fi is connected this is the Wi-Fi name, otherwise the carrier
     * name from the configuration if that is valid. If the configuration is not valid, a new carrier download is started.
     *
     * @param context The {@link Context}, or {@code null} to use the application's.
     * @return non-{@code null} operator name, or {@link DateFormatter#getUnknownLabel(boolean)} if not known
     */
    public static String getOperatorName(Context context)
    {
        // Both branches end with the application context, so TelephonyInfo is always given an
        // application context.
        if (context == null) {
            context = RootApplication.getInstance().getApplicationContext();
        } else {
            context = context.getApplicationContext();
        }
        TelephonyInfo info = TelephonyInfo.getInstance(context);
        String operator = null;
        // Wi-Fi takes precedence and the configuration is not read while it is connected. A null
        // SSID falls through to the unknown label.
        if (info.isWifiConnected()) {
            operator = info.getWifiSsid();
        } else {
            ClientConfig configFile = ClientConfig.getInstance();
            if (configFile != null && configFile.isBlessedCarrierValid()) {
                operator = configFile.getBlessedCarrier();
                if (operator == null) {
                    Log.e(TAG, "Bad operator name.");
                }
            } else {
                if (configFile == null) {
                    Log.e(TAG, "Bad configFile object.");
                }
                // A download starts only when a configuration exists but is not update-enabled; a
                // missing configuration is only logged.
                if (configFile != null && !configFile.isBlessedCarrierValid()) {
                    Log.e(TAG, "Bad blessed carrier validity.");
                    CarrierDownloader.start(context);
                }
            }
        }
        // Every path that leaves the name null ends here, so the method never returns null.
        if (operator == null) {
            operator = DateFormatter.getUnknownLabel(false);
        }
        return operator;
    }
}
