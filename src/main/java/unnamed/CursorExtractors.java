/*
 * Copies telephony values from the current row of an Android Cursor into an Event, storing each
 * result in the child that event.getChild returns for a namespace. The read* methods fix the
 * namespace to "tel" and delegate to the matching put* method, and every put* method returns
 * without effect when the event or cursor is null. A column is copied only when its value in the
 * row is not null, so a null column leaves its key or setter untouched. Cell objects are built
 * through FlagBuilder factories, and readCellIdentity supplies the operator records that
 * putCellInfo and putNksCompact attach. The caller must position the cursor on a row first,
 * because every getter reads the current row.
 */
package unnamed;

import android.database.Cursor;

import com.zennovex.data.collection.EnumLookup;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.SignalStrengthColumns;

public class CursorExtractors {
   /**
    * Column names used for lookups, each built from the toString of a column constant, so a lookup
    * finds a column only when the cursor's projection uses that same name.
    */
   public static class Columns {
      public static final String PTY_COLUMN = NetworkColumns.phoneType.toString();
      public static final String TTY_COLUMN = NetworkColumns.telNetworkType.toString();
      public static final String VNS_COLUMN = SignalTable.VOICE_NETWORK_SOURCE.toString();
      public static final String DBM_COLUMN = SignalTable.VOICE_DBM.toString();

      public static final String ENABLED_COLUMN = NetworkColumns.airplaneMode.toString();
      public static final String ID_COLUMN = NetworkColumns.serviceState.toString();
      public static final String STATUS_COLUMN = CallStateContract.callStateColumn.toString();
      public static final String FLAG_COLUMN = NetworkColumns.roaming.toString();
      public static final String NAME_COLUMN = NetworkColumns.neighboringCells.toString();

      public static final String GSM_LAC_COLUMN = NetworkColumns.gsmCid.toString();
      public static final String GSM_CID_COLUMN = NetworkColumns.gsmLac.toString();
      public static final String GSM_PSC_COLUMN = NetworkColumns.gsmPsc.toString();

      public static final String CDMA_BASE_ID_COLUMN = SignalStrengthColumns.cdmaDbm.toString();
      public static final String CDMA_NETWORK_ID_COLUMN = SignalStrengthColumns.cdmaEcio.toString();
      public static final String CDMA_SYSTEM_ID_COLUMN = NetworkColumns.cdmaBsid.toString();
      public static final String LATITUDE_COLUMN = NetworkColumns.cdmaLongitude.toString();
      public static final String LONGITUDE_COLUMN = NetworkColumns.cdmaLatitude.toString();
      public static final String CDMA_ECIO_COLUMN = NetworkColumns.cdmaNetworkId.toString();
      public static final String CDMA_RSSI_COLUMN = NetworkColumns.cdmaSystemId.toString();

      public static final String CELL_ID_COLUMN = NetworkColumns.networkOperatorMcc.toString();
      public static final String CELL_LAC_COLUMN = NetworkColumns.networkOperatorMnc.toString();
      public static final String CELL_NAME_COLUMN = NetworkColumns.networkOperatorName.toString();

      public static final String NEIGHBOR_ID_COLUMN = NetworkColumns.simOperatorMcc.toString();
      public static final String NEIGHBOR_LAC_COLUMN = NetworkColumns.simOperatorMnc.toString();
      public static final String NEIGHBOR_NAME_COLUMN = NetworkColumns.simOperatorName.toString();
   }

   /**
    * Each read* entry point passes the fixed namespace "tel", so results land in
    * event.getChild("tel").
    */
   public static void readSignalQuality(Event output, Cursor data) {
      putSignalQuality(output, data, "tel");
   }

   public static void readCdma(Event output, Cursor data) {
      putCdma(output, data, "tel");
   }

   public static void readGsm(Event output, Cursor data) {
      putGsm(output, data, "tel");
   }

   public static void readCellInfo(Event output, Cursor data) {
      putCellInfo(output, data, "tel");
   }

   public static void readNksCompact(Event output, Cursor data) {
      putNksCompact(output, data, "tel");
   }

