package unnamed;

/**
 * Reports each FontEntry's own index and active flag for TypefaceLoader's weighting.
 */
class ItemAccessor implements TypefaceLoader.Weighted<FontLoader.FontEntry>
{
	final TypefaceLoader owner;
	
	ItemAccessor(TypefaceLoader owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int getIndex(FontLoader.FontEntry t)
	{ 
		return t.getIndex(); 
	}

	@Override
	public boolean isActive(FontLoader.FontEntry t)
	{ 
		return t.isActive(); 
	}
			
}
