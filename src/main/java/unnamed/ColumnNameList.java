/*
 * A fixed list of fourteen short column names. After ifc and kcs, each name is followed by the
 * same name with a "p" suffix.
 */
package unnamed;

import java.util.ArrayList;

final class ColumnNameList extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;

	ColumnNameList()
	{
		this.add( "ifc" );
		this.add( "kcs" );
		this.add( "trd" );
		this.add( "trdp" );
		this.add( "rdt" );
		this.add( "rdtp" );
		this.add( "rdu" );
		this.add( "rdup" );
		this.add( "ttd" );
		this.add( "ttdp" );
		this.add( "tdt" );
		this.add( "tdtp" );
		this.add( "tdu" );
		this.add( "tdup" );
	}
}
