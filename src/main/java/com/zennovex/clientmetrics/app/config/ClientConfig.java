/*
 * Holds one in-memory copy of the client's settings and mirrors it to two persistent backends: a
 * ConfigSource for most values, and the database-backed SettingsStore for the sampling values and
 * the config file version. The constructor records both backends in static fields and calls
 * loadSettings, which refreshes the cached fields from them. The getters then return those cached
 * copies without touching storage. Most setters update their field and, when their persist flag is
 * true, also write to the backend the field is loaded from. resetConfig clears the ConfigSource
 * and reloads, and the RmeSamplingSettings overrides expose the store-backed values under that
 * interface's state names.
 */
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
	 * Static, so every ClientConfig shares it. The constructor overwrites it, and getInstance
	 * builds with whatever it holds when no instance exists yet. loadSettings reads most fields
	 * from it, so it must be non-null before the first load.
	 */
	public static ConfigSource source;
	/**
	 * Always taken from SettingsStore.getDefaultInstance in the constructor. It holds the sampling
	 * values, the rate-limit values and the config file version. Its getters substitute defaults
	 * for missing or non-positive values, so a reload never yields zero for those ints.
	 */
	public static SettingsStore store;
	/**
	 * Monitor for loadSettings and for the clearing step of resetConfig, so a reload never
	 * interleaves with another reload or a clear. Construction in getInstance locks on
	 * ClientConfig.class instead, and the setters take no lock.
	 */
	protected static final Object lock = new Object();

	private static final String logTag = ClientConfig.class.getSimpleName();

	/**
	 * Constructor.
	 */
	private ClientConfig(ConfigSource store) {
		// The constructor parameter is the ConfigSource despite its name; both statics are
		// replaced every time an instance is built.
		ClientConfig.source = store;
		ClientConfig.store = SettingsStore.getDefaultInstance();

		// The static reference is assigned before the fields are loaded, so it already points at
		// this object while loadSettings runs.
		instance = this;

		// Runs inside the constructor, so init and getInstance hand back an object whose fields
		// have already been loaded.
		loadSettings();
	}

	/**
	 * Only the first call has any effect. Once an instance exists, a later call with another
	 * source is ignored and the static source keeps its value. Unlike getInstance, this check runs
	 * without a lock.
	 */
	public static void init(ConfigSource source) {
		if (instance == null) {
			instance = new ClientConfig(source);
		}
	}

	/**
	 * Returns the existing instance or, on first use, builds one from the static source field
	 * under the class monitor, checking twice so only one getInstance caller constructs it. If
	 * init was never called and source was never assigned, the build fails inside loadSettings at
	 * the first ConfigSource read.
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

	/**
	 * Like the other getters, returns the value cached by the last loadSettings or setter call.
	 * Storage is not read here, so a value written to the backend by other code appears only after
	 * loadSettings.
	 */
	public String getHexStatsUrl() {
		return hexStatsUrl;
	}

	public String getKnownCarriersUrl() {
		return knownCarriersUrl;
	}

	public boolean isMapUpdateRequired() {
		return mapUpdateRequired;
	}

	public int getMapZoomMax() {
		return mapZoomMax;
	}

	public int getMapZoomMin() {
		return mapZoomMin;
	}

	public int getMobileCountryCode() {
		return mobileCountryCode;
	}

	public int getMobileNetworkCode() {
		return mobileNetworkCode;
	}

	public String getNdpConfigUrl() {
		return ndpConfigUrl;
	}

	public String getSpeedGetPath() {
		return speedGetPath;
	}

	public String getSpeedHost() {
		return speedHost;
	}

	public String getSpeedPostPath() {
		return speedPostPath;
	}


	public boolean isTermsChanged()
	{
		return termsChanged;
	}

	public String getTileCarriersUrl() {
		return tileCarriersUrl;
	}

	public String getTileImagesUrl() {
		return tileImagesUrl;
	}

	public int getUploadTestDuration() {
		return uploadTestDuration;
	}

	public boolean isNotifyNotSupported() {
		return notifyNotSupported;
	}
	public boolean isShowWhatsNew() {
		return showWhatsNew;
	}

	/**
	 * Reloads the properties of this class from the persisted stores.
	 */
	public void loadSettings() {
		// Held for the whole reload so no other thread can run a second reload or a resetConfig
		// clear partway through; the store reads come first, then the ConfigSource reads.
		synchronized (lock) {
			// In the store reads, the config version falls back to "0" when absent, and each int
			// falls back to its default when missing, unparsable or non-positive; for example, a
			// stored dtm_freq_slow of 0 loads as 5000.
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

			// From here on, fields are read through the source accessors of the same names. Each
			// setter must write through the paired accessor, or a reload returns a different value.
			deviceIdValid = source.isDeviceIdValid();
			deviceUuid = source.getDeviceUuid();
			configLastModified = source.getConfigLastModified();
			configUpdateTime = source.getConfigUpdateTime();
			configTimeout = source.getConfigTimeout();
			clientUpdateUrl = source.getClientUpdateUrl();

			ndpConfigUrl = source.getNdpConfigUrl();
			backupConfigUrl = source.getBackupConfigUrl();
			downloadTestTimeout = source.getDownloadTestTimeout();
			downloadTestInterval = source.getDownloadTestInterval();
			downloadTestConnections = source.getDownloadTestConnections();
			downloadTestDuration = source.getDownloadTestDuration();

			uploadTestTimeout = source.getUploadTestTimeout();
			uploadTestInterval = source.getUploadTestInterval();
			uploadTestConnections = source.getUploadTestConnections();
			uploadTestDuration = source.getUploadTestDuration();
			smallTestOpen = source.getSmallTestOpen();
			smallTestRead = source.getSmallTestRead();
			smallTestTimeout = source.getSmallTestTimeout();
			speedHost = source.getSpeedHost();
			speedGetPath = source.getSpeedGetPath();
			speedPostPath = source.getSpeedPostPath();
			speedTestPath = source.getSpeedTestPath();
			carrier = source.getCarrier();
			carrierNetworkName = source.getCarrierNetworkName();
			carrierNetworkOperator = source.getCarrierNetworkOperator();
			carrierSimOperator = source.getCarrierSimOperator();
			carrierSimOperatorName = source.getCarrierSimOperatorName();
			mobileCountryCode = source.getMobileCountryCode();
			mobileNetworkCode = source.getMobileNetworkCode();
			blessedCarrier = source.getBlessedCarrier();
			blessedCarrierIndex = source.getBlessedCarrierIndex();
			blessedCarrierValid = source.isBlessedCarrierValid();
			selectedCarrierInList = source.isSelectedCarrierInList();
			// The client version comes from ConfigSource.getVersion, the accessor that
			// setClientVersion writes through.
			clientVersion = source.getVersion();
			newClientVersion = source.isNewClientVersion();
			notifyNotSupported = source.isNotifyNotSupported();
			notifyUpdateAvailable = source.isNotifyUpdateAvailable();
			showWhatsNew = source.isShowWhatsNew();
			versionInStore = source.isVersionInStore();
			helpDeskCustomerName = source.getHelpDeskCustomerName();
			helpDeskCustomerEmail = source.getHelpDeskCustomerEmail();
			helpDeskCustomerId = source.getHelpDeskCustomerId();
			helpDeskAccessToken = source.getHelpDeskAccessToken();
			helpDeskAccessTokenSecret = source.getHelpDeskAccessTokenSecret();
			signalStrengthRangeMin = source.getSignalStrengthRangeMin();
			signalStrengthRangeMax = source.getSignalStrengthRangeMax();
			hexStatsUrl = source.getHexStatsUrl();
			tileStatsUrl = source.getTileStatsUrl();
			tileCarriersUrl = source.getTileCarriersUrl();
			tileImagesUrl = source.getTileImagesUrl();
			knownCarriersUrl = source.getKnownCarriersUrl();
			mapZoomMin = source.getMapZoomMin();
			mapZoomMax = source.getMapZoomMax();
			hexStatsZoomMin = source.getHexStatsZoomMin();
			mapStatsZoomMin = source.getMapStatsZoomMin();
			mapSettingsZoomMin = source.getMapSettingsZoomMin();
			mapUpdateRequired = source.isMapUpdateRequired();

			termsChanged = source.isTermsChanged();
			// Printed with System.out each time settings load.
			System.out.println("Survey App: Client version read from storage: " + getClientVersion());
		}
	}

	/**
	 * Clears the persisted config and reloads this instance's properties.
	 */
	public void resetConfig() {
		// Only the clear runs under the lock. loadSettings takes the lock again itself, so another
		// thread may reload or clear between the two steps.
		synchronized (lock) {
			// Clears only the ConfigSource. The store-backed values (config version, rate limit,
			// frequencies, triggers, session values and the limit flag) survive a reset and are
			// reloaded unchanged.
			source.clearPreferences();
		}
		loadSettings();
	}

	/**
	 * The RmeSamplingSettings getters return store-backed fields under state names: power returns
	 * sessMaxData (default 250), battery trigUp (2), dock trigDown (10), airplane freqSlow (5000),
	 * charging freqFast (1000), network trigBattery (15) and screen sessDuration (10). These
	 * defaults are the ones SettingsStore supplies on reload.
	 */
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

	/**
	 * Loaded from rme_limit_enabled: true when the key is absent or unparsable, true for a stored
	 * 1, and false for any other number.
	 */
	@Override
	public boolean isLimitActive() {
		return rateLimitEnabled;
	}

	@Override
	public int getNetworkState() {
		return trigBattery;
	}

    /**
     * The store default of 50 applies after a reload when nothing positive is stored.
     */
    @Override
    public int getRateLimit() {
        return rateLimit;
    }

	// TODO Maybe this can be avoided
	public String getBlessedCarrier() {
		return blessedCarrier;
	}

	// TODO Maybe this can be avoided
	public String getBlessedCarrierIndex() {
		return blessedCarrierIndex;
	}

	// TODO Maybe this can be avoided
	public boolean isBlessedCarrierValid() {
		return blessedCarrierValid;
	}

	// TODO Maybe this can be avoided
	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Comes from the store rather than the ConfigSource, so resetConfig leaves it in place; it is
	 * "0" when never stored.
	 */
	public String getConfigVersion() {
		return configVersion;
	}

	public String getConfigLastModified() {
		return configLastModified;
	}

	public long getConfigTimeout() {
		return configTimeout;
	}

	public long getConfigUpdateTime() {
		return configUpdateTime;
	}

	public boolean isDeviceIdValid() {
		return deviceIdValid;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public int getDownloadTestDuration() {
		return downloadTestDuration;
	}

	public String getHelpDeskAccessToken() {
		return helpDeskAccessToken;
	}

	public String getHelpDeskAccessTokenSecret() {
		return helpDeskAccessTokenSecret;
	}

	public String getHelpDeskCustomerEmail() {
		return helpDeskCustomerEmail;
	}

	public String getHelpDeskCustomerId() {
		return helpDeskCustomerId;
	}

	public String getHelpDeskCustomerName() {
		return helpDeskCustomerName;
	}

	/**
	 * Setters of this shape change the cached field first and touch storage only when persist is
	 * true. With persist false, the change lasts until the next loadSettings or resetConfig, which
	 * restores the stored value.
	 */
	public void setDeviceIdValid(boolean deviceIdValid, boolean persist) {
		this.deviceIdValid = deviceIdValid;
		if (persist) {
			source.setDeviceIdValid(this.deviceIdValid, true);
		}
	}

	/**
	 * A null carrier is rejected before the field changes, so the old value stays both cached and
	 * stored.
	 */
	public void setCarrier(String carrier, boolean persist) {
		if (carrier == null) {
			throw new IllegalArgumentException("The carrier string cannot be set to a null value.");
		}
		this.carrier = carrier;
		if (persist) {
			source.setCarrier(this.carrier, true);
		}
	}

	public void setCarrierNetworkName(String carrierNetworkName, boolean persist) {
		if (carrierNetworkName == null) {
			throw new IllegalArgumentException("The carrier network name string cannot be set to a null value.");
		}
		this.carrierNetworkName = carrierNetworkName;
		if (persist) {
			source.setCarrierNetworkName(this.carrierNetworkName, true);
		}
	}

	public void setCarrierNetworkOperator(String carrierNetworkOperator, boolean persist) {
		if (carrierNetworkOperator == null) {
			throw new IllegalArgumentException("The carrier network operator string cannot be set to a null value.");
		}
		this.carrierNetworkOperator = carrierNetworkOperator;
		if (persist) {
			source.setCarrierNetworkOperator(this.carrierNetworkOperator, true);
		}
	}

	public void setCarrierSimOperator(String carrierSimOperator, boolean persist) {
		if (carrierSimOperator == null) {
			throw new IllegalArgumentException("The carrier sim operator string cannot be set to a null value.");
		}
		this.carrierSimOperator = carrierSimOperator;
		if (persist) {
			source.setCarrierSimOperator(this.carrierSimOperator, true);
		}
	}

	/**
	 * Unlike setCarrier, accepts null and hands it to the source when persisting.
	 */
	public void setClientUpdateUrl(String clientUpdateUrl, boolean persist) {
		this.clientUpdateUrl = clientUpdateUrl;
		if (persist) {
			source.setClientUpdateUrl(clientUpdateUrl, true);
		}
	}

	/**
	 * Rejects null like setCarrier, and persists through ConfigSource.setVersion, the accessor
	 * that loadSettings reads via getVersion.
	 */
	public void setClientVersion(String clientVersion, boolean persist) {
		if (clientVersion == null) {
			throw new IllegalArgumentException("The carrier string cannot be set to a null value.");
		}
		this.clientVersion = clientVersion;
		if (persist) {
			source.setVersion(this.clientVersion, true);
		}
	}

	/**
	 * Persists to the store, not the ConfigSource. SettingsStore.setConfigFileVersion drops null,
	 * so setConfigVersion(null, true) leaves the field null while a reload returns the previous
	 * stored version, or "0" if there is none.
	 */
	public void setConfigVersion(String value, boolean persist) {
		configVersion = value;
		if (persist) {
			store.setConfigFileVersion(configVersion);
		}
	}

	public void setConfigLastModified(String value, boolean persist) {
		configLastModified = value;
		if (persist) {
			source.setConfigLastModified(configLastModified, true);
		}
	}

	public void setDeviceUuid(String deviceUuid, boolean persist) {
		this.deviceUuid = deviceUuid;
		if (persist) {
			source.setDeviceUuid(this.deviceUuid, true);
		}
	}

	public void setHelpDeskAccessToken(String value, boolean persist) {
		helpDeskAccessToken = value;
		if (persist) {
			source.setHelpDeskAccessToken(helpDeskAccessToken, true);
		}
	}

	public void setHelpDeskAccessTokenSecret(String value, boolean persist) {
		helpDeskAccessTokenSecret = value;
		if (persist) {
			source.setHelpDeskAccessTokenSecret(helpDeskAccessTokenSecret, true);
		}
	}

	public void setMobileNetworkCode(int mobileNetworkCode, boolean persist) {
		this.mobileNetworkCode = mobileNetworkCode;
		if (persist) {
			source.setMobileNetworkCode(this.mobileNetworkCode, true);
		}
	}

	public void setHelpDeskCustomerName(String value, boolean persist) {
		helpDeskCustomerName = value;
		if (persist) {
			source.setHelpDeskCustomerName(helpDeskCustomerName, true);
		}
	}

	public void setSignalStrengthRangeMin(int value, boolean persist) {
		signalStrengthRangeMin = value;
		if (persist) {
			source.setSignalStrengthRangeMin(signalStrengthRangeMin, true);
		}
	}

	public void setKnownCarriersUrl(String value, boolean persist) {
		knownCarriersUrl = value;
		if (persist) {
			source.setKnownCarriersUrl(value, true);
		}
	}

	public void setNdpConfigUrl(String ndpConfigUrl, boolean persist) {
		this.ndpConfigUrl = ndpConfigUrl;
		if (persist) {
			source.setNdpConfigUrl(this.ndpConfigUrl, true);
		}
	}

	public void setSpeedGetPath(String speedGetPath, boolean persist) {
		this.speedGetPath = speedGetPath;
		if (persist) {
			source.setSpeedGetPath(this.speedGetPath, true);
		}
	}

	public void setSpeedHost(String speedHost, boolean persist) {
		this.speedHost = speedHost;
		if (persist) {
			source.setSpeedHost(this.speedHost, true);
		}
	}

	public void setSpeedPostPath(String speedPostPath, boolean persist) {
		this.speedPostPath = speedPostPath;
		if (persist) {
			source.setSpeedPostPath(this.speedPostPath, true);
		}
	}

	public void setSpeedTestPath(String speedTestPath, boolean persist) {
		this.speedTestPath = speedTestPath;
		if (persist) {
			source.setSpeedTestPath(this.speedTestPath, true);
		}
	}

	public void setTileCarriersUrl(String value, boolean persist) {
		tileCarriersUrl = value;
		if (persist) {
			source.setTileCarriersUrl(value, true);
		}
	}

	public void setTileImagesUrl(String value, boolean persist) {
		tileImagesUrl = value;
		if (persist) {
			source.setTileImagesUrl(value, true);
		}
	}

	public void setTileStatsUrl(String value, boolean persist) {
		tileStatsUrl = value;
		if (persist) {
			source.setTileStatsUrl(value, true);
		}
	}

	@Override
	public int getScreenState() {
		return sessDuration;
	}

	public void setConfigTimeout(long value, boolean persist) {
		configTimeout = value;
		if (persist) {
			source.setConfigTimeout(configTimeout, true);
		}
	}

	public void setConfigUpdateTime(long value, boolean persist) {
		configUpdateTime = value;
		if (persist) {
			source.setConfigUpdateTime(configUpdateTime, true);
		}
	}

	public void setShowWhatsNew(boolean value, boolean persist) {
		showWhatsNew = value;
		if (persist) {
			source.setShowWhatsNew(showWhatsNew, true);
		}
	}

	public void setVersionInStore(boolean value, boolean persist) {
		versionInStore = value;
		if (persist) {
			source.setVersionInStore(versionInStore, true);
		}
	}

	public void setMapSettingsZoomMin(int value, boolean persist) {
		mapSettingsZoomMin = value;
		if (persist) {
			source.setMapSettingsZoomMin(value, true);
		}
	}

	public void setMapStatsZoomMin(int value, boolean persist) {
		mapStatsZoomMin = value;
		if (persist) {
			source.setMapStatsZoomMin(value, true);
		}
	}

	public void setMapZoomMax(int value, boolean persist) {
		mapZoomMax = value;
		if (persist) {
			source.setMapZoomMax(value, true);
		}
	}

	public void setMapZoomMin(int value, boolean persist) {
		mapZoomMin = value;
		if (persist) {
			source.setMapZoomMin(value, true);
		}
	}

	public void setHelpDeskCustomerId(String value, boolean persist) {
		helpDeskCustomerId = value;
		if (persist) {
			source.setHelpDeskCustomerId(helpDeskCustomerId, true);
		}
	}

	public void setSignalStrengthRangeMax(int value, boolean persist) {
		signalStrengthRangeMax = value;
		if (persist) {
			source.setSignalStrengthRangeMax(signalStrengthRangeMax, true);
		}
	}

	public void setHexStatsUrl(String value, boolean persist) {
		hexStatsUrl = value;
		if (persist) {
			source.setHexStatsUrl(value, true);
		}
	}

	public void setMapUpdateRequired(boolean value, boolean persist) {
		mapUpdateRequired = value;
		if (persist) {
			source.setMapUpdateRequired(mapUpdateRequired, persist);
		}
	}

	public void setNewClientVersion(boolean newClientVersion, boolean persist) {
		this.newClientVersion = newClientVersion;
		if (persist) {
			source.setNewClientVersion(this.newClientVersion, true);
		}
	}

	public void setNotifyNotSupported(boolean notifyNotSupported, boolean persist) {
		this.notifyNotSupported = notifyNotSupported;
		if (persist) {
			source.setNotifyNotSupported(this.notifyNotSupported, true);
		}
	}

	public void setNotifyUpdateAvailable(boolean value, boolean persist) {
		notifyUpdateAvailable = value;
		if (persist) {
			source.setNotifyUpdateAvailable(notifyUpdateAvailable, true);
		}
	}

	public void setTermsChanged(boolean value, boolean persist) {
		termsChanged = value;
		if (persist) {
			source.setTermsChanged(termsChanged, persist);
		}
	}

	public void setBlessedCarrier(String blessedCarrier, boolean persist) {
		this.blessedCarrier = blessedCarrier;
		if (persist) {
			source.setBlessedCarrier(this.blessedCarrier, true);
		}
	}

	public void setBlessedCarrierIndex(String blessedCarrierIndex, boolean persist) {
		this.blessedCarrierIndex = blessedCarrierIndex;
		if (persist) {
			source.setBlessedCarrierIndex(this.blessedCarrierIndex, true);
		}
	}

	@Override
	public void setIdleState(int freqSlow, boolean persist) {
		// store ignores values <= 0. After setIdleState(0, true), the field is 0, but a reload
		// gives the previously stored value or the default of 5000. The same applies to the other
		// store-backed setters below.
		this.freqSlow = freqSlow;
		if (persist) {
			// Writes dtm_freq_slow, the value getAirplaneState returns.
			store.setFreqSlow(this.freqSlow);
		}
	}

	public void setHexStatsZoomMin(int value, boolean persist) {
		hexStatsZoomMin = value;
		if (persist) {
			source.setHexStatsZoomMin(value, true);
		}
	}

	/**
	 * Writes freqFast to dtm_freq_fast; getChargingState is the getter that returns this field.
	 */
	@Override
	public void setBatteryState(int freqFast, boolean persist) {
		this.freqFast = freqFast;
		if (persist) {
			store.setFreqFast(this.freqFast);
		}
	}

	/**
	 * Writes trigDown to dtm_trig_down, which getDockState returns.
	 */
	@Override
	public void setDockState(int trigDown, boolean persist) {
		this.trigDown = trigDown;
		if (persist) {
			store.setTriggerDown(this.trigDown);
		}
	}

	/**
	 * A non-positive limit changes only the cached field. The store skips it, and a reload yields
	 * the earlier stored limit or 50.
	 */
	@Override
	public void setRateLimit(int rateLimit, boolean persist) {
		this.rateLimit = rateLimit;
		if (persist) {
			store.setRateLimit(this.rateLimit);
		}
	}

	/**
	 * Writes sessDuration to dtm_sess_duration; getScreenState returns this field.
	 */
	@Override
	public void setChargingState(int sessDuration, boolean persist) {
		this.sessDuration = sessDuration;
		if (persist) {
			store.setSessionDuration(this.sessDuration);
		}
	}

	/**
	 * Writes trigBattery to dtm_trig_bat, which getNetworkState returns. A reload turns an
	 * unstored non-positive value back into the stored one, or 15.
	 */
	@Override
	public void setNetworkState(int trigBattery, boolean persist) {
		this.trigBattery = trigBattery;
		if (persist) {
			store.setTriggerBattery(this.trigBattery);
		}
	}

	public void setMobileCountryCode(int mobileCountryCode, boolean persist) {
		this.mobileCountryCode = mobileCountryCode;
		if (persist) {
			source.setMobileCountryCode(this.mobileCountryCode, true);
		}
	}

	public void setBlessedCarrierValid(boolean blessedCarrierValid, boolean persist) {
		this.blessedCarrierValid = blessedCarrierValid;
		if (persist) {
			source.setBlessedCarrierValid(this.blessedCarrierValid, true);
		}
	}

	/**
	 * Writes sessMaxData to dtm_sess_max_data, which getPowerState returns.
	 */
	@Override
	public void setPowerState(int sessMaxData, boolean persist) {
		this.sessMaxData = sessMaxData;
		if (persist) {
			store.setSessMaxData(this.sessMaxData);
		}
	}

	public void setHelpDeskCustomerEmail(String value, boolean persist) {
		helpDeskCustomerEmail = value;
		if (persist) {
			source.setHelpDeskCustomerEmail(helpDeskCustomerEmail, true);
		}
	}

	/**
	 * Memory only: there is no persist flag, and loadSettings neither reads nor resets this field.
	 */
	public void setLastSavedTime(long lastSavedTime) {
		this.lastSavedTime = lastSavedTime;
	}

	/**
	 * Writes trigUp to dtm_trig_up, which getBatteryState returns.
	 */
	@Override
	public void setScreenState(int trigUp, boolean persist) {
		this.trigUp = trigUp;
		if (persist) {
			store.setTriggerUp(this.trigUp);
		}
	}

	/**
	 * Always persists, with no persist flag, storing 1 or 0 under rme_limit_enabled.
	 */
	@Override
	public void setLimitActive(boolean rateLimitEnabled) {
		this.rateLimitEnabled = rateLimitEnabled;
		store.setRateLimitEnabled(this.rateLimitEnabled);
	}

	/**
	 * Cached copies filled by loadSettings. A direct write to any of them, or a setter call with
	 * persist false, lasts only until the next reload.
	 */
	protected boolean notifyUpdateAvailable;
	protected boolean showWhatsNew; // TODO Why is this here?
	protected boolean versionInStore; // TODO Why is this here?
	protected String helpDeskCustomerName; // TODO Why is this here?
	protected String helpDeskCustomerEmail; // TODO Why is this here?
	protected String helpDeskCustomerId;  // TODO Why is this here?
	protected String helpDeskAccessToken; // TODO Why is this here?
	protected String helpDeskAccessTokenSecret; // TODO Why is this here?
	protected int signalStrengthRangeMin; // TODO Why is this here?
	protected int signalStrengthRangeMax; // TODO Why is this here?
	protected String hexStatsUrl;
	protected boolean mapUpdateRequired;
	protected boolean termsChanged;
	protected String tileStatsUrl;
	protected String tileCarriersUrl;
	protected String tileImagesUrl;
	protected String knownCarriersUrl;
	protected int mapZoomMax;
	protected int mapZoomMin;
	protected int hexStatsZoomMin;
	protected int mapStatsZoomMin;
	protected int mapSettingsZoomMin;
	protected boolean notifyNotSupported;
	protected boolean newClientVersion;
	protected boolean blessedCarrierValid;
	protected String blessedCarrier;
	protected String blessedCarrierIndex;
	protected String clientVersion;
	protected boolean selectedCarrierInList;
	protected boolean deviceIdValid;
	protected String deviceUuid;
	protected String backupConfigUrl;
	protected String ndpConfigUrl;
	private int downloadTestTimeout;
	private int downloadTestInterval;
	private int downloadTestConnections;
	private int downloadTestDuration;
	private int uploadTestTimeout;
	private int uploadTestInterval;
	private int uploadTestConnections;
	private int uploadTestDuration;
	protected int smallTestOpen;
	protected int smallTestRead;
	protected int smallTestTimeout;
	private String speedHost;
	private String speedGetPath;
	private String speedPostPath;
	private String speedTestPath;
	protected String carrier;
	protected String carrierNetworkName;
	protected String carrierNetworkOperator;
	protected String carrierSimOperator;
	protected String carrierSimOperatorName;
	protected int mobileCountryCode;
	protected int mobileNetworkCode;
	/**
	 * Store-backed sampling values. Right after a reload each int here is positive, because
	 * SettingsStore replaces missing or non-positive values with its defaults, though setters can
	 * still put zero or negatives here.
	 */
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
	private String configLastModified;
	private String clientUpdateUrl;
	private long configUpdateTime;
	private long configTimeout;
	private long lastSavedTime;
}
