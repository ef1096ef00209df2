package com.zennovex.rootshare.utilities;

/**
 * Turns the SSID that WifiInfo reports into the plain network name.
 */
public class SsidDecoder {

    /**
     * WifiInfo wraps a UTF-8 name in double quotes; those are dropped. Any other value (a hex
     * string, "<unknown ssid>") is returned as given.
     */
    public static String decode(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