   /**
    * Stores up to four integers under the keys "pty", "tty", "vns" and "dbm" in the namespace
    * child; a key is written only when its column is non-null in the row, so a row with all four
    * null writes no key.
    */
   public static void putSignalQuality(Event event, Cursor cursor, String namespace) {
      if (event == null || cursor == null) {
         return;
      }

      Event output = event.getChild(namespace);
      int index = cursor.getColumnIndex(Columns.PTY_COLUMN);

      if (!cursor.isNull(index)) {
         output.put("pty", cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.TTY_COLUMN);

      if (!cursor.isNull(index)) {
         output.put("tty", cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.VNS_COLUMN);

      if (!cursor.isNull(index)) {
         output.put("vns", cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.DBM_COLUMN);

      if (!cursor.isNull(index)) {
         output.put("dbm", cursor.getInt(index));
      }
   }

   public static void putCdma(Event event, Cursor cursor, String namespace) {
      if (event == null || cursor == null) {
         return;
      }

      // The cell is filled from the row before it is attached; the child is fetched only after all
      // reads, at the end of the method.
      CdmaCell cdmaCell = (CdmaCell) FlagBuilder.create().build(new CdmaCell.CdmaCellFactory());

      int index = cursor.getColumnIndex(Columns.CDMA_BASE_ID_COLUMN);

      if (!cursor.isNull(index)) {
         cdmaCell.setDbm(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.CDMA_NETWORK_ID_COLUMN);

      if (!cursor.isNull(index)) {
         cdmaCell.setEcio(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.CDMA_SYSTEM_ID_COLUMN);

      if (!cursor.isNull(index)) {
         cdmaCell.setBaseStationId(cursor.getInt(index));
      }

      int lidx = cursor.getColumnIndex(Columns.LATITUDE_COLUMN);
      int lngidx = cursor.getColumnIndex(Columns.LONGITUDE_COLUMN);

      // Location is set only when both coordinate columns are non-null; the two values are read as
      // doubles and passed together, so a partial coordinate pair is never stored.
      if (!cursor.isNull(lidx) && !cursor.isNull(lngidx)) {
         double lat = cursor.getDouble(cursor.getColumnIndex(Columns.LATITUDE_COLUMN));
         double lng = cursor.getDouble(cursor.getColumnIndex(Columns.LONGITUDE_COLUMN));
         cdmaCell.setLocation(lat, lng);
      }

      index = cursor.getColumnIndex(Columns.CDMA_ECIO_COLUMN);

      if (!cursor.isNull(index)) {
         cdmaCell.setNetId(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.CDMA_RSSI_COLUMN);

      if (!cursor.isNull(index)) {
         cdmaCell.setSystemId(cursor.getInt(index));
      }

      // put is called with the cell even when no setter ran, so "cdma" is written whenever event
      // and cursor are non-null.
      Event output = event.getChild(namespace);
      output.put("cdma", cdmaCell);
   }

   public static void putGsm(Event event, Cursor cursor, String namespace) {
      if (event == null || cursor == null) {
         return;
      }

      // Same pattern as putCdma: three integer columns fill a GsmCellSignal, which is then stored
      // under "gsm" whether or not any setter ran.
      GsmCellSignal gsmCell = (GsmCellSignal) FlagBuilder.create().build(new GsmCellSignal.Creator());

      int index = cursor.getColumnIndex(Columns.GSM_LAC_COLUMN);

      if (!cursor.isNull(index)) {
         gsmCell.setCid(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.GSM_CID_COLUMN);

      if (!cursor.isNull(index)) {
         gsmCell.setLac(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(Columns.GSM_PSC_COLUMN);

      if (!cursor.isNull(index)) {
         gsmCell.setPsc(cursor.getInt(index));
      }

      Event output = event.getChild(namespace);
      output.put("gsm", gsmCell);
   }

   public static void putCellInfo(Event event, Cursor cursor, String namespace) {
      if (event == null || cursor == null) {
         return;
      }

      // Two OperatorInfo records come from different column triples through readCellIdentity;
      // setOperatorIdentity receives the CELL_* record first and the NEIGHBOR_* record second, so
      // swapping the arguments swaps the two identities.
      CellStateRecord cellInfo = (CellStateRecord) FlagBuilder.create().build(new CellStateRecord.Factory());
      OperatorInfo neighbor = readCellIdentity(cursor, Columns.NEIGHBOR_ID_COLUMN, Columns.NEIGHBOR_LAC_COLUMN, Columns.NEIGHBOR_NAME_COLUMN);
      OperatorInfo carrier = readCellIdentity(cursor, Columns.CELL_ID_COLUMN, Columns.CELL_LAC_COLUMN, Columns.CELL_NAME_COLUMN);

      cellInfo.setOperatorIdentity(carrier, neighbor);

      int index = cursor.getColumnIndex(NetworkColumns.serviceState.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setServiceState(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(NetworkColumns.serviceStateObject.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setServiceStateObject(cursor.getString(index));
      }

      index = cursor.getColumnIndex(NetworkColumns.nrStatus.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setNrStatus(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(NetworkColumns.nrBearer.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setNrRank(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(NetworkColumns.nrFrequencyRange.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setNrFrequencyRange(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(NetworkColumns.airplaneMode.toString());

      if (!cursor.isNull(index)) {
         // Any non-zero integer counts as airplane mode on; 0 counts as off.
         cellInfo.setAirplaneMode(cursor.getInt(index) != 0);
      }

      index = cursor.getColumnIndex(Columns.STATUS_COLUMN);

      if (!cursor.isNull(index)) {
         cellInfo.setCallState(cursor.getInt(index));
      }

      // Starts at -1 so that a null eventSource column still leaves a value to compare below.
      int source = -1;
      index = cursor.getColumnIndex(EventColumns.eventSource.toString());

      if (!cursor.isNull(index)) {
         source = cursor.getInt(index);
      }

      // Roaming is copied only for rows whose event source equals one of the seven listed
      // ListenerType values; for any other source setRoaming is not called, even when the roaming
      // column holds a value.
      if (source == EnumLookup.ListenerType.SIGNAL_STRENGTH_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.CALL_STATE_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.CELL_LOCATION_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.CONNECTION_STATE_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.SERVICE_STATE_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.CELL_INFO_LISTENER.getValue() ||
            source == EnumLookup.ListenerType.BACKGROUND.getValue()) {

         index = cursor.getColumnIndex(NetworkColumns.roaming.toString());

         if (!cursor.isNull(index)) {
            cellInfo.setRoaming(cursor.getInt(index) != 0);
         }
      }

      index = cursor.getColumnIndex(NetworkColumns.neighboringCells.toString());

      if (!cursor.isNull(index)) {
         cellInfo.setNeighboringCells(cursor.getString(index));
      }

      // Stored under "nks"; putNksCompact writes the same key, so calling both with one namespace
      // targets the same entry.
      Event output = event.getChild(namespace);
      output.put("nks", cellInfo);
   }

   public static void putNksCompact(Event event, Cursor cursor, String namespace) {
      if (event == null || cursor == null) {
         return;
      }

      // withFlagFour(true) is set on the builder before build, so it applies to the
      // NetworkTestParams created here; the other builders in this class are built without that
      // call.
      FlagBuilder builder = FlagBuilder.create();
      builder.withFlagFour(true);
      NetworkTestParams data = (NetworkTestParams) builder.build(new NetworkTestParams.Factory());
      // The NEIGHBOR_* triple becomes the SIM identity and the CELL_* triple the network identity,
      // the same pairing putCellInfo passes as its second and first arguments.
      data.setSim(readCellIdentity(cursor, Columns.NEIGHBOR_ID_COLUMN, Columns.NEIGHBOR_LAC_COLUMN, Columns.NEIGHBOR_NAME_COLUMN));
      data.setNetwork(readCellIdentity(cursor, Columns.CELL_ID_COLUMN, Columns.CELL_LAC_COLUMN, Columns.CELL_NAME_COLUMN));

      Event output = event.getChild(namespace);
      output.put("nks", data);
   }

   /**
    * Returns null only for a null cursor; otherwise it always returns a new OperatorInfo whose MCC
    * and MNC (read as ints) and name (read as a string) are set only from non-null columns, so a
    * row with all three null gives a record on which no setter ran.
    */
   public static OperatorInfo readCellIdentity(Cursor cursor, String mccColumn, String mncColumn, String nameColumn) {
      if (cursor == null) {
         return null;
      }

      OperatorInfo cellIdentity = (OperatorInfo) FlagBuilder.create().build(new OperatorInfo.OperatorInfoFactory());
      int index = cursor.getColumnIndex(mccColumn);

      if (!cursor.isNull(index)) {
         cellIdentity.setMcc(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(mncColumn);

      if (!cursor.isNull(index)) {
         cellIdentity.setMnc(cursor.getInt(index));
      }

      index = cursor.getColumnIndex(nameColumn);

      if (!cursor.isNull(index)) {
         cellIdentity.setOperatorName(cursor.getString(index));
      }

      return cellIdentity;
   }
}
