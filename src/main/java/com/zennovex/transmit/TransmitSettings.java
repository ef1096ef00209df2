package com.zennovex.transmit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * Wrapper for transmit-related settings.
 */
public class TransmitSettings {
    /**
     * Name used as prefix in {@link #toString()}.
     */
    private static final String TAG = "g";

    /**
     * Android devices can either transmit samples when on WiFi only, or when on any network.
     * Customers can also choose to store samples locally.
     */
    public enum NetworkType {
        /**
         * These ints are what is stored under "upload_network_type". Renumbering them changes how
         * already stored settings map back to a type.
         */
        kSTORE_ONLY(0),
        kALL_NETWORKS(1),
        kWIFI_ONLY(2);

        // Settings values
        private final int value;

        /**
         * Constructs a new NetworkType instance.
         *
         * @param value value
         */
        NetworkType(int value) {
            this.value = value;
        }

        /**
         * Gets the value associated with this Network Type.
         *
         * @return value
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * The current network type selected by the user.
     */
    private NetworkType networkType = null;

    /**
     * Whether the user setting forces uploads regardless of the network type.
     */
    private boolean forceUploadSetting;

    /**
     * Whether uploads are forced for testing.
     */
    private boolean forceUploadTesting;

    /**
     * Whether the user has accepted the terms.
     */
    private boolean termsAccepted;

    /**
     * Holds application settings.
     */
    private SharedPreferences prefs;

    /**
     * The application context.
     */
    private Context context;

    /**
     * Container for transmit settings.
     */
    public TransmitSettings() {
        this(RootApplication.getInstance().getApplicationContext());
    }

    /**
     * Global utility for checking if data transmit is allowed, using the application context.
     *
     * @return true if transmit is allowed, false otherwise
     */
    public static boolean canTransmitNow() {
        // Builds a new instance, so stored preferences are read again on every call.
        return new TransmitSettings(RootApplication.getInstance().getApplicationContext()).isTransmitAllowed();
    }

    /**
     * Quick way to make sure we've got our preferences object.
     */
    private boolean ensurePrefs() {
        // The constructor already sets prefs. This guard lets the setters skip persisting if prefs
        // are still null.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return (prefs != null);
    }

    /**
     * Validates whether the current state of the network link is allowed or not.
     *
     * @return true or false
     */
    private boolean networkAllows() {
        // Store-only never allows transmit. Wifi-only needs a current wifi link. Every other type
        // allows it.
        if (networkType == NetworkType.kSTORE_ONLY) {
            return false;
        }
        if (networkType == NetworkType.kWIFI_ONLY) {
            return TelephonyInfo.getInstance(context).isWifi();
        }
        return true;
    }

    /**
     * This is how we persist the user's selected network type.
     *
     * @param type network type
     */
    public void setNetworkType(NetworkType type) {
        // The field changes before persisting, so the in-memory type updates even when prefs
        // cannot be obtained. apply() writes asynchronously.
        networkType = type;
        if (ensurePrefs()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("upload_network_type", networkType.getValue());
            editor.apply();
        }
    }

    /**
     * Checks whether the user setting forces uploads.
     *
     * @return true or false
     */
    public boolean isForceUploadSetting() {
        return forceUploadSetting;
    }

    /**
     * Checks whether uploads are forced for testing.
     *
     * @return true or false
     */
    public boolean isForceUploadTesting() {
        return forceUploadTesting;
    }

    /**
     * Returns the network type currently selected by the user.
     *
     * @return the network type
     */
    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Resets both flags related to forcing samples to transmit.
     */
    public void clearForceUpload() {
        // Each setter persists separately, so both keys are written as false.
        setForceUploadSetting(false);
        setForceUploadTesting(false);
    }

    /**
     * Accessor for whether the user has accepted the terms.
     * If the user hasn't accepted the terms yet, we don't want to transmit.
     *
     * @return true/false
     */
    public boolean hasAcceptedTerms() {
        // A cached true is kept. A false value is read from prefs again on each call, so
        // acceptance stored after construction is still picked up.
        if (!termsAccepted) {
            termsAccepted = prefs.getBoolean("termsAccepted", false);
        }
        return termsAccepted;
    }

