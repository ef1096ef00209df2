package unnamed;

import java.io.Serializable;

/**
 * A strategy for deciding whether two instances are equivalent, and for computing
 * a hash code that is consistent with that decision.
 */
public abstract class Equivalence<T> {
    protected Equivalence() {
    }

    /**
     * Returns an equivalence which uses {@link Object#equals} and {@link Object#hashCode()}.
     */
    public static Equivalence<Object> equality() {
        return EqualsEquivalence.INSTANCE;
    }

    /**
     * Returns an equivalence under which only the same instance is equivalent, hashing with
     * {@link System#identityHashCode(Object)}.
     */
    public static Equivalence<Object> identity() {
        return IdentityEquivalence.INSTANCE;
    }

    /**
     * Returns {@code true} if the two non-null values are equivalent.
     */
    protected abstract boolean doEquivalent(T a, T b);

    /**
     * Returns {@code true} if both values are the same reference, or if both are non-null and
     * {@link #doEquivalent} accepts them. {@code null} parameters are permitted.
     */
    public final boolean equivalent(
        T a, T b) {
        // The same reference counts as equivalent first, so two nulls match and doEquivalent never
        // sees null. One null alone never matches.
        return ( a == b ) || ( a != null ) && ( b != null ) && doEquivalent( a, b );
    }

    /**
     * Returns a hash code for a non-null value.
     */
    protected abstract int doHash(T t);

    /**
     * Returns a hash code for the given value, or 0 when the value is {@code null}.
     *
     * @param value The value to hash.
     *
     * @return The int hash code.
     */
    public final int hash(
        T value) {
        // Null hashes to 0, in line with equivalent() treating two nulls as equal.
        return ( value == null ) ? 0 : doHash( value );
    }

    static final class EqualsEquivalence extends Equivalence<Object>
        implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * The single shared instance handed out by equality().
         */
        static final EqualsEquivalence INSTANCE = new EqualsEquivalence();

        @Override
        protected boolean doEquivalent(
            final Object a, final Object b ) {
            return a.equals( b );
        }

        @Override
        protected int doHash(
            final Object t ) {
            return t.hashCode();
        }
    }

    static final class IdentityEquivalence extends Equivalence<Object>
        implements Serializable {
        private static final long serialVersionUID = 1L;
        static final IdentityEquivalence INSTANCE = new IdentityEquivalence();

        @Override
        protected boolean doEquivalent(
            final Object a, final Object b ) {
            // This is reached only when a != b, since equivalent() checks for the same reference
            // first. So only the very same instance is ever equivalent.
            return false;
        }

        @Override
        protected int doHash(
            final Object t ) {
            return System.identityHashCode( t );
        }
    }
}
