/*
 * Copies cell-signal values from the current row of a Cursor into typed signal objects and stores
 * each one in a named child of an Event. Every put method returns at once when the event or cursor
 * is null, builds its object through FlagBuilder.create().build with that type's factory, then
 * calls a setter only when its column is not SQL NULL. The object goes under a fixed key ("cdma",
 * "evdo", "gsm" or "lte") in event.getChild(path), or a count under "cnt"; the two-argument
 * overloads use the path "pslc". The cursor must already be on a row before any call.
 */
package unnamed;

import android.database.Cursor;

public class SignalCursorReader {


  /**
   * Each of the five shorthand overloads passes "pslc" to its three-argument form, so all of them
   * write into the same child.
   */
  public  static void putCdmaCell(Event event, Cursor cursor){
    putCdmaCell( event, cursor, "pslc");
  }

  public  static void putEvdoCell(Event event, Cursor cursor){
    putEvdoCell(event, cursor, "pslc");
  }

  public  static void putCellCount(Event event, Cursor cursor){
    putCellCount(event, cursor, "pslc");
  }

  public  static void putGsmCell(Event event, Cursor cursor){
    putGsmCell(event, cursor, "pslc");
  }

  public  static void putLteCell(Event event, Cursor cursor){
    putLteCell(event, cursor, "pslc");
  }

  /**
   * Writes only the cell count; the child is fetched before the NULL check, so event.getChild runs
   * even when no count is stored.
   */
  public  static void putCellCount(Event event, Cursor cursor, String dataBasePath){
    if (event == null || cursor == null)
      return;

    Event dataBasePathChild = event.getChild(dataBasePath);
    int cellCountIndex = cursor.getColumnIndex(ColumnNames.cellCount);
    // The isNull test keeps a NULL count from being read, since Cursor.getInt's result for NULL is
    // implementation-defined; with it, "cnt" is simply left out.
    if (!cursor.isNull(cellCountIndex)) {
      dataBasePathChild.put("cnt", cursor.getInt(cellCountIndex));
    }
  }


  public static void putCdmaCell(Event event, Cursor cursor, String dataBasePath){
    if (event == null || cursor == null){
      return;
    }
    // Each column check stands alone, so a row with only some columns set yields a partly filled
    // object that is still stored.
    CdmaCell cdmaCell = FlagBuilder.create().build(new CdmaCell.CdmaCellFactory());

    int cdmaBaseStationIdColumnIndex = cursor.getColumnIndex(ColumnNames.cdmaBasestationId);
    if (!cursor.isNull(cdmaBaseStationIdColumnIndex)) {
      cdmaCell.setBaseStationId(cursor.getInt(cdmaBaseStationIdColumnIndex));
    }
    // The location is set only when both coordinate columns hold values, so setLocation never gets
    // a half-filled pair.
    if (cursor.isNull(cursor.getColumnIndex(ColumnNames.cdmaLatitude)) == false && cursor.isNull(cursor.getColumnIndex(ColumnNames.cdmaLongitude)) == false)
    {
      double latitude = cursor.getDouble(cursor.getColumnIndex(ColumnNames.cdmaLatitude));
      double longitude = cursor.getDouble(cursor.getColumnIndex(ColumnNames.cdmaLongitude));
      cdmaCell.setLocation(latitude, longitude);
    }
    int cdmaNetworkIdColumnIndex = cursor.getColumnIndex(ColumnNames.cdmaNetworkId);
    if (!cursor.isNull(cdmaNetworkIdColumnIndex)) {
      cdmaCell.setNetId(cursor.getInt(cdmaNetworkIdColumnIndex));
    }
    int cdmaSystemIdColumnIndex = cursor.getColumnIndex(ColumnNames.cdmaSystemId);
    if (!cursor.isNull(cdmaSystemIdColumnIndex)) {
      cdmaCell.setSystemId(cursor.getInt(cdmaSystemIdColumnIndex));
    }
    // The CellInfoContract constant a ColumnNames field holds, not the field or local name,
    // decides which column feeds each setter: cdmaDbm holds CDMA_ASU, so this value goes to
    // setAsu.
    int cdmaLevelColumnIndex = cursor.getColumnIndex(ColumnNames.cdmaDbm);
    if (!cursor.isNull(cdmaLevelColumnIndex)) {
      cdmaCell.setAsu(cursor.getInt(cdmaLevelColumnIndex));
    }
    int cdmaDbmColumnIndex = cursor.getColumnIndex(ColumnNames.cdmaEcio);
    if (!cursor.isNull(cdmaDbmColumnIndex)) {
      cdmaCell.setDbm(cursor.getInt(cdmaDbmColumnIndex));
    }
    int cdmaEcioIndex = cursor.getColumnIndex(ColumnNames.cdmaEvdoDbm);
    if (!cursor.isNull(cdmaEcioIndex)) {
      cdmaCell.setEcio(cursor.getInt(cdmaEcioIndex));
    }
    int cdmaEvdoSignalLevelIndex = cursor.getColumnIndex(ColumnNames.cdmaEvdoEcio);
    if (!cursor.isNull(cdmaEvdoSignalLevelIndex)) {
      cdmaCell.setSignalLevel(cursor.getInt(cdmaEvdoSignalLevelIndex));
    }
    // The object is stored even when every column was NULL, so the key's presence alone doesn't
    // show that any value was read.
    Event dataBasePathChild = event.getChild(dataBasePath);
    dataBasePathChild.put("cdma", cdmaCell);
  }



