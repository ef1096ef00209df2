/*
 * Abstract base exception for tile errors, passing message and cause to Exception.
 */
package unnamed;

public abstract class TileException extends Exception
{
	public TileException(String msg)
	{
		super(msg);
	}

	public TileException(Throwable t)
	{
		super(t);
	}

	public TileException(String msg, Throwable t)
	{
		super(msg, t);
	}

}
