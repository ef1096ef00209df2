package com.zennovex.clientmetrics.app.config;

import com.zennovex.rme.RmeSamplingSettings;

/**
 * Convenience class for retrieving and persisting client settings.
 */
public class ClientConfig implements RmeSamplingSettings {

	/**
	 * Singleton instance.
	 */
	public static ClientConfig instance = null;

	/**
	 * source backs most fields, and store (the database-backed SettingsStore) backs the
	 * RmeSamplingSettings values. Both are static and are replaced every time a ClientConfig is
	 * constructed.
	 */
	public static ConfigSource source;
	public static SettingsStore store;
	/**
	 * Held by loadSettings and by the clear in resetConfig, so a reload never interleaves with
	 * another reload or with a clear.
	 */
	protected static final Object lock = new Object();

	private static final String logTag = ClientConfig.class.getSimpleName();

	/**
	 * Constructor.
	 */
	private ClientConfig(ConfigSource store) {
		// Overwrites the static source. If the argument is null, loadSettings below throws
		// NullPointerException at the first source read.
		ClientConfig.source = store;
		ClientConfig.store = SettingsStore.getDefaultInstance();

		// Set before loadSettings so that a getInstance call made during loading returns this
		// object instead of constructing a second one.
		instance = this;

		loadSettings();
	}

	/**
	 * Must run before the first getInstance, because getInstance passes the static source, which
	 * is null until it is assigned. Only the first call constructs an instance; later calls keep
	 * the existing instance and its source.
	 */
	public static void init(ConfigSource source) {
		if (instance == null) {
			instance = new ClientConfig(source);
		}
	}

