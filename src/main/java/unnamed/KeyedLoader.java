/*
 * Abstract loader keyed by id whose submitAsync runs load synchronously and wraps the result in an
 * already completed future.
 */
package unnamed;

public abstract class KeyedLoader<K, V> {

  public static final class LoadException extends RuntimeException {
    public LoadException(String message) {
      super(message);
    }
  }

  protected KeyedLoader() {}

  public abstract V load(K id) throws Exception;

  public ListenableFuture<V> submitAsync(K uid, V value) throws Exception {
    // Both arguments must be non-null before load is called; load exceptions propagate directly
    // rather than through the future.
    Preconditions.checkNotNull(uid);
    Preconditions.checkNotNull(value);
    return Futures.immediateFuture(load(uid));
  }
}
