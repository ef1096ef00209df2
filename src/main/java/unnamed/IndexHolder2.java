package unnamed;

/**
 * Holds an index.
 */
public class IndexHolder2
{
	/**
	 * Fixed at construction; any int, negative included, is stored as given.
	 */
	public final int index;

	public IndexHolder2 ( int index )
	{
		this.index = index;
	}
}
