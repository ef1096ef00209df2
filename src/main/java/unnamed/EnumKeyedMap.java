package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * A SmallSortedMap keyed by field descriptors.
 */
final class EnumKeyedMap extends SmallSortedMap<FieldSet.FieldDescriptor, Object> {

  EnumKeyedMap(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * A map that is already immutable skips the checks below and goes straight to the superclass.
   */
  @Override
  public void makeImmutable() {
    if (!isImmutable()) {
      // Fails as soon as the map holds any entry.
      if (getArrayEntryCount() > 0) {
        getArrayEntry(0).getKey().isRepeated();
        throw null;
      }
      // Entries beyond the array part live in the overflow set and are checked separately.
      Iterator<Map.Entry<FieldSet.FieldDescriptor, Object>> iterator = getOverflowEntries().iterator();
      if (iterator.hasNext()) {
        iterator.next().getKey().isRepeated();
        throw null;
      }
    }
    super.makeImmutable();
  }
}
