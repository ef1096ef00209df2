package com.zennovex.rootshare.telephony;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.zennovex.rootshare.utilities.Clock;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.PermissionUtils;

import static unnamed.ObjectHelper.equal;
import static unnamed.ObjectHelper.hash;
import static unnamed.ObjectHelper.toStringHelper;

/**
 * Listens for telephony events and dispatches them to registered listeners on a background
 * handler thread.
 */
public abstract class TelephonyMonitor extends PhoneStateListener {
    /**
     * Snapshot of the phone's signal strength values. Each value has a flag telling whether it
     * was set since the last reset.
     */
    @SuppressWarnings("unused")
    public static class SignalState {
        private boolean hasGsmAsu;
        private int gsmAsu;
        private boolean hasGsmBer;
        private int gsmBer;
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

        private boolean hasLteDbm;
        private int lteDbm;
        private boolean hasLteRsrp;
        private int lteRsrp;
        private boolean hasLteRsrq;
        private int lteRsrq;
        private boolean hasLteRssnr;
        private int lteRssnr;
        private boolean hasLteCqi;
        private int lteCqi;
        private boolean hasLteSignalStrength;
        private int lteSignalStrength;

        private boolean hasNrSsRsrp;
        private int nrSsRsrp;
        private boolean hasNrSsRsrq;
        private int nrSsRsrq;
        private boolean hasNrSsSinr;
        private int nrSsSinr;
        private boolean hasNrCsiRsrp;
        private int nrCsiRsrp;
        private boolean hasNrCsiRsrq;
        private int nrCsiRsrq;
        private boolean hasNrCsiSinr;
        private int nrCsiSinr;

        private SignalState() {
            reset();
        }

        /**
         * A field-by-field copy used to hand out snapshots. A field added to the class must also
         * be copied here, and included in reset, equals, hashCode and toString.
         */
        private SignalState(SignalState state) {
            hasGsmAsu = state.hasGsmAsu;
            gsmAsu = state.gsmAsu;
            hasGsmBer = state.hasGsmBer;
            gsmBer = state.gsmBer;
            hasCdmaDbm = state.hasCdmaDbm;
            cdmaDbm = state.cdmaDbm;
            hasCdmaEcio = state.hasCdmaEcio;
            cdmaEcio = state.cdmaEcio;
            hasEvdoDbm = state.hasEvdoDbm;
            evdoDbm = state.evdoDbm;
            hasEvdoEcio = state.hasEvdoEcio;
            evdoEcio = state.evdoEcio;
            hasEvdoSnr = state.hasEvdoSnr;
            evdoSnr = state.evdoSnr;
            hasLteDbm = state.hasLteDbm;
            lteDbm = state.lteDbm;
            hasLteRsrp = state.hasLteRsrp;
            lteRsrp = state.lteRsrp;
            hasLteRsrq = state.hasLteRsrq;
            lteRsrq = state.lteRsrq;
            hasLteRssnr = state.hasLteRssnr;
            lteRssnr = state.lteRssnr;
            hasLteCqi = state.hasLteCqi;
            lteCqi = state.lteCqi;
            hasLteSignalStrength = state.hasLteSignalStrength;
            lteSignalStrength = state.lteSignalStrength;
            hasNrSsRsrp = state.hasNrSsRsrp;
            nrSsRsrp = state.nrSsRsrp;
            hasNrSsRsrq = state.hasNrSsRsrq;
            nrSsRsrq = state.nrSsRsrq;
            hasNrSsSinr = state.hasNrSsSinr;
            nrSsSinr = state.nrSsSinr;
            hasNrCsiRsrp = state.hasNrCsiRsrp;
            nrCsiRsrp = state.nrCsiRsrp;
            hasNrCsiRsrq = state.hasNrCsiRsrq;
            nrCsiRsrq = state.nrCsiRsrq;
            hasNrCsiSinr = state.hasNrCsiSinr;
            nrCsiSinr = state.nrCsiSinr;
        }

        private void reset() {
            hasGsmAsu = false;
            // Unset values read -1, except the NR values below. A reported value can equal the
            // unset value, so callers must check the matching flag rather than the number.
            gsmAsu = -1;
            hasGsmBer = false;
            gsmBer = -1;
            hasCdmaDbm = false;
            cdmaDbm = -1;
            hasCdmaEcio = false;
            cdmaEcio = -1;
            hasEvdoDbm = false;
            evdoDbm = -1;
            hasEvdoEcio = false;
            evdoEcio = -1;
            hasEvdoSnr = false;
            evdoSnr = -1;
            hasLteDbm = false;
            lteDbm = -1;
            hasLteRsrp = false;
            lteRsrp = -1;
            hasLteRsrq = false;
            lteRsrq = -1;
            hasLteRssnr = false;
            lteRssnr = -1;
            hasLteCqi = false;
            lteCqi = -1;
            hasLteSignalStrength = false;
            lteSignalStrength = -1;
            hasNrSsRsrp = false;
            // Unset NR values read Integer.MAX_VALUE, the same number as CellInfo.UNAVAILABLE.
            nrSsRsrp = Integer.MAX_VALUE;
            hasNrSsRsrq = false;
            nrSsRsrq = Integer.MAX_VALUE;
            hasNrSsSinr = false;
            nrSsSinr = Integer.MAX_VALUE;
            hasNrCsiRsrp = false;
            nrCsiRsrp = Integer.MAX_VALUE;
            hasNrCsiRsrq = false;
            nrCsiRsrq = Integer.MAX_VALUE;
            hasNrCsiSinr = false;
            nrCsiSinr = Integer.MAX_VALUE;
        }

