/*
 * A lazily created singleton answers questions about the active network, cellular registration,
 * operator codes and Wi-Fi by wrapping ConnectivityManager, TelephonyManager and Settings lookups.
 * System services are fetched on first use by the ensure helpers and cached, and most queries
 * return a fallback (-1, null, false or PHONE_TYPE_NONE) when a service is missing or a runtime
 * permission check fails. Service state is not read from the system on demand: it is pushed in
 * through onServiceState or updateServiceState and cached, so getServiceState reports -1 until one
 * of them has run. Operator strings of five or six characters are split into a three-digit MCC and
 * the remaining MNC by both parsePlmn and getCellIdentity.
 */
package com.zennovex.rootshare.telephony;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.utilities.ReflectionUtils;
import com.zennovex.rootshare.utilities.SsidDecoder;

import unnamed.PermissionUtils;
import unnamed.StringResourceIds;

/**
 * Singleton class that provides convenience methods to get at device-specific
 * telephony information.
 */
public class TelephonyInfo implements TelephonyMonitor.ServiceStateListener {

	/**
	 * Pair of codes parsed from an operator string; either field is -1 when parsePlmn could not
	 * read that part.
	 */
	public static class Plmn {
		private final int mcc;
		private final int  mnc;
		
		/**
		 * Protected, so outside the class hierarchy instances come from parsePlmn rather than
		 * direct construction.
		 */
		protected Plmn(int mcc, int mnc) {
			this.mcc = mcc;
			this.mnc = mnc;
		}

		/**
		 * @return Mobile Country Code
		 */
		public int getMcc() { return mcc; }

		/**
		 * @return Mobile Network Code
		 */
		public int getMnc() { return mnc; }
	}

	//*************************************************************************
	// Fields
	//*************************************************************************

	private static TelephonyInfo instance;

	/**
	 * Stays null when no context was available, and then both ensure helpers return false, so the
	 * telephony and connectivity queries fall back to their defaults.
	 */
	private Context context;

	/**
	 * Filled lazily by ensureConnectivityManager and reused afterwards.
	 */
	private ConnectivityManager connectivityManager = null;
	private TelephonyManager telephonyManager = null;

	/**
	 * When true, updateServiceState leaves the cached state untouched; onServiceState does not
	 * consult this flag.
	 */
	private volatile boolean ignoreServiceStateUpdates;

	/**
	 * Last ServiceState.getState() value received, or -1 while no update has arrived.
	 */
	private int serviceState;
	private String serviceStateText;

	private String cachedText = "";
	//*************************************************************************
	// Constructor
	//*************************************************************************

	private TelephonyInfo(Context context) {
		ignoreServiceStateUpdates = false;
		// -1 marks "no service state known yet"; getNetworkTypeName relies on it to avoid
		// reporting no service before any update.
		serviceState = -1;
		serviceStateText = null;
		if (context != null) {
			// The application context is stored so the static singleton does not hold on to a
			// shorter-lived context such as an activity.
			this.context = context.getApplicationContext();
		}
		// Assigns the static field here as well as in getInstance, so any construction replaces
		// the shared instance.
		TelephonyInfo.instance = this;
	}

	//*************************************************************************
	// Methods
	//*************************************************************************

