/*
 * Builds a JSON record of EVDO signal values from one of three sources: a database cursor with
 * optionally prefixed column names, a cell info record, or a signal strength JSON object. Each
 * factory method picks the three-flag constructor when any flag is set, then copies only the
 * values that are present through the setters. Each setter stores one value under a short key in
 * the inherited values2 map. The nested Factory lets callers pick the flags as a bit mask, and
 * initFields and buildFields both hand EvdoFields.FIELDS to putValues with different arguments.
 */
package unnamed;

import android.database.Cursor;

import unnamed.CellInfoArray.CellInfoRecord;
import unnamed.SignalStrengthArray.SignalStrengthJson;

public class EvdoSignal extends JsonRecord implements EvdoFields {

    protected EvdoSignal() {
        this(false, false, false);
    }

    /**
     * minify and omitDefaults pass straight to the superclass; withDbOutputWrappers only picks
     * between the name "evdo" and null.
     */
    protected EvdoSignal(boolean minify, boolean omitDefaults, boolean withDbOutputWrappers) {
        super(minify, omitDefaults, withDbOutputWrappers ? "evdo" : null);
    }

    public static class Factory implements Provider<EvdoSignal> {

        @Override
        public EvdoSignal get() {
            return new EvdoSignal();
        }

        /**
         * Bit 1 turns on minify, bit 2 omitDefaults and bit 4 withDbOutputWrappers; for example
         * flags 5 gives minify and wrappers on, with omitDefaults off.
         */
        @Override
        public EvdoSignal getAt(int flags) {
            return new EvdoSignal((flags & 1) > 0, (flags & 2) > 0, (flags & 4) > 0);
        }
    }

    /**
     * Each setter writes one key ("dbm", "ecio", "sbar", "slv", "snr"), so calling one again
     * replaces the earlier value.
     */
    public void setDbm(int dbm) {
        this.values2.put("dbm", dbm);
    }

    public void setEcio(int ecio) {
        this.values2.put("ecio", ecio);
    }

    public void setSignalBars(int bars) {
        this.values2.put("sbar", bars);
    }

    public void setLevel(int level) {
        this.values2.put("slv", level);
    }

    public void setSnr(int snr) {
        this.values2.put("snr", snr);
    }

    public static EvdoSignal fromCursor(Cursor cursor, String prefix) {
        return fromCursorWithFlags(cursor, prefix, false, false, false);
    }

    public static EvdoSignal fromCursorWithFlags(Cursor cursor, String prefix, boolean minify, boolean omitDefaults, boolean withDbOutputWrappers) {
        EvdoSignal signal;

        // With every flag false, either branch gives the same object, since the no-argument
        // constructor delegates with three false values.
        if (minify || omitDefaults || withDbOutputWrappers) {
            signal = new EvdoSignal(minify, omitDefaults, withDbOutputWrappers);
        } else {
            signal = new EvdoSignal();
        }

        // A null cursor yields an empty record, not null.
        if (cursor != null) {
            // A null prefix is treated as empty, so the bare names such as "EvdoDbm" are looked
            // up.
            if (prefix == null) {
                prefix = "";
            }

            int dbmIndex = cursor.getColumnIndex(prefix + "EvdoDbm");
            // A value is set only when its column is non-null in the current row, so null columns
            // leave their keys out of the record.
            if (cursor.isNull(dbmIndex) == false) {
                signal.setDbm(cursor.getInt(dbmIndex));
            }

            int ecioIndex = cursor.getColumnIndex(prefix + "EvdoEcio");
            if (cursor.isNull(ecioIndex) == false) {
                signal.setEcio(cursor.getInt(ecioIndex));
            }

            int signalBarIndex = cursor.getColumnIndex(prefix + "EvdoSignalBar");
            if (cursor.isNull(signalBarIndex) == false) {
                signal.setSignalBars(cursor.getInt(signalBarIndex));
            }

            int levelIndex = cursor.getColumnIndex(prefix + "EvdoLevel");
            if (cursor.isNull(levelIndex) == false) {
                signal.setLevel(cursor.getInt(levelIndex));
            }

            int snrIndex = cursor.getColumnIndex(prefix + "EvdoSnr");
            if (cursor.isNull(snrIndex) == false) {
                signal.setSnr(cursor.getInt(snrIndex));
            }
        }

        return signal;
    }

