/*
 * List of strings filled on construction with ten network field keys in a fixed order. It is an
 * ArrayList, so it stays open to further changes.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Defines the fixed set of network field keys.
 */
final class NetworkFieldNames extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;

	NetworkFieldNames ()
	{
		this.add ( "pty" );
		this.add ( "tty" );
		this.add ( "vns" );
		this.add ( "dbm" );
		this.add ( "sub" );
		this.add ( "pn" );
		this.add ( "ln" );
		this.add ( "gsm" );
		this.add ( "cdma" );
		this.add ( "nks" );
	}
}
