/*
 * Builds a JsonRecord of cellular signal data by putting a count, a RAT type and one sub-record
 * per network kind into the inherited values2 map. fromCursorFlags chooses a constructor from
 * three flags. It then reads PI_-prefixed columns from a cursor and hands each network kind to its
 * own fromCursor with that prefix.
 */
package unnamed;

import android.database.Cursor;

/**
 * Holds signal information for several types of cellular network
 * (CDMA, EVDO, GSM, LTE, NR).
 */
public class SignalSnapshot extends JsonRecord implements NetworkTypeConstants {
  private static final String PREFIX = "PI_";
  private static final String KEY_SOURCE_OF_INTELLIGENCE_COUNT = "PI_Count";
  private static final String KEY_SOURCE_OF_INTELLIGENCE_RAT_TYPE = "PI_RatType";

  /**
   * Same as passing three false flags, which fromCursorFlags relies on when every flag is clear.
   */
  protected SignalSnapshot() {
    this(false, false, false);
  }

  public static SignalSnapshot fromCursor(Cursor cursor) {
    return fromCursorFlags(cursor, false, false, false);
  }

  public void setCount(int cnt) {
    values2.put("cnt", cnt);
  }

  /**
   * Sets the rat type.
   */
  public void setRatType(int type) {
    values2.put("rat", type);
  }

  /**
   * initFields and buildFields both call putValues on networkTypes; they differ only in the
   * arguments, null and true here, and an empty string and false in buildFields.
   */
  @Override
  protected void initFields() {
    putValues(networkTypes, null, true);
  }

  protected SignalSnapshot(boolean autoBuild, boolean fromCursor, boolean forIntelligence) {
    // Only the intelligence flag changes the third super argument, to "psir"; otherwise null is
    // passed.
    super(autoBuild, fromCursor, forIntelligence ? "psir" : null);
  }

  public static SignalSnapshot fromCursorFlags(Cursor cursor,
      boolean autoBuild,
      boolean fromCursor,
      boolean forIntelligence) {
    SignalSnapshot rec;

    if (autoBuild || fromCursor || forIntelligence) {
      rec = new SignalSnapshot(autoBuild, fromCursor, forIntelligence);
    } else {
      rec = new SignalSnapshot();
    }

    // A null cursor gives back the empty record instead of failing.
    if (cursor == null) {
      return rec;
    }

    int cIdx = cursor.getColumnIndex(KEY_SOURCE_OF_INTELLIGENCE_COUNT);

    // NULL columns are skipped, so cnt and rat are put only when the cursor holds a value.
    if (!cursor.isNull(cIdx)) {
      rec.setCount(cursor.getInt(cIdx));
    }

    cIdx = cursor.getColumnIndex(KEY_SOURCE_OF_INTELLIGENCE_RAT_TYPE);

    if (!cursor.isNull(cIdx)) {
      rec.setRatType(cursor.getInt(cIdx));
    }

    rec.setCdma(CdmaCell.fromCursor(cursor, PREFIX));
    rec.setEvdo(EvdoSignal.fromCursor(cursor, PREFIX));
    rec.setGsm(GsmCellSignal.fromCursor(cursor, PREFIX));
    rec.setLte(CellLteSignal.fromCursor(cursor, PREFIX));
    rec.setNr(NrCellRecord.fromCursor(cursor, PREFIX));

    return rec;
  }

  @Override
  protected void buildFields() {
    putValues(networkTypes, "", false);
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
}