	private boolean ensureConnectivityManager() {
		// While the lookup keeps yielding null, it is retried on every call instead of being
		// remembered as a failure.
		if (connectivityManager == null && this.context != null) {
			connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager != null;
	}

	private boolean ensureTelephonyManager() {
		if (telephonyManager == null && this.context != null) {
			telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager != null;
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; the context argument is
	 * only used on the first call, falling back to RootApplication when it is null, and is ignored
	 * afterwards.
	 */
	public static synchronized TelephonyInfo getInstance(Context context){    
		if (TelephonyInfo.instance == null) {
			Context appContext = context;
			if (appContext == null) {
				appContext = RootApplication.getInstance();
			}
			TelephonyInfo.instance = new TelephonyInfo(appContext);
		}
		return TelephonyInfo.instance;      
	}

	/**
	 * With no active network getNetworkType returns -1, which matches none of the TYPE constants,
	 * so this and the next two checks return false.
	 */
	public boolean isMobile(){
		return getNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}

	public boolean isWimax() {
		return getNetworkType() == ConnectivityManager.TYPE_WIMAX;
	}

	public boolean isWifi(){
		return getNetworkType() == ConnectivityManager.TYPE_WIFI;    
	}

	public boolean isRoaming(){
		boolean result = false;
		// Returns false, not an error, when no TelephonyManager can be obtained.
		if (ensureTelephonyManager()) {
			result = telephonyManager.isNetworkRoaming();
		}
		return result;
	}

	public boolean isInService() {
		return getServiceState() == ServiceState.STATE_IN_SERVICE;
	}

	/**
	 * @return <code>true</code> if the cellular data connection is connected.
	 */
	public boolean isDataConnected() {
		return ensureTelephonyManager() &&
			telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED;
	}

	/**
	 * @return <code>true</code> if WiFi is connected.
	 */
	@SuppressLint("MissingPermission")
	public boolean isWifiConnected() {
		// Queries the Wi-Fi network specifically rather than the active one, so the result does
		// not depend on which network is currently the default.
		if(ensureConnectivityManager() && 
				PermissionUtils.hasPermission(
						context, 
						Manifest.permission.ACCESS_NETWORK_STATE)) {
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null) {
				return 
						wifiInfo.getState() == NetworkInfo.State.CONNECTED &&
						wifiInfo.isAvailable();
			}
		}
		return false;
	}
	
	@Override
	public void onServiceState(long timestamp, ServiceState serviceState) {
		// Listener callback from TelephonyMonitor; the timestamp is unused and, unlike
		// updateServiceState, the update is applied even when ignoreServiceStateUpdates is set.
		this.serviceState = serviceState.getState();
		this.serviceStateText = serviceState.toString();
	}

	/**
	 * @return <code>true</code> if airplane mode is enabled.
	 */
	public boolean isAirplaneModeEnabled() {
		return isAirplaneModeOn(this.context);
	}

	/**
	 * Returns the type of the active network (one of the
	 * ConnectivityManager.TYPE_* constants), or -1 if there is none.
	 * 
	 * @return the network type
	 */
	public int getNetworkType() {
		int result = -1;
		// Element 0 of the pair is the ConnectivityManager type; a null pair means no active
		// network or no permission.
		int [] networkTypeAndSubtype = getNetworkTypeAndSubtype();
		if (networkTypeAndSubtype != null) {
			result = networkTypeAndSubtype[0];
		}
		return result;
	}
	
	public int [] getNetworkTypeAndSubtype() {
		int [] result = null;
		NetworkInfo activeNetwork = getActiveNetworkInfo();
		if (activeNetwork != null) {
			// Pairs the ConnectivityManager type with its subtype, e.g. {TYPE_MOBILE,
			// NETWORK_TYPE_LTE} on a cellular LTE connection.
			result = new int [] {activeNetwork.getType(), activeNetwork.getSubtype()};
		}
		return result;
	}

	public String getNetworkTypeName() {
		String networkType;
		// Check order decides the label: Wi-Fi and WiMAX win over airplane mode, so Wi-Fi used
		// with airplane mode on is reported as Wi-Fi; only then are airplane mode and service
		// state examined.
		if (isWifi()) {
			networkType = 
				RootApplication.getInstance().getApplicationContext().getResources().getString(StringResourceIds.wifi);
		} else if (isWimax()) {
			networkType = "WiMAX";
		} else if (isAirplaneModeEnabled()) {
			networkType = RootApplication.getInstance().getApplicationContext().getResources().getString(StringResourceIds.airplane_caps);
		} else if (!isInService() && getServiceState() != -1) {
			networkType = RootApplication.getInstance().getApplicationContext().getResources().getString(StringResourceIds.no_service_caps);
		} else {
			// Returns -1 without READ_PHONE_STATE, which matches no case below and lands in the
			// unknown label.
			int dataNetworkType = getDataNetworkType();
			switch(dataNetworkType) {
			case TelephonyManager.NETWORK_TYPE_NR:
				networkType = "5G";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkType = "IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkType = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkType = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkType = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkType = "EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				networkType = "EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkType = "EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkType = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkType = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				networkType = "HSPA+";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkType = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkType = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				networkType = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				networkType = "eHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkType = "1xRTT";
				break;
			default:
				networkType = context.getResources().getString(StringResourceIds.unknown_caps);
				break;
			}
		}
		return networkType;
	}

	@SuppressLint("MissingPermission")
	public String getPhoneNumber() {
		String result = null;
		// Null when telephony is unavailable or READ_PHONE_STATE is not granted.
		if (ensureTelephonyManager() && 
				PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			result = telephonyManager.getLine1Number();
		}
		return result;
	}

	public String getNetworkOperator() {
		String result = null;
		if (ensureTelephonyManager()) {
			result = telephonyManager.getNetworkOperator();
		}
		return result;
	}
	
	public Plmn getNetworkPlmn() {
		// Never returns null: a null or malformed operator string yields a Plmn with both codes
		// -1.
		return parsePlmn(getNetworkOperator());
	}

	public String getNetworkOperatorName() {
		String result = null;
		if (ensureTelephonyManager()) {
			result = telephonyManager.getNetworkOperatorName();
		}
		return result;
	}

	/**
	 * Returns the 5G NR bearer status read from the service state via
	 * reflection. Will return null on Android 9 or older, without permission
	 * or if the information is unavailable.
	 */
	@SuppressLint("MissingPermission")
	public Integer getNrBearerStatus() {
		Integer result = null;
		// SDK_INT above P means API level 29 or later; the NR values are read from the current
		// ServiceState by method name.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && 
				ensureTelephonyManager() && 
				PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			result = ReflectionUtils.invokeIntegerMethod(
					telephonyManager.getServiceState(), "getNrBearerStatus", null);
		}
		return result;
	}

	/**
	 * Returns the 5G NR frequency range read from the service state via
	 * reflection. Will return null on Android 9 or older, without permission
	 * or if the information is unavailable.
	 */
	@SuppressLint("MissingPermission")
	public Integer getNrFrequencyRange() {
		Integer result = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && 
				ensureTelephonyManager() && 
				PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			result = ReflectionUtils.invokeIntegerMethod(
					telephonyManager.getServiceState(), "getNrFrequencyRange", null);
		}
		return result;
	}

