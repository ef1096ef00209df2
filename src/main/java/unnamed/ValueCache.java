/*
 * Cache lookup that returns the value for a key, using the given Callable to compute it.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface ValueCache<K, V>
{
  V getOrCompute(K key, Callable<? extends V> defValue);
}
