/*
 * Copies one cursor row of signal-strength figures into the "psls" child of an Event. Each public
 * write method handles one radio type or the count, looks up its columns by the names in
 * ColumnKeys, and skips SQL NULL cells. The signal methods fill a fresh object made through
 * FlagBuilder and store it under a fixed key. The methods share no state and can be called in any
 * order, and each does nothing when the event or the cursor is null. The cursor must already sit
 * on the row to read.
 */
package unnamed;

import android.database.Cursor;

public class CursorMetricsWriter {

    /**
     * Column names used by the write methods, each the toString of the PhoneSignalStrengthContract
     * entry it is set from. The column read is that entry, not what the constant's own name says:
     * GSM_CID_COLUMN reads ssGsmAsu and its value goes to setAsu, and LTE_RSRP_COLUMN reads
     * ssLteCqi and feeds setCqi.
     */
    public static class ColumnKeys {
        public static final String COUNT_COLUMN = PhoneSignalStrengthContract.ssCount.toString();

        public static final String GSM_CID_COLUMN = PhoneSignalStrengthContract.ssGsmAsu.toString();
        public static final String GSM_LAC_COLUMN = PhoneSignalStrengthContract.ssGsmBer.toString();

        public static final String CDMA_SID_COLUMN = PhoneSignalStrengthContract.ssCdmaDbm.toString();
        public static final String CDMA_NID_COLUMN = PhoneSignalStrengthContract.ssCdmaEcio.toString();

        public static final String EVDO_ECIO_COLUMN = PhoneSignalStrengthContract.ssEvdoDbm.toString();
        public static final String EVDO_DBM_COLUMN = PhoneSignalStrengthContract.ssEvdoEcio.toString();
        public static final String EVDO_SNR_COLUMN = PhoneSignalStrengthContract.ssEvdoSnr.toString();

        public static final String LTE_CI_COLUMN = PhoneSignalStrengthContract.ssLteDbm.toString();
        public static final String LTE_PCI_COLUMN = PhoneSignalStrengthContract.ssLteRsrp.toString();
        public static final String LTE_TAC_COLUMN = PhoneSignalStrengthContract.ssLteRsrq.toString();
        public static final String LTE_EARFCN_COLUMN = PhoneSignalStrengthContract.ssLteRssnr.toString();
        public static final String LTE_RSRP_COLUMN = PhoneSignalStrengthContract.ssLteCqi.toString();
        public static final String LTE_RSRQ_COLUMN = PhoneSignalStrengthContract.ssLteSignalStrength.toString();
    }

    /**
     * Stores the row's count under "cnt" only when the count cell is not NULL; otherwise the psls
     * child is left untouched.
     */
    public static void writeCount(Event event, Cursor results) {
        if (event != null && results != null) {
            // write counts
            Event phoneEvent = event.getChild("psls");
            Integer count;
            int columnIndex = results.getColumnIndex(ColumnKeys.COUNT_COLUMN);
            // NULL is tested first because getInt gives no usable value for a NULL cell.
            if (!results.isNull(columnIndex)) {
                count = results.getInt(columnIndex);
                phoneEvent.put("cnt", count);
            }
        }
    }

    /**
     * Builds a default CdmaCell and sets dbm from the ssCdmaDbm column and ecio from ssCdmaEcio,
     * each only if that cell is not NULL, then stores the cell under "cdma". Unlike writeCount,
     * the object is stored even when both cells are NULL, so its fields keep whatever the factory
     * gave them.
     */
    public static void writeCdma(Event event, Cursor results) {
        if (event != null && results != null) {
            // write cdma signal info
            CdmaCell cdmaCell = FlagBuilder.create().build(new CdmaCell.CdmaCellFactory());
            int columnIndex;
            Integer value;
            columnIndex = results.getColumnIndex(ColumnKeys.CDMA_SID_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                cdmaCell.setDbm(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.CDMA_NID_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                cdmaCell.setEcio(value);
            }
            Event phoneEvent = event.getChild("psls");
            phoneEvent.put("cdma", cdmaCell);
        }
    }

    /**
     * Same pattern for EV-DO with three columns: ssEvdoDbm goes to setDbm, ssEvdoEcio to setEcio
     * and ssEvdoSnr to setSnr, and the result is stored under "evdo".
     */
    public static void writeEvdo(Event event, Cursor results) {
        if (event != null && results != null) {
            // write evdo signal info
            EvdoSignal evdoSignal = FlagBuilder.create().build(new EvdoSignal.Factory());
            int columnIndex;
            Integer value;
            columnIndex = results.getColumnIndex(ColumnKeys.EVDO_ECIO_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                evdoSignal.setDbm(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.EVDO_DBM_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                evdoSignal.setEcio(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.EVDO_SNR_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                evdoSignal.setSnr(value);
            }
            Event phoneEvent = event.getChild("psls");
            phoneEvent.put("evdo", evdoSignal);
        }
    }

    /**
     * Same pattern for GSM: ssGsmAsu goes to setAsu and ssGsmBer to setBer, and the result is
     * stored under "gsm".
     */
    public static void writeGsm(Event event, Cursor results) {
        if (event != null && results != null) {
            // write gsm signal info
            GsmCellSignal gsmSignal = FlagBuilder.create().build(new GsmCellSignal.Creator());
            int columnIndex;
            Integer value;
            columnIndex = results.getColumnIndex(ColumnKeys.GSM_CID_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                gsmSignal.setAsu(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.GSM_LAC_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                gsmSignal.setBer(value);
            }
            Event phoneEvent = event.getChild("psls");
            phoneEvent.put("gsm", gsmSignal);
        }
    }

    /**
     * Same pattern for LTE with six columns read in order, ssLteDbm through ssLteSignalStrength,
     * each feeding the setter with the matching name.
     */
    public static void writeLte(Event event, Cursor results) {
        if (event != null && results != null) {
            // write the LTE signal info
            CellLteSignal lteSignal = FlagBuilder.create().build(new CellLteSignal.LteSignalFactory());
            int columnIndex;
            Integer value;
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_CI_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setDbm(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_PCI_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setRsrp(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_TAC_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setRsrq(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_EARFCN_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setRssnr(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_RSRP_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setCqi(value);
            }
            columnIndex = results.getColumnIndex(ColumnKeys.LTE_RSRQ_COLUMN);
            if (!results.isNull(columnIndex)) {
                value = results.getInt(columnIndex);
                lteSignal.setSignalStrength(value);
            }
            // The put follows every column step with no check, so a row where all six cells are
            // NULL still adds an "lte" entry.
            Event phoneEvent = event.getChild("psls");
            phoneEvent.put("lte", lteSignal);
        }
    }
}