        public int getGsmSignalStrength() {
            return gsmAsu;
        }

        public int getGsmBitErrorRate() {
            return gsmBer;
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

        public int getLteDbm() {
            return lteDbm;
        }

        public int getLteSignalStrength() {
            return lteSignalStrength;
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

        public int getNrCsiRsrp() {
            return nrCsiRsrp;
        }

        public int getNrCsiRsrq() {
            return nrCsiRsrq;
        }

        public int getNrCsiSinr() {
            return nrCsiSinr;
        }

        private void setGsmSignalStrength(int value) {
            hasGsmAsu = true;
            gsmAsu = value;
        }

        private void setGsmBitErrorRate(int value) {
            hasGsmBer = true;
            gsmBer = value;
        }

        private void setCdmaDbm(int value) {
            hasCdmaDbm = true;
            cdmaDbm = value;
        }

        private void setCdmaEcio(int value) {
            hasCdmaEcio = true;
            cdmaEcio = value;
        }

        private void setEvdoDbm(int value) {
            hasEvdoDbm = true;
            evdoDbm = value;
        }

        private void setEvdoEcio(int value) {
            hasEvdoEcio = true;
            evdoEcio = value;
        }

        private void setEvdoSnr(int value) {
            hasEvdoSnr = true;
            evdoSnr = value;
        }

        private void setLteRsrp(int value) {
            hasLteRsrp = true;
            lteRsrp = value;
        }

        private void setLteRsrq(int value) {
            hasLteRsrq = true;
            lteRsrq = value;
        }

        private void setLteRssnr(int value) {
            hasLteRssnr = true;
            lteRssnr = value;
        }

        private void setLteCqi(int value) {
            hasLteCqi = true;
            lteCqi = value;
        }

        private void setLteDbm(int value) {
            hasLteDbm = true;
            lteDbm = value;
        }

        private void setLteSignalStrength(int value) {
            hasLteSignalStrength = true;
            lteSignalStrength = value;
        }

        public void setNrSsRsrp(int value) {
            hasNrSsRsrp = true;
            nrSsRsrp = value;
        }

        public void setNrSsRsrq(int value) {
            hasNrSsRsrq = true;
            nrSsRsrq = value;
        }

        public void setNrSsSinr(int value) {
            hasNrSsSinr = true;
            nrSsSinr = value;
        }

        public void setNrCsiRsrp(int value) {
            hasNrCsiRsrp = true;
            nrCsiRsrp = value;
        }

        public void setNrCsiRsrq(int value) {
            hasNrCsiRsrq = true;
            nrCsiRsrq = value;
        }

        public void setNrCsiSinr(int value) {
            hasNrCsiSinr = true;
            nrCsiSinr = value;
        }

        /**
         * Applies a value read from a hidden {@link SignalStrength} field to the matching LTE
         * value.
         *
         * @param reflectedField the field name and the value read from it.
         */
        private void applyReflectedField(ReflectedField reflectedField) {
            // Names with no branch here are ignored. Each name in REFLECTED_FIELDS needs a
            // matching branch, or its reading is silently dropped.
            if ("mLteSignalStrength".equals(reflectedField.name)) {
                setLteSignalStrength(reflectedField.value);
            } else if ("mLteRsrp".equals(reflectedField.name)) {
                setLteRsrp(reflectedField.value);
            } else if ("mLteRsrq".equals(reflectedField.name)) {
                setLteRsrq(reflectedField.value);
            } else if ("mLteRssnr".equals(reflectedField.name)) {
                setLteRssnr(reflectedField.value);
            } else if ("mLteCqi".equals(reflectedField.name)) {
                setLteCqi(reflectedField.value);
            }
        }

        public boolean hasGsmAsuFlag() {
            return hasGsmAsu;
        }

        public boolean hasGsmBerFlag() {
            return hasGsmBer;
        }

        public boolean hasCdmaDbmFlag() {
            return hasCdmaDbm;
        }

        public boolean hasCdmaEcioFlag() {
            return hasCdmaEcio;
        }

        public boolean hasEvdoDbmFlag() {
            return hasEvdoDbm;
        }

        public boolean hasEvdoEcioFlag() {
            return hasEvdoEcio;
        }

        public boolean hasEvdoSnrFlag() {
            return hasEvdoSnr;
        }

        public boolean hasLteDbmFlag() {
            return hasLteDbm;
        }

        public boolean hasLteRsrpFlag() {
            return hasLteRsrp;
        }

        public boolean hasLteRsrqFlag() {
            return hasLteRsrq;
        }

        public boolean hasLteRssnrFlag() {
            return hasLteRssnr;
        }

        public boolean hasLteCqiFlag() {
            return hasLteCqi;
        }

        public boolean hasLteSignalStrengthFlag() {
            return hasLteSignalStrength;
        }

        public boolean hasNrSsRsrpFlag() {
            return hasNrSsRsrp;
        }

        public boolean hasNrSsRsrqFlag() {
            return hasNrSsRsrq;
        }

        public boolean hasNrSsSinrFlag() {
            return hasNrSsSinr;
        }

        public boolean hasNrCsiRsrpFlag() {
            return hasNrCsiRsrp;
        }

        public boolean hasNrCsiRsrqFlag() {
            return hasNrCsiRsrq;
        }

        public boolean hasNrCsiSinrFlag() {
            return hasNrCsiSinr;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof SignalState)) {
                return false;
            }

            SignalState other = (SignalState) o;
            // Flags and values are both compared. An unset value and a reported value equal to the
            // unset number are therefore not equal.
            return equal(hasGsmAsu, other.hasGsmAsu) && equal(gsmAsu, other.gsmAsu)
                    && equal(hasGsmBer, other.hasGsmBer) && equal(gsmBer, other.gsmBer)
                    && equal(hasCdmaDbm, other.hasCdmaDbm) && equal(cdmaDbm, other.cdmaDbm)
                    && equal(hasCdmaEcio, other.hasCdmaEcio) && equal(cdmaEcio, other.cdmaEcio)
                    && equal(hasEvdoDbm, other.hasEvdoDbm) && equal(evdoDbm, other.evdoDbm)
                    && equal(hasEvdoEcio, other.hasEvdoEcio) && equal(evdoEcio, other.evdoEcio)
                    && equal(hasEvdoSnr, other.hasEvdoSnr) && equal(evdoSnr, other.evdoSnr)
                    && equal(hasLteDbm, other.hasLteDbm) && equal(lteDbm, other.lteDbm)
                    && equal(hasLteRsrp, other.hasLteRsrp) && equal(lteRsrp, other.lteRsrp)
                    && equal(hasLteRsrq, other.hasLteRsrq) && equal(lteRsrq, other.lteRsrq)
                    && equal(hasLteRssnr, other.hasLteRssnr) && equal(lteRssnr, other.lteRssnr)
                    && equal(hasLteCqi, other.hasLteCqi) && equal(lteCqi, other.lteCqi)
                    && equal(hasLteSignalStrength, other.hasLteSignalStrength) && equal(lteSignalStrength,
                            other.lteSignalStrength)
                    && equal(hasNrSsRsrp, other.hasNrSsRsrp) && equal(nrSsRsrp, other.nrSsRsrp)
                    && equal(hasNrSsRsrq, other.hasNrSsRsrq) && equal(nrSsRsrq, other.nrSsRsrq)
                    && equal(hasNrSsSinr, other.hasNrSsSinr) && equal(nrSsSinr, other.nrSsSinr)
                    && equal(hasNrCsiRsrp, other.hasNrCsiRsrp) && equal(nrCsiRsrp, other.nrCsiRsrp)
                    && equal(hasNrCsiRsrq, other.hasNrCsiRsrq) && equal(nrCsiRsrq, other.nrCsiRsrq)
                    && equal(hasNrCsiSinr, other.hasNrCsiSinr) && equal(nrCsiSinr, other.nrCsiSinr);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, which keeps the two consistent.
            return hash(hasGsmAsu, gsmAsu, hasGsmBer, gsmBer, hasCdmaDbm, cdmaDbm,
                    hasCdmaEcio, cdmaEcio, hasEvdoDbm, evdoDbm, hasEvdoEcio, evdoEcio, hasEvdoSnr, evdoSnr,
                    hasLteDbm, lteDbm, hasLteRsrp, lteRsrp, hasLteRsrq, lteRsrq, hasLteRssnr, lteRssnr,
                    hasLteCqi, lteCqi, hasLteSignalStrength, lteSignalStrength, hasNrSsRsrp, nrSsRsrp,
                    hasNrSsRsrq, nrSsRsrq, hasNrSsSinr, nrSsSinr, hasNrCsiRsrp, nrCsiRsrp,
                    hasNrCsiRsrq, nrCsiRsrq, hasNrCsiSinr, nrCsiSinr);
        }

