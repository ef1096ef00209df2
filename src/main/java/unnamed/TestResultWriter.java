/*
 * Copies values from the current row of a Cursor into JSON records of type Event. Each put method
 * takes a record, the cursor and the name of a child node; the two-argument overloads fix that
 * name at "dat". putBasicInfo writes plain integers straight into the child node. The other put
 * methods first fill a typed sub-object made through FlagBuilder and its factory, then store it
 * under a fixed key in the child node. A column is copied only when its cursor value is not null,
 * and no method moves the cursor, so the caller must position it on the row first.
 */
package unnamed;

import android.database.Cursor;
import android.net.NetworkInfo;

import com.zennovex.data.provider.DeviceContract;
import com.zennovex.data.provider.SignalStrengthColumns;
import com.zennovex.data.provider.StateColumns;

/**
 * Copies test result columns from a cursor into JSON records.
 */
public class TestResultWriter
{
	/**
	 * Cursor column names, resolved once from the providers' column definitions. The put methods
	 * look up each column's index by one of these names.
	 */
	public static class ColumnNames
	{
		public static final String connectionType         	= NetworkColumns.connectionType.toString();
		public static final String dataType               	= NetworkColumns.connectionSubtype.toString();
		public static final String dnsState                	= SignalTable.DATA_NETWORK_SOURCE.toString();
		public static final String dbmLevel               	= SignalTable.DATA_DBM.toString();
		public static final String dataAccessState        	= NetworkColumns.dataState.toString();
		public static final String dataAccessCount        	= DeviceContract.dataActivity.toString();
		public static final String dataConnectionState    	= StateColumns.connectionState.toString();
		public static final String dataConnectionReason   	= NetworkColumns.connectionReason.toString();
		public static final String dataRoaming            	= NetworkColumns.roaming.toString();
		public static final String dataFailover           	= NetworkColumns.failover.toString();
		public static final String mobileRxDelta          	= DeviceContract.appRxTrafficStats.toString();
		public static final String mobileTxDelta          	= DeviceContract.appTxTrafficStats.toString();
		public static final String totalRxDelta           	= DeviceContract.mobileRxTrafficStats.toString();
		public static final String totalTxDelta           	= DeviceContract.mobileTxTrafficStats.toString();
		public static final String uidRxDelta             	= DeviceContract.totalRxTrafficStats.toString();
		public static final String uidTxDelta             	= DeviceContract.totalTxTrafficStats.toString();
		public static final String evdoLevel              	= SignalStrengthColumns.evdoDbm.toString();
		public static final String evdoEcio               	= SignalStrengthColumns.evdoEcio.toString();
		public static final String evdoSnr                	= SignalStrengthColumns.evdoSnr.toString();
		public static final String lteDbm                 	= PhoneSignalStrengthContract.ssLteDbm.toString();
		public static final String lteRsrp                	= SignalStrengthColumns.lteRsrp.toString();
		public static final String lteRsrq                	= SignalStrengthColumns.lteRsrq.toString();
		public static final String lteRssnr               	= SignalStrengthColumns.lteRssnr.toString();
		public static final String lteSignalStrength      	= SignalStrengthColumns.lteSignalStrength.toString();
		public static final String lteCqi                 	= SignalStrengthColumns.lteCqi.toString();
		public static final String wifiSsid               	= WifiTable.ssidColumn.toString();
		public static final String wifiRssi               	= WifiTable.rssiColumn.toString();
		public static final String wifiLinkSpeed          	= WifiTable.rssiLevelColumn.toString();
	}
	
	/**
	 * These overloads and the six below it forward to the three-argument forms with the child node
	 * "dat".
	 */
	public static void putBasicInfo(Event record, Cursor data)
	{
		putBasicInfo(record, data, "dat");
	}
	
	public static void putConnection(Event record, Cursor data)
	{
		putConnection(record, data, "dat");
	}

