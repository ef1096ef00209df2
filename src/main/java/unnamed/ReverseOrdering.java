/*
 * Inverts another ordering by swapping its arguments, so compare(a, b) returns original.compare(b,
 * a). reverse2 unwraps back to the original. Equality compares the wrapped orderings, and the hash
 * is the negated hash of the original.
 */
package unnamed;

import java.io.Serializable;

/**
 * An ordering that uses the reverse of a given order.
 */
final class ReverseOrdering<T> extends BaseOrdering<T> implements Serializable {
  private static final long serialVersionUID = 0;

  final BaseOrdering<? super T> original;

  ReverseOrdering(BaseOrdering<? super T> original) {
    Preconditions.checkNotNull(original);
    this.original = (BaseOrdering) original;
  }

  @Override public int compare(T a, T b) {
    return original.compare(b, a);
  }

  // Reversing again yields the wrapped ordering.
  @SuppressWarnings("unchecked") @Override public <S extends T> BaseOrdering<S> reverse2() {
    return (BaseOrdering) original;
  }

  @Override public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ReverseOrdering) {
      ReverseOrdering<?> that = (ReverseOrdering<?>) object;
      return this.original.equals(that.original);
    }
    return false;
  }

  @Override public int hashCode() {
    return -original.hashCode();
  }

  @Override public String toString() {
    return original + ".reverse()";
  }
}