        @Override
        public String toString() {
            // Unset values print as null, so they are not mistaken for a reading of -1 or
            // Integer.MAX_VALUE.
            return toStringHelper(this)
                    .add("GsmAsu", hasGsmAsu ? gsmAsu : null)
                    .add("GsmBer", hasGsmBer ? gsmBer : null)
                    .add("CdmaDbm", hasCdmaDbm ? cdmaDbm : null)
                    .add("CdmaEcio", hasCdmaEcio ? cdmaEcio : null)
                    .add("EvdoDbm", hasEvdoDbm ? evdoDbm : null)
                    .add("EvdoEcio", hasEvdoEcio ? evdoEcio : null)
                    .add("EvdoSnr", hasEvdoSnr ? evdoSnr : null)
                    .add("LteDbm", hasLteDbm ? lteDbm : null)
                    .add("LteRsrp", hasLteRsrp ? lteRsrp : null)
                    .add("LteRsrq", hasLteRsrq ? lteRsrq : null)
                    .add("LteRssnr", hasLteRssnr ? lteRssnr : null)
                    .add("LteCqi", hasLteCqi ? lteCqi : null)
                    .add("LteSignalStrength", hasLteSignalStrength ? lteSignalStrength : null)
                    .add("NrSsRsrp", hasNrSsRsrp ? nrSsRsrp : null)
                    .add("NrSsRsrq", hasNrSsRsrq ? nrSsRsrq : null)
                    .add("NrSsSinr", hasNrSsSinr ? nrSsSinr : null)
                    .add("NrCsiRsrp", hasNrCsiRsrp ? nrCsiRsrp : null)
                    .add("NrCsiRsrq", hasNrCsiRsrq ? nrCsiRsrq : null)
                    .add("NrCsiSinr", hasNrCsiSinr ? nrCsiSinr : null)
                    .toString();
        }
    }

