/*
 * A generic subclass of Gf that can be built only through c(). It exposes both a overloads by
 * passing them to the superclass.
 */
package unnamed;

public final class Sf<V>
		extends Gf<V>
{
	private Sf()
	{
	}

	public static <V> Sf<V> c()
	{
		return new Sf<V>();
	}

	@Override
	public boolean a( V value )
	{
		return super.a( value );
	}

	@Override
	public boolean a( Throwable throwable )
	{
		return super.a( throwable );
	}
}
