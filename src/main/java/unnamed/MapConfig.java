package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.rootshare.application.RootApplication;

public final class MapConfig {
    /**
     * One listener receives all click, long-click and camera events.
     */
    public static void configureMap(GoogleMap map, MapListener listener) {
        map.setMapType(HexSelectionStore.getInstance().getMapType());
        map.setOnMapClickListener(listener);
        map.setOnMapLongClickListener(listener);
        map.setOnCameraIdleListener(listener);
        map.setOnCameraMoveListener(listener);
        map.setOnCameraMoveStartedListener(listener);

        // Users cannot tilt or rotate the map, and no zoom or my-location buttons are shown.
        UiSettings settings = map.getUiSettings();
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(102);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setSmallestDisplacement(50.0f);
        return locationRequest;
    }

    private static MapConfig instance;

    /**
     * The settings the older screens read and write. Each is kept in the current store that holds
     * it (ClientConfig, ConfigSource); the few that none holds are kept in the default preferences.
     */
    public static synchronized MapConfig getInstance() {
        if (instance == null) {
            instance = new MapConfig();
        }
        return instance;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RootApplication.getInstance().getApplicationContext());
    }

    /**
     * The device's UUID, which also identifies it to the servers.
     */
    public String getUuid() {
        return ClientConfig.getInstance().getDeviceUuid();
    }

    public String getDeviceId() {
        return getUuid();
    }

    public boolean hasDeviceId() {
        return getUuid() != null;
    }

    public void setDeviceId(String deviceId) {
        ClientConfig.getInstance().setDeviceUuid(deviceId, true);
    }

    /**
     * On the first launch the running version becomes the last one, so that it is not taken for
     * an update.
     */
    public void onFirstLaunch() {
        setAppUpdated(false);
    }

    public void setNetworkOperatorName(String value) {
        ClientConfig.getInstance().setCarrierNetworkName(value, true);
    }

    public void setNetworkOperator(String value) {
        ClientConfig.getInstance().setCarrierNetworkOperator(value, true);
    }

    public void setSimOperatorName(String value) {
        ClientConfig.getInstance().setCarrierSimOperator(value, true);
    }

    public void setCarrierDescriptor(String value) {
        ClientConfig.getInstance().setCarrier(value, true);
    }

    public void setHasTelephony(boolean value) {
        preferences().edit().putBoolean("has_telephony", value).apply();
    }

    public void setHasWifi(boolean value) {
        preferences().edit().putBoolean("has_wifi", value).apply();
    }

    public void setCarrierSet(boolean value) {
        preferences().edit().putBoolean("carrier_set", value).apply();
    }

    public void setCarrierIdSet(boolean value) {
        preferences().edit().putBoolean("carrier_id_set", value).apply();
    }

    /**
     * The version name the app runs as, "" when the package manager does not know it.
     */
    public String getAppVersion() {
        Context context = RootApplication.getInstance().getApplicationContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version the older screens last ran as, "" before their first run.
     */
    public String getLastVersion() {
        return preferences().getString("last_version", "");
    }

    /**
     * True when the older screens last ran as another version than this one.
     */
    public boolean isAppUpdated() {
        String lastVersion = getLastVersion();
        return lastVersion.length() > 0 && !lastVersion.equals(getAppVersion());
    }

    /**
     * false records the running version as the last one.
     */
    public void setAppUpdated(boolean updated) {
        preferences().edit().putString("last_version", updated ? "" : getAppVersion()).apply();
    }

    public String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + getAppVersion();
    }

    public boolean isAppNotSupported() {
        return ConfigSource.getInstance().isNotifyNotSupported();
    }

    public boolean isUpdateAvailable() {
        return ConfigSource.getInstance().isNotifyUpdateAvailable();
    }

    public boolean isUpdateRequired() {
        return ConfigSource.getInstance().isMapUpdateRequired();
    }

    public boolean isTermsChanged() {
        return ClientConfig.getInstance().isTermsChanged();
    }

    public void setTermsChanged(boolean changed) {
        ClientConfig.getInstance().setTermsChanged(changed, true);
    }

    public boolean shouldShowWhatsNew() {
        return ClientConfig.getInstance().isShowWhatsNew();
    }

    public boolean isWhatsNewShown() {
        return !shouldShowWhatsNew();
    }

    public void setWhatsNewShown(boolean shown) {
        ClientConfig.getInstance().setShowWhatsNew(!shown, true);
    }

    /**
     * Each setter writes through to its store, so nothing is left to save.
     */
    public void save() {
    }

    /**
     * The device's carrier as the known-carrier look-up (CarrierDownloader) named it: the map's
     * carrier the device is on, which the older map offers and selects first.
     */
    public boolean hasCurrentCarrier() {
        ClientConfig config = ClientConfig.getInstance();
        return config.isBlessedCarrierValid() && config.getBlessedCarrier() != null && config.getBlessedCarrierIndex() != null;
    }

    public String getCurrentCarrierName() {
        return ClientConfig.getInstance().getBlessedCarrier();
    }

    public String getCurrentCarrierId() {
        return ClientConfig.getInstance().getBlessedCarrierIndex();
    }

    /**
     * The older map's zoom limits: the map's range as the current map reads it, and the least
     * zoom for the area stats, the settings' carrier list and the hex pop-up.
     */
    public int getMinZoom() {
        return ClientConfig.getInstance().getMapZoomMin();
    }

    public int getMaxZoom() {
        return ClientConfig.getInstance().getMapZoomMax();
    }

    public int getMinDataZoom() {
        return ConfigSource.getInstance().getMapStatsZoomMin();
    }

    public int getMinSettingsZoom() {
        return ConfigSource.getInstance().getMapSettingsZoomMin();
    }

    public int getMarkerZoom() {
        return ConfigSource.getInstance().getHexStatsZoomMin();
    }
}
