/*
 * JSON record of a WCDMA cell reading, built from one of three sources: a database cursor with
 * prefixed column names, a CellInfoRecord or a SignalStrengthJson. Each setter puts one value into
 * values2 under a short key, and the factory methods copy only the values that are present and
 * non-null. When data is missing, the sources differ: a null cursor gives an empty record, while a
 * missing cell info or signal strength gives null unless flagOne asks for an empty record.
 */
package unnamed;

import android.database.Cursor;

public class WcdmaSignal
        extends JsonRecord
        implements ProviderKeys {
    public static WcdmaSignal fromCursor(Cursor cursor, String prefix) {
        // Reads with all flags false and no section name.
        return fromCursorWithFlags(cursor, prefix, false, false, false);
    }

    protected WcdmaSignal() {
        this(false, false, false);
    }

    public void setArfcn(int arfcn) {
        this.values2.put("arfcn", arfcn);
    }

    public void setAge(long age) {
        this.values2.put("age", age);
    }

    public void setCid(int cid) {
        this.values2.put("cid", cid);
    }

    public void setDbm(int dbm) {
        this.values2.put("dbm", dbm);
    }

    public void setLac(int lac) {
        this.values2.put("lac", lac);
    }

    public void setMcc(int mcc) {
        this.values2.put("mcc", mcc);
    }

    public void setMnc(int mnc) {
        this.values2.put("mnc", mnc);
    }

    public void setPsc(int psc) {
        this.values2.put("psc", psc);
    }

    public void setEcNo(int ecNo) {
        this.values2.put("ecno", ecNo);
    }

    public void setLevel(int level) {
        this.values2.put("slv", level);
    }

    protected WcdmaSignal(boolean flagOne, boolean flagTwo, boolean withSection) {
        super(flagOne, flagTwo, withSection ? "wcdma" : null);
    }

    public static WcdmaSignal fromCursorWithFlags(Cursor cursor, String prefix, boolean flagOne, boolean flagTwo, boolean withSection) {
        WcdmaSignal signal;
        // Any true flag selects the flagged constructor; otherwise the no-argument one is used,
        // which passes the same three false values.
        if ((flagOne) || (flagTwo) || (withSection)) {
                signal = new WcdmaSignal(flagOne, flagTwo, withSection);
        } else {
                signal = new WcdmaSignal();
        }
        // A null cursor still returns an empty record, not null.
        if (cursor == null) {
            return signal;
        }
        // A null prefix means plain column names such as "WcdmaAsu"; with prefix "x" the name
        // becomes "xWcdmaAsu".
        if (prefix == null) {
            prefix = "";
        }
        // getColumnIndex gives -1 for an absent column, so this code needs all twelve prefixed
        // columns in the cursor; a column that holds null just leaves that field unset.
        int i = cursor.getColumnIndex(prefix + "WcdmaAsu");
        if (!cursor.isNull(i)) {
            signal.setAsu(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaCid");
        if (!cursor.isNull(i)) {
            signal.setCid(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaDbm");
        if (!cursor.isNull(i)) {
            signal.setDbm(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaLac");
        if (!cursor.isNull(i)) {
            signal.setLac(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaMcc");
        if (!cursor.isNull(i)) {
            signal.setMcc(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaMnc");
        if (!cursor.isNull(i)) {
            signal.setMnc(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaPsc");
        if (!cursor.isNull(i)) {
            signal.setPsc(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaEcNo");
        if (!cursor.isNull(i)) {
            signal.setEcNo(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaLevel");
        if (!cursor.isNull(i)) {
            signal.setLevel(cursor.getInt(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaAge");
        if (!cursor.isNull(i)) {
            // Age is the only column read as a long.
            signal.setAge(cursor.getLong(i));
        }
        i = cursor.getColumnIndex(prefix + "WcdmaRegistered");
        if (!cursor.isNull(i)) {
            // Only a stored 1 counts as registered; any other non-null value stores false.
            signal.setRegistered(cursor.getInt(i) == 1);
        }
        i = cursor.getColumnIndex(prefix + "WcdmaArfcn");
        if (!cursor.isNull(i)) {
            signal.setArfcn(cursor.getInt(i));
        }
        return signal;
    }

    public void setAsu(int asu) {
        this.values2.put("asu", asu);
    }

    @Override
    protected void initFields() {
        putValues(providerList, null, true);
    }

    @Override
    protected void buildFields() {
        putValues(providerList, "", false);
    }

    public void setRegistered(boolean registered) {
        this.values2.put("reg", registered);
    }

    public static WcdmaSignal fromBuilder(CellInfoArray.CellInfoRecord cellInfo) {
        return fromBuilderWithFlags(cellInfo, false, false, false);
    }

    public static WcdmaSignal fromBuilderWithFlags(CellInfoArray.CellInfoRecord cellInfo, boolean flagOne, boolean flagTwo, boolean withSection) {
        WcdmaSignal signal;
        // A record is built only when the cell info has a registration flag or an age; without
        // either, no WCDMA fields are read.
        if ((cellInfo != null) && ((cellInfo.isWcdmaRegistered() != null) || (cellInfo.getWcdmaAge() != null))) {
                if ((flagOne) || (flagTwo) || (withSection)) {
                    signal = new WcdmaSignal(flagOne, flagTwo, withSection);
                } else {
                    signal = new WcdmaSignal();
                }
                Object value;
                // The instanceof tests skip null values, so fields the cell info lacks are left
                // unset in the record.
                if ((value = cellInfo.isWcdmaRegistered()) instanceof Boolean) {
                    signal.setRegistered(((Boolean)value).booleanValue());
                }
                if ((value = cellInfo.getWcdmaAge()) instanceof Number) {
                    signal.setAge(((Number)value).longValue());
                }
                if ((value = cellInfo.getWcdmaAsu()) instanceof Number) {
                    signal.setAsu(((Number)value).intValue());
                }
                if ((value = cellInfo.getWcdmaDbm()) instanceof Number) {
                    signal.setDbm((Integer)value);
                }
                if ((value = cellInfo.getWcdmaEcNo()) instanceof Number) {
                    signal.setEcNo((Integer)value);
                }
                if ((value = cellInfo.getWcdmaLevel()) instanceof Number) {
                    signal.setLevel((Integer)value);
                }
                if ((value = cellInfo.getWcdmaMcc()) instanceof Number) {
                    signal.setMcc((Integer)value);
                }
                if ((value = cellInfo.getWcdmaMnc()) instanceof Number) {
                    signal.setMnc((Integer)value);
                }
                if ((value = cellInfo.getWcdmaCid()) instanceof Number) {
                    signal.setCid(((Number)value).intValue());
                }
                if ((value = cellInfo.getWcdmaLac()) instanceof Number) {
                    signal.setLac((Integer)value);
                }
                if ((value = cellInfo.getWcdmaPsc()) instanceof Number) {
                    signal.setPsc((Integer)value);
                }
                if ((value = cellInfo.getWcdmaArfcn()) instanceof Number) {
                    signal.setArfcn((Integer)value);
                }
        } else if (flagOne) {
                // flagOne is always true in this branch, so the flagged constructor is the one
                // that runs, giving an empty record.
                if ((!flagOne) && (!flagTwo) && (!withSection)) {
                    signal = new WcdmaSignal();            
                } else {
                    signal = new WcdmaSignal(flagOne, flagTwo, withSection);
                }
        } else {
            // With no WCDMA data and flagOne false, the caller gets null and must handle it.
            signal = null;
        }
        return signal;
    }

    public static WcdmaSignal fromSignalStrength(SignalStrengthArray.SignalStrengthJson strength) {
        return fromSignalStrengthWithFlags(strength, false, false, false);
    }

    public static WcdmaSignal fromSignalStrengthWithFlags(SignalStrengthArray.SignalStrengthJson strength, boolean flagOne, boolean flagTwo, boolean withSection) {
        WcdmaSignal signal = null;
        if (strength != null) {
                if ((flagOne) || (flagTwo) || (withSection)) {
                    signal = new WcdmaSignal(flagOne, flagTwo, withSection);                
                } else {
                    signal = new WcdmaSignal();
                }
                
                Object value;
                if ((value = strength.getWcdmaAsu()) instanceof Number) {
                    signal.setAsu(((Number)value).intValue());
                }
                if ((value = strength.getWcdmaDbm()) instanceof Number) {
                    signal.setDbm((Integer)value);
                }
                if ((value = strength.getWcdmaLevel()) instanceof Number) {
                    signal.setLevel((Integer)value);
                }
                if ((value = strength.getWcdmaEcNo()) instanceof Number) {
                    signal.setEcNo((Integer)value);
                }
        } else if (flagOne) {
                signal = new WcdmaSignal(flagOne, flagTwo, withSection);
        }
        return signal;
    }
}