  public static void putEvdoCell(Event event, Cursor cursor, String dataBasePath){
    if (event == null || cursor == null){
      return;
    }

    // EVDO columns map one-to-one: each evdo field in ColumnNames holds the matching EVDO_
    // constant for dbm, ecio, snr and level.
    EvdoSignal evdoCell = FlagBuilder.create().build(new EvdoSignal.Factory());
    int evdoCellDbmColumn = cursor.getColumnIndex(ColumnNames.evdoDbm);
    if (!cursor.isNull(evdoCellDbmColumn)) {
      evdoCell.setDbm(cursor.getInt(evdoCellDbmColumn));
    }
    int evdoCellEcioColumn = cursor.getColumnIndex(ColumnNames.evdoEcio);
    if (!cursor.isNull(evdoCellEcioColumn)) {
      evdoCell.setEcio(cursor.getInt(evdoCellEcioColumn));
    }
    int evdoCellSnrColumn = cursor.getColumnIndex(ColumnNames.evdoSnr);
    if (!cursor.isNull(evdoCellSnrColumn)) {
      evdoCell.setSnr(cursor.getInt(evdoCellSnrColumn));
    }
    int evdoCellLevelColumn = cursor.getColumnIndex(ColumnNames.evdoLevel);
    if (!cursor.isNull(evdoCellLevelColumn)) {
      evdoCell.setLevel(cursor.getInt(evdoCellLevelColumn));
    }
    Event dataBasePathChild = event.getChild(dataBasePath);
    dataBasePathChild.put("evdo", evdoCell);
  }


  public static void putGsmCell(Event event, Cursor cursor, String dataBasePath){
    if (event == null || cursor == null){
      return;
    }

    GsmCellSignal gsmCell = FlagBuilder.create().build(new GsmCellSignal.Creator());
    // gsmSignal holds GSM_CID, so this first read fills the cell id; the later reads follow the
    // same pattern, e.g. gsmLac holds GSM_MCC and feeds setMcc.
    int cidColumnIndex = cursor.getColumnIndex(ColumnNames.gsmSignal);
    if (!cursor.isNull(cidColumnIndex)) {
      gsmCell.setCid(cursor.getInt(cidColumnIndex));
    }
    int lacColumnIndex = cursor.getColumnIndex(ColumnNames.gsmPsc);
    if (!cursor.isNull(lacColumnIndex)) {
      gsmCell.setLac(cursor.getInt(lacColumnIndex));
    }
    int pscColumnIndex = cursor.getColumnIndex(ColumnNames.gsmRscp);
    if (!cursor.isNull(pscColumnIndex)) {
      gsmCell.setPsc(cursor.getInt(pscColumnIndex));
    }
    int asuColumnIndex = cursor.getColumnIndex(ColumnNames.gsmRxlev);
    if (!cursor.isNull(asuColumnIndex)) {
      gsmCell.setAsu(cursor.getInt(asuColumnIndex));
    }
    int dbmColumnIndex = cursor.getColumnIndex(ColumnNames.gsmAsu);
    if (!cursor.isNull(dbmColumnIndex)) {
      gsmCell.setDbm(cursor.getInt(dbmColumnIndex));
    }
    int levelColumnIndex = cursor.getColumnIndex(ColumnNames.gsmRssi);
    if (!cursor.isNull(levelColumnIndex)) {
      gsmCell.setLevel(cursor.getInt(levelColumnIndex));
    }
    int mccColumnIndex = cursor.getColumnIndex(ColumnNames.gsmLac);
    if (!cursor.isNull(mccColumnIndex)) {
      gsmCell.setMcc(cursor.getInt(mccColumnIndex));
    }
    int mncColumnIndex = cursor.getColumnIndex(ColumnNames.gsmCid);
    if (!cursor.isNull(mncColumnIndex)) {
      gsmCell.setMnc(cursor.getInt(mncColumnIndex));
    }
    // Stored under "gsm" however many fields were set, as for the other cell types.
    Event dataBasePathChild = event.getChild(dataBasePath);
    dataBasePathChild.put("gsm", gsmCell);
  }


