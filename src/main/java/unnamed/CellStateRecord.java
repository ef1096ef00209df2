/*
 * Builds a record of phone service state, storing each value in values2 under a short key.
 * fromCursorWithFlags creates the record, sets the operator identity from the Sim and Network
 * columns, then copies each optional column, named by the prefix plus a fixed suffix, only when
 * its value is not null. The three flags go to the JsonRecord constructor, and Factory.getAt reads
 * them from the low three bits of an int. buildFields and initFields both fill from
 * StringListConstants2.DEFAULT_LIST, one with an empty-string default and false, the other with
 * null and true.
 */
package unnamed;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;

public class CellStateRecord extends JsonRecord implements StringListConstants2 {
   protected CellStateRecord() {
      // Same as three false flags, so the superclass receives null as its key argument.
      this(false, false, false);
   }

   public static CellStateRecord fromCursor(Cursor cursor, String prefix) {
      // All flags false, so the record comes from the no-argument constructor.
      return fromCursorWithFlags(cursor, prefix, false, false, false);
   }

   public void setCallState(int state) {
      this.values2.put("cs", Integer.valueOf(state));
   }

   public void setNrRank(int nrBearer) {
      this.values2.put("nrr", Integer.valueOf(nrBearer));
   }

   public void setNrFrequencyRange(int frequencyRange) {
      this.values2.put("nrfr", Integer.valueOf(frequencyRange));
   }

   public void setNrStatus(int nrStatus) {
      this.values2.put("nrs", Integer.valueOf(nrStatus));
   }

   public void setServiceState(int state) {
      this.values2.put("ses", Integer.valueOf(state));
   }

   public void setIncomingPhoneNumber(String number) {
      this.values2.put("ipn", number);
   }