    /**
     * Both hooks use the same field list; initFields passes "" and false, while buildFields passes
     * null and true.
     */
    @Override
    protected void initFields() {
        putValues(EvdoFields.FIELDS, "", false);
    }

    @Override
    protected void buildFields() {
        putValues(EvdoFields.FIELDS, null, true);
    }

    public static EvdoSignal fromRecord(CellInfoRecord cellInfoRecord) {
        return fromRecordWithFlags(cellInfoRecord, false, false, false);
    }

    public static EvdoSignal fromRecordWithFlags(CellInfoRecord cellInfoRecord, boolean minify, boolean omitDefaults, boolean withDbOutputWrappers) {
        EvdoSignal signal;

        // The record is filled only when the cell record has CDMA registration or age data;
        // otherwise minify yields an empty record and anything else yields null.
        if ((cellInfoRecord != null) && (cellInfoRecord.isCdmaRegistered() != null || cellInfoRecord.getCdmaAge() != null)) {
            if (minify || omitDefaults || withDbOutputWrappers) {
                signal = new EvdoSignal(minify, omitDefaults, withDbOutputWrappers);
            } else {
                signal = new EvdoSignal();
            }

            Integer dbm = cellInfoRecord.getEvdoDbm();
            // instanceof is false for null, so this acts as a null check on the boxed value.
            // Signal bars are never read from this source.
            if ((dbm instanceof Number) != false) {
                signal.setDbm(dbm);
            }

            Integer ecio = cellInfoRecord.getEvdoEcio();
            if ((ecio instanceof Number) != false) {
                signal.setEcio(ecio.intValue());
            }

            Integer snr = cellInfoRecord.getEvdoSnr();
            if ((snr instanceof Number) != false) {
                signal.setSnr(snr);
            }

            Integer level = cellInfoRecord.getEvdoLevel();
            if ((level instanceof Number) != false) {
                signal.setLevel(level);
            }
        } else if (minify) {
            // This branch is reached only when minify is true, so the flag constructor is always
            // chosen here.
            if (minify || omitDefaults || withDbOutputWrappers) {
                signal = new EvdoSignal(minify, omitDefaults, withDbOutputWrappers);
            } else {
                signal = new EvdoSignal();
            }
        } else {
            signal = null;
        }

        return signal;
    }

    public static EvdoSignal fromInfo(SignalStrengthJson jsonInfo) {
        return fromInfoWithFlags(jsonInfo, false, false, false);
    }

    /**
     * Only dbm, ecio and snr are copied from this source, so level and signal bars stay unset.
     * Null input gives an empty record when minify is set, and null otherwise.
     */
    public static EvdoSignal fromInfoWithFlags(SignalStrengthJson jsonInfo, boolean minify, boolean omitDefaults, boolean withDbOutputWrappers) {
        EvdoSignal signal;

        if (jsonInfo != null) {
            if (minify || omitDefaults || withDbOutputWrappers) {
                signal = new EvdoSignal(minify, omitDefaults, withDbOutputWrappers);
            } else {
                signal = new EvdoSignal();
            }

            Integer evdoDbm = jsonInfo.getEvdoDbm();
            if ((evdoDbm instanceof Number) != false) {
                signal.setDbm(evdoDbm);
            }

            Integer evdoEcio = jsonInfo.getEvdoEcio();
            if ((evdoEcio instanceof Number) != false) {
                signal.setEcio(evdoEcio.intValue());
            }

            Integer evdoSnr = jsonInfo.getEvdoSnr();
            if ((evdoSnr instanceof Number) != false) {
                signal.setSnr(evdoSnr);
            }
        } else if (minify) {
            signal = new EvdoSignal(minify, omitDefaults, withDbOutputWrappers);
        } else {
            signal = null;
        }

        return signal;
    }
}
