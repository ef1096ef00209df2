package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Only an empty set gets through these operations. Any method that meets an entry, whether in the
 * array part or the overflow part of fields, ends in an exception.
 */
final class FieldSet<FieldDescriptorType extends
        FieldSet.FieldDescriptor<FieldDescriptorType>> {
    /**
     * Interface for a field descriptor.
     */
    public static interface FieldDescriptor<T extends FieldDescriptor<T>>
            extends Comparable<T> {
        WireFormat.JavaType getLiteJavaType();

        boolean isRepeated();
    }

    /** Construct a new, empty instance. */
    private FieldSet() {
        // Mutable sets start with 16 array slots; the shared empty set uses 0.
        this.fields = SmallSortedMap.newFieldMap(16);
    }

    /** Construct an immutable empty instance. */
    private FieldSet(boolean immutable) {
        this.fields = SmallSortedMap.newFieldMap(0);
        makeImmutable();
    }

    /** The immutable empty instance. */
    private static final FieldSet<?> EMPTY_SET = new FieldSet(true);

    /**
     * Returns the immutable empty instance.
     */
    @SuppressWarnings("unchecked")
    public static <T extends FieldSet.FieldDescriptor<T>> FieldSet<T> emptySet() {
        // Every caller gets the same immutable instance, whatever T is. It holds no entries, so no
        // value of another type can come out of it.
        return (FieldSet<T>) EMPTY_SET;
    }

    /** A map of fields. */
    private final SmallSortedMap<FieldDescriptorType, Object> fields;
    /** True if fields has been made immutable. */
    private boolean isImmutable;

    private boolean hasLazyFields = false;

    /** Construct a new FieldSet. */
    public static <T extends FieldSet.FieldDescriptor<T>> FieldSet<T> newFieldSet() {
        return new FieldSet<T>();
    }

    /**
     * Returns true for an empty set; any present entry ends in an exception.
     */
    public boolean isInitialized() {
        // Both storage parts of the map are checked, because an empty array part alone does not
        // mean the set is empty.
        if (fields.getArrayEntryCount() > 0) {
            verifyType(fields.getArrayEntry(0));
            throw null;
        }
        final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator =
                fields.iterateOverflowEntries().iterator();
        if (iterator.hasNext()) {
            verifyType(iterator.next());
            throw null;
        }

        return true;
    }


    /**
     * Mark this FieldSet as immutable.
     */
    public void makeImmutable() {
        // Repeat calls are no-ops.
        if (isImmutable) {
            return;
        }
        fields.makeImmutable();
        isImmutable = true;
    }

    /** Setting a field is not supported and always fails. */
    public void setField(FieldDescriptorType descriptor, Object value) {
        // throw null raises a NullPointerException. A null descriptor already fails on the call
        // above.
        descriptor.isRepeated();
        throw null;
    }

    /** Make a FieldSet which is a copy of this FieldSet. */
    @Override
    public FieldSet<FieldDescriptorType> clone() {
        final FieldSet<FieldDescriptorType> clone =
                FieldSet.<FieldDescriptorType>newFieldSet();
        if (fields.getArrayEntryCount() > 0) {
            final Map.Entry<FieldDescriptorType, Object> entry =
                    fields.getArrayEntry(0);
            clone.setField(entry.getKey(), entry.getValue());
            throw null;
        }
        final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator =
                fields.iterateOverflowEntries().iterator();
        if (iterator.hasNext()) {
            final Map.Entry<FieldDescriptorType, Object> entry = iterator.next();
            clone.setField(entry.getKey(), entry.getValue());
            throw null;
        }
        // Reached only when the source set is empty; the lazy-fields flag is still copied over.
        clone.hasLazyFields = hasLazyFields;
        return clone;
    }

    private boolean verifyType(final Map.Entry<FieldDescriptorType, Object> entry) {
        entry.getKey().getLiteJavaType();
        throw null;
    }

    /**
     * Merging a field is not supported and always fails.
     *
     * @param entry The field and value to merge in.
     */
    private void mergeField(final Map.Entry<FieldDescriptorType, Object> entry) {
        final FieldDescriptorType descriptor = entry.getKey();
        final Object value = entry.getValue();
        // A LazyMessage value has getValue() called before the descriptor is consulted.
        if (value instanceof LazyMessage) {
            ((LazyMessage) value).getValue();
        }
        descriptor.isRepeated();
        throw null;
    }

    /**
     * Merges the fields of {@code other}; fails on any present entry.
     */
    public void mergeFrom(final FieldSet<FieldDescriptorType> other) {
        // An empty other leaves this set unchanged, even when this set is immutable. Any entry in
        // other fails, and nothing is merged.
        if (other.fields.getArrayEntryCount() > 0) {
            mergeField(other.fields.getArrayEntry(0));
            throw null;
        }
        final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator =
                other.fields.iterateOverflowEntries().iterator();
        if (iterator.hasNext()) {
            mergeField(iterator.next());
            throw null;
        }
    }
}