   public void setNeighboringCells(String neighboringCells) {
      try {
         // The string must parse as a JSON array; on a JSONException the stack trace is printed
         // and nothing is put under ncells.
         this.values2.put("ncells", new JSONArray(neighboringCells));
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public void setServiceStateObject(String serviceStateString) {
      this.values2.put("obj", serviceStateString);
   }

   protected CellStateRecord(boolean autoBuild, boolean autoInit, boolean autoKeysOnly) {
      // autoKeysOnly selects the key "nks" for the superclass; otherwise it receives null.
      super(autoBuild, autoInit, autoKeysOnly?"nks":null);
   }

   public static CellStateRecord fromCursorWithFlags(Cursor cursor, String prefix, boolean autoBuild, boolean autoInit, boolean autoKeysOnly) {
      CellStateRecord serviceState;
      if(!autoBuild && !autoInit && !autoKeysOnly) {
         serviceState = new CellStateRecord();
      } else {
         serviceState = new CellStateRecord(autoBuild, autoInit, autoKeysOnly);
      }

      // A null cursor yields a record holding only what the constructor set, not an exception.
      if(null == cursor) {
         return serviceState;
      } else {
         // A null prefix counts as empty, so column names are the bare suffixes, e.g.
         // "ServiceState"; with prefix "Cell" the same lookup reads "CellServiceState".
         String cell = prefix == null?"":prefix;
         // Operator columns use the fixed prefixes Sim and Network, independent of the prefix
         // argument.
         OperatorInfo sim = OperatorInfo.fromCursor(cursor, "Sim");
         OperatorInfo network = OperatorInfo.fromCursor(cursor, "Network");
         serviceState.setOperatorIdentity(network, sim);
         int column = cursor.getColumnIndex(cell + "ServiceState");
         if(!cursor.isNull(column)) {
            int value = cursor.getInt(column);
            serviceState.setServiceState(value);
         }

         int serviceStateObjectColumn = cursor.getColumnIndex(cell + "ServiceStateObject");
         if(!cursor.isNull(serviceStateObjectColumn)) {
            String serviceStateObject = cursor.getString(serviceStateObjectColumn);
            serviceState.setServiceStateObject(serviceStateObject);
         }

         int nrStatusColumn = cursor.getColumnIndex(cell + "NrStatus");
         if(!cursor.isNull(nrStatusColumn)) {
            serviceState.setNrStatus(cursor.getInt(nrStatusColumn));
         }

         int nrBearerColumn = cursor.getColumnIndex(cell + "NrBearer");
         if(!cursor.isNull(nrBearerColumn)) {
            // The NrBearer column is stored through setNrRank under the key nrr.
            serviceState.setNrRank(cursor.getInt(nrBearerColumn));
         }

         int nrFrequencyRangeColumn = cursor.getColumnIndex(cell + "NrFrequencyRange");
         if(!cursor.isNull(nrFrequencyRangeColumn)) {
            serviceState.setNrFrequencyRange(cursor.getInt(nrFrequencyRangeColumn));
         }

         int airplaneModeColumn = cursor.getColumnIndex(cell + "AirplaneMode");
         if(!cursor.isNull(airplaneModeColumn)) {
            int airplaneMode = cursor.getInt(airplaneModeColumn);
            // Any non-zero integer counts as on, e.g. 1 becomes true and 0 false; TelephonyRoaming
            // below follows the same rule.
            boolean airplaneModeOn = airplaneMode != 0;
            serviceState.setAirplaneMode(airplaneModeOn);
         }

         int callStateColumn = cursor.getColumnIndex(cell + "CallState");
         if(!cursor.isNull(callStateColumn)) {
            serviceState.setCallState(cursor.getInt(callStateColumn));
         }

         int incomingNumberColumn = cursor.getColumnIndex(cell + "IncomingPhoneNumber");
         if(!cursor.isNull(incomingNumberColumn)) {
            serviceState.setIncomingPhoneNumber(cursor.getString(incomingNumberColumn));
         }

         int roamingColumn = cursor.getColumnIndex(cell + "TelephonyRoaming");
         if(!cursor.isNull(roamingColumn)) {
            serviceState.setRoaming(cursor.getInt(roamingColumn) != 0);
         }

         int neighboringCellsColumn = cursor.getColumnIndex(cell + "NeighboringCells");
         if(!cursor.isNull(neighboringCellsColumn)) {
            serviceState.setNeighboringCells(cursor.getString(neighboringCellsColumn));
         }

         return serviceState;
      }
   }

   public void setRoaming(boolean roaming) {
      this.values2.put("rm", Boolean.valueOf(roaming));
   }

   @Override
   protected void buildFields() {
      this.putValues(StringListConstants2.DEFAULT_LIST, "", false);
   }

   @Override
   protected void initFields() {
      this.putValues(StringListConstants2.DEFAULT_LIST, (String)null, true);
   }

   public void setAirplaneMode(boolean airplaneModeOn) {
      this.values2.put("iam", Boolean.valueOf(airplaneModeOn));
   }

   /**
    * Builds a NetworkTestParams through FlagBuilder with the network collector as network and the
    * second argument as SIM, and stores it under oid.
    */
   public void setOperatorIdentity(Collector in, Collector sim) {
      FlagBuilder fb = FlagBuilder.create();
      NetworkTestParams cb = (NetworkTestParams)fb.build(new NetworkTestParams.Factory());
      cb.setNetwork(in);
      cb.setSim(sim);
      this.values2.put("oid", cb);
   }

   public void setNetworkIdentity(Collector id) {
      // Calls append("net") on the collector, then stores that same object under oid, the key
      // setOperatorIdentity also uses.
      id.append("net");
      this.values2.put("oid", id);
   }

   public static class Factory implements Provider<CellStateRecord> {
      @Override
      public CellStateRecord get() {
         return new CellStateRecord();
      }

      @Override
      public CellStateRecord getAt(int flags) {
         // Bit 1 sets autoBuild, bit 2 autoInit and bit 4 autoKeysOnly; for example flags 5 gives
         // true, false, true.
         return new CellStateRecord((flags & 1) > 0, (flags & 2) > 0, (flags & 4) > 0);
      }
   }
}
