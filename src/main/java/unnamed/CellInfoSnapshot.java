/*
 * Builds a JSON-backed cell snapshot from one database cursor row. fromCursor creates the
 * instance, reads the CI_Count column, and asks each radio-technology type to read its own
 * CI_-prefixed columns. It then parses the CI_Array text into a list of converted records. Every
 * setter writes into the inherited values2 map under a short key, and setCellInfoArray stores the
 * list only when JsonUtils turns it into a non-null JSONArray.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CellInfoSnapshot
extends JsonRecord
implements SignalFieldNameHolder {
  /**
   * Same as the three-flag constructor with every flag false; fromCursor takes this path when no
   * flag is set.
   */
  protected CellInfoSnapshot() {
    this(false, false, false);
  }

  public static CellInfoSnapshot fromCursor(Cursor cursor) {
    return fromCursor(cursor, false, false, false);
  }

  public void setCount(int count) {
    this.values2.put("cnt", Integer.valueOf(count));
  }

  @Override
  protected void buildFields() {
    this.putValues(names, "", false);
  }

  @Override
  protected void initFields() {
    this.putValues(names, null, true);
  }

  protected CellInfoSnapshot(boolean filterNulls, boolean unwrapValues, boolean keyReplacement) {
    // keyReplacement becomes a value for the parent: "pslc" when true, null otherwise; the other
    // two flags pass through unchanged.
    super(filterNulls, unwrapValues, keyReplacement?"pslc":null);
  }

  public static CellInfoSnapshot fromCursor(Cursor cursor, boolean filterNulls, boolean unwrapValues, boolean keyReplacement) {
    CellInfoSnapshot self;
    if (!filterNulls && !unwrapValues && !keyReplacement) {
      self = new CellInfoSnapshot();
    } else {
      self = new CellInfoSnapshot(filterNulls, unwrapValues, keyReplacement);
    }

    // A null cursor yields an instance that this method has put no values into.
    if (cursor == null) {
      return self;
    } else {
      int index = cursor.getColumnIndex("CI_Count");
      if (!cursor.isNull(index)) {
        self.setCount(cursor.getInt(index));
      }

      // Each factory gets the same "CI_" prefix so it reads only this snapshot's columns; whatever
      // it returns is stored as is.
      self.setCdma(CdmaCell.fromCursor(cursor, "CI_"));
      self.setEvdo(EvdoSignal.fromCursor(cursor, "CI_"));
      self.setGsm(GsmCellSignal.fromCursor(cursor, "CI_"));
      self.setLte(CellLteSignal.fromCursor(cursor, "CI_"));
      self.setNr(NrCellRecord.fromCursor(cursor, "CI_"));
      self.setWcdma(WcdmaSignal.fromCursor(cursor, "CI_"));
      index = cursor.getColumnIndex("CI_Array");
      if (!cursor.isNull(index)) {
        try {
          CellInfoArray infoArray = new CellInfoArray(cursor.getString(index));
          List array = new ArrayList(infoArray.length());

          for (CellInfoArray.CellInfoRecord record : infoArray) {
            array.add(CellSignalInfo.fromSignalData(record));
          }

          self.setCellInfoArray(array);
        } catch (JSONException e) {
          ;
        }
      }

      return self;
    }
  }

  public void setCdma(CdmaCell cdmaCell) {
    this.values2.put("cdma", cdmaCell);
  }

  public void setEvdo(EvdoSignal evdoSignal) {
    this.values2.put("evdo", evdoSignal);
  }

  public void setGsm(GsmCellSignal gsmCellSignal) {
    this.values2.put("gsm", gsmCellSignal);
  }

  public void setLte(CellLteSignal lteSignal) {
    this.values2.put("lte", lteSignal);
  }

  public void setNr(NrCellRecord nrCellSignal) {
    this.values2.put("nr", nrCellSignal);
  }

  public void setWcdma(WcdmaSignal cell) {
    this.values2.put("wcdma", cell);
  }

  public void setCellInfoArray(List<? extends NetworkTypeHolder> list) {
    JSONArray array = JsonUtils.toJsonArray(list);
    if (array != null) {
      this.values2.put("cia", array);
    }

  }
}
