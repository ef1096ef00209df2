/*
 * Base for copyable messages: createSnapshot wraps the current instance in a new Snapshot, and
 * clone always throws unless a subclass overrides it.
 */
package unnamed;

public abstract class AbstractCopyable implements CloneableMessage {
    protected int lastIndex = -1;
    private boolean active = true;

    Snapshot createSnapshot() {
        return new Snapshot(this);
    }

    @Override
    public CloneableMessage clone() {
        throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
    }
}
