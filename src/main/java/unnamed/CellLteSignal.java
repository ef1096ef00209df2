package unnamed;

import android.database.Cursor;

/**
 * Cellular LTE Signal info object
 */
public class CellLteSignal extends JsonRecord implements LteInfo
{
  /**
   * Same as passing all three flags as false.
   */
  protected CellLteSignal()
  {
    this(false, false, false);
  }

  protected CellLteSignal(boolean isBuild, boolean isInit, boolean isBoolean)
  {
    // Only isBoolean decides the label: "lte" when set, null otherwise.
    super(isBuild, isInit, isBoolean ? "lte" : null);
  }

  /**
   * Reads LTE signal fields from the provided cursor.
   * <p/>
   * The fields can optionally be prefixed with an additional prefix.
   *
   * @param cursor - the cursor containing the log of the signal info
   * @param prefix - optional prefix to prepend to the field names
   * @return non-null LTE signal
   */
  public static CellLteSignal fromCursor(Cursor cursor, String prefix)
  {
    return fromCursor(cursor, prefix, false, false, false);
  }

  /**
   * Reads LTE signal fields from the provided cursor.
   *
   * @param cursor -
   *     the cursor from which to read the LTE signal info
   * @param prefix -
   *     an optional prefix to prepend to all column names
   * @param isBuild -
   *     flag passed on to the base record constructor
   * @param isInit -
   *     flag passed on to the base record constructor
   * @param isBoolean -
   *     flag specifying whether the created LTE signal is labelled "lte"
   * @return non-null LTE signal
   */
  public static CellLteSignal fromCursor(Cursor cursor, String prefix, boolean isBuild, boolean isInit, boolean isBoolean)
  {
    // With all flags false, the no-argument constructor is used, which is equivalent to passing
    // three false flags.
    CellLteSignal record;
    if (isBuild || isInit || isBoolean)
    {
      record = new CellLteSignal(isBuild, isInit, isBoolean);
    }
    else
    {
      record = new CellLteSignal();
    }

    // A null cursor gives an empty record, never null.
    if (cursor == null)
    {
      return record; // nothing to do
    }

    // A null prefix reads the bare names, e.g. "LteAsu". The prefix "Start" would read
    // "StartLteAsu".
    if (prefix == null)
    {
      prefix = ""; // prefix is required - make default
    }

    int idx = cursor.getColumnIndex(prefix + "LteAsu");
    // Null columns are skipped, so the matching key stays unset rather than being stored as 0.
    if (!cursor.isNull(idx))
    {
      record.setAsu(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteCi");
    if (!cursor.isNull(idx))
    {
      record.setCi(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteCqi");
    if (!cursor.isNull(idx))
    {
      record.setCqi(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteDbm");
    if (!cursor.isNull(idx))
    {
      record.setDbm(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteMcc");
    if (!cursor.isNull(idx))
    {
      record.setMcc(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteMnc");
    if (!cursor.isNull(idx))
    {
      record.setMnc(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LtePci");
    if (!cursor.isNull(idx))
    {
      record.setPci(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteSignalStrength");
    if (!cursor.isNull(idx))
    {
      record.setSignalStrength(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteRsrp");
    if (!cursor.isNull(idx))
    {
      record.setRsrp(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteRsrq");
    if (!cursor.isNull(idx))
    {
      record.setRsrq(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteRssi");
    if (!cursor.isNull(idx))
    {
      record.setRssi(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteRssnr");
    if (!cursor.isNull(idx))
    {
      record.setRssnr(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteLevel");
    if (!cursor.isNull(idx))
    {
      record.setLevel(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteSnr");
    if (!cursor.isNull(idx))
    {
      record.setSnr(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteTac");
    if (!cursor.isNull(idx))
    {
      record.setTac(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteArfcn");
    if (!cursor.isNull(idx))
    {
      record.setArfcn(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteTimingAdvance");
    if (!cursor.isNull(idx))
    {
      record.setTimingAdvance(cursor.getInt(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteAge");
    if (!cursor.isNull(idx))
    {
      // Age is the only field read as a long.
      record.setAge(cursor.getLong(idx));
    }

    idx = cursor.getColumnIndex(prefix + "LteRegistered");
    if (!cursor.isNull(idx))
    {
      // Only the value 1 counts as registered. 0 or any other integer is stored as false.
      record.setRegistered(cursor.getInt(idx) == 1);
    }

    return record;
  }

  /**
   * Creates a new LTE signal object from LTE signal portion of the provided signal strength info object.
   *
   * @param signal -
   *     the SignalStrengthJson object, which contains the LTE signal strength portion
   * @return the LTE signal, or null if signal is null
   */
  public static CellLteSignal fromSignalInfo(SignalStrengthArray.SignalStrengthJson signal)
  {
    return fromSignalInfo(signal, false, false, false);
  }

  /**
   * Creates a new LTE signal object from LTE signal portion of the provided signal strength info object.
   *
   * @param signal -
   *     the SignalStrengthJson object, which contains the LTE signal strength portion
   * @param isBuild -
   *     flag passed on to the base record constructor; also creates an empty LTE signal when signal is null
   * @param isInit -
   *     flag passed on to the base record constructor
   * @param isBoolean -
   *     flag specifying whether the created LTE signal is labelled "lte"
   * @return the LTE signal, or null if signal is null and isBuild is false
   */
  public static CellLteSignal fromSignalInfo(SignalStrengthArray.SignalStrengthJson signal, boolean isBuild, boolean isInit, boolean isBoolean)
  {
    CellLteSignal record = null;

    // Only nine LTE fields come from signal strength. Cell identity, age and registration stay
    // unset.
    if (signal != null)
    {
      if (isBuild || isInit || isBoolean)
      {
        record = new CellLteSignal(isBuild, isInit, isBoolean);
      }
      else
      {
        record = new CellLteSignal();
      }

      Object value = signal.getLteAsu();
      // Non-numeric values, null included, are skipped. Numbers are truncated to int by intValue.
      if (value instanceof Number)
      {
        record.setAsu(((Number) value).intValue());
      }

      value = signal.getLteDbm();
      if (value instanceof Number)
      {
        record.setDbm(((Number) value).intValue());
      }

      value = signal.getLteLevel();
      if (value instanceof Number)
      {
        record.setLevel(((Number) value).intValue());
      }

      value = signal.getLteRsrp();
      if (value instanceof Number)
      {
        record.setRsrp(((Number) value).intValue());
      }

      value = signal.getLteRsrq();
      if (value instanceof Number)
      {
        record.setRsrq(((Number) value).intValue());
      }

      value = signal.getLteRssnr();
      if (value instanceof Number)
      {
        record.setRssnr(((Number) value).intValue());
      }

      value = signal.getLteCqi();
      if (value instanceof Number)
      {
        record.setCqi(((Number) value).intValue());
      }

      value = signal.getLteRssi();
      if (value instanceof Number)
      {
        record.setRssi(((Number) value).intValue());
      }

      value = signal.getLteTimingAdvance();
      if (value instanceof Number)
      {
        record.setTimingAdvance(((Number) value).intValue());
      }
    }
    else if (isBuild)
    {
      // A null signal gives an empty record only when isBuild is set, and null otherwise.
      record = new CellLteSignal(isBuild, isInit, isBoolean);
    }

    return record;
  }

  /**
   * Creates a new LTE Signal object from the LTE signal portion of the provided cellular info object.
   *
   * @param cellInfo -
   *     the CellInfoRecord object, which contains the LTE signal portion
   * @return the LTE signal, or null if cellInfo is null or has neither a registration flag nor an age
   */
  public static CellLteSignal fromCellularInfo(CellInfoArray.CellInfoRecord cellInfo)
  {
    return fromCellularInfo(cellInfo, false, false, false);
  }

  /**
   * Creates a new LTE Signal object from the LTE signal portion of the provided cellular info object.
   *
   * @param cellInfo -
   *     the CellInfoRecord object, which contains the LTE signal portion
   * @param isBuild -
   *     flag passed on to the base record constructor; also creates an empty LTE signal when there is no LTE info
   * @param isInit -
   *     flag passed on to the base record constructor
   * @param isBoolean -
   *     flag specifying whether the created LTE signal is labelled "lte"
   * @return the LTE signal, or null if there is no LTE info and isBuild is false
   */
  public static CellLteSignal fromCellularInfo(CellInfoArray.CellInfoRecord cellInfo, boolean isBuild, boolean isInit, boolean isBoolean)
  {
    CellLteSignal record = null;

    // Either a registration flag or an age must be present; without both, the LTE info counts as
    // absent.
    if (cellInfo != null && (cellInfo.isLteRegistered() != null || cellInfo.getLteAge() != null))
    {
      if (isBuild || isInit || isBoolean)
      {
        record = new CellLteSignal(isBuild, isInit, isBoolean);
      }
      else
      {
        record = new CellLteSignal();
      }

      Object value = cellInfo.isLteRegistered();
      if (value instanceof Boolean)
      {
        // Non-Boolean values, null included, leave the registration unset.
        record.setRegistered((Boolean) value);
      }

      value = cellInfo.getLteAge();
      if (value instanceof Number)
      {
        // Age keeps the full long range; every other number is narrowed to int.
        record.setAge(((Number) value).longValue());
      }

      value = cellInfo.getLteAsu();
      if (value instanceof Number)
      {
        record.setAsu(((Number) value).intValue());
      }

      value = cellInfo.getLteDbm();
      if (value instanceof Number)
      {
        record.setDbm(((Number) value).intValue());
      }

      value = cellInfo.getLteLevel();
      if (value instanceof Number)
      {
        record.setLevel(((Number) value).intValue());
      }

      value = cellInfo.getLteTimingAdvance();
      if (value instanceof Number)
      {
        record.setTimingAdvance(((Number) value).intValue());
      }

      value = cellInfo.getLteMcc();
      if (value instanceof Number)
      {
        record.setMcc(((Number) value).intValue());
      }

      value = cellInfo.getLteMnc();
      if (value instanceof Number)
      {
        record.setMnc(((Number) value).intValue());
      }

      value = cellInfo.getLteCi();
      if (value instanceof Number)
      {
        record.setCi(((Number) value).intValue());
      }

      value = cellInfo.getLtePci();
      if (value instanceof Number)
      {
        record.setPci(((Number) value).intValue());
      }

      value = cellInfo.getLteTac();
      if (value instanceof Number)
      {
        record.setTac(((Number) value).intValue());
      }

      value = cellInfo.getLteArfcn();
      if (value instanceof Number)
      {
        record.setArfcn(((Number) value).intValue());
      }

      value = cellInfo.getLteRsrp();
      if (value instanceof Number)
      {
        record.setRsrp(((Number) value).intValue());
      }

      value = cellInfo.getLteRsrq();
      if (value instanceof Number)
      {
        record.setRsrq(((Number) value).intValue());
      }

      value = cellInfo.getLteRssnr();
      if (value instanceof Number)
      {
        record.setRssnr(((Number) value).intValue());
      }

      value = cellInfo.getLteCqi();
      if (value instanceof Number)
      {
        record.setCqi(((Number) value).intValue());
      }

      value = cellInfo.getLteRssi();
      if (value instanceof Number)
      {
        record.setRssi(((Number) value).intValue());
      }
    }
    else if (isBuild)
    {
      // Reached only with isBuild set, so the flagged constructor runs and an empty record is
      // returned.
      record = (!isBuild && !isInit && !isBoolean)
          ? new CellLteSignal()
          : new CellLteSignal(isBuild, isInit, isBoolean);
    }

    return record;
  }

  /**
   * Sets the ASU value.
   */
  public void setAsu(int asu)
  {
    values2.put("asu", asu);
  }

  /**
   * Sets the ARFCN value.
   */
  public void setArfcn(int arfcn)
  {
    values2.put("arfcn", arfcn);
  }

  /**
   * Sets the age value.
   */
  public void setAge(long age)
  {
    values2.put("age", age);
  }

  /**
   * Sets the Cell Identity value.
   */
  public void setCi(int ci)
  {
    values2.put("ci", ci);
  }

  /**
   * Sets the CQI/Channel quality indicator value.
   */
  public void setCqi(int cqi)
  {
    values2.put("cqi", cqi);
  }

  /**
   * Sets the dBm value.
   */
  public void setDbm(int dbm)
  {
    values2.put("dbm", dbm);
  }

  /**
   * Sets the Mobile Country Code value.
   */
  public void setMcc(int mcc)
  {
    values2.put("mcc", mcc);
  }

  /**
   * Sets the Mobile Network Code value.
   */
  public void setMnc(int mnc)
  {
    values2.put("mnc", mnc);
  }

  /**
   * Sets the Physical Cell Identity value.
   */
  public void setPci(int pci)
  {
    values2.put("pci", pci);
  }

  /**
   * Sets the signal RSRP value.
   */
  public void setRsrp(int rsrp)
  {
    values2.put("rsrp", rsrp);
  }

  /**
   * Sets the signal RSRQ value.
   */
  public void setRsrq(int rsrq)
  {
    values2.put("rsrq", rsrq);
  }

  /**
   * Sets the signal RSSI value.
   */
  public void setRssi(int rssi)
  {
    values2.put("rssi", rssi);
  }

  /**
   * Sets the signal RSSNR value.
   */
  public void setRssnr(int rssnr)
  {
    values2.put("rssnr", rssnr);
  }

  /**
   * Sets the signal level value.
   */
  public void setLevel(int level)
  {
    // The key "slv" differs from the setter name. The same holds for "ss", "ta" and "reg".
    values2.put("slv", level);
  }

  /**
   * Sets the signal strength value.
   */
  public void setSignalStrength(int strength)
  {
    values2.put("ss", strength);
  }

  /**
   * Sets the Signal to noise ratio value.
   */
  public void setSnr(int snr)
  {
    values2.put("snr", snr);
  }

  /**
   * Sets the Tracking Area Code value.
   */
  public void setTac(int tac)
  {
    values2.put("tac", tac);
  }

  /**
   * Sets the Timing Advance value.
   */
  public void setTimingAdvance(int timingAdvance)
  {
    values2.put("ta", timingAdvance);
  }

  /**
   * Sets Whether cell is registered with network.
   */
  public void setRegistered(boolean registered)
  {
    // Stored as a boolean, while the cursor column holds 1 for true.
    values2.put("reg", registered);
  }

  @Override
  protected void buildFields()
  {
    // Differs from initFields only in passing "" and false instead of null and true.
    putValues(LteInfo.columns, "", false);
  }

  @Override
  protected void initFields()
  {
    putValues(LteInfo.columns, null, true);
  }

  public static class LteSignalFactory implements Provider<CellLteSignal>
  {
    @Override
    public CellLteSignal get()
    {
      // Same as getAt(0).
      return new CellLteSignal();
    }

    @Override
    public CellLteSignal getAt(int options)
    {
      // Bit 1 sets isBuild, bit 2 sets isInit and bit 4 sets isBoolean. For example, options 5
      // gives isBuild and isBoolean only. Higher bits are ignored.
      return new CellLteSignal((options & 1) > 0, (options & 2) > 0, (options & 4) > 0);
    }
  }
}