    /**
     * Checks whether sending data is allowed: the terms must be accepted, an upload must be
     * forced or the network type must allow it, and the device must be connected.
     *
     * @return true/false
     */
    public boolean isTransmitAllowed() {
        // Terms acceptance gates everything. Either force flag skips the network-type check but
        // never the connection check.
        boolean network = hasAcceptedTerms() && (forceUploadSetting || forceUploadTesting || networkAllows());
        return TelephonyInfo.getInstance(context).isConnected() && network;
    }

    @Override
    public String toString() {
        // The foreground and background answers come from new instances reading stored
        // preferences, not from this object's fields.
        return new StringBuilder().append(TAG).append(": network? ").append(networkType.name())
                .append(", force upload setting? ").append(forceUploadSetting ? "force" : "no")
                .append(", force upload testing? ").append(!forceUploadTesting ? "no" : "force")
                .append(", can foreground transmit now? ").append(canTransmitForeground(context) ? "yes" : "no")
                .append(", can background transmit now? ").append(!canTransmitBackground() ? "no" : "yes")
                .toString();
    }

    /**
     * Create an instance of the class and populate settings from preferences.
     *
     * @param context the context used to read the preferences
     */
    public TransmitSettings(Context context) {
        this.context = context;

        // Get the shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Get the network state
        int type = prefs.getInt("upload_network_type", NetworkType.kALL_NETWORKS.getValue());
        // A missing key reads as kALL_NETWORKS. Only a stored value that matches no constant
        // leaves networkType null.
        for (NetworkType value : NetworkType.values()) {
            if (value.getValue() == type) {
                this.networkType = value;
                break;
            }
        }

        // Default to allowing wifi only if the stored value is unknown
        if (networkType == null) {
            // The fallback is also written back, so later reads find a known value.
            networkType = NetworkType.kWIFI_ONLY;
            setNetworkType(networkType);
        }

        // Other stuff...
        this.termsAccepted = prefs.getBoolean("termsAccepted", false);
        this.forceUploadSetting = prefs.getBoolean("force_upload_setting", false);
        this.forceUploadTesting = prefs.getBoolean("force_upload_testing", false);
    }

    /**
     * Sets and persists whether uploads are forced for testing.
     *
     * @param flag true to force upload, false to return to normal
     */
    public void setForceUploadTesting(boolean flag) {
        this.forceUploadTesting = flag;
        if (ensurePrefs()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("force_upload_testing", this.forceUploadTesting);
            editor.apply();
        }
    }

    /**
     * Sets and persists whether the user setting forces uploads.
     *
     * @param flag true to force upload
     */
    public void setForceUploadSetting(boolean flag) {
        this.forceUploadSetting = flag;
        if (ensurePrefs()) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("force_upload_setting", this.forceUploadSetting);
            editor.apply();
        }
    }

    /**
     * Checks whether transmit is allowed, reading the settings with the given context.
     * 
     * @return true when we may transmit, false if not acceptable to transmit
     */
    public static boolean canTransmitForeground(Context context) {
        // Reads the stored settings through the given context on every call.
        return new TransmitSettings(context).isTransmitAllowed();
    }

    /**
     * Checks if we are allowed to transmit in the background.
     * 
     * @return true if we can transmit, false otherwise
     */
    public static boolean canTransmitBackground() {
        Context context = RootApplication.getInstance().getApplicationContext();

        TelephonyInfo telephyInfo = TelephonyInfo.getInstance(context);
        TransmitSettings settings = new TransmitSettings(context);
        // Unlike canTransmitForeground, this ignores terms, connectivity and forceUploadSetting.
        // The testing flag blocks it, and in airplane mode only wifi counts.
        return (!telephyInfo.isAirplaneModeEnabled() || telephyInfo.isWifi())
                && !settings.isForceUploadTesting()
                && settings.networkAllows();
    }
}
