package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON model object for the DATA test reports.
 */
public class DataTestReport extends JsonRecord implements DownloadKeys
{
	/**
     * Protected since this class is instantiated via {@link DataTestReportFactory}.
     */
	protected DataTestReport ()
	{
		// Default form: no auto build, no nulled members, no type name.
		this ( false, false, false );
	}
	/**
	 * The average data speed.
	 * 
	 * @param averageDataSpeed
	 */
	public void setAverageSpeed ( float averageDataSpeed )
	{
		this.values2.put ( "avg", averageDataSpeed );
	}

	/**
	 * The NAS count.
	 * 
	 * @param nasErrorCount
	 */
	public void setNasCount ( int nasErrorCount )
	{
		this.values2.put ( "nas", nasErrorCount );
	}

	/**
	 * The start time of the NAT test.
	 * 
	 * @param natStartTime
	 */
	public void setNatTime ( long natStartTime )
	{
		this.values2.put ( "nat", natStartTime );
	}

	/**
	 * The start time of the speed test.
	 * 
	 * @param speedTestStartTime
	 */
	public void setSctTime ( long speedTestStartTime )
	{
		this.values2.put ( "sct", speedTestStartTime );
	}

	public void setConnectionTypes ( String connectionTypes )
	{
		try
		{
			// The argument is a comma-separated list of JSON values without brackets, e.g. "1,3"
			// becomes [1,3]. Unlike setDnsServers, an empty string is not filtered and stores an
			// empty array. If parsing fails, "ctps" is left unset.
			String jsonContent = "[" + connectionTypes + "]";
			this.values2.put ( "ctps", new JSONArray ( jsonContent ) );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
	}

	public void setDnsServers ( String dnsServers )
	{
		// Null or empty leaves "dnrs" unset instead of storing an empty array.
		if ( dnsServers != null && !dnsServers.isEmpty() )
		{
			try
			{
				String jsonContent = "[" + dnsServers + "]";
				this.values2.put ( "dnrs", new JSONArray ( jsonContent ) );
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The combined set of data types which were used during the test.
	 * 
	 * @param dataTypes
	 */
	public void setDataTypes ( String dataTypes )
	{
		try
		{
			// Same wrapping as setConnectionTypes; if parsing fails, "dtys" stays unset.
			String jsonContent = "[" + dataTypes + "]";
			this.values2.put ( "dtys", new JSONArray ( jsonContent ) );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds reports through the protected constructors.
	 */
	public static class DataTestReportFactory implements Provider<DataTestReport>
	{

		@Override
		public DataTestReport get() 
		{
			return new DataTestReport();
		}

		@Override
		public DataTestReport getAt(int whichForm)
		{
			// Bit 0 is auto build, bit 1 nulled members, bit 2 the type name; higher bits are
			// ignored. For example, 5 gives auto build and type name.
			boolean autoBuild = (whichForm & 1) > 0; 
			boolean nulledMembers = (whichForm & 2) > 0; 
			boolean typeName = (whichForm & 4) > 0;
			return new DataTestReport(autoBuild, nulledMembers, typeName);
		}
		
	}

	/**
	 * Variant of c'tor for this class.
	 * 
	 * @param doAutoBuild Passed on to the base class.
	 * @param withNulledMembers Passed on to the base class.
	 * @param doAddTypeName Indicating whether this JSON object gets the JSON type name "data".
	 */
	protected DataTestReport ( boolean doAutoBuild, boolean withNulledMembers, boolean doAddTypeName )
	{
		// The JSON type name is "data", or null when not requested.
		super(doAutoBuild, withNulledMembers,  doAddTypeName ? "data" : null);
	}

	public void setCondition ( NameListHolder condition )
	{
		this.values2.put ( "cnd", condition );
	}

	public void setMaxSpeed ( float dataSpeedMax )
	{
		this.values2.put ( "max", dataSpeedMax );
	}

	public void setMinSpeed ( float dataSpeedMin )
	{
		this.values2.put ( "min", dataSpeedMin );
	}

	@Override
	protected void initFields ()
	{
		// Seeds every DownloadKeys.pendingList key with null; buildFields seeds the same keys with
		// an empty string instead.
		this.putValues ( DownloadKeys.pendingList, null, true );
	}

	/**
	 * Traffic data for the test.
	 * 
	 * @param data
	 */
	public void setData ( DataKeys data )
	{
		this.values2.put ( "dat", data );
	}

	@Override
	protected void buildFields ()
	{
		this.putValues ( DownloadKeys.pendingList, "", false );
	}

	/**
	 * Internal data for the test.
	 * 
	 * @param data
	 */
	public void setInternalData ( FieldNameSource data )
	{
		this.values2.put ( "idat", data );
	}

	/**
	 * The network timestamp.
	 * 
	 * @param networkTimestamp
	 */
	public void setNetworkTimestamp ( Defaults networkTimestamp )
	{
		this.values2.put ( "nts", networkTimestamp );
	}

	/**
	 * Telephony information for the test.
	 * 
	 * @param telephony
	 */
	public void setTelephony ( Telephony telephony )
	{
		this.values2.put ( "tel", telephony );
	}
}
