package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Signal strength record read from cursor columns prefixed "SS_", with each value stored under a
 * short key.
 */
public class SignalStrengthRecord extends JsonRecord implements NetworkTypeConstants {
    protected SignalStrengthRecord() {
        this(false, false, false);
    }

    public void setCount(int count) {
        values2.put("cnt", count);
    }

    public void setCdma(StringListHolder2 cdma) {
        values2.put("cdma", cdma);
    }

    public void setEvdo(EvdoSignal evdo) {
        values2.put("evdo", evdo);
    }

    public void setGsm(ExtraKeys gsm) {
        values2.put("gsm", gsm);
    }

    public void setLte(LteInfo lte) {
        values2.put("lte", lte);
    }

    public void setNr(StringConstants nr) {
        values2.put("nr", nr);
    }

    public void setSignalStrengthArray(List<? extends ColumnNames2> signalStrengthArray) {
        // "ssa" is set only when the list converts to a non-null JSON array.
        JSONArray jsonArray = JsonUtils.toJsonArray(signalStrengthArray);
        if (jsonArray != null) {
            values2.put("ssa", jsonArray);
        }
    }

    @Override
    protected void buildFields() {
        putValues(NetworkTypeConstants.defaultKeys, "", false);
    }

    @Override
    protected void initFields() {
        putValues(NetworkTypeConstants.defaultKeys, null, true);
    }

    protected SignalStrengthRecord(boolean useString, boolean unused, boolean useAlternativeKey) {
        // The alternative key "psls" is passed only when requested. Otherwise the base gets null.
        super(useString, unused, useAlternativeKey ? "psls" : null);
    }

    public static SignalStrengthRecord fromCursor(Cursor cursor) {
        return fromCursor(cursor, false, false, false);
    }

    public static SignalStrengthRecord fromCursor(Cursor cursor, boolean useString, boolean unused, boolean useAlternativeKey) {
        SignalStrengthRecord record;
        // With all flags false this is the same record the three-argument constructor would build.
        if (!useString && !unused && !useAlternativeKey) {
            record = new SignalStrengthRecord();
        } else {
            record = new SignalStrengthRecord(useString, unused, useAlternativeKey);
        }

        // A null cursor yields a record holding only its initial fields.
        if (cursor == null) {
            return record;
        }

        int columnIndex = cursor.getColumnIndex("SS_Count");
        // The count is set only when SS_Count holds a value.
        if (!cursor.isNull(columnIndex)) {
            record.setCount(cursor.getInt(columnIndex));
        }

        record.setCdma(CdmaCell.fromCursor(cursor, "SS_"));
        record.setEvdo(EvdoSignal.fromCursor(cursor, "SS_"));
        record.setGsm(GsmCellSignal.fromCursor(cursor, "SS_"));
        record.setLte(CellLteSignal.fromCursor(cursor, "SS_"));
        record.setNr(NrCellRecord.fromCursor(cursor, "SS_"));

        columnIndex = cursor.getColumnIndex("SS_Array");
        // SS_Array holds JSON text. A parse error leaves "ssa" unset but keeps every field already
        // set.
        if (!cursor.isNull(columnIndex)) {
            try {
                SignalStrengthArray sss = new SignalStrengthArray(cursor.getString(columnIndex));
                List<SignalProfile> profileList = new ArrayList<>(sss.length());

                for (SignalStrengthArray.SignalStrengthJson strengthJson : sss) {
                    profileList.add(SignalProfile.create(strengthJson));
                }

                record.setSignalStrengthArray(profileList);
            } catch (JSONException ignore) {
                //ignored. Set nothing.
            }
        }

        return record;
    }
}
