/*
 * Keeps the app's configuration and device state as typed key-value pairs in one private Android
 * SharedPreferences file, reached through a lazily built singleton. Each getter reads one key and
 * returns a built-in default when that key has never been written, so callers get a value even on
 * an empty file. Each setter opens its own editor, puts one value and writes it only when its save
 * flag asks, with a synchronous commit in all but one setter. Getters and setters are linked only
 * by the literal key strings they share, so a key must be spelled the same in both.
 */
package com.zennovex.clientmetrics.app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zennovex.application.RootApplication;

public class ConfigSource
{
    /* Constants */

    private final static String deviceUuidDefault = null;

    private final static String ndpConfigUrlDefault = null;

    private final static String backupConfigUrlDefault = null;

    private final static String blessedCarrierDefault = null;

    private final static String blessedCarrierIndexDefault = null;

    private final static String helpDeskCustomerNameDefault = null;

    private final static String helpDeskCustomerEmailDefault = null;

    private final static String helpDeskCustomerIdDefault = null;

    private final static String helpDeskAccessTokenDefault = null;

    private final static String helpDeskAccessTokenSecretDefault = null;

    /* Fields */

    private SharedPreferences prefs;

    /* Constructors */

    ConfigSource()
    {
        // Every instance opens this same file name; if it is renamed, values stored under the old
        // name are no longer read and every getter falls back to its default.
        String filename = "Rootwireless.Core.Shared.Preferences";
        // Needs RootApplication.getInstance() to return an application with a context by the time
        // the first instance is built; MODE_PRIVATE limits the file to this app.
        prefs = RootApplication.getInstance().getApplicationContext().getSharedPreferences(filename,
                Context.MODE_PRIVATE);
    }

    /**
     * The first call loads SingletonHolder, which builds the instance; JVM class initialization
     * runs that only once even with concurrent callers, and later calls return the same object.
     */
    public static ConfigSource getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /* Getters */

    public String getHexStatsUrl()
    {
        // The template is returned exactly as stored; its {1} placeholder is not filled in this
        // class.
        return prefs.getString("hex_stats_url",
                "http://tiles.example/tilesgrid/api/v3/hex/perf/{1}/stats");
    }

    public int getHexStatsZoomMin()
    {
        // getInt throws ClassCastException if this key was stored with a different type, so each
        // key must keep one type in both its getter and its setter.
        return prefs.getInt("hex_stats_zoom_min", 12);
    }

    public String getKnownCarriersUrl()
    {
        return prefs.getString("known_carriers_url",
                "http://tiles.example/tilesgrid/api/v3/knowncarrier/{1}/{2}");
    }

    public long getLastChangedUuid()
    {
        // Returns 0L until setLastChangedUuid stores a value; that setter uses apply, so the new
        // value is readable here at once even before it reaches the file.
        return prefs.getLong("last_changed_uuid", 0L);
    }

    public int getMapSettingsZoomMin()
    {
        return prefs.getInt("map_settings_zoom_min", 4);
    }

    public int getMapStatsZoomMin()
    {
        return prefs.getInt("map_stats_zoom_min", 11);
    }

    public boolean isMapUpdateRequired()
    {
        return prefs.getBoolean("map_update_required", false);
    }

    public int getMapZoomMax()
    {
        return prefs.getInt("map_zoom_max", 16);
    }

    public int getMapZoomMin()
    {
        return prefs.getInt("map_zoom_min", 4);
    }

    public int getMobileCountryCode()
    {
        // A stored 0 and a never-stored code both read as 0, so this getter alone cannot tell them
        // apart.
        return prefs.getInt("mobile_country_code", 0);
    }

    public int getMobileNetworkCode()
    {
        return prefs.getInt("mobile_network_code", 0);
    }

    public String getNdpConfigUrl()
    {
        return prefs.getString("ndp_config_url", ndpConfigUrlDefault);
    }

    public boolean isNewClientVersion()
    {
        // Unlike the other flags this one defaults to true, so an empty file reads as a new client
        // version until setNewClientVersion commits false.
        return prefs.getBoolean("new_client_version", true);
    }

    public boolean isNotifyNotSupported()
    {
        return prefs.getBoolean("notify_not_supported", false);
    }

    public boolean isNotifyUpdateAvailable()
    {
        return prefs.getBoolean("notify_update_available", false);
    }

    public boolean isSelectedCarrierInList()
    {
        return prefs.getBoolean("selected_carrier_in_list", false);
    }

    public boolean isShowWhatsNew()
    {
        return prefs.getBoolean("show_whats_new", false);
    }

