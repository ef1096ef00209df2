/*
 * Builds JSON-style records of a 5G NR cell's identity and signal values, either from database
 * cursor columns or from a SignalStrengthArray.SignalStrengthJson entry. Both factories pick a
 * constructor from three flags, then call typed setters that store each value under a short key in
 * the inherited values2 holder. A value is set only when its source is present, so an absent
 * reading never calls its setter. The cursor path can fill identity fields such as ci, pci, mcc
 * and mnc, while the signal-strength path fills only the nine signal measurements.
 */
package unnamed;

import android.database.Cursor;

public class NrCellRecord extends JsonRecord implements StringConstants
{

	/**
	 * Same as passing false for all three flags, so no object name is handed to the superclass.
	 */
	protected NrCellRecord()
	{
		this(false, false, false);
	}

	protected NrCellRecord(boolean includePrefixes, boolean includeService, boolean includeObjects)
	{
		// includeObjects is reduced to the name "nr" or null before reaching JsonRecord; the other
		// two flags pass through unchanged.
		super(includePrefixes, includeService, includeObjects ? "nr" : null);
	}

	public void setRegistered(boolean value)
	{
		// Each setter writes one value under a short fixed key, while the cursor factory reads it
		// from a longer column name, e.g. column NrSsRsrp becomes key "ssrsrp" and NrLevel becomes
		// "slv".
		values2.put("reg", value);
	}

	public void setAge(long value)
	{
		// Age and ci take long values because the cursor factory reads them with getLong; every
		// other numeric setter takes int.
		values2.put("age", value);
	}

	public void setCi(long value)
	{
		values2.put("ci", value);
	}

	public void setPci(int value)
	{
		values2.put("pci", value);
	}

	public void setMcc(int value)
	{
		values2.put("mcc", value);
	}

	public void setMnc(int value)
	{
		values2.put("mnc", value);
	}

	public void setAsu(int value)
	{
		values2.put("asu", value);
	}

	public void setArfcn(int value)
	{
		values2.put("arfcn", value);
	}

	public void setTac(int value)
	{
		values2.put("tac", value);
	}

	public void setDbm(int value)
	{
		values2.put("dbm", value);
	}

	public void setSignalLevel(int value)
	{
		values2.put("slv", value);
	}

	public void setSsRsrp(int value)
	{
		values2.put("ssrsrp", value);
	}

	public void setSsRsrq(int value)
	{
		values2.put("ssrsrq", value);
	}

	public void setSsSinr(int value)
	{
		values2.put("sssinr", value);
	}

	public void setCsiRsrp(int value)
	{
		values2.put("csirsrp", value);
	}

	public void setCsiRsrq(int value)
	{
		values2.put("csirsrq", value);
	}

	public void setCsiSinr(int value)
	{
		values2.put("csisinr", value);
	}


	/***********************************************
	 * fill the fields in names with null
	 */
	@Override
	protected void initFields()
	{
		putValues(names, null, true);
	}

	/***********************************************
	 * fill the fields in names with an empty value
	 */
	@Override
	protected void buildFields()
	{
		putValues(names, "", false);
	}

	public static NrCellRecord fromCursor(Cursor cursor, String prefix)
	{
		// Shortcut with all flags false; a null cursor yields a record with no values set, never
		// null.
		return(fromCursorWithFlags(cursor, prefix, false, false, false));
	}

	public static NrCellRecord fromCursorWithFlags(Cursor cursor, String prefix,
																								 boolean includePrefixes, boolean includeService, boolean includeObjects)
	{
		final NrCellRecord record;

		// create our instance
		if(includePrefixes || includeService || includeObjects)
		{
			record = new NrCellRecord(includePrefixes, includeService, includeObjects);
		}
		else
		{
			record = new NrCellRecord();
		}

		// find our values in the cursor and populate
		if(cursor != null)
		{
			int index;

			// A null prefix is read as no prefix, so columns are looked up by bare names such as
			// "NrAge".
			if(prefix == null)
			{
				prefix = "";
			}

			// Each block below resolves prefix plus field name to a column index and reads it only
			// when the cell is not SQL NULL; with prefix "s_" the first lookup is column
			// "s_NrAge".
			String key = prefix + "NrAge";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setAge(cursor.getLong(index));
			}

			key = prefix + "NrRegistered";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				// Stored as an integer column: only 1 counts as registered, so 0, 2 or -1 all give
				// false.
				record.setRegistered(cursor.getInt(index) == 1);
			}

