/*
 * Holds one data-connection record as short string keys in the inherited values2 map. The map is
 * filled either by the individual setters or by fromCursor, which copies six integer cursor
 * columns and then attaches six nested records, each built from the same cursor. The three boolean
 * switches go straight to the parent constructor, and the third one decides whether "dat" or null
 * is handed on. Factory creates instances either with all switches off or from a bit mask, and
 * buildFields and initFields both hand the inherited keys to putValues.
 */
package unnamed;

import android.database.Cursor;

public class DataConnectionInfo extends JsonRecord
  implements DataKeys
{
  protected DataConnectionInfo()
  {
    this(false, false, false);
  }

  public static DataConnectionInfo fromCursor(Cursor paramCursor)
  {
    return fromCursor(paramCursor, false, false, false);
  }

  public void setConnectionType(int paramInt)
  {
    this.values2.put("ctp", paramInt);
  }

  public void setDataActivity(int paramInt)
  {
    this.values2.put("dac", paramInt);
  }

  public void setDataNetworkSource(int paramInt)
  {
    this.values2.put("dns", paramInt);
  }

  public void setConnectionSubtype(int paramInt)
  {
    this.values2.put("dty", paramInt);
  }

  public void setDataNetworkState(int paramInt)
  {
    this.values2.put("das", paramInt);
  }

  public void setDataDbm(int paramInt)
  {
    this.values2.put("dbm", paramInt);
  }

  protected DataConnectionInfo(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    super(paramBoolean1, paramBoolean2, paramBoolean3 ? "dat" : null);
  }

  /**
   * Each integer column is copied only when the cursor holds a non-null value there, so a null
   * column leaves its key untouched. A null cursor returns the new record at once. With all three
   * flags false the no-argument constructor is used, which delegates to the same (false, false,
   * false) call, so both branches build equivalent objects.
   */
  public static DataConnectionInfo fromCursor(Cursor paramCursor, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    DataConnectionInfo localObject;
    if ((!paramBoolean1) && (!paramBoolean2) && (!paramBoolean3))
      localObject = new DataConnectionInfo();
    else
      localObject = new DataConnectionInfo(paramBoolean1, paramBoolean2, paramBoolean3);
    if (paramCursor == null)
      return localObject;
    int j = paramCursor.getColumnIndex("ConnectionType");
    if (!paramCursor.isNull(j))
      localObject.setConnectionType(paramCursor.getInt(j));
    int k = paramCursor.getColumnIndex("ConnectionSubtype");
    if (!paramCursor.isNull(k))
      localObject.setConnectionSubtype(paramCursor.getInt(k));
    int m = paramCursor.getColumnIndex("DataDbm");
    if (!paramCursor.isNull(m))
      localObject.setDataDbm(paramCursor.getInt(m));
    int n = paramCursor.getColumnIndex("DataNetworkSource");
    if (!paramCursor.isNull(n))
      localObject.setDataNetworkSource(paramCursor.getInt(n));
    int i1 = paramCursor.getColumnIndex("DataNetworkState");
    if (!paramCursor.isNull(i1))
      localObject.setDataNetworkState(paramCursor.getInt(i1));
    int i2 = paramCursor.getColumnIndex("DataActivity");
    if (!paramCursor.isNull(i2))
      localObject.setDataActivity(paramCursor.getInt(i2));
    // The nested records are read from the same cursor row, each with a null second argument.
    localObject.setCarrierConfig(ConnectionInfo.fromCursor(paramCursor, null));
    localObject.setStatus(ByteStats.fromCursor(paramCursor, null));
    localObject.setEvdo(EvdoSignal.fromCursor(paramCursor, null));
    localObject.setLte(CellLteSignal.fromCursor(paramCursor, null));
    localObject.setWifi(WifiStatsRecord.fromCursor(paramCursor, null));
    localObject.setWimax(WimaxSignal.fromCursor(paramCursor, null));
    return localObject;
  }

  @Override
  protected void buildFields()
  {
    // buildFields passes an empty string and false, while initFields passes null and true;
    // otherwise both hand the same keys to putValues.
    putValues(keys, "", false);
  }

  @Override
  protected void initFields()
  {
    putValues(keys, null, true);
  }

  public void setCarrierConfig(MetricKeys paramMetricKeys)
  {
    this.values2.put("dcc", paramMetricKeys);
  }

  public void setStatus(ParamNames paramParamNames)
  {
    this.values2.put("stat", paramParamNames);
  }

  public void setWifi(ListConstants2 paramListConstants2)
  {
    this.values2.put("wifi", paramListConstants2);
  }

  public void setWimax(SampleFieldRegistry paramSampleFieldRegistry)
  {
    this.values2.put("wmax", paramSampleFieldRegistry);
  }

  public void setEvdo(EvdoSignal paramEvdoInfo)
  {
    this.values2.put("evdo", paramEvdoInfo);
  }

  public void setLte(LteInfo paramLteInfo)
  {
    this.values2.put("lte", paramLteInfo);
  }

  public static class Factory
    implements Provider<DataConnectionInfo>
  {
    @Override
    public DataConnectionInfo get()
    {
      return new DataConnectionInfo();
    }

    // bit 0, 1 and 2 of the flags map to the three constructor switches
    @Override
    public DataConnectionInfo getAt(int paramInt)
    {
      // For example 5 (binary 101) gives (true, false, true), so "dat" reaches the parent; 0 gives
      // the same object as get().
      return new DataConnectionInfo((paramInt & 0x1) > 0, (paramInt & 0x2) > 0, (paramInt & 0x4) > 0);
    }
  }
}
