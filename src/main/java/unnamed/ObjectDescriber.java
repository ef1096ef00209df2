/*
 * Writes an object's class name and its identity hash in hexadecimal into a builder the caller
 * supplies; a null object writes the word null.
 */
package unnamed;

/**
 * Appends an Object description like ClassName{hash_code, without a closing brace.
 */
public class ObjectDescriber
{
	public static void appendDescription(final Object object, final StringBuilder builder)
	{
		if (object == null)
			builder.append("null");
		else
		{
			String className = object.getClass().getSimpleName();
			// Anonymous classes have an empty simple name, so the full name is cut after its last
			// dot.
			if (className == null || className.length() <= 0)
			{
				className = object.getClass().getName();
				final int index = className.lastIndexOf('.');
				if (index > 0)
					className = className.substring(index + 1);
			}

			builder.append(className).append('{')
				.append(Integer.toHexString(System.identityHashCode(object)));
		}
	}
}
