package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A SmallSortedMap keyed by field descriptors.
 */
final class EnumKeyedMap extends SmallSortedMap<FieldSet.FieldDescriptor, Object> {

  EnumKeyedMap(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * A map that is already immutable skips the wrapping below and goes straight to the superclass.
   */
  @Override
  public void makeImmutable() {
    if (!isImmutable()) {
      // A repeated field's list is wrapped so that it can no longer change.
      for (int i = 0; i < getArrayEntryCount(); i++) {
        Map.Entry<FieldSet.FieldDescriptor, Object> entry = getArrayEntry(i);
        if (entry.getKey().isRepeated()) {
          entry.setValue(Collections.unmodifiableList((List<?>) entry.getValue()));
        }
      }
      // Entries beyond the array part live in the overflow set and are wrapped the same way.
      Iterator<Map.Entry<FieldSet.FieldDescriptor, Object>> iterator = getOverflowEntries().iterator();
      while (iterator.hasNext()) {
        Map.Entry<FieldSet.FieldDescriptor, Object> entry = iterator.next();
        if (entry.getKey().isRepeated()) {
          entry.setValue(Collections.unmodifiableList((List<?>) entry.getValue()));
        }
      }
    }
    super.makeImmutable();
  }
}
