/*
 * Collects radio signal readings carried as named extras on broadcasts with the action
 * "android.intent.action.SIG_STR", covering GSM, CDMA, EVDO, LTE and vendor-specific values.
 * register() subscribes to that action and waits up to about 500 ms for the first reading.
 * onReceive counts every broadcast, writes each extra that is present into its field and then
 * marks the reading received. Metrics that no broadcast has reported read as -1, and the GSM flag
 * reads as 0. The context from the constructor or setContext serves both register() and
 * unregister().
 */
package com.zennovex.agent.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

public class PhoneStateReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * Only ever set to true and never reset, so a second register() on the same instance returns
     * without waiting.
     */
    private volatile boolean signalReceived;
    /**
     * Monotonic time from elapsedRealtime, unaffected by changes to the wall clock.
     */
    private long signalReceivedTime;
    /**
     * Both are updated for every broadcast, including other actions and empty bundles, before any
     * checks run.
     */
    private long lastEventTime;
    private int  eventCount;

    /**
     * Stays 0 until a broadcast carries isGsm; after that it is 1 for true and 0 for false.
     */
    private int isGsm;
    /**
     * -1 marks a metric never reported; a broadcast that omits a key leaves the earlier value in
     * place.
     */
    private int gsmSignalStrength   = -1;
    private int cdmaDbm             = -1;
    private int cdmaEcio            = -1;
    private int evdoDbm             = -1;
    private int evdoEcio            = -1;
    private int evdoSnr             = -1;
    private int gsmBitErrorRate     = -1;
    private int lteSnr              = -1;
    private int lteRsrp             = -1;
    private int lteRssi             = -1;
    private int gsmSignalBar        = -1;
    private int gsmOemSignalStrength= -1;
    private int oemRatType          = -1;
    private int gsmOemBitErrorRate  = -1;
    private int evdoSignalBar       = -1;
    private int lteRsrq             = -1;
    private int gsmEcno             = -1;
    private int lteRssnr            = -1;
    private int gsmSignalDbm        = -1;
    private int lteCqi              = -1;
    private int lteSignalStrength   = -1;
    private int lteRssiNonNr        = -1;

    private void markSignalReceived() {
        signalReceived = true;
        signalReceivedTime = SystemClock.elapsedRealtime();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getCdmaDbm() {
        return cdmaDbm;
    }

    public int getCdmaEcio() {
        return cdmaEcio;
    }

    public int getEvdoDbm() {
        return evdoDbm;
    }

    public int getEvdoEcio() {
        return evdoEcio;
    }

    public int getEvdoSnr() {
        return evdoSnr;
    }

    public int getGsmBitErrorRate() {
        return gsmBitErrorRate;
    }

    public int getGsmEcno() {
        return gsmEcno;
    }

    public int getGsmSignalStrength() {
        return gsmSignalStrength;
    }

    public int getGsmSignalBar() {
        return gsmSignalBar;
    }

    public int getLteRssi() {
        return lteRssi;
    }

    public int getLteRsrp() {
        return lteRsrp;
    }

    public int getLteRsrq() {
        return lteRsrq;
    }

    public int getLteRssnr() {
        return lteRssnr;
    }

    public int getLteCqi() {
        return lteCqi;
    }

    public int getLteSignalStrength() {
        return lteSignalStrength;
    }

    public int getLteSnr() {
        return lteSnr;
    }

    public int getEvdoSignalBar() {
        return evdoSignalBar;
    }

    public int getGsmOemBitErrorRate() {
        return gsmOemBitErrorRate;
    }

    public int getGsmOemSignalStrength() {
        return gsmOemSignalStrength;
    }

    public int getGsmSignalDbm() {
        return gsmSignalDbm;
    }

    public int getGsm() {
        return isGsm;
    }

    public int getOemRatType() {
        return oemRatType;
    }



    @Override
	public void onReceive(Context context, Intent intent) {
        lastEventTime = System.currentTimeMillis();
        eventCount++;

		String action = intent.getAction();

        try {
            // Calling equals on the constant keeps a null action from throwing; such a broadcast
            // is only counted.
            if ("android.intent.action.SIG_STR".equals(action)) {
                final Bundle bundle = intent.getExtras();
                // A broadcast without extras gives a null bundle, and the resulting
                // NullPointerException is caught below. An empty bundle is skipped without marking
                // a reading.
                if (bundle.size() > 0) {
                    // Each read follows containsKey, so the -1 default applies only when the key
                    // holds another type; Bundle then returns the default instead of throwing.
                    if (bundle.containsKey("GsmSignalStrength"))  setGsmSignalStrength(bundle.getInt("GsmSignalStrength", -1));
                    if (bundle.containsKey("GsmBitErrorRate"))    setGsmBitErrorRate(bundle.getInt("GsmBitErrorRate", -1));
                    if (bundle.containsKey("CdmaDbm"))            setCdmaDbm(bundle.getInt("CdmaDbm", -1));
                    if (bundle.containsKey("CdmaEcio"))           setCdmaEcio(bundle.getInt("CdmaEcio", -1));
                    if (bundle.containsKey("EvdoDbm"))            setEvdoDbm(bundle.getInt("EvdoDbm", -1));
                    if (bundle.containsKey("EvdoEcio"))           setEvdoEcio(bundle.getInt("EvdoEcio", -1));
                    if (bundle.containsKey("EvdoSnr"))            setEvdoSnr(bundle.getInt("EvdoSnr", -1));
                    // The boolean is stored as 1 or 0 to match the int getter.
                    if (bundle.containsKey("isGsm"))              setGsm(bundle.getBoolean("isGsm", true) ? 1 : 0);
                    if (bundle.containsKey("LteRsrp"))            setLteRsrp(bundle.getInt("LteRsrp", -1));
                    if (bundle.containsKey("EvdoSignalBar"))      setEvdoSignalBar(bundle.getInt("EvdoSignalBar", -1));
                    if (bundle.containsKey("LteRsrq"))            setLteRsrq(bundle.getInt("LteRsrq", -1));
                    if (bundle.containsKey("GsmEcno"))            setGsmEcno(bundle.getInt("GsmEcno", -1));
                    if (bundle.containsKey("LteRssnr"))           setLteRssnr(bundle.getInt("LteRssnr", -1));
                    if (bundle.containsKey("GsmSignalDbm"))       setGsmSignalDbm(bundle.getInt("GsmSignalDbm", -1));
                    if (bundle.containsKey("LteCqi"))             setLteCqi(bundle.getInt("LteCqi", -1));
                    if (bundle.containsKey("LteSignalStrength"))  setLteSignalStrength(bundle.getInt("LteSignalStrength", -1));
                    if (bundle.containsKey("GsmSignalBar"))       setGsmSignalBar(bundle.getInt("GsmSignalBar", -1));
                    if (bundle.containsKey("LteSnr"))             setLteSnr(bundle.getInt("LteSnr", -1));
                    if (bundle.containsKey("LteRssi"))            setLteRssi(bundle.getInt("LteRssi", -1));
                    if (bundle.containsKey("GsmOemSignalStrength")) setGsmOemSignalStrength(bundle.getInt("GsmOemSignalStrength", -1));
                    if (bundle.containsKey("OemRatType"))         setOemRatType(bundle.getInt("OemRatType", -1));
                    if (bundle.containsKey("GsmOemBitErrorRate")) setGsmOemBitErrorRate(bundle.getInt("GsmOemBitErrorRate", -1));

                    // Set after the values, so that the thread waiting in register() sees them.
                    markSignalReceived();
                }
            }
        } catch (Exception ex) {
            // A failure after some setters have run leaves those values written but signalReceived
            // unchanged.
            ex.printStackTrace();
        }
	}

    public boolean isSignalReceived() {
        return signalReceived;
    }

    public int getEventCount() {
        return eventCount;
    }

	/**
	 * Leaves context null, so setContext must be called before register() or unregister().
	 */
	public PhoneStateReceiver() {}

	/**
	 * Seeds the counter, so getEventCount continues from it; starting at 3, one broadcast makes it
	 * 4.
	 */
	public PhoneStateReceiver(Context context, int eventCount) {
        setContext(context);
		this.eventCount = eventCount;
	}

    public void register() {
        // With no Handler, onReceive runs on the main thread, so the loop below only sees a
        // reading when register() runs on another thread.
        context.registerReceiver(this, new IntentFilter("android.intent.action.SIG_STR"));

        int num = 0;
        // Waits at most two 250 ms sleeps, about 500 ms. The method returns either way, so check
        // isSignalReceived() afterwards.
        while (!signalReceived && num < 2) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting.
                Thread.currentThread().interrupt();
                break;
            }
            ++num;
        }
    }

    public void unregister() {
        // Call only after register(); unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }


    private void setCdmaDbm(int cdmaDbm) { this.cdmaDbm = cdmaDbm; }
    private void setCdmaEcio(int cdmaEcio) { this.cdmaEcio = cdmaEcio; }
    private void setEvdoDbm(int evdoDbm) { this.evdoDbm = evdoDbm; }
    private void setEvdoEcio(int evdoEcio) { this.evdoEcio = evdoEcio; }
    private void setEvdoSignalBar(int evdoSignalBar) { this.evdoSignalBar = evdoSignalBar; }
    private void setEvdoSnr(int evdoSnr) { this.evdoSnr = evdoSnr; }
    private void setGsmBitErrorRate(int gsmBitErrorRate) { this.gsmBitErrorRate = gsmBitErrorRate; }
    private void setGsmEcno(int gsmEcno) { this.gsmEcno = gsmEcno; }
    private void setGsmOemBitErrorRate(int gsmOemBitErrorRate) { this.gsmOemBitErrorRate = gsmOemBitErrorRate; }
    private void setGsmOemSignalStrength(int gsmOemSignalStrength) { this.gsmOemSignalStrength = gsmOemSignalStrength; }
    private void setGsmSignalBar(int gsmSignalBar) { this.gsmSignalBar = gsmSignalBar; }
    private void setGsmSignalDbm(int gsmSignalDbm) { this.gsmSignalDbm = gsmSignalDbm; }
    private void setGsmSignalStrength(int gsmSignalStrength) { this.gsmSignalStrength = gsmSignalStrength; }
    private void setGsm(int isGsm) { this.isGsm = isGsm; }
    private void setLteCqi(int lteCqi) { this.lteCqi = lteCqi; }
    private void setLteRsrp(int lteRsrp) { this.lteRsrp = lteRsrp; }
    private void setLteRsrq(int lteRsrq) { this.lteRsrq = lteRsrq; }
    private void setLteRssi(int lteRssi) { this.lteRssi = lteRssi; }
    private void setLteRssnr(int lteRssnr) { this.lteRssnr = lteRssnr; }
    private void setLteSignalStrength(int lteSignalStrength) { this.lteSignalStrength = lteSignalStrength; }
    private void setLteSnr(int lteSnr) {
        this.lteSnr = lteSnr;
    }
    private void setOemRatType(int oemRatType) { this.oemRatType = oemRatType; }

}