    public int getSignalStrengthRangeMax()
    {
        // With nothing stored the range is -999 to -1; the two setters write each end separately,
        // and nothing in this class checks that the minimum stays below the maximum.
        return prefs.getInt("signal_strength_range_max", -1);
    }

    public int getSignalStrengthRangeMin()
    {
        return prefs.getInt("signal_strength_range_min", -999);
    }

    public int getSmallTestOpen()
    {
        return prefs.getInt("small_test_open", 5);
    }

    public int getSmallTestRead()
    {
        return prefs.getInt("small_test_read", 5);
    }

    public int getSmallTestTimeout()
    {
        return prefs.getInt("small_test_timeout", 5);
    }

    public String getSpeedGetPath()
    {
        return prefs.getString("speed_get_path", "/downloads/speedtestxl.iso");
    }

    public String getSpeedHost()
    {
        return prefs.getString("speed_host", "speedtest.example");
    }

    public String getSpeedPostPath()
    {
        return prefs.getString("speed_post_path", "/legacy_uploads/speedtest/");
    }

    public void setConfigTimeout(long value, boolean save)
    {
        // When save is false the local editor is dropped without being written, so nothing is
        // stored and getConfigTimeout keeps returning the old value or its 7200 default.
        Editor editor = prefs.edit();
        editor.putLong("config_timeout", value);
        if (save)
            editor.commit();
    }

    public String getSpeedTestPath()
    {
        return prefs.getString("speed_test_path", "/downloads/speedtestsm.gif");
    }

    public String getBackupConfigUrl()
    {
        return prefs.getString("backup_config_url", backupConfigUrlDefault);
    }

    public boolean isTermsChanged()
    {
        return prefs.getBoolean("terms_changed", false);
    }

    public String getBlessedCarrier()
    {
        return prefs.getString("blessed_carrier", blessedCarrierDefault);
    }

    public String getTileCarriersUrl()
    {
        // Besides its numbered placeholders this template holds a %d; this class fills in neither.
        return prefs.getString("tile_carriers_url",
                "http://tiles-%d.example/tilesgrid/api/v3/tile/{1}/{2}/{3}/carriers");
    }

    public String getBlessedCarrierIndex()
    {
        return prefs.getString("blessed_carrier_index", blessedCarrierIndexDefault);
    }

    public String getTileImagesUrl()
    {
        return prefs.getString(
                "tile_images_url",
                "http://tiles-%d.example/tilesgrid/api/v3/tile/{1}/{2}/{3}/png/{4}/{5}");
    }

    public boolean isBlessedCarrierValid()
    {
        return prefs.getBoolean("blessed_carrier_valid", false);
    }

    public String getTileStatsUrl()
    {
        return prefs.getString("tile_stats_url",
                "http://tiles-%d.example/tilesgrid/api/v3/tile/{1}/{2}/{3}/stats");
    }

    public String getCarrier()
    {
        // CARRIER_NOTSET is the shared default of all five carrier string getters, so comparing
        // against it shows that a field was never stored.
        return prefs.getString("carrier", "CARRIER_NOTSET");
    }

    public int getUploadTestConnections()
    {
        // This class has no setter for the upload and download test keys, so through it these
        // getters return whatever the file holds or the defaults shown.
        return prefs.getInt("upload_test_connections", 4);
    }

    public String getCarrierNetworkName()
    {
        return prefs.getString("carrier_network_name", "CARRIER_NOTSET");
    }

    public int getUploadTestDuration()
    {
        return prefs.getInt("upload_test_duration", 5);
    }

    public String getCarrierNetworkOperator()
    {
        return prefs.getString("carrier_network_operator", "CARRIER_NOTSET");
    }

    public int getUploadTestInterval()
    {
        return prefs.getInt("upload_test_interval", 500);
    }

    public String getCarrierSimOperator()
    {
        return prefs.getString("carrier_sim_operator", "CARRIER_NOTSET");
    }

    public int getUploadTestTimeout()
    {
        return prefs.getInt("upload_test_timeout", 5);
    }

    public String getCarrierSimOperatorName()
    {
        return prefs.getString("carrier_sim_operator_name", "CARRIER_NOTSET");
    }

    public boolean isVersionInStore()
    {
        return prefs.getBoolean("version_in_store", false);
    }

    public String getClientUpdateUrl()
    {
        return prefs.getString("client_update_url", "market://details?id=com.example.app");
    }

    public String getVersion()
    {
        // CV-NOTSET is returned until setVersion commits a version string.
        return prefs.getString("version", "CV-NOTSET");
    }

    public String getConfigLastModified()
    {
        // The default is the Unix epoch written as an HTTP-date string, returned until
        // setConfigLastModified commits another string.
        return prefs.getString("config_last_modified", "Thu, 01 Jan 1970 00:00:00 GMT");
    }