  public static void putLteCell(Event event, Cursor cursor, String dataBasePath){
    if (event == null || cursor == null){
      return;
    }

    // Nine optional LTE columns are read; lteSignalStrength holds LTE_MCC and lteRssi holds
    // LTE_MNC, which is why they feed setMcc and setMnc.
    CellLteSignal lteCell = FlagBuilder.create().build(new CellLteSignal.LteSignalFactory());

    int ciColumnIndex = cursor.getColumnIndex(ColumnNames.lteCellId);
    if (!cursor.isNull(ciColumnIndex)) {
      lteCell.setCi(cursor.getInt(ciColumnIndex));
    }
    int pciColumnIndex = cursor.getColumnIndex(ColumnNames.lteTac);
    if (!cursor.isNull(pciColumnIndex)) {
      lteCell.setPci(cursor.getInt(pciColumnIndex));
    }
    int tacColumnIndex = cursor.getColumnIndex(ColumnNames.lteRsrp);
    if (!cursor.isNull(tacColumnIndex)) {
      lteCell.setTac(cursor.getInt(tacColumnIndex));
    }
    int asuColumnIndex = cursor.getColumnIndex(ColumnNames.lteRsrq);
    if (!cursor.isNull(asuColumnIndex)) {
      lteCell.setAsu(cursor.getInt(asuColumnIndex));
    }
    int dbmColumnIndex = cursor.getColumnIndex(ColumnNames.lteRssnr);
    if (!cursor.isNull(dbmColumnIndex)) {
      lteCell.setDbm(cursor.getInt(dbmColumnIndex));
    }
    int levelColumnIndex = cursor.getColumnIndex(ColumnNames.lteCqi);
    if (!cursor.isNull(levelColumnIndex)) {
      lteCell.setLevel(cursor.getInt(levelColumnIndex));
    }
    int timingAdvanceColumnIndex = cursor.getColumnIndex(ColumnNames.lteTimingAdvance);
    if (!cursor.isNull(timingAdvanceColumnIndex)) {
      lteCell.setTimingAdvance(cursor.getInt(timingAdvanceColumnIndex));
    }
    int signalStrengthColumnIndex = cursor.getColumnIndex(ColumnNames.lteSignalStrength);
    if (!cursor.isNull(signalStrengthColumnIndex)) {
      lteCell.setMcc(cursor.getInt(signalStrengthColumnIndex));
    }
    int rssiColumnIndex = cursor.getColumnIndex(ColumnNames.lteRssi);
    if (!cursor.isNull(rssiColumnIndex)) {
      lteCell.setMnc(cursor.getInt(rssiColumnIndex));
    }
    Event dataBasePathChild = event.getChild(dataBasePath);
    dataBasePathChild.put("lte", lteCell);
  }

  /**
   * Column names resolved once, at class initialization, from CellInfoContract constants via
   * toString(). Field names differ from the constants they hold (gsmLac holds GSM_MCC, lteTac
   * holds LTE_PCI), so trace a reader's column through the constant.
   */
  public static class ColumnNames{
    public static final String cellCount = CellInfoContract.COUNT.toString();
    public static final String gsmLac = CellInfoContract.GSM_MCC.toString();
    public static final String gsmCid = CellInfoContract.GSM_MNC.toString();
    public static final String gsmSignal = CellInfoContract.GSM_CID.toString();
    public static final String gsmPsc = CellInfoContract.GSM_LAC.toString();
    public static final String gsmRscp = CellInfoContract.GSM_PSC.toString();
    public static final String gsmRxlev = CellInfoContract.GSM_ASU.toString();
    public static final String gsmAsu = CellInfoContract.GSM_DBM.toString();
    public static final String gsmRssi = CellInfoContract.GSM_LEVEL.toString();
    public static final String cdmaBasestationId = CellInfoContract.CDMA_BSID.toString();
    public static final String cdmaLatitude = CellInfoContract.CDMA_LONGITUDE.toString();
    public static final String cdmaLongitude = CellInfoContract.CDMA_LATITUDE.toString();
    public static final String cdmaNetworkId = CellInfoContract.CDMA_NETWORK_ID.toString();
    public static final String cdmaSystemId = CellInfoContract.CDMA_SYSTEM_ID.toString();
    public static final String cdmaDbm = CellInfoContract.CDMA_ASU.toString();
    public static final String cdmaEcio = CellInfoContract.CDMA_DBM.toString();
    public static final String cdmaEvdoDbm = CellInfoContract.CDMA_ECIO.toString();
    public static final String cdmaEvdoEcio = CellInfoContract.CDMA_LEVEL.toString();
    public static final String evdoDbm = CellInfoContract.EVDO_DBM.toString();
    public static final String evdoEcio = CellInfoContract.EVDO_ECIO.toString();
    public static final String evdoSnr = CellInfoContract.EVDO_SNR.toString();
    public static final String evdoLevel = CellInfoContract.EVDO_LEVEL.toString();
    public static final String lteSignalStrength = CellInfoContract.LTE_MCC.toString();
    public static final String lteRssi = CellInfoContract.LTE_MNC.toString();
    public static final String lteCellId = CellInfoContract.LTE_CI.toString();
    public static final String lteTac = CellInfoContract.LTE_PCI.toString();
    public static final String lteRsrp = CellInfoContract.LTE_TAC.toString();
    public static final String lteRsrq = CellInfoContract.LTE_ASU.toString();
    public static final String lteRssnr = CellInfoContract.LTE_DBM.toString();
    public static final String lteCqi = CellInfoContract.LTE_LEVEL.toString();
    public static final String lteTimingAdvance = CellInfoContract.LTE_TIMING_ADVANCE.toString();
  }

}
