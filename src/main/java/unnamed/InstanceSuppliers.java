/*
 * Wraps one fixed object in a serializable Provider4 whose get returns that same object on every
 * call, with equals, hashCode and toString all based on the held instance.
 */
package unnamed;

import java.io.Serializable;

public final class InstanceSuppliers {
    /**
     * Returns a supplier that always returns the given {@code instance}.
     */
    public static <T> Provider4<T> ofInstance(T instance) {
        return new InstanceSupplier<T>(instance);
    }

    private static class InstanceSupplier<T>
            implements Provider4<T>, Serializable {
        final T instance;

        InstanceSupplier(T instance) {
            this.instance = instance;
        }

        @Override
        public T get() {
            return instance;
        }

        @Override
        public boolean equals(Object obj) {
            // Only another InstanceSupplier can be equal, and then only by comparing the held
            // instances through ObjectHelper.equal.
            if (obj instanceof InstanceSupplier) {
                InstanceSupplier<?> that = (InstanceSupplier<?>) obj;
                return ObjectHelper.equal(this.instance, that.instance);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return ObjectHelper.hash(new Object[]{instance});
        }

        @Override
        public String toString() {
            return "Suppliers.ofInstance(" + instance + ")";
        }

        private static final long serialVersionUID = 0;
    }
}