    /**
     * Simple interface that is the base class for all Telephony-specific callbacks.
     */
    public interface TelephonyListener {
    }

    /**
     * Interface used to subscribe/unsubscribe to call forwarding state changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface CallForwardingListener extends TelephonyListener {
        /**
         * Called when call forwarding changes.
         *
         * @param timestamp the time of the event.
         * @param indicator true if on, false otherwise.
         * @see PhoneStateListener#onCallForwardingIndicatorChanged(boolean)
         */
        void onCallForwarding(long timestamp, boolean indicator);
    }

    /**
     * Interface used to subscribe/unsubscribe to call state changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface CallStateListener extends TelephonyListener {
        /**
         * Called when call state changes.
         *
         * @param timestamp   the time of the event.
         * @param state       the call state.
         * @param phoneNumber the phone number for the call.
         * @see PhoneStateListener#onCallStateChanged(int, String)
         */
        void onCallState(long timestamp, int state, String phoneNumber);
    }

    /**
     * Interface used to subscribe/unsubscribe to cell info changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface CellInfoListener extends TelephonyListener {
        /**
         * Called when cell info changes.
         *
         * @param timestamp the time of the event.
         * @param cellInfo  the list of cell info reported.
         * @see PhoneStateListener#onCellInfoChanged(List)
         */
        void onCellInfo(long timestamp, List<CellInfo> cellInfo);
    }

    /**
     * Interface used to subscribe/unsubscribe to cell location changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface CellLocationListener extends TelephonyListener {
        /**
         * Called when cell location changes.
         *
         * @param timestamp    the time of the event.
         * @param cellLocation the new cell location.
         * @see PhoneStateListener#onCellLocationChanged(CellLocation)
         */
        void onCellLocation(long timestamp, CellLocation cellLocation);
    }

    /**
     * Interface used to subscribe/unsubscribe to data activity changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface DataActivityListener extends TelephonyListener {
        /**
         * Called when data activity changes.
         *
         * @param timestamp the time of the event.
         * @param direction the data activity direction.
         * @see PhoneStateListener#onDataActivity(int)
         */
        void onDataActivity2(long timestamp, int direction);
    }

    /**
     * Provides data connectivity changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface DataConnectionListener extends TelephonyListener {
        /**
         * Called when data connection changes.
         *
         * @param timestamp the time of the event.
         * @see PhoneStateListener#onDataConnectionStateChanged(int, int)
         */
        void onDataConnectionState(long timestamp, int type, int state);
    }

    /**
     * Interface used to subscribe/unsubscribe to message waiting changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface MessageWaitingListener extends TelephonyListener {
        /**
         * Called when message waiting changes.
         *
         * @param timestamp the time of the event.
         * @param indicator true if on, false otherwise.
         * @see PhoneStateListener#onMessageWaitingIndicatorChanged(boolean)
         */
        void onMessageWaiting(long timestamp, boolean indicator);
    }

    /**
     * Interface used to subscribe/unsubscribe to service state changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface ServiceStateListener extends TelephonyListener {
        /**
         * Called when the service state changes.
         *
         * @param timestamp the time of the event.
         * @param state     the service state.
         * @see PhoneStateListener#onServiceStateChanged(ServiceState)
         */
        void onServiceState(long timestamp, ServiceState state);
    }

    /**
     * Interface used to subscribe/unsubscribe to signal state changes.
     *
     * @see TelephonyMonitor#addListener(Object, TelephonyListener)
     * @see TelephonyMonitor#removeListener(Object)
     */
    public interface SignalStateListener extends TelephonyListener {
        /**
         * Called when the signal state changes.
         *
         * @param timestamp   the time of the event.
         * @param signalState the signal state.
         * @see PhoneStateListener#onSignalStrengthsChanged(SignalStrength)
         */
        void onSignalState(long timestamp, SignalState signalState);
    }

    /**
     * Names of the hidden {@link SignalStrength} fields that are read through reflection.
     */
    private static final String[] REFLECTED_FIELDS = new String[]{
            "mLteSignalStrength",
            "mLteRsrp",
            "mLteRsrq",
            "mLteRssnr",
            "mLteCqi"
    };

    private static final String TAG = "j";

    /**
     * The milliseconds to wait for a running signal update before giving up.
     */
    private static final long UPDATE_WAIT_MILLIS = 250L;

    /**
     * Singleton instance, lazily created.
     */
    private static TelephonyMonitor instance;

    /**
     * Guards the signal state.
     */
    private final ReentrantReadWriteLock stateLock;

    /**
     * Guards the listener map and the handler thread.
     */
    private final ReentrantReadWriteLock listenerLock;

    /**
     * Set while the signal state is being updated.
     */
    private boolean inSignalUpdate;

    /**
     * Whether we are listening for updates.
     */
    private boolean listening;

    /**
     * A map of the listening objects to the listener they registered.
     */
    private final WeakHashMap<Object, TelephonyListener> listeners = new WeakHashMap<Object,
            TelephonyListener>();

    /**
     * The application context used to interact with the system.
     */
    protected Context context;

    /**
     * A queue where we will run notifications queued by the service state, etc.
     */
    protected Handler handler;

    /**
     * The thread that is managing our calls
     */
    protected HandlerThread handlerThread;

    /**
     * The current signal state as populated through radio updates.
     */
    private SignalState signalState;

    /**
     * Returns the singleton, creating it on first use.
     *
     * @param context the context for which to obtain the singleton.
     * @return the singleton instance for this class.
     */
    public final static TelephonyMonitor getInstance(Context context) {
        // The first call decides the instance. Later calls return it unchanged and ignore the
        // context they pass.
        if (instance == null) {
            // API 16 and below get the legacy monitor. Only the modern one overrides
            // onCellInfoChanged.
            if (Build.VERSION.SDK_INT <= 16) {
                instance = new LegacyTelephonyMonitor(context);
            } else {
                instance = new ModernTelephonyMonitor(context);
            }
        }
        return instance;
    }

    /**
     * Populates the signal state from the cell signal strengths list. This gets called on
     * Android Q+.
     *
     * @param target the target state to populate.
     * @param source the signal strengths to use for population.
     */
    private static void populateFromCellSignals(TelephonyMonitor.SignalState target,
                                                SignalStrength source) {
        List<CellSignalStrength> signalStrengths = source.getCellSignalStrengths();
        // Entries of the same technology overwrite one another: if the list holds two LTE entries,
        // the last one wins. Technologies absent from the list keep their reset values with the
        // flags cleared.
        for (CellSignalStrength signalStrength : signalStrengths) {
            // A null entry is skipped and leaves the state unchanged.
            if (null == signalStrength) {
                continue;
            }

            // GSM
            if (signalStrength instanceof CellSignalStrengthGsm) {
                CellSignalStrengthGsm gsm = (CellSignalStrengthGsm) signalStrength;
                // Values are stored exactly as returned, including any number the platform uses
                // for an unknown reading, and the flag is set either way.
                target.setGsmSignalStrength(gsm.getAsuLevel());
                target.setGsmBitErrorRate(gsm.getBitErrorRate());
            }

            // CDMA
            if (signalStrength instanceof CellSignalStrengthCdma) {
                CellSignalStrengthCdma cdma = (CellSignalStrengthCdma) signalStrength;
                target.setCdmaDbm((cdma.getCdmaDbm()));
                target.setCdmaEcio(cdma.getCdmaEcio());
                target.setEvdoDbm(cdma.getEvdoDbm());
                target.setEvdoEcio(cdma.getEvdoEcio());
                target.setEvdoSnr(cdma.getEvdoSnr());
            }

            // LTE
            if (signalStrength instanceof CellSignalStrengthLte) {
                CellSignalStrengthLte lte = (CellSignalStrengthLte) signalStrength;
                target.setLteDbm(lte.getDbm());
                target.setLteRsrp(lte.getRsrp());
                target.setLteRsrq(lte.getRsrq());
                target.setLteRssnr(lte.getRssnr());
                target.setLteCqi(lte.getCqi());
            }

            // 5G
            if (signalStrength instanceof CellSignalStrengthNr) {
                CellSignalStrengthNr nr = (CellSignalStrengthNr) signalStrength;
                // Values from both the SS and the CSI groups are stored, each with its own flag.
                target.setNrSsRsrp(nr.getSsRsrp());
                target.setNrSsRsrq(nr.getSsRsrq());
                target.setNrSsSinr(nr.getSsSinr());

                target.setNrCsiRsrp(nr.getCsiRsrp());
                target.setNrCsiRsrq(nr.getCsiRsrq());
                target.setNrCsiSinr(nr.getCsiSinr());
            }
        }
    }

    /**
     * Returns the events for which we have access. Cell location and cell info are only
     * requested with the coarse location permission.
     */
    public int getListenEvents() {
        // These base events are requested without any location permission check.
        final int events = PhoneStateListener.LISTEN_SERVICE_STATE |
                PhoneStateListener.LISTEN_CALL_STATE |
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                PhoneStateListener.LISTEN_DATA_ACTIVITY |
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;

        // Cell location and cell info are added only when coarse location is granted. The
        // permission is checked on every call, so a later registration picks up a grant made
        // since.
        return PermissionUtils.hasPermission(context.getApplicationContext(),
                "android.permission.ACCESS_COARSE_LOCATION")
                ? events | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_CELL_INFO
                : events;
    }

    /**
     * Configures the reflected fields for the signal state.
     */
    protected abstract ArrayList<ReflectedField> getReflectedFields();

    private TelephonyMonitor(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.listening = false;
        this.stateLock = new ReentrantReadWriteLock();
        this.listenerLock = new ReentrantReadWriteLock();
        // A new state starts with every flag cleared and every value at its unset value.
        this.signalState = new SignalState();
    }

    @Override
    public void onCallForwardingIndicatorChanged(boolean newState) {
        final long now = Clock.getInstance().now();
        // The timestamp marks arrival, not delivery on the handler thread. The handler is copied
        // to a local so a concurrent removeListener cannot clear it between the check and the
        // post.
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedBooleanNotifier(this, now, newState));
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        final long now = Clock.getInstance().now();
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedCodeMessageNotifier(this, now, state, incomingNumber));
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        final long now = Clock.getInstance().now();
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedCellLocationNotifier(this, now, location));
        }
    }

    /**
     * No-op; data connection changes are handled by the two-argument overload.
     */
    @Override
    public void onDataConnectionStateChanged(int state) {
    }

    @Override
    public void onDataActivity(int direction) {
        final long now = Clock.getInstance().now();
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedIntNotifier(this, now, direction));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        final long now = Clock.getInstance().now();
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedIntPairNotifier(this, now, state, networkType));
        }
    }

    @Override
    public void onMessageWaitingIndicatorChanged(boolean state) {
        final long now = Clock.getInstance().now();
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedFlagNotifier(this, now, state));
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        final long now = Clock.getInstance().now();
        // The service state is stored on the callback thread before anything is posted. It is
        // updated even when no owner is registered and the handler is null.
        TelephonyInfo.getInstance(context).updateServiceState(state);
        final Handler handler = this.handler;
        if (handler != null) {
            handler.post(new TimedServiceStateNotifier(this, now, state));
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength strength) {
        // The time is taken before waiting on the lock, so the timestamp marks when the callback
        // arrived rather than when the update finished.
        final long now = Clock.getInstance().now();

        if (stateLock != null) {
            // The write lock stops getSignalState from copying a half-filled state while reset and
            // population run.
            stateLock.writeLock().lock();
        }
        try {
            inSignalUpdate = true;
            // Each update resets first. Any value it does not report returns to its unset value
            // with the flag cleared, instead of keeping a reading from an earlier update.
            signalState.reset();
            // Below API 29 values come from the per-technology getters and the hidden fields. From
            // 29 on they come only from getCellSignalStrengths, and the hidden fields are never
            // read.
            if (Build.VERSION.SDK_INT < 29) {
                TelephonyMonitor.populateSignalStrength(signalState, strength);
            } else {
                TelephonyMonitor.populateFromCellSignals(signalState, strength);
            }
            inSignalUpdate = false;
        } finally {
            if (stateLock != null) {
                stateLock.writeLock().unlock();
            }
        }

        final Handler handler = this.handler;
        if (handler != null) {
            // Posted after the lock is released. The notifier is given only the monitor and the
            // timestamp, not a copy of the state.
            handler.post(new TimedSignalNotifier(this, now));
        }
    }

    /**
     * Adds a listener and immediately registers for telephony events. Once all listeners are
     * removed events are unsubscribed.
     *
     * @param listener the object owning the registration.
     * @param type     the listener to notify.
     */
    public final void addListener(Object listener, TelephonyListener type) {
        // A null owner is ignored and nothing is registered.
        if (listener == null) {
            return;
        }

        listenerLock.writeLock().lock();
        try {
            // The handler thread and the telephony subscription are created only for the first
            // owner. Later owners reuse them.
            if (listeners.isEmpty()) {
                if (handler == null) {
                    // The thread name is built from TAG, and the thread runs at background
                    // priority.
                    handlerThread =
                            new HandlerThread(TAG + "-HandlerThread", android.os.Process
                                    .THREAD_PRIORITY_BACKGROUND);
                    // The thread must be started before its looper is requested, because getLooper
                    // waits on a running thread.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    // Listening starts only after the handler is set, so events that arrive right
                    // after subscribing already have a handler to post to.
                    startListening();
                }
            }
            // Each owner holds one listener, and registering the same owner again replaces the
            // earlier one. Owners are held weakly, so an owner that is garbage collected drops out
            // of the map without a call to removeListener.
            listeners.put(listener, type);
        } finally {
            listenerLock.writeLock().unlock();
        }
    }

    /**
     * This method marshals the calls down to the telephony manager but it does not run them on the
     * handler thread so be forewarned.
     */
    protected boolean startListening() {
        return registerListener();
    }

    /**
     * This method marshals the calls down to the telephony manager but it does not run them on the
     * handler thread so be forewarned.
     *
     * @return true if we were not listening before.
     */
    protected boolean registerListener() {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
                getListenEvents());
        // listen is called even when already subscribed, which replaces the event mask with the
        // current one. The return value is true only on the change from not listening to
        // listening.
        final boolean started = !listening;
        listening = true;
        return started;
    }

    /**
     * This method marshals the calls down to the telephony manager but it does not run them on the
     * handler thread so be forewarned.
     *
     * @return true if we were listening before.
     */
    protected boolean unregisterListener() {
        // LISTEN_NONE is sent only if a subscription was made. The return value is true only on
        // the change from listening to not listening.
        if (listening) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
                    PhoneStateListener.LISTEN_NONE);
        }
        final boolean stopped = listening;
        listening = false;
        return stopped;
    }

    public final void removeListener(Object listener) {
        listenerLock.writeLock().lock();
        try {
            listeners.remove(listener);
            // Teardown runs only when the map becomes empty, mirroring the setup that addListener
            // does for the first owner.
            if (listeners.isEmpty() && handler != null) {
                // Unsubscribing from the platform comes first, so the monitor stops asking for
                // events before its thread is shut down.
                unregisterListener();
                // Pending notifications are dropped before the thread quits, so nothing already
                // queued is delivered after the last owner has left.
                handler.removeCallbacksAndMessages(null);
                handlerThread.quit();
                handlerThread.interrupt();
                // With the handler cleared, the telephony callbacks skip posting. Each callback
                // copies this field into a local before its null check, so the value it posts to
                // cannot turn null between check and post.
                handler = null;
            }
        } finally {
            listenerLock.writeLock().unlock();
        }
    }

    /**
     * Safely provides a set for a particular type of listener. Both the registered listeners and
     * the registering objects are matched against the type.
     *
     * @param clazz the listener type.
     * @return the matching listeners.
     */
    protected final <T extends TelephonyListener> Set<T> getListeners(Class<T> clazz) {
        // A fresh set is built under the read lock. Callers can iterate it and invoke listeners
        // without holding the lock, and adds or removes made meanwhile do not affect it.
        final Set<T> matches = new HashSet<T>();
        listenerLock.readLock().lock();
        try {
            T candidate;
            for (Map.Entry<Object, TelephonyListener> entry : listeners.entrySet()) {
                final Object value = entry.getValue();
                // Both the registered listener and the owning key are checked. An owner that
                // itself implements the requested interface is therefore included even if it
                // registered a listener of another type.
                if (value != null && clazz.isAssignableFrom(value.getClass())) {
                    candidate = clazz.cast(value);
                    // Matches go into a set, so an object registered as its own listener, as in
                    // addListener(this, this), appears once.
                    matches.add(candidate);
                }

                final Object key = entry.getKey();
                if (key != null && clazz.isAssignableFrom(key.getClass())) {
                    candidate = clazz.cast(key);
                    matches.add(candidate);
                }
            }
        } finally {
            listenerLock.readLock().unlock();
        }
        return matches;
    }

    private static void populateSignalStrength(SignalState target, SignalStrength source) {
        final int rssi = source.getGsmSignalStrength();

        // Convert RSSi to GSM ASU
        final float thirdGenerationSignal = (float) rssi;
        if (thirdGenerationSignal >= -113F && thirdGenerationSignal <= -51F) {
            // Converts an RSSI in dBm onto the 0..31 ASU scale, 2 dBm per step. For example, -113
            // dBm gives 0, -51 dBm gives 31, and -85 dBm gives (-85 + 113) / 2 = 14. The cast
            // truncates, so -84 dBm also gives 14.
            target.setGsmSignalStrength((int) ((thirdGenerationSignal + 113F) / 2F));
        } else {
            // Readings outside -113..-51 are stored unchanged. The GSM value can therefore be
            // either a converted dBm reading or the raw number the platform returned.
            target.setGsmSignalStrength(rssi);
        }


        target.setGsmBitErrorRate(source.getGsmBitErrorRate());
        target.setCdmaDbm(source.getCdmaDbm());
        target.setCdmaEcio(source.getCdmaEcio());
        target.setEvdoDbm(source.getEvdoDbm());
        target.setEvdoEcio(source.getEvdoEcio());
        target.setEvdoSnr(source.getEvdoSnr());

        // When a CDMA dBm is reported, derive the LTE dBm from a valid GSM signal strength.
        if (source.getCdmaDbm() < -1 && (rssi >= 0 && rssi <= 31 && rssi != 99)) {
            // Converts the ASU step back to dBm from a floor of -113. For example, rssi 20 gives
            // -113 + 2 * 20 = -73.
            target.setLteDbm(-113 + (2 * rssi));
        }

        // The list belongs to the singleton, not to a parameter. Every update shares it, and it is
        // only changed here, under the state write lock taken by onSignalStrengthsChanged.
        final ArrayList<ReflectedField> reflectedFields = instance.getReflectedFields();
        if (reflectedFields != null && reflectedFields.size() > 0) {
            Iterator<ReflectedField> iterator = reflectedFields.iterator();
            while (iterator.hasNext()) {
                final ReflectedField reflectedField = iterator.next();
                try {
                    // The reading is stored on the shared ReflectedField before it is applied, so
                    // the field always holds the last value read.
                    reflectedField.value = reflectedField.field.getInt(source);
                    target.applyReflectedField(reflectedField);
                } catch (IllegalArgumentException e) {
                    // A field that cannot be read is dropped from the list for good. Later updates
                    // stop trying it, and its LTE value keeps its reset value with the flag
                    // cleared.
                    iterator.remove();
                } catch (IllegalAccessException e) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the most recent signal state associated with the telephony manager.
     *
     * @see #onSignalStrengthsChanged(android.telephony.SignalStrength)
     */
    public final SignalState getSignalState() {
        if (stateLock != null) {
            stateLock.readLock().lock();
            try {
                // Readers get a copy made under the read lock, so later updates never change a
                // state that has already been returned.
                return new SignalState(signalState);
            } finally {
                stateLock.readLock().unlock();
            }
        } else {
            final long start = SystemClock.elapsedRealtime();
            boolean ready = true;
            while (inSignalUpdate) {
                Thread.yield();
                if (SystemClock.elapsedRealtime() >= start + UPDATE_WAIT_MILLIS) {
                    ready = false;
                    break;
                }
            }

            if (ready) {
                return new SignalState(signalState);
            } else {
                return null;
            }
        }
    }

    /**
     * A hidden {@link SignalStrength} field together with the last value read from it.
     */
    private static class ReflectedField {
        private Field field;
        private String name;
        private int value;

        /**
         * The value starts at -1 and is overwritten on each successful read.
         */
        private ReflectedField(String name) {
            this.name = name;
            this.value = -1;
        }
    }

    /**
     * Version of telephony monitor used above API level 16; it also reports cell info changes.
     */
    static class ModernTelephonyMonitor extends TelephonyMonitor {
        /**
         * Each instance has its own list. It is filtered here at construction and shrinks further
         * whenever a read fails during an update.
         */
        private final ArrayList<ReflectedField> reflectedFields = new ArrayList<ReflectedField>();

        private ModernTelephonyMonitor(Context context) {
            super(context);

            for (String fieldName : REFLECTED_FIELDS) {
                reflectedFields.add(new ReflectedField(fieldName));
            }

            Iterator<ReflectedField> iterator = reflectedFields.iterator();
            while (iterator.hasNext()) {
                final ReflectedField reflectedField = iterator.next();
                try {
                    // Each field is looked up once, here. setAccessible is needed because the
                    // fields are not public on SignalStrength.
                    final Field field = SignalStrength.class.getDeclaredField(reflectedField.name);
                    field.setAccessible(true);
                    reflectedField.field = field;
                } catch (NoSuchFieldException e) {
                    // The field is not available on this platform.
                }

                // Fields that were not found are dropped, so the list holds only fields that can
                // be read. It may end up empty, in which case no reflected values are set.
                if (reflectedField.field == null) {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            final long now = Clock.getInstance().now();
            // Cell info arrives only when LISTEN_CELL_INFO was requested, which getListenEvents
            // does only with coarse location permission.
            final Handler handler = this.handler;
            if (handler != null) {
                handler.post(new TimedListNotifier(this, now, cellInfo));
            }
        }

        @Override
        protected ArrayList<ReflectedField> getReflectedFields() {
            return reflectedFields;
        }
    }

    /**
     * Version of telephony monitor used on API level 16 and below.
     */
    private static class LegacyTelephonyMonitor extends TelephonyMonitor {
        private final ArrayList<ReflectedField> reflectedFields = new ArrayList<ReflectedField>();

        protected LegacyTelephonyMonitor(Context context) {
            super(context);

            for (String fieldName : REFLECTED_FIELDS) {
                reflectedFields.add(new ReflectedField(fieldName));
            }

            Iterator<ReflectedField> iterator = reflectedFields.iterator();
            while (iterator.hasNext()) {
                final ReflectedField reflectedField = iterator.next();
                try {
                    // Same lookup as in the modern monitor: each field is resolved once and made
                    // accessible.
                    final Field field = SignalStrength.class.getDeclaredField(reflectedField.name);
                    field.setAccessible(true);
                    reflectedField.field = field;
                } catch (NoSuchFieldException e) {
                    // The field is not available on this platform.
                }

                // Unresolved fields are removed, so this list may also end up empty.
                if (reflectedField.field == null) {
                    iterator.remove();
                }
            }
        }

        @Override
        protected ArrayList<ReflectedField> getReflectedFields() {
            return reflectedFields;
        }
    }
}
