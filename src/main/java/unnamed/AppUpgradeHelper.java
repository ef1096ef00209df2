package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.clientmetrics.app.config.ConfigSource;
import com.zennovex.cm.data.ndp.samples.SamplePackager;
import com.zennovex.data.provider.SampleStore;
import com.zennovex.rme.RmeServiceController;
import com.zennovex.transmit.TransmitControl;
import com.zennovex.transmit.TransmitService;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * Static startup helpers that detect a version change, migrate stored config and databases, and
 * start collection sessions.
 */
public final class AppUpgradeHelper {

    private static final String TAG                 = "Ng";

    /**
	 * Checks any issues such as application being updated.
     *
	 * @return true if the application was updated
	 */
	public static boolean checkAppUpdate()
	{
		boolean appUpdated = false;

		// check software update

		// get current and stored version details
		PackageManager packageManager = RootApplication.getInstance().getPackageManager();

        try {
            PackageInfo info = packageManager.getPackageInfo(RootApplication.getInstance().getPackageName(), 0);
            String versionName = info.versionName;
            String versionCode = Integer.toString(info.versionCode);
            String buildMarker = "a";

            // combine current version details
            String currentVersion = versionName + "-" + buildMarker + "-" + versionCode;

            // get stored value
            String storedVersion = ClientConfig.getInstance().getClientVersion();

            // A missing stored value also counts as a change, since equals(null) is false.
            if (!currentVersion.equals(storedVersion)) {
                appUpdated = true;

                // handle update.
                handleVersionChange(storedVersion, currentVersion);

                // store current version
                ClientConfig.getInstance().setClientVersion(currentVersion, true);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // package info unavailable; treated as not updated
        }

        // This step runs whether or not the package lookup succeeded.
        Context context = RootApplication.getInstance().getApplicationContext();

        // if terms accepted start data collection
        if (TermsPreferences.getInstance(context).isTermsAccepted()){
            TransmitService.getInstance().setUploadServerHost(ClientConfig.getInstance().getDeviceUuid());
            TransmitControl.startTransmitting(context, false);
        }

        return appUpdated;
    }

    /**
     * Start a new collection session.
     */
    static void startNewSession(){
        // The generated id is passed as startSession's deviceUuid, so it is stored with
        // setDeviceUuid and used for the upload host.
        startSession(generateSessionId());
    }

    /**
     * Generate a unique identifier for each session of data collection.
     */
    static String generateSessionId() {
    	// Replaces the first 3 characters of the 36-character UUID string with "acd", so the id
    	// stays 36 characters long.
    	return "acd" + UUID.randomUUID().toString().substring(3);
	}
	
	static void saveCarrierInfo() {
		Context context = RootApplication.getInstance().getApplicationContext();
		
		ClientConfig clientConfig = ClientConfig.getInstance();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
        String strNetworkName = telephonyManager.getNetworkOperatorName();
        String strOperator = telephonyManager.getNetworkOperator();
        String strSim = telephonyManager.getSimOperatorName();
        
        // A null or blank value becomes "CARRIER_NOTSET", so the combined value always has three
        // parts, for example "Net|123|Sim".
        if (strNetworkName == null || strNetworkName.trim().equals("")) {
        	strNetworkName = "CARRIER_NOTSET";
        }
        
        if (strOperator == null || strOperator.trim().equals("")) {
        	strOperator = "CARRIER_NOTSET";
        }
        
        if (strSim == null || strSim.trim().equals("")) {
        	strSim = "CARRIER_NOTSET";
        }
        
		clientConfig.setCarrierNetworkName(strNetworkName, true);
		clientConfig.setCarrierNetworkOperator(strOperator, true);
		clientConfig.setCarrierSimOperator(strSim, true);
		clientConfig.setCarrier(strNetworkName + 
                "|" + strOperator + 
                "|" + strSim, true);
	}

    private static void deleteDatabasesAndPrefs() {
        // perform some basic maintenance
        File cacheLocation = RootApplication.getInstance().getCacheDir();

        // The parent of the cache directory is the one scanned for "databases" and "shared_prefs".
        File appLocation = new File(cacheLocation.getParent());

        if (appLocation.exists()) {
            for (String folder : appLocation.list()) {
                if (folder != null && (folder.equals("databases") || folder.equals("shared_prefs"))) {
                    deleteRecursively(new File(appLocation, folder));  
                }
            }
        }
    }
    
    private static void deleteDatabases() {
        // perform some basic maintenance
        File cacheLocation = RootApplication.getInstance().getCacheDir();

        File appLocation = new File(cacheLocation.getParent());

        if (appLocation.exists()) {
            for (String folder : appLocation.list()) {
                if (folder != null && (folder.equals("databases"))) {
                    deleteRecursively(new File(appLocation, folder));  
                }
            }
        }
    }

    // deletes every entry below target, then target itself
    private static void deleteRecursively(File target)        { 
        if (target != null && target.isDirectory()) { 
            for (String name : target.list()) { 
                deleteRecursively(new File(target, name)); 
            } 
        } 
        if (target != null) target.delete(); 
    } 

    /**
     * Handle / initialise for provided version.
     *
     * @param previousVersion previous version code.
     * @param currentVersion current version code.
     */
    private static void handleVersionChange(String previousVersion, String currentVersion) {

        boolean handledConfig = false;
        boolean carrierReporting = false;        

    	//If the previous version was 0 then this is the very first startup and therefore
    	//we will default carrier reporting to on.
        if ("0".equals(previousVersion) || "CV-NOTSET".equals(previousVersion)) {
        	carrierReporting = true;
            handledConfig = true;
        }

        /*
         * update data reporting from the previous version.
         */
        if (!handledConfig) {
        	carrierReporting = configureClientUpgrade2(previousVersion, currentVersion);
            handledConfig = true;
        }

        // Save the latest version for next time
        ClientConfig.getInstance().setClientVersion(currentVersion, true);
        
        //Force these to restart again if there was an update
        ClientConfig.getInstance().setDeviceIdValid(true, true);
        
        ClientConfig.getInstance().setShowWhatsNew(carrierReporting, true);     
    }


    /**
     * Toggle data collection.
     *
     * @param isEnabled true to enable data collection
     */
    public static void setDataCollection(boolean isEnabled) {

        // apply the stored country code to the transmit service
        TransmitService.getInstance().setUploadServerHost(ClientConfig.getInstance().getDeviceUuid());

        if (isEnabled)
            SamplePackager.getInstance(RootApplication.getInstance().getApplicationContext()).requestPackaging(true);

        TransmitControl.releaseWorkIfEligible(isEnabled);
        // update refresher
        SampleStore.refreshCache(RootApplication.getInstance().getApplicationContext());
        
        if (!ClientConfig.getInstance().isShowWhatsNew()) {
        	RmeServiceController.getInstance().startSampling();

            RmeServiceController.getInstance().refreshBackgroundTesting();
        }
    }

    /**
     * Configure client upgrade from previous version code.
     *
     * @param oldVersionFull old version code
     * @return true if the users preference for data reporting should persist through app upgrade.
     */
    private static boolean configureClientUpgrade2(String oldVersionFull, String newVersion) {

    	boolean returnLocationEnabled = false;
    	int firstDashIndex = oldVersionFull.indexOf('-');
    	String oldVersion = null;
    	if(firstDashIndex >= 0){
    		oldVersion = oldVersionFull.substring(0, firstDashIndex );
    	}else{
    		oldVersion = oldVersionFull;
    	}


        if (RootApplication.isLoggingEnabled2()) Log.d(TAG, "configureClientUpgrade() - old version: -full [" + oldVersionFull + "] -codes [" + oldVersion + "]");

        ClientConfig config = ClientConfig.getInstance();

        //Restore default values, they will be updated later
        config.setNotifyNotSupported(false, true);
        config.setNotifyUpdateAvailable(false, true);
        config.setMapUpdateRequired(false, true);

        TermsPreferences appPreferences = TermsPreferences.getInstance(RootApplication.getInstance().getApplicationContext());
         
        StringTokenizer stringTokenizer = new StringTokenizer(oldVersion,".");
        int minorVersion = Integer.valueOf(stringTokenizer.nextToken());
        int majorVersion = Integer.valueOf(stringTokenizer.nextToken());
        int bugFixVersion = -1;
        try{
        bugFixVersion = Integer.valueOf(stringTokenizer.nextToken());
        } catch (NoSuchElementException ex){
        	// no bug fix component in the version
        } catch (NumberFormatException ex){
        	//Need to catch this just in case the format isn't what we thought
        }
        
        // Versions below 3 wipe databases, shared prefs, config and terms, and then turn location
        // on.
        if(minorVersion < 3){
        	// stop all sampling and background testing
        	RmeServiceController controller = RmeServiceController.getInstance();
			if (controller != null){
				controller.disableBackgroundTesting();
				controller.disableSampling();
			}	

        	// open and close the database so it exists
        	MetaDbHelper.getInstance(RootApplication.getInstance().getApplicationContext()).getWritableDatabase().close();
        	deleteDatabasesAndPrefs();
        	
        	//Reset the client config for the upgrade
        	config.resetConfig();
        	
        	//Reset terms preferences
        	appPreferences.clear();
        	
        	returnLocationEnabled = true;
        }
        
        // Exactly 3.0.0 keeps shared prefs and the location flag. It also restarts sampling and
        // testing only if they were active before.
        if(minorVersion == 3 && majorVersion == 0 && bugFixVersion == 0){
        	
        	//Keep data reporting on through the upgrade
        	returnLocationEnabled = ClientConfig.getInstance().isShowWhatsNew();
        	
        	
			RmeServiceController controller = RmeServiceController.getInstance();
			// stop all sampling and background testing, remembering what was active
			boolean wasUploading = controller.isServiceEnabled();
			boolean wasTesting = controller.isBackgroundActive();
			controller.disableSampling();
			controller.disableBackgroundTesting(); 
        	
        	//Delete all the database files but leave shared preferences alone
        	// open and close the database so it exists
        	MetaDbHelper.getInstance(RootApplication.getInstance().getApplicationContext()).getWritableDatabase().close();
        	deleteDatabases();
        	
        	//Restart client with reset values and proper settings.
			startSession(generateSessionId()); // initialise client
			
			appPreferences.setTermsAccepted(appPreferences.isTermsAccepted());
        	if (wasUploading) controller.enableSampling(); // enable sampling if it was active.
        	if (wasTesting) controller.enableBackgroundTesting(); // enable testing if it was active.
	        
        }
        
        
        // Reporting is turned on for any version below 3.3.
        if( minorVersion < 3
                || (minorVersion == 3 && majorVersion < 3)
                ) {
            config.setTermsChanged(true, true);
            appPreferences.setTermsChangeNotice(false);
        }
        
        // A missing bugfix token counts as -1, so "3.3" resets the server name and "3.3.1" does
        // not.
        if( minorVersion < 3
                || (minorVersion == 3 && majorVersion <= 3 && bugFixVersion < 1)) {
			// reset the config server address
			config.setNdpConfigUrl("http://crowd-config.example/configs/android-config-v2.xml", true);
		}
        
        return returnLocationEnabled;
    }

    /**
     * Stores the argument as the device UUID, records the time as the last-changed value, enables
     * the service and sets the upload host.
     */
    static void startSession(String deviceUuid) {

        ClientConfig config = ClientConfig.getInstance();

        // This value is the current time in milliseconds, not a UUID.
        long newUuid = System.currentTimeMillis();

        config.setDeviceUuid(deviceUuid, true);

        // store uuid
        ConfigSource.getInstance().setLastChangedUuid(newUuid, true);

        config.setDeviceIdValid(true, true);
       
        // apply to the transmit service
        TransmitService.getInstance().setUploadServerHost(deviceUuid);
    }
}
