package unnamed;

public class CellSignalRecord extends JsonRecord implements KeyListHolder
{
	protected CellSignalRecord()
	{
		// All three flags default to false.
		this(false,false,false);
	}
	
	public void setAdbm(int value)
	{
		super.values2.put("adbm", value);
	}
	
	public void setDisp(int value)
	{
		super.values2.put("disp", value);
	}
	
	public void setDbm(int value)
	{
		super.values2.put("dbm", value);
	}
	
	protected CellSignalRecord(boolean field1, boolean field2, boolean field3)
	{
		// The third flag passes "sst" to the parent; otherwise null.
		super(field1, field2, field3 ? "sst" : null);
	}
	
	@Override
	protected void buildFields()
	{
		putValues(KeyListHolder.KEYS, "", false);
	}

	
	@Override
	protected void initFields()
	{
		putValues(KeyListHolder.KEYS, null, true);
	}
	
	public static class CellSignalRecordFactory implements Provider<CellSignalRecord>
	{

		
		@Override
		public CellSignalRecord get()
		{
			return new CellSignalRecord();
		}

		@Override
		public CellSignalRecord getAt(int field)
		{
			// Bit 0x1 sets the first flag, 0x2 the second and 0x4 the third. Example: 5 gives
			// true, false, true.
			return new CellSignalRecord((field & 0x1) > 0, (field & 0x2) > 0, (field & 0x4) > 0);
		}

	}
	
}