	/**
	 * Builds the singleton lazily from whatever the static source holds at that moment; see init
	 * for the precondition.
	 */
	public static ClientConfig getInstance() {
		if (instance == null) {
            synchronized (ClientConfig.class) {
			    if (instance == null) {
				    instance = new ClientConfig(source);
			    }
            }
		}
		return instance;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getCarrierId() {
		return carrierId;
	}

	public boolean isRoamingEnabled() {
		return roamingEnabled;
	}

	public int getSampleInterval() {
		return sampleInterval;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getCellCount() {
		return cellCount;
	}

	public int getWifiCount() {
		return wifiCount;
	}

	public String getServerName() {
		return serverName;
	}

	public String getImsi() {
		return imsi;
	}

	public String getSimSerial() {
		return simSerial;
	}

	public String getCarrierNetworkId() {
		return carrierNetworkId;
	}


	public boolean isReportingEnabled()
	{
		return reportingEnabled;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public boolean isSendOnCellular() {
		return sendOnCellular;
	}
	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	/**
	 * Reloads the properties of this class from the persisted stores.
	 */
	public void loadSettings() {
		synchronized (lock) {
			// This block reads from store, which returns its defaults for missing or non-positive
			// numbers, so these fields are never 0 after a load.
			configVersion = store.getConfigFileVersion();
			rateLimitEnabled = store.isRateLimitEnabled();
			freqSlow = store.getFreqSlow();
			freqFast = store.getFreqFast();
			trigBattery = store.getTriggerBattery();
			trigDown = store.getTriggerDown();
			trigUp = store.getTriggerUp();
			sessMaxData = store.getSessionMaxData();
			sessDuration = store.getSessionDuration();
			rateLimit = store.getRateLimit();

			// From here on, fields are read through source accessors whose names differ from the
			// field names. Each setter must write through the paired accessor, or a reload returns
			// a different value. For example, countryCode pairs with getDeviceUuid and
			// setDeviceUuid, and cellCount pairs with getMobileCountryCode and
			// setMobileCountryCode.
			dataEnabled = source.isDeviceIdValid();
			countryCode = source.getDeviceUuid();
			serverKey = source.getConfigLastModified();
			uploadTimeMillis = source.getConfigUpdateTime();
			heartbeatMillis = source.getConfigTimeout();
			networkCountry = source.getClientUpdateUrl();

			serverName = source.getNdpConfigUrl();
			deviceSerial = source.getBackupConfigUrl();
			retryCount = source.getDownloadTestTimeout();
			cellScanInterval = source.getDownloadTestInterval();
			locationInterval = source.getDownloadTestConnections();
			gpsInterval = source.getDownloadTestDuration();

			maxFileCount = source.getUploadTestTimeout();
			maxRecordCount = source.getUploadTestInterval();
			minRecordCount = source.getUploadTestConnections();
			sampleCount = source.getUploadTestDuration();
			packageSize = source.getSmallTestOpen();
			packageLimit = source.getSmallTestRead();
			packageCount = source.getSmallTestTimeout();
			simSerial = source.getSpeedHost();
			imsi = source.getSpeedGetPath();
			carrierNetworkId = source.getSpeedPostPath();
			cachedSetting = source.getSpeedTestPath();
			carrier = source.getCarrier();
			carrierNetwork = source.getCarrierNetworkName();
			carrierOperator = source.getCarrierNetworkOperator();
			carrierSim = source.getCarrierSimOperator();
			carrierSimSerial = source.getCarrierSimOperatorName();
			cellCount = source.getMobileCountryCode();
			wifiCount = source.getMobileNetworkCode();
			packageName = source.getBlessedCarrier();
			versionName = source.getBlessedCarrierIndex();
			updateEnabled = source.isBlessedCarrierValid();
			optInEnabled = source.isSelectedCarrierInList();
			carrierDisplayName = source.getVersion();
			sendOnWifi = source.isNewClientVersion();
			sendOnCellular = source.isNotifyNotSupported();
			dataPaused = source.isNotifyUpdateAvailable();
			locationEnabled = source.isShowWhatsNew();
			cellularEnabled = source.isVersionInStore();
			carrierName = source.getHelpDeskCustomerName();
			deviceToken = source.getHelpDeskCustomerEmail();
			uploadUrl = source.getHelpDeskCustomerId();
			ipAddress = source.getHelpDeskAccessToken();
			macAddress = source.getHelpDeskAccessTokenSecret();
			sessionCount = source.getSignalStrengthRangeMin();
			heartbeatCount = source.getSignalStrengthRangeMax();
			deviceModel = source.getHexStatsUrl();
			buildNumber = source.getTileStatsUrl();
			osVersion = source.getTileCarriersUrl();
			appVersion = source.getTileImagesUrl();
			carrierId = source.getKnownCarriersUrl();
			sampleRate = source.getMapZoomMin();
			sampleInterval = source.getMapZoomMax();
			triggerCount = source.getHexStatsZoomMin();
			bufferSize = source.getMapStatsZoomMin();
			batchSize = source.getMapSettingsZoomMin();
			roamingEnabled = source.isMapUpdateRequired();

			reportingEnabled = source.isTermsChanged();
			System.out.println("Survey App: Client version read from storage: " + getCarrierDisplayName());
		}
	}

	/**
	 * Clears the persisted config and reloads this instance's properties.
	 */
	public void resetConfig() {
		synchronized (lock) {
			// Only source is cleared. Values held by store survive, so the RmeSamplingSettings
			// fields reload their stored values or defaults.
			source.clearPreferences();
		}
		// Called outside the synchronized block because loadSettings takes the lock itself.
		loadSettings();
	}

	@Override
	public int getPowerState() {
		return sessMaxData;
	}

	@Override
	public int getBatteryState() {
		return trigUp;
	}

	@Override
	public int getDockState() {
		return trigDown;
	}

	@Override
	public int getAirplaneState() {
		return freqSlow;
	}

	@Override
	public int getChargingState() {
		return freqFast;
	}

	@Override
	public boolean isLimitActive() {
		return rateLimitEnabled;
	}

	@Override
	public int getNetworkState() {
		return trigBattery;
	}

    @Override
    public int getRateLimit() {
        return rateLimit;
    }

	// TODO Maybe this can be avoided
	public String getPackageName() {
		return packageName;
	}

	// TODO Maybe this can be avoided
	public String getVersionName() {
		return versionName;
	}

	// TODO Maybe this can be avoided
	public boolean isUpdateEnabled() {
		return updateEnabled;
	}

	// TODO Maybe this can be avoided
	public String getCarrierDisplayName() {
		return carrierDisplayName;
	}

	public String getConfigVersion() {
		return configVersion;
	}

	public String getServerKey() {
		return serverKey;
	}

	public long getHeartbeatMillis() {
		return heartbeatMillis;
	}

	public long getUploadTimeMillis() {
		return uploadTimeMillis;
	}

	public boolean isDataEnabled() {
		return dataEnabled;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getGpsInterval() {
		return gpsInterval;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public String getCarrierName() {
		return carrierName;
	}

	/**
	 * With persist false, only the field changes, and the next loadSettings or resetConfig
	 * replaces it with the persisted value. The same holds for every persist-flag setter below.
	 */
	public void setDataEnabled(boolean dataEnabled, boolean persist) {
		this.dataEnabled = dataEnabled;
		if (persist) {
			source.setDeviceIdValid(this.dataEnabled, true);
		}
	}

	public void setCarrier(String carrier, boolean persist) {
		// Null is rejected before assignment, so neither the field nor the persisted value
		// changes.
		if (carrier == null) {
			throw new IllegalArgumentException("The carrier string cannot be set to a null value.");
		}
		this.carrier = carrier;
		if (persist) {
			source.setCarrier(this.carrier, true);
		}
	}

	public void setCarrierNetwork(String carrierNetwork, boolean persist) {
		if (carrierNetwork == null) {
			throw new IllegalArgumentException("The carrier network name string cannot be set to a null value.");
		}
		this.carrierNetwork = carrierNetwork;
		if (persist) {
			source.setCarrierNetworkName(this.carrierNetwork, true);
		}
	}

	public void setCarrierOperator(String carrierOperator, boolean persist) {
		if (carrierOperator == null) {
			throw new IllegalArgumentException("The carrier network operator string cannot be set to a null value.");
		}
		this.carrierOperator = carrierOperator;
		if (persist) {
			source.setCarrierNetworkOperator(this.carrierOperator, true);
		}
	}

	public void setCarrierSim(String carrierSim, boolean persist) {
		if (carrierSim == null) {
			throw new IllegalArgumentException("The carrier sim operator string cannot be set to a null value.");
		}
		this.carrierSim = carrierSim;
		if (persist) {
			source.setCarrierSimOperator(this.carrierSim, true);
		}
	}

	/**
	 * Unlike the carrier setters, this one accepts null and passes it on to source.
	 */
	public void setNetworkCountry(String networkCountry, boolean persist) {
		this.networkCountry = networkCountry;
		if (persist) {
			source.setClientUpdateUrl(networkCountry, true);
		}
	}

	public void setCarrierDisplayName(String carrierDisplayName, boolean persist) {
		if (carrierDisplayName == null) {
			throw new IllegalArgumentException("The carrier string cannot be set to a null value.");
		}
		this.carrierDisplayName = carrierDisplayName;
		if (persist) {
			source.setVersion(this.carrierDisplayName, true);
		}
	}

	public void setConfigVersion(String value, boolean persist) {
		// store ignores a null version. After setConfigVersion(null, true), the field is null, but
		// a reload returns the persisted version or "0".
		configVersion = value;
		if (persist) {
			store.setConfigFileVersion(configVersion);
		}
	}

	public void setServerKey(String value, boolean persist) {
		serverKey = value;
		if (persist) {
			source.setConfigLastModified(serverKey, true);
		}
	}

	public void setCountryCode(String countryCode, boolean persist) {
		this.countryCode = countryCode;
		if (persist) {
			source.setDeviceUuid(this.countryCode, true);
		}
	}

	public void setIpAddress(String value, boolean persist) {
		ipAddress = value;
		if (persist) {
			source.setHelpDeskAccessToken(ipAddress, true);
		}
	}

	public void setMacAddress(String value, boolean persist) {
		macAddress = value;
		if (persist) {
			source.setHelpDeskAccessTokenSecret(macAddress, true);
		}
	}

	public void setWifiCount(int wifiCount, boolean persist) {
		this.wifiCount = wifiCount;
		if (persist) {
			source.setMobileNetworkCode(this.wifiCount, true);
		}
	}

	public void setCarrierName(String value, boolean persist) {
		carrierName = value;
		if (persist) {
			source.setHelpDeskCustomerName(carrierName, true);
		}
	}

	public void setSessionCount(int value, boolean persist) {
		sessionCount = value;
		if (persist) {
			source.setSignalStrengthRangeMin(sessionCount, true);
		}
	}

	public void setCarrierId(String value, boolean persist) {
		carrierId = value;
		if (persist) {
			source.setKnownCarriersUrl(value, true);
		}
	}

	public void setServerName(String serverName, boolean persist) {
		this.serverName = serverName;
		if (persist) {
			source.setNdpConfigUrl(this.serverName, true);
		}
	}

	public void setImsi(String imsi, boolean persist) {
		this.imsi = imsi;
		if (persist) {
			source.setSpeedGetPath(this.imsi, true);
		}
	}

	public void setSimSerial(String simSerial, boolean persist) {
		this.simSerial = simSerial;
		if (persist) {
			source.setSpeedHost(this.simSerial, true);
		}
	}

	public void setCarrierNetworkId(String carrierNetworkId, boolean persist) {
		this.carrierNetworkId = carrierNetworkId;
		if (persist) {
			source.setSpeedPostPath(this.carrierNetworkId, true);
		}
	}

	public void setCachedSetting(String cachedSetting, boolean persist) {
		this.cachedSetting = cachedSetting;
		if (persist) {
			source.setSpeedTestPath(this.cachedSetting, true);
		}
	}

	public void setOsVersion(String value, boolean persist) {
		osVersion = value;
		if (persist) {
			source.setTileCarriersUrl(value, true);
		}
	}

	public void setAppVersion(String value, boolean persist) {
		appVersion = value;
		if (persist) {
			source.setTileImagesUrl(value, true);
		}
	}

	public void setBuildNumber(String value, boolean persist) {
		buildNumber = value;
		if (persist) {
			source.setTileStatsUrl(value, true);
		}
	}

	@Override
	public int getScreenState() {
		return sessDuration;
	}

	public void setHeartbeatMillis(long value, boolean persist) {
		heartbeatMillis = value;
		if (persist) {
			source.setConfigTimeout(heartbeatMillis, true);
		}
	}

	public void setUploadTimeMillis(long value, boolean persist) {
		uploadTimeMillis = value;
		if (persist) {
			source.setConfigUpdateTime(uploadTimeMillis, true);
		}
	}

	public void setLocationEnabled(boolean value, boolean persist) {
		locationEnabled = value;
		if (persist) {
			source.setShowWhatsNew(locationEnabled, true);
		}
	}

	public void setCellularEnabled(boolean value, boolean persist) {
		cellularEnabled = value;
		if (persist) {
			source.setVersionInStore(cellularEnabled, true);
		}
	}

	public void setBatchSize(int value, boolean persist) {
		batchSize = value;
		if (persist) {
			source.setMapSettingsZoomMin(value, true);
		}
	}

	public void setBufferSize(int value, boolean persist) {
		bufferSize = value;
		if (persist) {
			source.setMapStatsZoomMin(value, true);
		}
	}

	public void setSampleInterval(int value, boolean persist) {
		sampleInterval = value;
		if (persist) {
			source.setMapZoomMax(value, true);
		}
	}

	public void setSampleRate(int value, boolean persist) {
		sampleRate = value;
		if (persist) {
			source.setMapZoomMin(value, true);
		}
	}

	public void setUploadUrl(String value, boolean persist) {
		uploadUrl = value;
		if (persist) {
			source.setHelpDeskCustomerId(uploadUrl, true);
		}
	}

	public void setHeartbeatCount(int value, boolean persist) {
		heartbeatCount = value;
		if (persist) {
			source.setSignalStrengthRangeMax(heartbeatCount, true);
		}
	}

	public void setDeviceModel(String value, boolean persist) {
		deviceModel = value;
		if (persist) {
			source.setHexStatsUrl(value, true);
		}
	}

	public void setRoamingEnabled(boolean value, boolean persist) {
		roamingEnabled = value;
		if (persist) {
			source.setMapUpdateRequired(roamingEnabled, persist);
		}
	}

	public void setSendOnWifi(boolean sendOnWifi, boolean persist) {
		this.sendOnWifi = sendOnWifi;
		if (persist) {
			source.setNewClientVersion(this.sendOnWifi, true);
		}
	}

	public void setSendOnCellular(boolean sendOnCellular, boolean persist) {
		this.sendOnCellular = sendOnCellular;
		if (persist) {
			source.setNotifyNotSupported(this.sendOnCellular, true);
		}
	}

	public void setDataPaused(boolean value, boolean persist) {
		dataPaused = value;
		if (persist) {
			source.setNotifyUpdateAvailable(dataPaused, true);
		}
	}

	public void setReportingEnabled(boolean value, boolean persist) {
		reportingEnabled = value;
		if (persist) {
			source.setTermsChanged(reportingEnabled, persist);
		}
	}

	public void setPackageName(String packageName, boolean persist) {
		this.packageName = packageName;
		if (persist) {
			source.setBlessedCarrier(this.packageName, true);
		}
	}

	public void setVersionName(String versionName, boolean persist) {
		this.versionName = versionName;
		if (persist) {
			source.setBlessedCarrierIndex(this.versionName, true);
		}
	}

	@Override
	public void setIdleState(int freqSlow, boolean persist) {
		// store ignores values <= 0. After setIdleState(0, true), the field is 0, but a reload
		// gives the previously stored value or the default of 5000. The same applies to the other
		// store-backed setters below.
		this.freqSlow = freqSlow;
		if (persist) {
			store.setFreqSlow(this.freqSlow);
		}
	}

	public void setTriggerCount(int value, boolean persist) {
		triggerCount = value;
		if (persist) {
			source.setHexStatsZoomMin(value, true);
		}
	}

	@Override
	public void setBatteryState(int freqFast, boolean persist) {
		this.freqFast = freqFast;
		if (persist) {
			store.setFreqFast(this.freqFast);
		}
	}

	@Override
	public void setDockState(int trigDown, boolean persist) {
		this.trigDown = trigDown;
		if (persist) {
			store.setTriggerDown(this.trigDown);
		}
	}

	@Override
	public void setRateLimit(int rateLimit, boolean persist) {
		this.rateLimit = rateLimit;
		if (persist) {
			store.setRateLimit(this.rateLimit);
		}
	}

	@Override
	public void setChargingState(int sessDuration, boolean persist) {
		this.sessDuration = sessDuration;
		if (persist) {
			store.setSessionDuration(this.sessDuration);
		}
	}

	@Override
	public void setNetworkState(int trigBattery, boolean persist) {
		this.trigBattery = trigBattery;
		if (persist) {
			store.setTriggerBattery(this.trigBattery);
		}
	}

	public void setCellCount(int cellCount, boolean persist) {
		this.cellCount = cellCount;
		if (persist) {
			source.setMobileCountryCode(this.cellCount, true);
		}
	}

	public void setUpdateEnabled(boolean updateEnabled, boolean persist) {
		this.updateEnabled = updateEnabled;
		if (persist) {
			source.setBlessedCarrierValid(this.updateEnabled, true);
		}
	}

	@Override
	public void setPowerState(int sessMaxData, boolean persist) {
		this.sessMaxData = sessMaxData;
		if (persist) {
			store.setSessMaxData(this.sessMaxData);
		}
	}

	public void setDeviceToken(String value, boolean persist) {
		deviceToken = value;
		if (persist) {
			source.setHelpDeskCustomerEmail(deviceToken, true);
		}
	}

	public void setLastSavedTime(long lastSavedTime) {
		// Kept in memory only; nothing in this class persists or reloads lastSavedTime.
		this.lastSavedTime = lastSavedTime;
	}

	@Override
	public void setScreenState(int trigUp, boolean persist) {
		this.trigUp = trigUp;
		if (persist) {
			store.setTriggerUp(this.trigUp);
		}
	}

	@Override
	public void setLimitActive(boolean rateLimitEnabled) {
		// There is no persist flag here: the value is always written to store.
		this.rateLimitEnabled = rateLimitEnabled;
		store.setRateLimitEnabled(this.rateLimitEnabled);
	}

	protected boolean dataPaused;
	protected boolean locationEnabled; // TODO Why is this here?
	protected boolean cellularEnabled; // TODO Why is this here?
	protected String carrierName; // TODO Why is this here?
	protected String deviceToken; // TODO Why is this here?
	protected String uploadUrl;  // TODO Why is this here?
	protected String ipAddress; // TODO Why is this here?
	protected String macAddress; // TODO Why is this here?
	protected int sessionCount; // TODO Why is this here?
	protected int heartbeatCount; // TODO Why is this here?
	protected String deviceModel;
	protected boolean roamingEnabled;
	protected boolean reportingEnabled;
	protected String buildNumber;
	protected String osVersion;
	protected String appVersion;
	protected String carrierId;
	protected int sampleInterval;
	protected int sampleRate;
	protected int triggerCount;
	protected int bufferSize;
	protected int batchSize;
	protected boolean sendOnCellular;
	protected boolean sendOnWifi;
	protected boolean updateEnabled;
	// packageName: the blessed carrier
	protected String packageName;
	// versionName: the blessed carrier index
	protected String versionName;
	// carrierDisplayName: the client version
	protected String carrierDisplayName;
	protected boolean optInEnabled;
	protected boolean dataEnabled;
	protected String countryCode;
	protected String deviceSerial;
	protected String serverName;
	private int retryCount;
	private int cellScanInterval;
	private int locationInterval;
	private int gpsInterval;
	private int maxFileCount;
	private int maxRecordCount;
	private int minRecordCount;
	private int sampleCount;
	protected int packageSize;
	protected int packageLimit;
	protected int packageCount;
	private String simSerial;
	private String imsi;
	private String carrierNetworkId;
	private String cachedSetting;
	protected String carrier;
	protected String carrierNetwork;
	protected String carrierOperator;
	protected String carrierSim;
	protected String carrierSimSerial;
	protected int cellCount;
	protected int wifiCount;
	private int freqSlow;
	private int freqFast;
	private int trigBattery;
	private int trigDown;
	private int trigUp;
	private int sessMaxData;
	private int sessDuration;
	private boolean rateLimitEnabled;
    private int rateLimit;

	// ////////////////////
	// Private fields
	private String configVersion;
	private String serverKey;
	private String networkCountry;
	private long uploadTimeMillis;
	private long heartbeatMillis;
	private long lastSavedTime;
}