	/**
	 * Returns the 5G NR state read from the service state via reflection.
	 * Will return null on Android 9 or older, without permission or if the
	 * information is unavailable.
	 */
	@SuppressLint("MissingPermission")
	public Integer getNrState() {
		Integer result = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && 
				ensureTelephonyManager() && 
				PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			result = ReflectionUtils.invokeIntegerMethod(
					telephonyManager.getServiceState(), "getNrState", null);
		}
		return result;
	}
	
	public int getPhoneType() {
		int result = TelephonyManager.PHONE_TYPE_NONE;
		if (ensureTelephonyManager()) {
			result = telephonyManager.getPhoneType();
		}
		return result;
	}	

	/**
	 * Returns the cached value from the last pushed update, not a fresh system query.
	 */
	public int getServiceState() {
		return this.serviceState;
	}

	public String getServiceStateText() {
		return this.serviceStateText;
	}

	public String getSimOperator() {
		String result = null;
		if (ensureTelephonyManager()) {
			result = telephonyManager.getSimOperator();
		}
		return result;
	}
	
	public Plmn getSimPlmn() {
		return parsePlmn(getSimOperator());
	}

	public String getSimOperatorName() {
		String result = null;
		if (ensureTelephonyManager()) {
			result = telephonyManager.getSimOperatorName();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public String getSubscriberId() {
		String result = null;
		if (ensureTelephonyManager() && 
				PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			result = telephonyManager.getSubscriberId();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public int getDataNetworkType() {
		// -1 is the result when telephony or the permission is missing, outside the NETWORK_TYPE
		// constants the switch in getNetworkTypeName handles.
		int result = -1;
		if (ensureTelephonyManager() && 
				PermissionUtils.hasPermission(null, Manifest.permission.READ_PHONE_STATE)) {
			result = telephonyManager.getDataNetworkType();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public int getVoiceNetworkType() {
		int result = -1;
		if (ensureTelephonyManager() && 
				PermissionUtils.hasPermission(null, Manifest.permission.READ_PHONE_STATE)) {
			result = telephonyManager.getVoiceNetworkType();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public WifiInfo getWifiInfo() {
		// Applies the same connected-and-available test as isWifiConnected before asking
		// WifiManager, so the result is null unless Wi-Fi is connected.
		if(ensureConnectivityManager() && 
				PermissionUtils.hasPermission(
							context, 
							Manifest.permission.ACCESS_NETWORK_STATE)) {
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiInfo != null) {
				if (wifiInfo.getState() == NetworkInfo.State.CONNECTED &&
						wifiInfo.isAvailable()) {
					WifiManager wifiManager = (WifiManager)
							context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					return wifiManager.getConnectionInfo();
				}
			}
		}
		return null;
	}

	public int getWifiRssi() {
		// -999 stands for "no Wi-Fi info" so callers can tell a missing connection from a real
		// reading.
		int result = -999;
		WifiInfo wifiInfo = getWifiInfo();
		if (wifiInfo != null) {
			result = wifiInfo.getRssi();
		}
		return result;
	}

	public String getWifiSsid() {
		// The localized unknown label is the default, replaced only when a connected Wi-Fi network
		// reports a non-null SSID, which SsidDecoder then turns into the returned text.
		String result = context.getResources().getString(StringResourceIds.unknown);
		WifiInfo wifiInfo = getWifiInfo();
		if (wifiInfo != null && wifiInfo.getSSID() != null) {
			result = SsidDecoder.decode(wifiInfo.getSSID());
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public boolean isConnected() {
		boolean result = false;
		if(ensureConnectivityManager() && 
				PermissionUtils.hasPermission(
						context, 
						Manifest.permission.ACCESS_NETWORK_STATE)) {
			// Unlike isWifiConnected this looks at the active network of any type.
			NetworkInfo ni = connectivityManager.
					getActiveNetworkInfo();
			result = (ni != null && ni.isConnected());
		}
		return result;
	}

	public static int getStickyServiceState(Context context) {
		int serviceState = -1;
		if (context != null) {
			// Registering a null receiver returns the last sticky broadcast for the action without
			// installing a listener, so this reads the most recent service state once.
			Intent serviceStateIntent =
					context.registerReceiver(
							null, 
							new IntentFilter(
									"android.intent.action.SERVICE_STATE"));
			if (serviceStateIntent != null) {
				Bundle extras = serviceStateIntent.getExtras();
				if (extras != null) {
					// Keys are tried in order: "state", then "voiceRegState", then "dataRegState";
					// when none is present the result stays -1.
					if (extras.containsKey("state")) {
						serviceState = extras.getInt("state", serviceState);
					} else if (extras.containsKey("voiceRegState")) {
						serviceState = extras.getInt("voiceRegState", serviceState);
					} else if (extras.containsKey("dataRegState")) {
						serviceState = extras.getInt("dataRegState", serviceState);
					}
				}
			}
		}
		return serviceState;
	}
	
	public int [] getCellIdentity(boolean includeRegistration) {

		// Result layout:
		// [0] source of [1]/[2]: 1 = locale configuration, 2 = network
		//     operator, 4 = SIM operator, 0 = none
		// [1] MCC, [2] MNC of that source
		// [3] network, locale and SIM MCC packed as 10-bit fields
		// [4] network, locale and SIM MNC packed as 10-bit fields
		// Locale and network values are only considered when
		// includeRegistration is false.
		int [] cellIdentity = new int[5];
		int loc_mcc = -1;
		int loc_mnc = -1;
		int sim_mcc = -1;
		int sim_mnc = -1;
		int plmn_mcc = -1;
		int plmn_mnc = -1;
		if (context != null) {
			// Configuration reports 0 when the locale has no MCC or MNC set, which the selection
			// below treats as invalid.
			loc_mcc = context.getResources().getConfiguration().mcc;
			loc_mnc = context.getResources().getConfiguration().mnc;
		}
		if (this.ensureTelephonyManager()) {
			String plmn = telephonyManager.getNetworkOperator();
			// Same parsing rules as parsePlmn, applied inline; each half that fails to parse stays
			// -1 independently.
			if (plmn != null && (plmn.length() == 6 || plmn.length() == 5)) {
				try {
					plmn_mcc = Integer.parseInt(plmn.substring(0, 3));
				} catch (NumberFormatException nfe) {
					// leave as -1
				}
				try {
					plmn_mnc = Integer.parseInt(plmn.substring(3));
				} catch (NumberFormatException nfe) {
					// leave as -1
				}
			}
			String sim = telephonyManager.getSimOperator();
			if (sim != null && (sim.length() == 6 || sim.length() == 5)) {
				try {
					sim_mcc = Integer.parseInt(sim.substring(0, 3));
				} catch (NumberFormatException nfe) {
					// leave as -1
				}
				try {
					sim_mnc = Integer.parseInt(sim.substring(3));
				} catch (NumberFormatException nfe) {
					// leave as -1
				}
			}
		}
		// An unknown -1 masks to 1023, so absent fields show as all ones; e.g. network 310, locale
		// 0 and SIM 310 pack to (310 << 20) | (0 << 10) | 310 = 325058870.
		cellIdentity[3] = ((plmn_mcc & 0x3FF) << 20) | ((loc_mcc & 0x3FF) << 10) | 
				(sim_mcc & 0x3FF);
		cellIdentity[4] = ((plmn_mnc & 0x3FF) << 20) | ((loc_mnc & 0x3FF) << 10) | 
				(sim_mnc & 0x3FF);
		// Example: network "310260", locale MCC/MNC 0 and SIM "310410" give source 2 with 310/260
		// when includeRegistration is false, and source 4 with 310/410 when it is true, because
		// the locale values are 0.
		if(!includeRegistration && 
				loc_mcc != -1 && loc_mcc != 0 &&
				loc_mnc != -1 && loc_mnc != 0) {
			cellIdentity[0] = 1;
			cellIdentity[1] = loc_mcc;
			cellIdentity[2] = loc_mnc;
		} else if (!includeRegistration && 
				plmn_mcc != -1 && plmn_mcc != 0 &&
				plmn_mnc != -1 && plmn_mnc != 0) {
			cellIdentity[0] = 2;
			cellIdentity[1] = plmn_mcc;
			cellIdentity[2] = plmn_mnc;
		} else if (sim_mcc != -1 && sim_mcc != 0 &&
				sim_mnc != -1 && sim_mnc != 0) {
			cellIdentity[0] = 4;
			cellIdentity[1] = sim_mcc;
			cellIdentity[2] = sim_mnc;
		} else {
			// With no usable source the packed fields are cleared too, so the caller receives an
			// all-zero array.
			cellIdentity[0] = 0;
			cellIdentity[1] = 0;
			cellIdentity[2] = 0;
			cellIdentity[3] = 0;
			cellIdentity[4] = 0;
		}
		return cellIdentity;
	}
	
	/**
	 * @return one of:
	 * <ul>
	 * <li>TelephonyManager.CALL_STATE_IDLE
	 * <li>TelephonyManager.CALL_STATE_RINGING
	 * <li>TelephonyManager.CALL_STATE_OFFHOOK
	 * <li>-1 in case of unknown call state
	 * </ul>
	 */
	public int getCallState() {
		int result = -1;
		if (this.ensureTelephonyManager()) {
			// -1 is kept only when no TelephonyManager can be obtained.
			result = telephonyManager.getCallState();
		}
		return result;
	}

	@SuppressLint("MissingPermission")
	public NetworkInfo getActiveNetworkInfo() {
		NetworkInfo result = null;
		if(ensureConnectivityManager() && 
				PermissionUtils.hasPermission(
						context, 
						Manifest.permission.ACCESS_NETWORK_STATE)) {
			// Null without ACCESS_NETWORK_STATE or when there is no active network;
			// getNetworkTypeAndSubtype and the is* type checks all derive from this result.
			result = connectivityManager.getActiveNetworkInfo();
		}
		return result;
	}
	
	/**
	 * Returns <code>true</code> if airplane mode is enabled.
	 */
	@TargetApi(17)
	public static boolean isAirplaneModeOn(Context context) {
		boolean result = false;
		if (context != null) {
			// From API 17 the setting lives in Settings.Global; the older branch reads the System
			// table with the Global constant, whose key string is the same airplane_mode_on.
			if (Build.VERSION.SDK_INT >= 17) {
				result = Settings.Global.getInt(
						context.getContentResolver(), 
						Settings.Global.AIRPLANE_MODE_ON, 
						0) != 0;
			} else {
				result = Settings.System.getInt(
						context.getContentResolver(), 
						Settings.Global.AIRPLANE_MODE_ON, 
						0) != 0;
			}
		}
		return result;
	}

	protected void updateServiceState(ServiceState serviceState) {
		// Skips the update while ignoreServiceStateUpdates is set, leaving the previous state and
		// text in place.
		if(!ignoreServiceStateUpdates) {
			this.serviceState = serviceState.getState();
			this.serviceStateText = serviceState.toString();
		}
	}
	
	public static Plmn parsePlmn(String plmn) {
		int mcc = -1;
		int mnc = -1;
		// Example: "310260" gives MCC 310 and MNC 260, and "26201" gives 262 and 1 because "01"
		// parses to 1; strings of other lengths, such as four or seven characters, give -1 for
		// both.
		if (plmn != null && (plmn.length() == 6 || plmn.length() == 5)) {
			try {
				mcc = Integer.parseInt(plmn.substring(0, 3));
			} catch (NumberFormatException nfe) {
				// leave as -1
			}
			try {
				mnc = Integer.parseInt(plmn.substring(3));
			} catch (NumberFormatException nfe) {
				// leave as -1
			}
		}
		return new Plmn(mcc, mnc);
	}
}
