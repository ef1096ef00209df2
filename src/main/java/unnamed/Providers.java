/*
 * Hands out one shared NullProvider instance, cast to whatever element type the caller asks for.
 */
package unnamed;

import java.util.Iterator;

public final class Providers {
    static final Provider2<Object> nullProvider = new NullProvider();

    @Deprecated
    public static <T> ReadOnlyIterator<T> emptyProvider() {
        return getSharedProvider();
    }

    /**
     * The unchecked cast holds because the same object serves every type argument.
     */
    static <T> Provider2<T> getSharedProvider() {
        return (Provider2<T>) Providers.nullProvider;
    }
    private static final Iterator<Object> emptyIterator = new EmptyIterator();
}
