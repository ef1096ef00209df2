/*
 * Builds GSM cell signal records, which extend JsonRecord, from three sources: a database Cursor
 * row, a CellInfoRecord or a SignalStrengthJson. Each factory creates the record, then copies only
 * the values the source actually holds into values2 under short keys through the setters. The
 * three boolean flags go to the JsonRecord constructor, perfectOnly becoming the tag gsm or null,
 * and Creator derives them from a bit mask. fromCursor always returns a record, while fromCellInfo
 * and fromSignal return null for a missing source unless loadValues is set.
 */
package unnamed;

import android.database.Cursor;

/**
 * Cell information for the GSM network.
 */
public class GsmCellSignal extends JsonRecord implements ExtraKeys {

  protected GsmCellSignal() {
    // All three flags false, the same as bit mask 0 in Creator.getAt.
    this(false, false, false);
  }

  protected GsmCellSignal(boolean loadValues, boolean fillFields, boolean perfectOnly) {
    // perfectOnly decides whether the tag gsm or null is handed to JsonRecord.
    super(loadValues, fillFields, perfectOnly ? "gsm" : null);
  }

  public static GsmCellSignal fromCursor(Cursor c, String prefix) {
    return fromCursor(c, prefix, false, false, false);
  }

  public static GsmCellSignal fromCursor(Cursor c, String prefix,
      boolean loadValues, boolean fillFields, boolean perfectOnly) {
    GsmCellSignal record = null;

    // Both branches end in the same settings when every flag is false, since the no-argument
    // constructor passes false, false, false.
    if (loadValues || fillFields || perfectOnly) {
      record = new GsmCellSignal(loadValues, fillFields, perfectOnly);
    } else {
      record = new GsmCellSignal();
    }
    // A null cursor yields an empty record rather than null.
    if (c == null) {
      return record;
    }

    // A null prefix means unprefixed column names such as GsmAsu.
    if (prefix == null) {
      prefix = "";
    }

    int field = 0;
    // Each column is found by prefix plus a fixed name, e.g. prefix cur gives curGsmAsu;
    // getColumnIndex gives -1 for an absent name, so the cursor is expected to contain every
    // column read below.
    field = c.getColumnIndex(prefix + "GsmAsu");
    // SQL NULL leaves the key unset in values2 instead of storing 0; the same pattern repeats for
    // every column.
    if (!c.isNull(field)) {
      record.setAsu(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmBer");
    if (!c.isNull(field)) {
      record.setBer(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmCid");
    if (!c.isNull(field)) {
      record.setCid(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmDbm");
    if (!c.isNull(field)) {
      record.setDbm(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmLac");
    if (!c.isNull(field)) {
      record.setLac(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmMcc");
    if (!c.isNull(field)) {
      record.setMcc(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmMnc");
    if (!c.isNull(field)) {
      record.setMnc(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmPsc");
    if (!c.isNull(field)) {
      record.setPsc(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmSignalBar");
    if (!c.isNull(field)) {
      record.setSignalBar(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmLevel");
    if (!c.isNull(field)) {
      record.setLevel(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmSignalStrength");
    if (!c.isNull(field)) {
      record.setSignalStrength(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmAge");
    if (!c.isNull(field)) {
      // Age is the one value read as a long, matching setAge.
      record.setAge(c.getLong(field));
    }
    field = c.getColumnIndex(prefix + "GsmRegistered");
    if (!c.isNull(field)) {
      // Stored as an integer; only exactly 1 maps to true, so 0, 2 or -1 all become false.
      record.setRegistered(c.getInt(field) == 1);
    }
    field = c.getColumnIndex(prefix + "GsmArfcn");
    if (!c.isNull(field)) {
      record.setArfcn(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmTimingAdvance");
    if (!c.isNull(field)) {
      record.setTimingAdvance(c.getInt(field));
    }
    field = c.getColumnIndex(prefix + "GsmRssi");
    if (!c.isNull(field)) {
      record.setRssi(c.getInt(field));
    }

    return record;
  }

  public void setArfcn(int arfcn) {
    // Each setter writes one entry into values2; calling it again overwrites the earlier value
    // under the same key.
    values2.put("arfcn", arfcn);
  }

  public void setAsu(int asu) {
    values2.put("asu", asu);
  }

  public void setAge(long age) {
    values2.put("age", age);
  }

  public void setBer(int ber) {
    values2.put("ber", ber);
  }

  public void setCid(int cid) {
    values2.put("cid", cid);
  }

  public void setDbm(int dbm) {
    values2.put("dbm", dbm);
  }

  public void setLac(int lac) {
    values2.put("lac", lac);
  }

  public void setMcc(int mcc) {
    values2.put("mcc", mcc);
  }

  public void setMnc(int mnc) {
    values2.put("mnc", mnc);
  }

  public void setPsc(int psc) {
    values2.put("psc", psc);
  }

  public void setRssi(int rssi) {
    values2.put("rssi", rssi);
  }

  public void setSignalBar(int bar) {
    // JSON keys can differ from the column names: signal bar goes to sbar, level to slv, signal
    // strength to ss and timing advance to ta.
    values2.put("sbar", bar);
  }

  public void setEcNo(int ecno) {
    values2.put("ecno", ecno);
  }

  public void setLevel(int level) {
    values2.put("slv", level);
  }

  public void setSignalStrength(int ss) {
    values2.put("ss", ss);
  }

  public void setTimingAdvance(int ta) {
    values2.put("ta", ta);
  }

  @Override
  protected void initFields() {
    // Both hooks call putValues with EMPTY and differ only in the second and third arguments.
    putValues(EMPTY, null, true);
  }

  @Override
  protected void buildFields() {
    putValues(EMPTY, "", false);
  }

  public void setRegistered(boolean reg) {
    values2.put("reg", reg);
  }

  public static GsmCellSignal fromCellInfo(CellInfoArray.CellInfoRecord record) {
    return fromCellInfo(record, false, false, false);
  }

  public static GsmCellSignal fromCellInfo(CellInfoArray.CellInfoRecord record,
      boolean loadValues, boolean fillFields, boolean perfectOnly) {
    GsmCellSignal gsmCellSignal = null;
    // Proceeds only when the record has a registration flag or an age, e.g. a record with only dbm
    // set still returns null when loadValues is false.
    if (record == null
        || !(record.isGsmRegistered() != null
          || record.getGsmAge() != null)) {
      // An empty record is produced only when loadValues is set; the inner check is then always
      // true, so the flag-taking constructor runs.
      if (loadValues) {
        if (loadValues || fillFields || perfectOnly) {
          gsmCellSignal = new GsmCellSignal(loadValues, fillFields, perfectOnly);
        } else {
          gsmCellSignal = new GsmCellSignal();
        }
      }
      return gsmCellSignal;
    }

    if (loadValues || fillFields || perfectOnly) {
      gsmCellSignal = new GsmCellSignal(loadValues, fillFields, perfectOnly);
    } else {
      gsmCellSignal = new GsmCellSignal();
    }
    Boolean registered = record.isGsmRegistered();
    // instanceof also rejects null, so absent values are skipped before any unboxing into the
    // primitive setters.
    if (registered instanceof Boolean) {
      gsmCellSignal.setRegistered(registered);
    }
    Long age = record.getGsmAge();
    if (age instanceof Number) {
      gsmCellSignal.setAge(age);
    }
    Integer asu = record.getGsmAsu();
    if (asu instanceof Number) {
      gsmCellSignal.setAsu(asu);
    }
    Integer ber = record.getGsmBer();
    if (ber instanceof Number) {
      gsmCellSignal.setBer(ber);
    }
    Integer dbm = record.getGsmDbm();
    if (dbm instanceof Number) {
      gsmCellSignal.setDbm(dbm);
    }
    Integer slv = record.getGsmLevel();
    if (slv instanceof Number) {
      gsmCellSignal.setLevel(slv);
    }
    Integer mcc = record.getGsmMcc();
    if (mcc instanceof Number) {
      gsmCellSignal.setMcc(mcc);
    }
    Integer mnc = record.getGsmMnc();
    if (mnc instanceof Number) {
      gsmCellSignal.setMnc(mnc);
    }
    Integer cid = record.getGsmCid();
    if (cid instanceof Number) {
      gsmCellSignal.setCid(cid);
    }
    Integer lac = record.getGsmLac();
    if (lac instanceof Number) {
      gsmCellSignal.setLac(lac);
    }
    Integer arfcn = record.getGsmArfcn();
    if (arfcn instanceof Number) {
      gsmCellSignal.setArfcn(arfcn);
    }
    Integer ta = record.getGsmTimingAdvance();
    if (ta instanceof Number) {
      gsmCellSignal.setTimingAdvance(ta);
    }

    return gsmCellSignal;
  }

  public static GsmCellSignal fromSignal(SignalStrengthArray.SignalStrengthJson record) {
    return fromSignal(record, false, false, false);
  }

  public static GsmCellSignal fromSignal(SignalStrengthArray.SignalStrengthJson record,
      boolean loadValues, boolean fillFields, boolean perfectOnly) {
    GsmCellSignal gsmCellSignal = null;
    // Copies only signal readings (dbm, asu, ber, level, rssi and timing advance), with no cell
    // identity fields such as cid or lac.
    if (record != null) {
      if (loadValues || fillFields || perfectOnly) {
        gsmCellSignal = new GsmCellSignal(loadValues, fillFields, perfectOnly);
      } else {
        gsmCellSignal = new GsmCellSignal();
      }
      Integer dbm = record.getGsmDbm();
      if (dbm instanceof Number) {
        gsmCellSignal.setDbm(dbm);
      }
      Integer asu = record.getGsmAsu();
      if (asu instanceof Number) {
        gsmCellSignal.setAsu(asu);
      }
      Integer ber = record.getGsmBer();
      if (ber instanceof Number) {
        gsmCellSignal.setBer(ber);
      }
      Integer slv = record.getGsmLevel();
      if (slv instanceof Number) {
        gsmCellSignal.setLevel(slv);
      }
      Integer rssi = record.getGsmRssi();
      if (rssi instanceof Number) {
        gsmCellSignal.setRssi(rssi);
      }
      Integer ta = record.getGsmTimingAdvance();
      if (ta instanceof Number) {
        gsmCellSignal.setTimingAdvance(ta);
      }
    } else if (loadValues) {
      // A null source gives an empty record only when loadValues is set, otherwise null.
      gsmCellSignal = new GsmCellSignal(loadValues, fillFields, perfectOnly);
    }
    return gsmCellSignal;
  }

  public static class Creator implements Provider<GsmCellSignal> {

    @Override
    public GsmCellSignal get() {
      return new GsmCellSignal();
    }

    @Override
    public GsmCellSignal getAt(int flags) {
      // Bit 1 is loadValues, bit 2 fillFields, bit 4 perfectOnly; e.g. flags 5 gives true, false,
      // true.
      return new GsmCellSignal((flags & 1) > 0, (flags & 2) > 0,
          (flags & 4) > 0);
    }
  }
}
