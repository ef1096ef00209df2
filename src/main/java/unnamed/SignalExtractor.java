/*
 * Reads phone-state signal columns from a cursor's current row and attaches them to the "psir"
 * child of an Event. ColumnNames resolves each column name once, when the class loads, from the
 * toString of a PhoneStateTable constant. Each add method does nothing if the event or cursor is
 * null. Otherwise it builds a signal object through FlagBuilder.create().build with a
 * type-specific factory, sets only the columns that are non-null, and puts the object under
 * "cdma", "evdo", "gsm" or "lte". The cursor must already be on a row, since none of these methods
 * moves it.
 */
package unnamed;

import android.database.Cursor;

public class SignalExtractor {

    /**
     * The names come from PhoneStateTable's string forms, so changing those changes which columns
     * every method below reads.
     */
    public static class ColumnNames {

        public static final String countColumn = PhoneStateTable.count.toString();
        public static final String ratColumn = PhoneStateTable.rat.toString();
        public static final String cdmaDbmColumn = PhoneStateTable.cdmaDbm.toString();
        public static final String cdmaEcioColumn = PhoneStateTable.cdmaEcio.toString();
        public static final String gsmDbmColumn = PhoneStateTable.gsmDbm.toString();
        public static final String gsmBerColumn = PhoneStateTable.gsmBer.toString();
        public static final String gsmEcNoColumn = PhoneStateTable.gsmEcno.toString();
        public static final String gsmSignalStrengthColumn = PhoneStateTable.gsmSignalStrength.toString();
        public static final String gsmSignalBarColumn = PhoneStateTable.gsmSignalBar.toString();
        public static final String evdoDbmColumn = PhoneStateTable.evdoDbm.toString();
        public static final String evdoEcioColumn = PhoneStateTable.evdoEcio.toString();
        public static final String evdoSnrColumn = PhoneStateTable.evdoSnr.toString();
        public static final String evdoSignalBarColumn = PhoneStateTable.evdoSignalBar.toString();
        public static final String lteRsrpColumn = PhoneStateTable.lteRsrp.toString();
        public static final String lteRsrqColumn = PhoneStateTable.lteRsrq.toString();
        public static final String lteRssnrColumn = PhoneStateTable.lteRssnr.toString();
        public static final String lteCqiColumn = PhoneStateTable.lteCqi.toString();
        public static final String lteSnrColumn = PhoneStateTable.lteSnr.toString();
        public static final String lteRssiColumn = PhoneStateTable.lteRssi.toString();
        public static final String lteSignalStrengthColumn = PhoneStateTable.lteSignalStrength.toString();
    }

    /**
     * Unlike the other methods, this writes "cnt" and "rat" as plain Integers directly on the
     * "psir" child rather than in a nested object. Null columns leave those keys unset.
     */
    public static void addCountsAndRatio(Event event, Cursor cursor) {
        if (event != null && cursor != null) {
            Event psirEvent = event.getChild("psir");
            int columnIndex = cursor.getColumnIndex(ColumnNames.countColumn);
            if (cursor.isNull(columnIndex) == false) {
                psirEvent.put("cnt", Integer.valueOf(cursor.getInt(columnIndex)));
            }
            columnIndex = cursor.getColumnIndex(ColumnNames.ratColumn);
            if (cursor.isNull(columnIndex) == false) {
                psirEvent.put("rat", Integer.valueOf(cursor.getInt(columnIndex)));
            }
        }
    }

    public static void addCdmaSignal(Event event, Cursor cursor) {
        if (event != null && cursor != null) {
            // The cast relies on the factory building a CdmaCell. The object is created and
            // attached even when both columns are null, so "cdma" is put whenever the event and
            // the cursor are non-null.
            CdmaCell cdma = (CdmaCell) FlagBuilder.create().build(new CdmaCell.CdmaCellFactory());
            int columnIndex = cursor.getColumnIndex(ColumnNames.cdmaDbmColumn);
            if (cursor.isNull(columnIndex) == false) {
                cdma.setDbm(cursor.getInt(columnIndex));
            }
            columnIndex = cursor.getColumnIndex(ColumnNames.cdmaEcioColumn);
            if (cursor.isNull(columnIndex) == false) {
                cdma.setEcio(cursor.getInt(columnIndex));
            }

            // The child is fetched and given the object only after every setter has run, so it
            // receives the fully filled record.
            Event psirEvent = event.getChild("psir");
            psirEvent.put("cdma", cdma);
        }
    }

    public static void addEvdoSignal(Event event, Cursor cursor) {
        if (event != null && cursor != null) {
            // Only dbm, ecio, snr and signal bars are read here; the level column that
            // EvdoSignal.fromCursor reads is not used. The column names come from ColumnNames, not
            // from a prefix.
            EvdoSignal evdo = (EvdoSignal) FlagBuilder.create().build(new EvdoSignal.Factory());
            int columnIndex = cursor.getColumnIndex(ColumnNames.evdoDbmColumn);
            if (cursor.isNull(columnIndex) == false) {
                evdo.setDbm(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.evdoEcioColumn);
            if (cursor.isNull(columnIndex) == false) {
                evdo.setEcio(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.evdoSnrColumn);
            if (cursor.isNull(columnIndex) == false) {
                evdo.setSnr(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.evdoSignalBarColumn);
            if (cursor.isNull(columnIndex) == false) {
                evdo.setSignalBars(cursor.getInt(columnIndex));
            }

            Event psirEvent = event.getChild("psir");
            psirEvent.put("evdo", evdo);
        }
    }

    public static void addGsmSignal(Event event, Cursor cursor) {
        if (event != null && cursor != null) {
            // Five GSM columns are read, each optional; the object is attached under "gsm" even if
            // all of them are null.
            GsmCellSignal gsm = (GsmCellSignal) FlagBuilder.create().build(new GsmCellSignal.Creator());

            int columnIndex = cursor.getColumnIndex(ColumnNames.gsmBerColumn);
            if (cursor.isNull(columnIndex) == false) {
                gsm.setBer(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.gsmDbmColumn);
            if (cursor.isNull(columnIndex) == false) {
                gsm.setDbm(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.gsmEcNoColumn);
            if (cursor.isNull(columnIndex) == false) {
                gsm.setEcNo(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.gsmSignalBarColumn);
            if (cursor.isNull(columnIndex) == false) {
                gsm.setSignalBar(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.gsmSignalStrengthColumn);
            if (cursor.isNull(columnIndex) == false) {
                gsm.setSignalStrength(cursor.getInt(columnIndex));
            }

            Event psirEvent = event.getChild("psir");
            psirEvent.put("gsm", gsm);
        }
    }

    public static void addLteSignal(Event event, Cursor cursor) {
        if (event != null && cursor != null) {
            // Seven LTE columns are read, each set only when non-null in the current row, before
            // the object is put under "lte".
            CellLteSignal lte = (CellLteSignal) FlagBuilder.create().build(new CellLteSignal.LteSignalFactory());
            int columnIndex = cursor.getColumnIndex(ColumnNames.lteRsrpColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setRsrp(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteRsrqColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setRsrq(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteRssnrColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setRssnr(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteCqiColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setCqi(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteSnrColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setSnr(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteRssiColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setRssi(cursor.getInt(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(ColumnNames.lteSignalStrengthColumn);
            if (cursor.isNull(columnIndex) == false) {
                lte.setSignalStrength(cursor.getInt(columnIndex));
            }

            Event psirEvent = event.getChild("psir");
            psirEvent.put("lte", lte);
        }
    }
}