    public long getConfigTimeout()
    {
        // 7200 is returned until setConfigTimeout commits a value with save set to true.
        return prefs.getLong("config_timeout", 7200L);
    }

    public long getConfigUpdateTime()
    {
        // 0L means no update time has been committed yet.
        return prefs.getLong("config_update_time", 0L);
    }

    public boolean isDeviceIdValid()
    {
        return prefs.getBoolean("device_id_valid", false);
    }

    public String getDeviceUuid()
    {
        // Returns null until a UUID is stored, and setDeviceUuid depends on that null in its
        // change check.
        return prefs.getString("device_uuid", deviceUuidDefault);
    }

    public int getDownloadTestConnections()
    {
        return prefs.getInt("download_test_connections", 4);
    }

    public int getDownloadTestDuration()
    {
        return prefs.getInt("download_test_duration", 10);
    }

    public int getDownloadTestInterval()
    {
        return prefs.getInt("download_test_interval", 500);
    }

    public int getDownloadTestTimeout()
    {
        return prefs.getInt("download_test_timeout", 5);
    }

    public String getHelpDeskAccessToken()
    {
        // The help desk getters return null until their setters commit a value, and
        // clearPreferences brings them back to null.
        return prefs.getString("help_desk_access_token", helpDeskAccessTokenDefault);
    }

    public String getHelpDeskAccessTokenSecret()
    {
        return prefs.getString("help_desk_access_token_secret", helpDeskAccessTokenSecretDefault);
    }

    public String getHelpDeskCustomerEmail()
    {
        return prefs.getString("help_desk_customer_email", helpDeskCustomerEmailDefault);
    }

    public String getHelpDeskCustomerId()
    {
        return prefs.getString("help_desk_customer_id", helpDeskCustomerIdDefault);
    }

    public String getHelpDeskCustomerName()
    {
        return prefs.getString("help_desk_customer_name", helpDeskCustomerNameDefault);
    }

    /* Setters */

    public void setDeviceIdValid(boolean value, boolean save)
    {
        // The editor's put is not visible to isDeviceIdValid, which reads the stored flag, so the
        // write happens only when that flag differs: stored false with value true and save true
        // commits, stored true with value true skips the disk write.
        Editor editor = prefs.edit();
        editor.putBoolean("device_id_valid", value);
        if (save && isDeviceIdValid() != value)
            editor.commit();
    }

    public void setCarrier(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("carrier", value);
        if (save) {
            // commit writes synchronously and blocks the calling thread until the file is written;
            // its boolean result is ignored by this and every other setter here.
            editor.commit();
        }
    }

    public void setCarrierNetworkName(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("carrier_network_name", value);
        if (save) {
            editor.commit();
        }
    }

    public void setCarrierNetworkOperator(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("carrier_network_operator", value);
        if (save) {
            editor.commit();
        }
    }

    public void setCarrierSimOperator(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("carrier_sim_operator", value);
        if (save) {
            editor.commit();
        }
    }

