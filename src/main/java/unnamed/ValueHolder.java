package unnamed;

/** Holds a single immutable value. */
public class ValueHolder {
    private final Object value;

    public ValueHolder(Object value) {
        // The reference is fixed at construction; it cannot be replaced later.
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
