package unnamed;

/**
 * Computes a weight for a key and value.
 *
 * @param <K> the type of key
 * @param <V> the type of value
 */
public interface Weigher<K, V> {

    /**
     * Returns the weight of an entry.
     *
     * @param key the entry's key
     * @param value the entry's value
     * @return the weight of the entry
     */
    int weigh(K key, V value);
}
