/*
 * Gets the sun.misc.Unsafe instance as a PrivilegedExceptionAction. It makes each declared field
 * of Unsafe accessible and returns the first field value that is an Unsafe. If none is, it throws
 * NoSuchFieldError.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

final class UnsafeAccessor implements PrivilegedExceptionAction<Unsafe> {
	@Override
	public Unsafe run() throws IllegalAccessException {
		for (Field field : Unsafe.class.getDeclaredFields()) {
			field.setAccessible(true);
			final Object x = field.get(null);
			if (Unsafe.class.isInstance(x))
				return Unsafe.class.cast(x);
		}
		throw new NoSuchFieldError("the Unsafe");
	}
}
