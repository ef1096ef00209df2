/*
 * Declares the Network table's own columns as shared constants, each pairing a column name with
 * its SQLite storage type and its value type. The static block gathers them, after an ID column
 * and shared common, event, signal and count columns, into one ordered list. Static helpers derive
 * the table name, provider path and content URI, and expose the schema handler. The list order
 * comes from the static block, not from the field order.
 */
package unnamed;

import android.net.Uri;

import com.zennovex.data.provider.CommonColumns;
import com.zennovex.data.provider.CountColumns;
import com.zennovex.data.provider.EventColumns;
import com.zennovex.data.provider.ZennoVexDataProvider;
import com.zennovex.data.provider.SignalColumns;
import com.zennovex.data.provider.StateColumns;

import java.util.ArrayList;

import unnamed.TableColumn.SqlType;
import unnamed.TableColumn.ValueType;

/**
 * This class defines the SQLite columns of the Network table.
 *
 */
public class NetworkColumns implements StateColumns, CountColumns
{
  // Information
  public final static TableColumn phoneType = new TableColumn(
      "PhoneType", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn connectionType = new TableColumn(
      "ConnectionType", SqlType.INTEGER, ValueType.INTEGER);

  /**
   * The stored name is the string as written, ConnectionSubype, not the field name; queries must
   * match it exactly.
   */
  public final static TableColumn connectionSubtype = new TableColumn(
      "ConnectionSubype", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn telNetworkType = new TableColumn(
      "TelNetworkType", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn serviceState = new TableColumn(
      "ServiceState", SqlType.INTEGER, ValueType.INTEGER);

  /**
   * Keeps the service state as text, beside the integer serviceState above.
   */
  public final static TableColumn serviceStateObject = new TableColumn(
      "ServiceStateObject", SqlType.TEXT, ValueType.STRING);

  public final static TableColumn nrStatus = new TableColumn(
      "NrStatus", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn nrBearer = new TableColumn(
      "NrBearer", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn nrFrequencyRange = new TableColumn(
      "NrFrequencyRange", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn dataState = new TableColumn(
      "DataState", SqlType.INTEGER, ValueType.INTEGER);

  /**
   * Text, like serviceStateObject and the two operator names; every other information column is an
   * integer.
   */
  public final static TableColumn connectionReason = new TableColumn(
      "ConnectionReason", SqlType.TEXT, ValueType.STRING);

  public final static TableColumn airplaneMode = new TableColumn(
      "AirplaneMode", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn networkOperatorMcc = new TableColumn(
      "NetworkOperatorMcc", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn networkOperatorMnc = new TableColumn(
      "NetworkOperatorMnc", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn networkOperatorName = new TableColumn(
      "NetworkOperatorName", SqlType.TEXT, ValueType.STRING);

  public final static TableColumn simOperatorMcc = new TableColumn(
      "SimOperatorMcc", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn simOperatorMnc = new TableColumn(
      "SimOperatorMnc", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn simOperatorName = new TableColumn(
      "SimOperatorName", SqlType.TEXT, ValueType.STRING);

  public final static TableColumn roaming = new TableColumn(
      "Roaming", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn failover = new TableColumn(
      "Failover", SqlType.INTEGER, ValueType.INTEGER);

  // Neighbor/nearby cells
  public final static TableColumn neighboringCells = new TableColumn(
      "NeighboringCells", SqlType.TEXT, ValueType.STRING);

  // GSM
  public final static TableColumn gsmCid = new TableColumn(
      "GsmCid", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn gsmLac = new TableColumn(
      "GsmLac", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn gsmPsc = new TableColumn(
      "GsmPsc", SqlType.INTEGER, ValueType.INTEGER);

  // CDMA
  public final static TableColumn cdmaBsid = new TableColumn(
      "CdmaBsid", SqlType.INTEGER, ValueType.INTEGER);

  /**
   * Longitude and latitude are the only REAL columns among those declared here and are read back
   * as doubles.
   */
  public final static TableColumn cdmaLongitude = new TableColumn(
      "CdmaLongitude", SqlType.REAL, ValueType.DOUBLE);

  public final static TableColumn cdmaLatitude = new TableColumn(
      "CdmaLatitude", SqlType.REAL, ValueType.DOUBLE);

  public final static TableColumn cdmaNetworkId = new TableColumn(
      "CdmaNetworkId", SqlType.INTEGER, ValueType.INTEGER);

  public final static TableColumn cdmaSystemId = new TableColumn(
      "CdmaSystemId", SqlType.INTEGER, ValueType.INTEGER);

  /**
   * Package-private and filled once in the static block, ending with 41 columns.
   */
  final static ArrayList<TableColumn> columns = new ArrayList<>();

  /**
   * Created before the static block below runs, because static initializers run in textual order,
   * so columns is still empty at this point.
   */
  public final static TableSchema handler = new NetworkTableSchema();

  static
  {
    // Creates the list of columns
    columns.add(IdColumns.ID);
    // Shared columns from the common, event, signal and count interfaces come before this table's
    // own columns.
    columns.add(CommonColumns.sampleTime);
    columns.add(CommonColumns.sequenceId);
    columns.add(EventColumns.eventType);
    columns.add(EventColumns.eventSource);
    columns.add(CommonColumns.status);
    columns.add(CommonColumns.systemTime);
    columns.add(CommonColumns.timeZoneOffset);
    columns.add(SignalColumns.signalId);
    columns.add(CountColumns.count);
    // Information
    columns.add(phoneType);
    columns.add(connectionType);
    columns.add(connectionSubtype);
    columns.add(telNetworkType);
    columns.add(serviceState);
    columns.add(serviceStateObject);
    columns.add(nrStatus);
    columns.add(nrBearer);
    columns.add(nrFrequencyRange);
    columns.add(dataState);
    // Network and connection state come from StateColumns and sit between dataState and
    // connectionReason, so list order differs from the field order above.
    columns.add(StateColumns.networkState);
    columns.add(StateColumns.connectionState);
    columns.add(connectionReason);
    columns.add(airplaneMode);
    columns.add(networkOperatorMcc);
    columns.add(networkOperatorMnc);
    columns.add(networkOperatorName);
    columns.add(simOperatorMcc);
    columns.add(simOperatorMnc);
    columns.add(simOperatorName);
    columns.add(roaming);
    columns.add(failover);
    // Neighbor/nearby cells
    columns.add(neighboringCells);
    // GSM
    columns.add(gsmCid);
    columns.add(gsmLac);
    columns.add(gsmPsc);
    // CDMA
    columns.add(cdmaBsid);
    columns.add(cdmaLongitude);
    columns.add(cdmaLatitude);
    columns.add(cdmaNetworkId);
    // Last of the 41 entries; columns appended after it leave every earlier position unchanged.
    columns.add(cdmaSystemId);
  }


  /**
   * Returns the single schema instance created at class load.
   */
  public static TableSchema getHandler()
  {
    return handler;
  }

  public static String getPath()
  {
    // Gives network/Network, built on the table name.
    return "network/" + getTableName();
  }

  public static String getAuthorityName()
  {
    // Appends Network directly to the provider authority, with no separator.
    return ZennoVexDataProvider.getAuthority() + "Network";
  }

  public static Uri getContentUri()
  {
    return Uri.parse("content://" + ZennoVexDataProvider.getAuthority() + "/" + getPath());
  }

  public static String getTableName()
  {
    // Fixed name that getPath builds on; changing it also moves the path and the content URI.
    return "Network";
  }

}
