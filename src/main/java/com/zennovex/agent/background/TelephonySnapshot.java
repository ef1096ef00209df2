package com.zennovex.agent.background;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.rootshare.utilities.ReflectionUtils;

import unnamed.PermissionUtils;

/**
 * Telephony Snapshot has all the elements from the current telephony manager.
 * Only the cell location values are refreshed after construction.
 */
public class TelephonySnapshot {
    private long timestampMs;

    private int networkType;
    private int callState;
    private int gsmCid;
    private int gsmLac;
    private int gsmPsc;
    private int cdmaSystemId;
    private int cdmaBaseStationId;
    private int cdmaNetworkId;
    private int cdmaBaseStationLatitude;
    private int cdmaBaseStationLongitude;
    private int dataActivity;
    private int dataState;
    private boolean networkRoaming;

    private String networkCountryIso;
    private int networkMcc;
    private int networkMnc;
    private String networkOperatorName;
    private int phoneType;

    private String simCountryIso;
    private int simMcc;
    private int simMnc;
    private String simOperatorName;
    private int simState;

    private String serviceStateText;
    private Integer nrState;
    private Integer nrBearerStatus;
    private Integer nrFrequencyRange;
    private GsmCellLocation gsmLocation;
	private CdmaCellLocation cdmaLocation;

    /**
     * All values are read once here. refreshCellIds copies only from the location objects captured
     * here and does not query the manager again. getCellLocation and getServiceState are called
     * only after runtime permission checks.
     */
    @SuppressLint("MissingPermission")
    public TelephonySnapshot(TelephonyManager manager) {
        timestampMs = System.currentTimeMillis();
        callState = manager.getCallState();
        dataActivity = manager.getDataActivity();
        dataState = manager.getDataState();

        networkType = TelephonyInfo.getInstance(null).getVoiceNetworkType();
        networkCountryIso = manager.getNetworkCountryIso();

        TelephonyInfo.Plmn plmn = TelephonyInfo.parsePlmn(manager.getNetworkOperator());

        networkMcc = plmn.getMcc();
        networkMnc = plmn.getMnc();

        // A null network operator name becomes "Unknown". The SIM operator name is stored as
        // returned.
        if (manager.getNetworkOperatorName() == null) {
            networkOperatorName = "Unknown";
        } else {
            networkOperatorName = manager.getNetworkOperatorName();
        }

        phoneType = manager.getPhoneType();

        simCountryIso = manager.getSimCountryIso();
        plmn = TelephonyInfo.parsePlmn(manager.getSimOperator());

        simMcc = plmn.getMcc();
        simMnc = plmn.getMnc();
        simOperatorName = manager.getSimOperatorName();
        simState = manager.getSimState();

        networkRoaming = manager.isNetworkRoaming();

        // -1 means the value was not read, and -2 means the cell location was of the other class.
        // Without the location permission, both locations stay null and both sentinels stay -1.
        gsmCid = -1;
        cdmaSystemId = -1;

        gsmLocation = null;
        cdmaLocation = null;

        // This only asks the platform for a refresh, so getCellLocation below may still return the
        // previous location.
        CellLocation.requestLocationUpdate();

        if (PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // A location object is either GSM or CDMA, so at most one of these casts succeeds. The
            // other cast sets its -2 sentinel.
            try {
                gsmLocation = (GsmCellLocation) manager.getCellLocation();
            } catch (ClassCastException e) {
                gsmLocation = null;
                gsmCid = -2;
            }

            try {
                cdmaLocation = (CdmaCellLocation) manager.getCellLocation();
            } catch (ClassCastException e) {
                cdmaLocation = null;
                cdmaSystemId = -2;
            }
        }

        // getServiceState needs API 26 and READ_PHONE_STATE. Without both, serviceStateText and
        // the NR fields stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PermissionUtils.hasPermission(RootApplication.getInstance().getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
            ServiceState serviceState =  manager.getServiceState();

            if (serviceState != null) {
                serviceStateText = serviceState.toString();
                if (Build.VERSION.SDK_INT > 28) {
                    // The NR values are Integer objects read by reflection, so callers must handle
                    // null.
                    nrState = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrState", null);
                    nrBearerStatus = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrBearerStatus", null);
                    nrFrequencyRange = ReflectionUtils.invokeIntegerMethod(serviceState, "getNrFrequencyRange", null);
                }
            }
        }
    }

    public void refreshCellIds(int region, boolean is3) {

        // With no GSM location, gsmCid keeps the constructor's -1 or -2 while lac and psc become
        // -1. The PSC is read only on UMTS; on other network types it keeps its earlier value.
        if (gsmLocation != null) {
            gsmCid = gsmLocation.getCid();
            gsmLac = gsmLocation.getLac();

            if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
                try {
                    gsmPsc = gsmLocation.getPsc();
                } catch (NoSuchMethodError e) {
                    //the PSC is not available on every device
                }
            }
        } else {
            //the location object is not available on this device
            gsmLac = -1;
            gsmPsc = -1;
        }

        //do the same for the CDMA cell locations
        if (cdmaLocation != null) {
            // With no CDMA location, cdmaSystemId likewise keeps the sentinel set in the
            // constructor.
            cdmaBaseStationId = cdmaLocation.getBaseStationId();
            cdmaBaseStationLatitude = cdmaLocation.getBaseStationLatitude();
            cdmaBaseStationLongitude = cdmaLocation.getBaseStationLongitude();
            cdmaNetworkId = cdmaLocation.getNetworkId();
            cdmaSystemId = cdmaLocation.getSystemId();
        } else {
            //sanitize the locations
            cdmaBaseStationId = -1;
            cdmaBaseStationLatitude = -1;
            cdmaBaseStationLongitude = -1;
            cdmaNetworkId = -1;
        }
    }
    public int getCdmaBaseStationLatitude() {
        return this.cdmaBaseStationLatitude;
    }

    public int getCdmaBaseStationLongitude() {
        return this.cdmaBaseStationLongitude;
    }

    public int getCallState() {
        return this.callState;
    }

    public int getGsmCid() {
        return this.gsmCid;
    }

    public int getDataActivity() {
        return this.dataActivity;
    }

    public int getDataState() {
        return this.dataState;
    }

    public boolean isNetworkRoaming() {
        return this.networkRoaming;
    }

    public int getGsmLac() {
        return this.gsmLac;
    }

    public int getCdmaNetworkId() {
        return this.cdmaNetworkId;
    }

    public int getNetworkMcc() {
        return this.networkMcc;
    }

    public int getNetworkMnc() {
        return this.networkMnc;
    }

    public String getNetworkOperatorName() {
        return this.networkOperatorName;
    }

    public Integer getNrBearerStatus() {
        return this.nrBearerStatus;
    }

    public Integer getNrFrequencyRange(){
        return this.nrFrequencyRange;
    }

    public Integer getNrState(){
        return this.nrState;
    }

    public int getPhoneType() {
        return this.phoneType;
    }

    public int getGsmPsc() {
        return this.gsmPsc;
    }

    public String getServiceStateText() {
        return this.serviceStateText;
    }

    public int getSimMcc() {
        return this.simMcc;
    }

    public int getSimMnc() {
        return this.simMnc;
    }

    public String getSimOperatorName() {
        return this.simOperatorName;
    }

    public int getCdmaSystemId() {
        return this.cdmaSystemId;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public int getCdmaBaseStationId() {
        return this.cdmaBaseStationId;
    }
}