			key = prefix + "NrCi";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setCi(cursor.getLong(index));
			}

			key = prefix + "NrPci";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setPci(cursor.getInt(index));
			}

			key = prefix + "NrMcc";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setMcc(cursor.getInt(index));
			}

			key = prefix + "NrMnc";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setMnc(cursor.getInt(index));
			}

			key = prefix + "NrTac";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setTac(cursor.getInt(index));
			}

			key = prefix + "NrArfcn";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setArfcn(cursor.getInt(index));
			}

			key = prefix + "NrAsu";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setAsu(cursor.getInt(index));
			}

			key = prefix + "NrDbm";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setDbm(cursor.getInt(index));
			}

			key = prefix + "NrLevel";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setSignalLevel(cursor.getInt(index));
			}

			key = prefix + "NrSsRsrp";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setSsRsrp(cursor.getInt(index));
			}

			key = prefix + "NrSsRsrq";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setSsRsrq(cursor.getInt(index));
			}

			key = prefix + "NrSsSinr";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setSsSinr(cursor.getInt(index));
			}

			key = prefix + "NrCsiRsrp";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setCsiRsrp(cursor.getInt(index));
			}

			key = prefix + "NrCsiRsrq";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setCsiRsrq(cursor.getInt(index));
			}

			key = prefix + "NrCsiSinr";
			index = cursor.getColumnIndex(key);
			if(!cursor.isNull(index))
			{
				record.setCsiSinr(cursor.getInt(index));
			}
		}
		return(record);
	}

	public static NrCellRecord fromSignalStrength(SignalStrengthArray.SignalStrengthJson signalStrengthJson)
	{
		// Returns null for a null entry, since includePrefixes is false here.
		return(fromSignalStrengthWithFlags(signalStrengthJson, false, false, false));
	}

	public static NrCellRecord fromSignalStrengthWithFlags(SignalStrengthArray.SignalStrengthJson signalStrengthJson, boolean includePrefixes, boolean includeService, boolean includeObjects)
	{
		final NrCellRecord record;

		// A null entry gives a record with no values only when includePrefixes is set; otherwise
		// the factory returns null, so callers must check.
		if(signalStrengthJson != null)
		{
			// create our instance
			if(includePrefixes || includeService || includeObjects)
			{
				record = new NrCellRecord(includePrefixes, includeService, includeObjects);
			}
			else
			{
				record = new NrCellRecord();
			}

			// A null Integer fails the instanceof test, so any reading the getter reports as null
			// is skipped; non-null values unbox into the int setters.
			Integer value;

			value = signalStrengthJson.getNrAsu();
			if(value instanceof Number)
			{
				record.setAsu(value.intValue());
			}

			value = signalStrengthJson.getNrDbm();
			if(value instanceof Number)
			{
				record.setDbm(value);
			}

			value = signalStrengthJson.getNrLevel();
			if(value instanceof Number)
			{
				record.setSignalLevel(value);
			}

			value = signalStrengthJson.getNrSsRsrp();
			if(value instanceof Number)
			{
				record.setSsRsrp(value);
			}

			value = signalStrengthJson.getNrSsRsrq();
			if(value instanceof Number)
			{
				record.setSsRsrq(value);
			}

			value = signalStrengthJson.getNrSsSinr();
			if(value instanceof Number)
			{
				record.setSsSinr(value);
			}

			value = signalStrengthJson.getNrCsiRsrp();
			if(value instanceof Number)
			{
				record.setCsiRsrp(value.intValue());
			}

			value = signalStrengthJson.getNrCsiRsrq();
			if(value instanceof Number)
			{
				record.setCsiRsrq(value);
			}

			value = signalStrengthJson.getNrCsiSinr();
			if(value instanceof Number)
			{
				record.setCsiSinr(value);
			}
		}
		else if(includePrefixes)
		{
			record = new NrCellRecord(includePrefixes, includeService, includeObjects);
		}
		else
		{
			record = null;
		}
		return(record);
	}
}
