package unnamed;

/**
 * Interface for supplying a generic value
 */

public interface ValueSupplier {
    /**
     * Returns the value
     */

    Object getValue();
}
