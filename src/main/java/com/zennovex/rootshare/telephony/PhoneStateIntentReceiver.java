/*
 * Listens for the SIG_STR broadcast and turns each one into a SignalStrength2 that holds
 * per-technology readings, each with a presence flag. onReceive parses the intent under a write
 * lock into one shared SignalStrength2. It then hands the subclass a copy, taken under the read
 * lock, through onSignalStrengthChanged. Parsing reads flat integer extras below Android Q and
 * CellSignalStrength parcelables from Q on. A context must be set before register, and unregister
 * belongs after register, because the context's unregisterReceiver rejects a receiver it does not
 * hold.
 */
package com.zennovex.rootshare.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.ObjectsHelper;
import com.zennovex.rootshare.utilities.ReflectionUtils;

public abstract class PhoneStateIntentReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneStateIntentReceiver.class.getSimpleName();

    /**
     * Context that register and unregister call into; setContext replaces it without moving any
     * existing registration.
     */
    private Context context;

    /**
     * Reflects only this object's own register and unregister calls and feeds their return values;
     * it is read and written outside the lock.
     */
    private boolean registered;

    /**
     * Guards signalStrength: onReceive takes the write lock around parsing, and snapshot takes the
     * read lock around copying.
     */
    private final ReentrantReadWriteLock lock;

    /**
     * Live readings object that parseIntent resets and refills on every SIG_STR broadcast; outside
     * code only ever sees copies of it made by snapshot.
     */
    private SignalStrength2 signalStrength;

    /**
     * Starts unregistered with every reading absent; no broadcast arrives until register is
     * called.
     */
    public PhoneStateIntentReceiver(final Context context) {
        setContext(context);
        registered = false;
        lock = new ReentrantReadWriteLock();
        signalStrength = new SignalStrength2();
    }

    /**
     * Does not re-register; a receiver registered on the old context stays there, while later
     * register and unregister calls go to the new one.
     */
    public void setContext(final Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh copy, so a caller can keep it while later broadcasts overwrite the live
     * object.
     */
    public final SignalStrength2 snapshot() {
        lock.readLock().lock();
        try {
            return new SignalStrength2(signalStrength);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * @return whether the receiver was registered before this call
     */
    public boolean unregister() {
        // unregisterReceiver runs before the flag is read, so if it throws, registered is left
        // unchanged.
        context.unregisterReceiver(this);
        // True when a register call had not yet been undone; for example, register then unregister
        // gives true.
        final boolean result = registered;
        registered = false;
        return result;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The write lock covers only parsing, so readers calling snapshot on other threads wait
        // just for the parse, not for the subclass callback.
        lock.writeLock().lock();
        try {
            // signalStrength is never null here, so parseIntent resets and refills this same
            // object and returns it.
            signalStrength = parseIntent(intent, signalStrength);
        } finally {
            lock.writeLock().unlock();
        }
        // The callback receives its own copy taken after the write lock is released, so it may
        // keep or change it freely.
        onSignalStrengthChanged(snapshot());
    }

    /**
     * Runs on the thread that delivers the broadcast: the main thread when register got no
     * handler, otherwise the handler's thread.
     */
    protected abstract void onSignalStrengthChanged(final SignalStrength2 sig);

    /**
     * A null handler selects the plain overload; otherwise the handler is passed together with a
     * null permission, so no sender permission is required. Each call registers with the context.
     * Only the return value depends on the flag: two calls in a row give true, then false.
     */
    public boolean register(Handler handler) {
        if (handler == null) {
            context.registerReceiver(this, new IntentFilter("android.intent.action.SIG_STR"));
        } else {
            context.registerReceiver(this, new IntentFilter("android.intent.action.SIG_STR"), null,
                                     handler);
        }
        final boolean result = !registered;
        registered = true;
        return result;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fills a reused or new SignalStrength2 from a SIG_STR intent and returns that same object. A
     * null target gets a new instance. For a null intent or another action, the target comes back
     * untouched and is not reset. Any exception while reading is logged and swallowed, keeping the
     * fields already set, with their presence flags true. Example on Q: a bundle with only a valid
     * Lte parcelable yields hasLteRsrpValue true and hasGsmDbmValue false, with getGsmDbm
     * returning -1.
     */
    protected static SignalStrength2 parseIntent(final Intent intent, final SignalStrength2 signalStrength2) {
        SignalStrength2 tmp = signalStrength2 != null ? signalStrength2 : new SignalStrength2();
        try {
            // The action check inside the static method also covers callers that pass an intent
            // which did not come through the receiver's filter.
            if (intent != null && "android.intent.action.SIG_STR".equals(intent.getAction())) {
                // Clearing first means a value missing from this broadcast reads as absent,
                // instead of carrying over from the previous one.
                tmp.reset();
                Bundle bundle = intent.getExtras();
                // A missing or empty extras bundle leaves every reading in its reset state.
                if (bundle != null && bundle.size() > 0) {
                    // Below API 29 the readings arrive as flat integer keys; from API 29 on they
                    // arrive as CellSignalStrength parcelables keyed by technology.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        readLegacyBundle(tmp, bundle);
                    } else {
                        readBundleV29(tmp, bundle);
                    }
                }
            }
        } catch (Exception e) {
            // nothing to do here, return what we have
            Log.e(TAG, "*** EXCEPTION ***", e);
        }
        return tmp;
    }

    /**
     * Copies each known integer key through its setter, so only keys actually present turn on
     * their presence flag. The -1 default comes back only when a present key holds a non-int
     * value, because Bundle.getInt returns the default on a type mismatch.
     */
    private static void readLegacyBundle(final SignalStrength2 tmp, final Bundle bundle) {
        // The plain GSM strength written here is overwritten later when GsmOemSignalStrength is
        // also present.
        if (bundle.containsKey("GsmSignalStrength")) {
            tmp.setGsmSignalStrength(bundle.getInt("GsmSignalStrength", -1));
        }
        // GSM bit error rate; a later GsmOemBitErrorRate key overrides it.
        if (bundle.containsKey("GsmBitErrorRate")) {
            tmp.setGsmBer(bundle.getInt("GsmBitErrorRate", -1));
        }
        // CDMA and EVDO keys are read independently, so a bundle may carry any subset of the five
        // values.
        if (bundle.containsKey("CdmaDbm")) {
            tmp.setCdmaDbm(bundle.getInt("CdmaDbm", -1));
        }
        if (bundle.containsKey("CdmaEcio")) {
            tmp.setCdmaEcio(bundle.getInt("CdmaEcio", -1));
        }
        if (bundle.containsKey("EvdoDbm")) {
            tmp.setEvdoDbm(bundle.getInt("EvdoDbm", -1));
        }
        if (bundle.containsKey("EvdoEcio")) {
            tmp.setEvdoEcio(bundle.getInt("EvdoEcio", -1));
        }
        if (bundle.containsKey("EvdoSnr")) {
            tmp.setEvdoSnr(bundle.getInt("EvdoSnr", -1));
        }
        bundle.containsKey("isGsm");
        // LTE values are also independent; for example, a bundle with only LteRsrp sets just
        // hasLteRsrpValue.
        if (bundle.containsKey("LteRsrp")) {
            tmp.setLteRsrp(bundle.getInt("LteRsrp", -1));
        }
        // Signal bar values come only from this legacy path, never from the API 29 parcelables.
        if (bundle.containsKey("EvdoSignalBar")) {
            tmp.setEvdoSignalBar(bundle.getInt("EvdoSignalBar", -1));
        }
        if (bundle.containsKey("LteRsrq")) {
            tmp.setLteRsrq(bundle.getInt("LteRsrq", -1));
        }
        if (bundle.containsKey("GsmEcno")) {
            tmp.setGsmEcno(bundle.getInt("GsmEcno", -1));
        }
        if (bundle.containsKey("LteRssnr")) {
            tmp.setLteRssnr(bundle.getInt("LteRssnr", -1));
        }
        if (bundle.containsKey("GsmSignalDbm")) {
            tmp.setGsmDbm(bundle.getInt("GsmSignalDbm", -1));
        }
        if (bundle.containsKey("LteCqi")) {
            tmp.setLteCqi(bundle.getInt("LteCqi", -1));
        }
        if (bundle.containsKey("LteSignalStrength")) {
            tmp.setLteSignalStrength(bundle.getInt("LteSignalStrength", -1));
        }
        if (bundle.containsKey("GsmSignalBar")) {
            tmp.setGsmSignalBar(bundle.getInt("GsmSignalBar", -1));
        }
        if (bundle.containsKey("LteSnr")) {
            tmp.setLteSnr(bundle.getInt("LteSnr", -1));
        }
        if (bundle.containsKey("LteRssi")) {
            tmp.setLteRssi(bundle.getInt("LteRssi", -1));
        }
        // Read after GsmSignalStrength and written into the same field, so the OEM value wins when
        // both are present; for example, 20 then 25 leaves 25.
        if (bundle.containsKey("GsmOemSignalStrength")) {
            tmp.setGsmSignalStrength(bundle.getInt("GsmOemSignalStrength", -1));
        }
        if (bundle.containsKey("OemRatType")) {
            // This key is the only source of the rat type; readBundleV29 never sets it, so from Q
            // on hasRatTypeValue stays false.
            tmp.setRatType(bundle.getInt("OemRatType", -1));
        }
        // Written into the same field as GsmBitErrorRate and read after it, so the OEM rate
        // overrides the standard one.
        if (bundle.containsKey("GsmOemBitErrorRate")) {
            tmp.setGsmBer(bundle.getInt("GsmOemBitErrorRate", -1));
        }
        // TD-SCDMA is read only on this path and stays absent from Q on.
        if (bundle.containsKey("TdScdma")) {
            tmp.setTdScdma(bundle.getInt("TdScdma", -1));
        }
    }

    /**
     * Reads each technology's parcelable and skips any that is absent or whose isValid check,
     * called through ReflectionUtils, reports false. GSM ECNO, signal bars, GSM and LTE signal
     * strength, LTE SNR, TD-SCDMA and rat type are never set here, so they always read as absent
     * on Q and later.
     */
    private static void readBundleV29(final SignalStrength2 tmp, final Bundle bundle) {
        final CellSignalStrengthGsm cellSignalStrengthGsm = bundle.getParcelable("Gsm");
        if (cellSignalStrengthGsm != null) {
            // From GSM this path takes only bit error rate and dBm.
            if (ReflectionUtils.invokeBooleanMethod(cellSignalStrengthGsm, "isValid", true)) {
                tmp.setGsmBer(cellSignalStrengthGsm.getBitErrorRate());
                tmp.setGsmDbm(cellSignalStrengthGsm.getDbm());
            }
        }
        // One CDMA parcelable supplies both the CDMA and the EVDO values, and all five are set
        // together once the parcelable is valid.
        final CellSignalStrengthCdma cellSignalStrengthCdma = bundle.getParcelable("Cdma");
        if (cellSignalStrengthCdma != null) {
            if (ReflectionUtils.invokeBooleanMethod(cellSignalStrengthCdma, "isValid", true)) {
                tmp.setCdmaDbm(cellSignalStrengthCdma.getCdmaDbm());
                tmp.setCdmaEcio(cellSignalStrengthCdma.getCdmaEcio());
                tmp.setEvdoDbm(cellSignalStrengthCdma.getEvdoDbm());
                tmp.setEvdoEcio(cellSignalStrengthCdma.getEvdoEcio());
                tmp.setEvdoSnr(cellSignalStrengthCdma.getEvdoSnr());
            }
        }
        // LTE supplies RSRP, RSRQ, RSSNR, CQI and RSSI; LteSnr and LteSignalStrength stay absent
        // on this path.
        CellSignalStrengthLte cellSignalStrengthLte = bundle.getParcelable("Lte");
        if (cellSignalStrengthLte != null) {
            if (ReflectionUtils.invokeBooleanMethod(cellSignalStrengthLte, "isValid", true)) {
                tmp.setLteRsrp(cellSignalStrengthLte.getRsrp());
                tmp.setLteRsrq(cellSignalStrengthLte.getRsrq());
                tmp.setLteRssnr(cellSignalStrengthLte.getRssnr());
                tmp.setLteCqi(cellSignalStrengthLte.getCqi());
                tmp.setLteRssi(cellSignalStrengthLte.getRssi());
            }
        }
        CellSignalStrengthNr cellSignalStrengthNr = bundle.getParcelable("Nr");
        if (cellSignalStrengthNr != null) {
            // hasNr takes the validity result directly, so an invalid NR parcelable leaves all six
            // NR values at Integer.MAX_VALUE with hasNr false. A missing one keeps hasNr false
            // from the reset.
            tmp.hasNr = ReflectionUtils.invokeBooleanMethod(cellSignalStrengthNr, "isValid", true);
            if (tmp.hasNr) {
                tmp.setNrSsRsrp(cellSignalStrengthNr.getSsRsrp());
                tmp.setNrSsRsrq(cellSignalStrengthNr.getSsRsrq());
                tmp.setNrSsSinr(cellSignalStrengthNr.getSsSinr());
                tmp.setNrCsiRsrp(cellSignalStrengthNr.getCsiRsrp());
                tmp.setNrCsiRsrq(cellSignalStrengthNr.getCsiRsrq());
                tmp.setNrCsiSinr(cellSignalStrengthNr.getCsiSinr());
            }
        }
    }

    /**
     * Snapshot of one SIG_STR broadcast, pairing each integer reading with a flag that its setter
     * turns on. Getters return the raw field whatever the flag says, so callers must check the
     * matching has-method to tell an absent -1 from a real -1. The six NR values share the single
     * hasNr flag and use Integer.MAX_VALUE as their absent value.
     */
    public static class SignalStrength2 {
        private boolean hasGsmBer;
        private int gsmBer;
        private boolean hasGsmDbm;
        private int gsmDbm;
        private boolean hasCdmaDbm;
        private int cdmaDbm;
        private boolean hasCdmaEcio;
        private int cdmaEcio;
        private boolean hasEvdoDbm;
        private int evdoDbm;
        private boolean hasEvdoEcio;
        private int evdoEcio;
        private boolean hasEvdoSnr;
        private int evdoSnr;
        private boolean hasGsmEcno;
        private int gsmEcno;
        private boolean hasLteRsrp;
        private int lteRsrp;
        private boolean hasLteRsrq;
        private int lteRsrq;
        private boolean hasLteRssnr;
        private int lteRssnr;
        private boolean hasLteCqi;
        private int lteCqi;
        private boolean hasGsmSignalBar;
        private int gsmSignalBar;
        private boolean hasEvdoSignalBar;
        private int evdoSignalBar;
        private boolean hasLteSnr;
        private int lteSnr;
        private boolean hasLteRssi;
        private int lteRssi;
        private boolean hasGsmSignalStrength;
        private int gsmSignalStrength;
        private boolean hasLteSignalStrength;
        private int lteSignalStrength;
        private boolean hasRatType;
        private int ratType;

        private boolean hasTdScdma;
        private int tdScdma;

        // NR values default to Integer.MAX_VALUE when unavailable
        private int nrSsRsrp;

        private int nrSsRsrq;

        private int nrSsSinr;
        private int nrCsiRsrp;
        private int nrCsiRsrq;
        private int nrCsiSinr;

        /**
         * Sole presence flag for all six NR fields above.
         */
        private boolean hasNr;

        /**
         * Private, so only the enclosing receiver creates instances; other code obtains them
         * through snapshot.
         */
        private SignalStrength2() { reset(); }

        /**
         * Sets every non-NR value to -1 with its flag false, and every NR value to
         * Integer.MAX_VALUE with hasNr false. A new field must be added here and in the copy
         * constructor; otherwise it would carry over between broadcasts or be lost from snapshots.
         */
        private void reset() {
            gsmBer = -1;
            hasGsmBer = false;
            gsmDbm = -1;
            hasGsmDbm = false;
            cdmaDbm = -1;
            hasCdmaDbm = false;
            cdmaEcio = -1;
            hasCdmaEcio = false;
            evdoDbm = -1;
            hasEvdoDbm = false;
            evdoEcio = -1;
            hasEvdoEcio = false;
            evdoSnr = -1;
            hasEvdoSnr = false;
            gsmEcno = -1;
            hasGsmEcno = false;
            lteRsrp = -1;
            hasLteRsrp = false;
            lteRsrq = -1;
            hasLteRsrq = false;
            lteRssnr = -1;
            hasLteRssnr = false;
            lteCqi = -1;
            hasLteCqi = false;
            gsmSignalBar = -1;
            hasGsmSignalBar = false;
            evdoSignalBar = -1;
            hasEvdoSignalBar = false;
            lteSnr = -1;
            hasLteSnr = false;
            lteRssi = -1;
            hasLteRssi = false;
            gsmSignalStrength = -1;
            hasGsmSignalStrength = false;
            lteSignalStrength = -1;
            hasLteSignalStrength = false;
            tdScdma = -1;
            hasTdScdma = false;
            nrSsRsrp = Integer.MAX_VALUE;
            nrSsRsrq = Integer.MAX_VALUE;
            nrSsSinr = Integer.MAX_VALUE;
            nrCsiRsrp = Integer.MAX_VALUE;
            nrCsiRsrq = Integer.MAX_VALUE;
            nrCsiSinr = Integer.MAX_VALUE;
            hasNr = false;

            ratType = -1;
            hasRatType = false;
        }

        /**
         * Field-by-field copy used by snapshot; every field is a primitive, so the copy shares no
         * state with the live object.
         */
        private SignalStrength2(SignalStrength2 signalStrength2) {
            gsmBer = signalStrength2.gsmBer;
            hasGsmBer = signalStrength2.hasGsmBer;
            gsmDbm = signalStrength2.gsmDbm;
            hasGsmDbm = signalStrength2.hasGsmDbm;
            cdmaDbm = signalStrength2.cdmaDbm;
            hasCdmaDbm = signalStrength2.hasCdmaDbm;
            cdmaEcio = signalStrength2.cdmaEcio;
            hasCdmaEcio = signalStrength2.hasCdmaEcio;
            evdoDbm = signalStrength2.evdoDbm;
            hasEvdoDbm = signalStrength2.hasEvdoDbm;
            evdoEcio = signalStrength2.evdoEcio;
            hasEvdoEcio = signalStrength2.hasEvdoEcio;
            evdoSnr = signalStrength2.evdoSnr;
            hasEvdoSnr = signalStrength2.hasEvdoSnr;
            gsmEcno = signalStrength2.gsmEcno;
            hasGsmEcno = signalStrength2.hasGsmEcno;
            lteRsrp = signalStrength2.lteRsrp;
            hasLteRsrp = signalStrength2.hasLteRsrp;
            lteRsrq = signalStrength2.lteRsrq;
            hasLteRsrq = signalStrength2.hasLteRsrq;
            lteRssnr = signalStrength2.lteRssnr;
            hasLteRssnr = signalStrength2.hasLteRssnr;
            lteCqi = signalStrength2.lteCqi;
            hasLteCqi = signalStrength2.hasLteCqi;
            gsmSignalBar = signalStrength2.gsmSignalBar;
            hasGsmSignalBar = signalStrength2.hasGsmSignalBar;
            evdoSignalBar = signalStrength2.evdoSignalBar;
            hasEvdoSignalBar = signalStrength2.hasEvdoSignalBar;
            lteSnr = signalStrength2.lteSnr;
            hasLteSnr = signalStrength2.hasLteSnr;
            lteRssi = signalStrength2.lteRssi;
            hasLteRssi = signalStrength2.hasLteRssi;
            gsmSignalStrength = signalStrength2.gsmSignalStrength;
            hasGsmSignalStrength = signalStrength2.hasGsmSignalStrength;
            lteSignalStrength = signalStrength2.lteSignalStrength;
            hasLteSignalStrength = signalStrength2.hasLteSignalStrength;
            tdScdma = signalStrength2.tdScdma;
            hasTdScdma = signalStrength2.hasTdScdma;
            nrSsRsrp = signalStrength2.nrSsRsrp;
            nrSsRsrq = signalStrength2.nrSsRsrq;
            nrSsSinr = signalStrength2.nrSsSinr;
            nrCsiRsrp = signalStrength2.nrCsiRsrp;
            nrCsiRsrq = signalStrength2.nrCsiRsrq;
            nrCsiSinr = signalStrength2.nrCsiSinr;
            hasNr = signalStrength2.hasNr;
            ratType = signalStrength2.ratType;
            hasRatType = signalStrength2.hasRatType;
        }

        /**
         * Each getter returns the stored value even when absent, which is -1 for these fields.
         */
        public int getCdmaDbm() { return cdmaDbm; }
        public int getCdmaEcio() { return cdmaEcio; }
        public int getEvdoDbm() { return evdoDbm; }
        public int getEvdoEcio() { return evdoEcio; }
        public int getEvdoSignalBar() { return evdoSignalBar; }
        public int getEvdoSnr() { return evdoSnr; }
        public int getGsmBer() { return gsmBer; }
        public int getGsmDbm() {
            return gsmDbm;
        }
        public int getGsmEcno() {
            return gsmEcno;
        }
        public int getGsmSignalBar() {
            return gsmSignalBar;
        }
        public int getGsmSignalStrength() {
            return gsmSignalStrength;
        }
        public int getLteCqi() {
            return lteCqi;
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
        public int getLteRssi() {
            return lteRssi;
        }
        public int getLteSignalStrength() {
            return lteSignalStrength;
        }
        public int getLteSnr() {
            return lteSnr;
        }
        /**
         * NR getters return Integer.MAX_VALUE when absent, and their presence is read from
         * hasNrValue rather than from per-field flags.
         */
        public int getNrCsiRsrp() {
            return nrCsiRsrp;
        }
        public int getNrCsiRsrq() {
            return nrCsiRsrq;
        }
        public int getNrCsiSinr() {
            return nrCsiSinr;
        }
        public int getNrSsRsrp() {
            return nrSsRsrp;
        }
        public int getNrSsRsrq() {
            return nrSsRsrq;
        }
        public int getNrSsSinr() {
            return nrSsSinr;
        }
        public int getRatType() {
            return ratType;
        }
        public int getTdScdma() {
            return tdScdma;
        }

        public boolean hasCdmaDbmValue() {
            return hasCdmaDbm;
        }

        public boolean hasCdmaEcioValue() {
            return hasCdmaEcio;
        }

        public boolean hasEvdoDbmValue() {
            return hasEvdoDbm;
        }

        public boolean hasEvdoEcioValue() {
            return hasEvdoEcio;
        }

        public boolean hasEvdoSignalBarValue() {
            return hasEvdoSignalBar;
        }

        public boolean hasEvdoSnrValue() {
            return hasEvdoSnr;
        }

        public boolean hasGsmBerValue() {
            return hasGsmBer;
        }

        public boolean hasGsmDbmValue() {
            return hasGsmDbm;
        }

        public boolean hasGsmEcnoValue() {
            return hasGsmEcno;
        }

        public boolean hasGsmSignalBarValue() {
            return hasGsmSignalBar;
        }

        public boolean hasGsmSignalStrengthValue() {
            return hasGsmSignalStrength;
        }

        public boolean hasLteCqiValue() {
            return hasLteCqi;
        }

        public boolean hasLteRsrpValue() {
            return hasLteRsrp;
        }

        public boolean hasLteRsrqValue() {
            return hasLteRsrq;
        }

        public boolean hasLteRssiValue() {
            return hasLteRssi;
        }

        public boolean hasLteRssnrValue() {
            return hasLteRssnr;
        }

        public boolean hasLteSignalStrengthValue() {
            return hasLteSignalStrength;
        }

        public boolean hasLteSnrValue() {
            return hasLteSnr;
        }

        /**
         * True only when the last parsed NR parcelable passed its validity check; false after any
         * broadcast without one.
         */
        public boolean hasNrValue() {
            return hasNr;
        }

        public boolean hasRatTypeValue() {
            return hasRatType;
        }

        public boolean hasTdScdmaValue() {
            return hasTdScdma;
        }

        /**
         * Each private setter stores the value and turns on its flag; only the parsing methods of
         * the enclosing class call them.
         */
        private void setCdmaDbm(final int cdmaDbm) {
            hasCdmaDbm = true;
            this.cdmaDbm = cdmaDbm;
        }

        private void setCdmaEcio(final int cdmaEcio) {
            hasCdmaEcio = true;
            this.cdmaEcio = cdmaEcio;
        }

        private void setEvdoDbm(final int evdoDbm) {
            hasEvdoDbm = true;
            this.evdoDbm = evdoDbm;
        }

        private void setEvdoEcio(final int evdoEcio) {
            hasEvdoEcio = true;
            this.evdoEcio = evdoEcio;
        }

        private void setEvdoSignalBar(final int evdoSignalBar) {
            hasEvdoSignalBar = true;
            this.evdoSignalBar = evdoSignalBar;
        }

        private void setEvdoSnr(final int evdoSnr) {
            hasEvdoSnr = true;
            this.evdoSnr = evdoSnr;
        }

        private void setGsmBer(final int gsmBer) {
            hasGsmBer = true;
            this.gsmBer = gsmBer;
        }

        private void setGsmDbm(final int gsmDbm) {
            hasGsmDbm = true;
            this.gsmDbm = gsmDbm;
        }

        private void setGsmEcno(final int gsmEcno) {
            hasGsmEcno = true;
            this.gsmEcno = gsmEcno;
        }

        private void setGsmSignalBar(final int gsmSignalBar) {
            hasGsmSignalBar = true;
            this.gsmSignalBar = gsmSignalBar;
        }

        private void setGsmSignalStrength(final int gsmSignalStrength) {
            hasGsmSignalStrength = true;
            this.gsmSignalStrength = gsmSignalStrength;
        }

        private void setLteCqi(final int lteCqi) {
            hasLteCqi = true;
            this.lteCqi = lteCqi;
        }

        private void setLteRsrp(final int lteRsrp) {
            hasLteRsrp = true;
            this.lteRsrp = lteRsrp;
        }

        private void setLteRsrq(final int lteRsrq) {
            hasLteRsrq = true;
            this.lteRsrq = lteRsrq;
        }

        private void setLteRssi(final int lteRssi) {
            this.hasLteRssi = true;
            this.lteRssi = lteRssi;
        }

        private void setLteRssnr(final int lteRssnr) {
            hasLteRssnr = true;
            this.lteRssnr = lteRssnr;
        }

        private void setLteSignalStrength(final int lteSignalStrength) {
            hasLteSignalStrength = true;
            this.lteSignalStrength = lteSignalStrength;
        }

        private void setLteSnr(final int lteSnr) {
            this.hasLteSnr = true;
            this.lteSnr = lteSnr;
        }

        /**
         * Unlike the other setters, the NR setters are public and leave hasNr alone; readBundleV29
         * sets hasNr before calling them.
         */
        public void setNrCsiRsrp(final int nrCsiRsrp) {
            this.nrCsiRsrp = nrCsiRsrp;
        }
        public void setNrCsiRsrq(final int nrCsiRsrq) {
            this.nrCsiRsrq = nrCsiRsrq;
        }
        public void setNrCsiSinr(final int nrCsiSinr) {
            this.nrCsiSinr = nrCsiSinr;
        }
        public void setNrSsRsrp(final int nrSsRsrp) {
            this.nrSsRsrp = nrSsRsrp;
        }
        public void setNrSsRsrq(final int nrSsRsrq) {
            this.nrSsRsrq = nrSsRsrq;
        }
        public void setNrSsSinr(final int nrSsSinr) {
            this.nrSsSinr = nrSsSinr;
        }
        private void setRatType(final int ratType) {
            this.hasRatType = true;
            this.ratType = ratType;
        }
        private void setTdScdma(final int tdScdma) {
            this.hasTdScdma = true;
            this.tdScdma = tdScdma;
        }

        /**
         * Prints each reading only when its flag is set and null otherwise, so the -1 and
         * Integer.MAX_VALUE absent values never appear as numbers. All six NR entries depend on
         * hasNr.
         */
        @Override
        public String toString() {
            ObjectsHelper.ToStringHelper stringHelper = ObjectsHelper.toStringHelper(this);
            stringHelper.add("GsmDbm", hasGsmDbm ? gsmDbm : null);
            stringHelper.add("GsmBer", hasGsmBer ? gsmBer : null);
            stringHelper.add("GsmEcno", hasGsmEcno ? gsmEcno : null);
            stringHelper.add("GsmSignalStrength", hasGsmSignalStrength ? gsmSignalStrength : null);
            stringHelper.add("GsmSignalBar", hasGsmSignalBar ? gsmSignalBar : null);
            stringHelper.add("CdmaDbm", hasCdmaDbm ? cdmaDbm : null);
            stringHelper.add("CdmaEcio", hasCdmaEcio ? cdmaEcio : null);
            stringHelper.add("EvdoDbm", hasEvdoDbm ? evdoDbm : null);
            stringHelper.add("EvdoEcio", hasEvdoEcio ? evdoEcio : null);
            stringHelper.add("EvdoSnr", hasEvdoSnr ? evdoSnr : null);
            stringHelper.add("EvdoSignalBar", hasEvdoSignalBar ? evdoSignalBar : null);
            stringHelper.add("LteRsrp", hasLteRsrp ? lteRsrp : null);
            stringHelper.add("LteRsrq", hasLteRsrq ? lteRsrq : null);
            stringHelper.add("LteRssnr", hasLteRssnr ? lteRssnr : null);
            stringHelper.add("LteCqi", hasLteCqi ? lteCqi : null);
            stringHelper.add("LteSnr", hasLteSnr ? lteSnr : null);
            stringHelper.add("LteRssi", hasLteRssi ? lteRssi : null);
            stringHelper.add("LteSignalStrength", hasLteSignalStrength ? lteSignalStrength : null);
            stringHelper.add("TdScdma", hasTdScdma ? tdScdma : null);
            stringHelper.add("NrSsRsrp", hasNr ? nrSsRsrp : null);
            stringHelper.add("NrSsRsrq", hasNr ? nrSsRsrq : null);
            stringHelper.add("NrSsSinr", hasNr ? nrSsSinr : null);
            stringHelper.add("NrCsiRsrp", hasNr ? nrCsiRsrp : null);
            stringHelper.add("NrCsiRsrq", hasNr ? nrCsiRsrq : null);
            stringHelper.add("NrCsiSinr", hasNr ? nrCsiSinr : null);
            stringHelper.add("RatType", hasRatType ? ratType : null);
            return stringHelper.toString();
        }
    }
}
