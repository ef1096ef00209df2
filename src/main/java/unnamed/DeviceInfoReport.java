package unnamed;

/**
 * Mobile JSON model object for the DEVICE INFO report.
 */
public class DeviceInfoReport extends JsonRecord implements ValueListHolder
{
        /**
         * Protected since this class is instantiated via {@link DeviceInfoReportFactory}.
         */
	protected DeviceInfoReport ()
	{
		// Default form: no auto build, no nulled members, no type name.
		this ( false, false, false );
	}
	
	/**
	 * The baseband version.
	 * 
	 * @param baseband
	 */
	public void setBaseVersion ( String baseband )
	{
		this.values2.put ( "bver", baseband );
	}

	/**
	 * Device description.
	 * 
	 * @param description
	 */
	public void setDescription ( String description )
	{
		this.values2.put ( "desc", description );
	}

	/**
	 * Build string.
	 * 
	 * @param buildDescription
	 */
	public void setBuild ( String buildDescription )
	{
		this.values2.put ( "bld", buildDescription );
	}

	/**
	 * Firmware revision
	 * 
	 * @param firmware
	 */
	public void setFirmwareVersion ( String firmware )
	{
		this.values2.put ( "fver", firmware );
	}

	/**
	 * Kernel version
	 * 
	 * @param kernel
	 */
	public void setKernelVersion ( String kernel )
	{
		this.values2.put ( "kver", kernel );
	}

	/**
	 * Device model.
	 * 
	 * @param model
	 */
	public void setModel ( String model )
	{
		this.values2.put ( "mod", model );
	}

	/**
	 * Name of operating system e.g. "Android".
	 * 
	 * @param os
	 */
	public void setOs ( String os )
	{
		this.values2.put ( "os", os );
	}

	/** Product name. */
	public void setProduct ( String product )
	{
		this.values2.put ( "prod", product );
	}
	
	/**
	 * Builds reports through the protected constructors.
	 */
	public static class DeviceInfoReportFactory implements Provider<DeviceInfoReport>
	{

		@Override
		public DeviceInfoReport get() 
		{
			return new DeviceInfoReport();
		}

		@Override
		public DeviceInfoReport getAt(int whichForm)
		{
			// Same bit layout as the data report factory: bit 0 auto build, bit 1 nulled members,
			// bit 2 type name. For example, 6 gives nulled members with type name "dev".
			boolean autoBuild = (whichForm & 1) > 0; 
			boolean nulledMembers = (whichForm & 2) > 0; 
			boolean typeName = (whichForm & 4) > 0;
			return new DeviceInfoReport(autoBuild, nulledMembers, typeName);
		}
		
	}

	/**
	 * Variant of c'tor for this class.
	 * 
	 * @param doAutoBuild Passed on to the base class.
	 * @param withNulledMembers Passed on to the base class.
	 * @param doAddTypeName Indicating whether this JSON object gets the JSON type name "dev".
	 */
	protected DeviceInfoReport ( boolean doAutoBuild, boolean withNulledMembers, boolean doAddTypeName )
	{
		// The JSON type name is "dev", or null when not requested.
		super(doAutoBuild, withNulledMembers, doAddTypeName ? "dev" : null);
	}

	@Override
	protected void initFields ()
	{
		// Seeds every defaultValues key with null; buildFields seeds the same keys with an empty
		// string instead.
		this.putValues ( defaultValues, null, true );
	}

	@Override
	protected void buildFields ()
	{
		this.putValues ( defaultValues, "", false );
	}

	/**
	 * The SDK version of the OS e.g. 15 for ICS.
	 * 
	 * @param sdkVersion
	 */
	public void setSdkVersion ( int sdkVersion )
	{
		// Stored as a plain int, e.g. 15.
		this.values2.put ( "sdk", sdkVersion );
	}
}
