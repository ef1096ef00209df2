/*
 * Base for read-only sets; the package-private constructor keeps subclasses inside this package,
 * and iterator must return a ReadOnlyIterator.
 */
package unnamed;

import java.util.Set;

public abstract class ImmutableSetBase<E> extends ImmutableCollectionBase<E>
  implements Set<E>
{
  ImmutableSetBase()
  {
  }

  // returns the shared empty instance
  @SuppressWarnings("unchecked")
  public static <E> ImmutableSetBase<E> of()
  {
    return (ImmutableSetBase<E>)EmptyImmutableSet.INSTANCE;
  }

  public abstract ReadOnlyIterator<E> iterator();
}
