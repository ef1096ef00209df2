/*
 * Compares two values by mapping both through a function and comparing the results with a second
 * ordering. Equality, hashing and toString all derive from that function and ordering pair.
 */
package unnamed;

import java.io.Serializable;

/**
 * An ordering that orders elements by applying an order to the results of a
 * function on those elements.
 */
final class ResultOfOrdering<F, T> extends BaseOrdering<F>
    implements Serializable {
  final KeyFunction<F, ? extends T> function;
  final BaseOrdering<T> ordering;

  ResultOfOrdering(KeyFunction<F, ? extends T> function, BaseOrdering<T> ordering) {
    Checks.checkNotNull(function);
    this.function = function;
    Checks.checkNotNull(ordering);
    this.ordering = ordering;
  }

  @Override
  public int compare(F left, F right) {
    // The function runs on both arguments at every comparison; for example, with a length function
    // and natural order, comparing "bb" with "a" compares 2 with 1 and returns a positive value.
    return ordering.compare(function.apply(left), function.apply(right));
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ResultOfOrdering) {
      ResultOfOrdering<?, ?> that = (ResultOfOrdering<?, ?>) object;
      return this.function.equals(that.function)
          && this.ordering.equals(that.ordering);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return ObjectHelper.hash(new Object[]{function, ordering});
  }

  @Override
  public String toString() {
    return ordering + ".onResultOf(" + function + ")";
  }

  private static final long serialVersionUID = 0;
}
