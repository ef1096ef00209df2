/*
 * A telephony record that keeps its values in values2 under short keys. fromCursor creates it
 * directly, and PhoneDetailsFactory creates it from bit flags. fromCursor copies each named column
 * only when that column is non-null. It then attaches GSM, CDMA and nks sub-records read from the
 * same cursor row. The three constructor flags go to JsonRecord, with isEncoded selecting the name
 * "tel".
 */
package unnamed;

import android.database.Cursor;

public class PhoneDetails
		extends JsonRecord
		implements Telephony
{
	protected PhoneDetails( final boolean startInited, final boolean startReset,
			final boolean isEncoded )
	{
		// With isEncoded true the superclass receives "tel"; otherwise it receives null.
		super( startInited, startReset, isEncoded ? "tel" : null );
	}

	protected PhoneDetails()
	{
		this( false, false, false );
	}

	public static class PhoneDetailsFactory
			implements Provider<PhoneDetails>
	{
		@Override
		public PhoneDetails get()
		{
			return new PhoneDetails();
		}

		@Override
		public PhoneDetails getAt( final int initFlags )
		{
			// Bit 1 sets startInited, bit 2 startReset and bit 4 isEncoded, so flags 5 give an
			// inited, encoded record.
			return new PhoneDetails( ( initFlags & 1 ) > 0, ( initFlags & 2 ) > 0,
					( initFlags & 4 ) > 0 );
		}
	}

	public static PhoneDetails fromCursor( final Cursor cursor )
	{
		return fromCursor( cursor, false, false, false );
	}

	public static PhoneDetails fromCursor( final Cursor cursor,
			final boolean startInited, final boolean startReset,
			final boolean isEncoded )
	{
		PhoneDetails details;

		// When all flags are false, both branches build the same record.
		if ( startInited || startReset || isEncoded )
		{
			details = new PhoneDetails( startInited, startReset, isEncoded );
		}
		else
		{
			details = new PhoneDetails();
		}

		// A null cursor gives a record with nothing set.
		if ( cursor == null )
		{
			return details;
		}

		// Null columns are skipped, so their keys stay unset rather than being stored as 0 or
		// null.
		int columnIdx = cursor.getColumnIndex( "PhoneType" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setPhoneType( cursor.getInt( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "TelephonyNetworkType" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setTelephonyNetworkType( cursor.getInt( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "VoiceDbm" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setVoiceDbm( cursor.getInt( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "VoiceNetworkSource" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setVoiceNetworkSource( cursor.getInt( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "SubscriberId" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setSubscriberId( cursor.getString( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "PhoneNumber" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setPhoneNumber( cursor.getString( columnIdx ) );
		}

		columnIdx = cursor.getColumnIndex( "Line1PhoneNumber" );
		if ( !cursor.isNull( columnIdx ) )
		{
			details.setLine1PhoneNumber( cursor.getString( columnIdx ) );
		}

		// Each sub-record reads its own columns from the same cursor row, with null as the second
		// argument.
		details.setGsm( GsmCellSignal.fromCursor( cursor,
				null ) );
		details.setCdma( CdmaCell.fromCursor( cursor,
				null ) );
		details.setNks( CellStateRecord.fromCursor( cursor,
				null ) );

		return details;
	}

	@Override
	protected void buildFields()
	{
		// buildFields passes "" with false, while initFields passes null with true.
		putValues( fields,
				"",
				false );
	}

	@Override
	protected void initFields()
	{
		putValues( fields,
				null,
				true );
	}

	public void setGsm( final ExtraKeys gsm )
	{
		// Stores the GSM sub-record under "gsm", replacing any earlier one.
		values2.put( "gsm",
				gsm );
	}

	public void setCdma( final StringListHolder2 cdma )
	{
		values2.put( "cdma",
				cdma );
	}

	public void setNks( final StringListConstants2 nks )
	{
		values2.put( "nks",
				nks );
	}

	public void setPhoneType( final int value )
	{
		// The phone type is stored under "pty"; each setter below uses its own fixed key.
		values2.put( "pty",
				value );
	}

	public void setTelephonyNetworkType( final int value )
	{
		values2.put( "tty",
				value );
	}

	public void setVoiceDbm( final int value )
	{
		values2.put( "dbm",
				value );
	}

	public void setVoiceNetworkSource( final int value )
	{
		values2.put( "vns",
				value );
	}

	public void setSubscriberId( final String value )
	{
		values2.put( "sub",
				value );
	}

	public void setLine1PhoneNumber( final String value )
	{
		values2.put( "ln",
				value );
	}

	public void setPhoneNumber( final String value )
	{
		values2.put( "pn",
				value );
	}
}