    public void setClientUpdateUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("client_update_url", value);
        if (save)
            editor.commit();
    }

    public void setVersion(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("version", value);
        if (save)
            editor.commit();
    }

    public void setConfigLastModified(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("config_last_modified", value);
        if (save)
            editor.commit();
    }

    public void setDeviceUuid(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("device_uuid", value);
        // Read after putString but before commit, so this still sees the stored value rather than
        // the new one.
        String currentValue = getDeviceUuid();
        // For example, stored null commits any value, stored "a" with value "a" skips the write,
        // and stored "a" with value "b" commits; save false never writes.
        if (save && (currentValue == null || !currentValue.equals(value)))
            editor.commit();
    }

    public void setHelpDeskAccessToken(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("help_desk_access_token", value);
        if (save)
            editor.commit();
    }

    public void setHelpDeskAccessTokenSecret(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("help_desk_access_token_secret", value);
        if (save)
            editor.commit();
    }

    public void setHelpDeskCustomerEmail(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("help_desk_customer_email", value);
        if (save)
            editor.commit();
    }

    public void setHelpDeskCustomerId(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("help_desk_customer_id", value);
        if (save)
            editor.commit();
    }

    public void setHelpDeskCustomerName(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("help_desk_customer_name", value);
        if (save)
            editor.commit();
    }

    public void setHexStatsUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("hex_stats_url", value);
        if (save)
            editor.commit();
    }

    public void setKnownCarriersUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("known_carriers_url", value);
        if (save)
            editor.commit();
    }

    public void setNdpConfigUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("ndp_config_url", value);
        if (save)
            editor.commit();
    }

    public void setSpeedGetPath(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("speed_get_path", value);
        if (save)
            editor.commit();
    }

    public void setSpeedHost(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("speed_host", value);
        if (save)
            editor.commit();
    }

    public void setSpeedPostPath(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("speed_post_path", value);
        if (save)
            editor.commit();
    }

    public void setSpeedTestPath(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("speed_test_path", value);
        if (save)
            editor.commit();
    }

    public void setTileCarriersUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("tile_carriers_url", value);
        if (save)
            editor.commit();
    }

    public void setTileImagesUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("tile_images_url", value);
        if (save)
            editor.commit();
    }

    public void setTileStatsUrl(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("tile_stats_url", value);
        if (save)
            editor.commit();
    }

    public void setBlessedCarrier(String value, boolean save)
    {
        Editor editor = prefs.edit();
        // Like every setter here, the value is lost unless save is true, because the editor is
        // local and is committed only in that branch.
        editor.putString("blessed_carrier", value);
        if (save)
            editor.commit();
    }

    public void setMapStatsZoomMin(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("map_stats_zoom_min", value);
        if (save)
            editor.commit();
    }

    public void setNewClientVersion(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("new_client_version", value);
        if (save)
            editor.commit();
    }

    public void setNotifyNotSupported(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("notify_not_supported", value);
        if (save)
            editor.commit();
    }

    public void setMobileCountryCode(int value, boolean save)
    {
        Editor editor = prefs.edit();
        // Storing 0 here cannot be told apart later from the getter's unset default of 0.
        editor.putInt("mobile_country_code", value);
        if (save)
            editor.commit();
    }

    public void setMobileNetworkCode(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("mobile_network_code", value);
        if (save)
            editor.commit();
    }

    public void setSignalStrengthRangeMax(int value, boolean save)
    {
        Editor editor = prefs.edit();
        // Stored alone; the pair with signal_strength_range_min is not checked for order.
        editor.putInt("signal_strength_range_max", value);
        if (save)
            editor.commit();
    }

    public void setVersionInStore(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("version_in_store", value);
        if (save)
            editor.commit();
    }

    public void setConfigUpdateTime(long value, boolean save)
    {
        Editor editor = prefs.edit();
        // Without save the new time is not stored, and getConfigUpdateTime keeps returning the
        // earlier value or 0L.
        editor.putLong("config_update_time", value);
        if (save)
            editor.commit();
    }

    public void setBlessedCarrierValid(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("blessed_carrier_valid", value);
        if (save)
            editor.commit();
    }

    public void setMapUpdateRequired(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("map_update_required", value);
        if (save)
            editor.commit();
    }

    public void setMapZoomMax(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("map_zoom_max", value);
        if (save)
            editor.commit();
    }

    public void setMapZoomMin(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("map_zoom_min", value);
        if (save)
            editor.commit();
    }

    public void setNotifyUpdateAvailable(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("notify_update_available", value);
        if (save)
            editor.commit();
    }

    public void setShowWhatsNew(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("show_whats_new", value);
        if (save)
            editor.commit();
    }

    public void setTermsChanged(boolean value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putBoolean("terms_changed", value);
        if (save)
            editor.commit();
    }
    public void setSignalStrengthRangeMin(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("signal_strength_range_min", value);
        if (save)
            editor.commit();
    }

    public void setBlessedCarrierIndex(String value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putString("blessed_carrier_index", value);
        if (save)
            editor.commit();
    }

    public void setHexStatsZoomMin(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("hex_stats_zoom_min", value);
        if (save)
            editor.commit();
    }

    public void setLastChangedUuid(long value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putLong("last_changed_uuid", value);
        // apply writes to the file in the background and reports no failure, unlike the commit
        // used by the other setters; the in-memory value changes at once.
        if (save)
            editor.apply();
    }

    public void setMapSettingsZoomMin(int value, boolean save)
    {
        Editor editor = prefs.edit();
        editor.putInt("map_settings_zoom_min", value);
        if (save)
            editor.commit();
    }

    /**
     * Clear all shared preferences.
     */
    public void clearPreferences()
    {
        // clear removes every key in this file, including the device UUID, carrier fields and help
        // desk values, so every getter returns its default afterwards.
        Editor editor = prefs.edit();
        editor.clear();
        // commit makes the clear synchronous, so by the time this method returns the file holds no
        // keys.
        editor.commit();
    }

    private static class SingletonHolder
    {
        /**
         * Built through the package-private constructor; other classes in this package can still
         * call that constructor and get a separate object on the same file.
         */
        public static final ConfigSource INSTANCE = new ConfigSource();
    }
}
