/*
 * Declares one callback that is called with a single key-value entry on each visit.
 */
package unnamed;

public abstract interface Visitor<K, V>
{
	public abstract void visit(KeyValueEntry<K, V> entry);
}