	public static void putEvdo(Event record, Cursor data)
	{
		putEvdo(record, data, "dat");
	}

	public static void putLte(Event record, Cursor data)
	{
		putLte(record, data, "dat");
	}
	
	public static void putStats(Event record, Cursor data)
	{
		TestResultWriter.putStats(record, data, "dat");
	}

	public static void putWifi(Event record, Cursor data)
	{
		TestResultWriter.putWifi(record, data, "dat");
	}

	public static void putWifiMax(Event record, Cursor data)
	{
		TestResultWriter.putWifiMax(record, data, "dat");
	}

	/**
	 * Writes up to six integer values under short keys directly into the child node. A null record
	 * or null cursor makes it return without writing anything.
	 */
	public static void putBasicInfo (Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;
		Event internal = record.getChild(JSON_DATA);

		int colIndex;
		
		// colIndex is assigned and tested in one expression. Each later block reuses the same
		// variable for its own column.
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.connectionType))))
		{
			internal.put("ctp", data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataType))))
		{
			internal.put("dty", data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dnsState))))
		{
			internal.put("dns", data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dbmLevel))))
		{
			internal.put("dbm", data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataAccessState))))
		{
			internal.put("das", data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataAccessCount))))
		{
			internal.put("dac", data.getInt(colIndex));
		}
	}
	
	/**
	 * Builds a ConnectionInfo from four optional columns and stores it under "dcc". Unlike
	 * putBasicInfo, the sub-object is stored even when every one of those columns is null.
	 */
	public static void putConnection(Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;
		
		ConnectionInfo connection = (ConnectionInfo) FlagBuilder.create().build(new ConnectionInfo.Factory()); 
		
		int colIndex;
		
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataConnectionState))))
		{
			int conState = data.getInt(colIndex);
			 
			// only true if connected.
			connection.setDataConnectionState(conState);
			// The stored state is compared with the ordinal of
			// NetworkInfo.DetailedState.CONNECTED, so the column must hold that enum's ordinal.
			// Any other state, such as CONNECTING, yields false.
			connection.setConnectionConnected(conState == NetworkInfo.DetailedState.CONNECTED.ordinal());
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataConnectionReason))))
		{
			connection.setConnectionReason(data.getString(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataRoaming))))
		{
			// Roaming and failover are stored as integers, and only 1 counts as true. 0, 2 or any
			// other value gives false.
			connection.setDataRoaming(data.getInt(colIndex) == 1);
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.dataFailover))))
		{
			connection.setFailover(data.getInt(colIndex) == 1);
		}

		Event internal = record.getChild(JSON_DATA); 

		internal.put("dcc", connection);
	}
	/**
	 * Fills an EvdoSignal with dbm, ecio and snr from their optional integer columns and stores it
	 * under "evdo".
	 */
	public static void putEvdo(Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;

		EvdoSignal evdo = (EvdoSignal) FlagBuilder.create().build(new EvdoSignal.Factory()); 
		
		int colIndex;
		
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.evdoLevel))))
		{
			evdo.setDbm(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.evdoEcio))))
		{
			evdo.setEcio(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.evdoSnr))))
		{
			evdo.setSnr(data.getInt(colIndex));
		}
		
		Event internal = record.getChild(JSON_DATA);

		internal.put("evdo", evdo);
	}

	/**
	 * Fills a CellLteSignal with up to twelve integer values and stores it under "lte". Six column
	 * names come from ColumnNames; the other six come from CellInfoContract, resolved when the
	 * method is called.
	 */
	public static void putLte(Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;
		CellLteSignal lte = (CellLteSignal) FlagBuilder.create().build(new CellLteSignal.LteSignalFactory()); 
		
		int colIndex;
		
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteDbm))))
		{
			lte.setDbm(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_ASU.toString()))))
		{
			lte.setAsu(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteCqi))))
		{
			lte.setCqi(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteRsrp))))
		{
			lte.setRsrp(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteRsrq))))
		{
			lte.setRsrq(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteRssnr))))
		{
			lte.setRssnr(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.lteSignalStrength))))
		{
			lte.setSignalStrength(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_CI.toString()))))
		{
			lte.setCi(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_PCI.toString()))))
		{
			lte.setPci(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_TAC.toString()))))
		{
			lte.setTac(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_LEVEL.toString()))))
		{
			lte.setLevel(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(CellInfoContract.LTE_TIMING_ADVANCE.toString()))))
		{
			lte.setTimingAdvance(data.getInt(colIndex));
		}

		Event internal = record.getChild(JSON_DATA);

		internal.put("lte", lte);
	}

	/**
	 * Fills a ByteStats with six byte counters and stores it under "stat". The counters are read
	 * with getLong, so values beyond the int range keep their size.
	 */
	public static void putStats (Event record, Cursor data, String JSON_DATA )
	{
		if ( (record == null) || (data == null) )
			return;
		
		ByteStats trafficStats = (ByteStats) FlagBuilder.create().build( new ByteStats.Factory() ); 
		
		int colIndex;
		// Each counter goes to the setter matching the provider column the ColumnNames field
		// resolves to, not the field's own name. mobileRxDelta feeds the application counter,
		// totalRxDelta the mobile counter, and uidRxDelta the total counter, and likewise for Tx.
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.mobileRxDelta))))
		{
			trafficStats.setApplicationRxBytes(data.getLong(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.mobileTxDelta))))
		{
			trafficStats.setApplicationTxBytes(data.getLong(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.totalRxDelta))))
		{
			trafficStats.setMobileRxBytes(data.getLong(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.totalTxDelta))))
		{
			trafficStats.setMobileTxBytes(data.getLong(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.uidRxDelta))))
		{
			trafficStats.setTotalRxBytes(data.getLong(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.uidTxDelta))))
		{
			trafficStats.setTotalTxBytes(data.getLong(colIndex));
		}
		
		// use the given JSON_DATA as node to write to
		Event internal = record.getChild ( JSON_DATA );  
		
		internal.put ( "stat", trafficStats );
	}

	/**
	 * Fills a WifiStatsRecord with the SSID as text plus two integers and stores it under "wifi".
	 */
	public static void putWifi(Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;
		
		WifiStatsRecord wifi = (WifiStatsRecord) FlagBuilder.create()
			.build(new WifiStatsRecord.WifiStatsRecordFactory());
		
		int colIndex;
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.wifiSsid))))
		{
			wifi.setSsid(data.getString(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.wifiRssi))))
		{
			wifi.setRssi(data.getInt(colIndex));
		}
		// wifiLinkSpeed resolves to WifiTable's rssi level column, so its value is passed to
		// setRssiLevel.
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.wifiLinkSpeed))))
		{
			wifi.setRssiLevel(data.getInt(colIndex));
		}

		Event internal = record.getChild(JSON_DATA); 

		internal.put("wifi", wifi);
	}

	/**
	 * Reads the same two wifi columns as putWifi, rssi and the rssi level column, into a
	 * WimaxSignal as rssi and ssl. It stores the result under "wmax".
	 */
	public static void putWifiMax(Event record, Cursor data, String JSON_DATA)
	{
		if ((record == null) || (data == null))
			return;

		WimaxSignal wifimax = (WimaxSignal) FlagBuilder.create().build(new WimaxSignal.WimaxSignalFactory()); 
		
		int colIndex;
		
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.wifiRssi))))
		{
			wifimax.setRssi(data.getInt(colIndex));
		}
		if (!data.isNull((colIndex = data.getColumnIndex(ColumnNames.wifiLinkSpeed))))
		{
			wifimax.setSsl(data.getInt(colIndex));
		}

		Event internal = record.getChild(JSON_DATA); 

		internal.put("wmax", wifimax);
	}

}
