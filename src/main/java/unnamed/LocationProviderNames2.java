package unnamed;

import java.util.ArrayList;

/**
 * Utility class to hold some raw value names.
 *
 */
final class LocationProviderNames2 extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Names are added in a fixed order, so indexes 0, 1 and 2 stay stable.
	 */
	LocationProviderNames2()
	{
		this.add( "ll" );
		this.add( "acc" );
		this.add( "sol" );
	}
}
