/*
 * Provides one shared registry whose extension map is fixed to an immutable empty map, so every
 * findExtension lookup returns null. Lookups are keyed on the identity of the containing type's
 * default instance together with a field number, through the private ExtensionKey.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class ExtensionRegistry
{
	private static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
	private final Map<ExtensionKey, GeneratedMessage.GeneratedExtension<?, ?>> extensions = Collections
			.emptyMap();

	private ExtensionRegistry(boolean paramBoolean)
	{
	}

	public static ExtensionRegistry getEmptyRegistry()
	{
		return EMPTY;
	}

	private static final class ExtensionKey
	{
		private final Object containingType;
		private final int fieldNumber;

		ExtensionKey(Object containingType, int fieldNumber)
		{
			this.containingType = containingType;
			this.fieldNumber = fieldNumber;
		}

		@Override
		public boolean equals(Object paramObject)
		{
			// Containing types are compared by reference, not equals, to match the identity hash
			// in hashCode; two keys are equal only for the same instance object and the same field
			// number.
			if (!(paramObject instanceof ExtensionKey))
				return false;
			ExtensionKey extensionKey = (ExtensionKey) paramObject;
			return (this.containingType == extensionKey.containingType)
					&& (this.fieldNumber == extensionKey.fieldNumber);
		}

		@Override
		public int hashCode()
		{
			// Scales the identity hash by 65535 and adds the field number; overflow just wraps,
			// and equal keys still get equal hashes.
			return 65535 * System.identityHashCode(this.containingType)
					+ this.fieldNumber;
		}
	}

	public <ContainingType extends MessageLite> GeneratedMessage.GeneratedExtension<ContainingType, ?> findExtension(
			ContainingType containingTypeDefaultInstance, int fieldNumber)
	{
		return (GeneratedMessage.GeneratedExtension<ContainingType, ?>) this.extensions
				.get(new ExtensionKey(containingTypeDefaultInstance, fieldNumber));
	}
}
