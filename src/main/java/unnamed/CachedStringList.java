package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list of strings that wraps an ArrayList. Each element is stored either as
 * a String, an EncodedString or a byte array and is decoded to a String when
 * it is read; a decoded value replaces the stored element where that is
 * allowed, so repeated reads do not decode it again.
 */
public class CachedStringList extends AbstractList<String>
                            implements ElementList, RandomAccess {

  /**
   * A read-only wrapper around a fresh, empty list.
   */
  public static final ElementList EMPTY = new UnmodifiableStringList(
      new CachedStringList());

  /**
   * Elements are String, EncodedString or byte[]. Any other type fails with a ClassCastException
   * when read.
   */
  private final List<Object> values;

  public CachedStringList() {
    this.values = new ArrayList<Object>();
  }

  @Override
  public void add(int index, String element) {
    values.add(index, element);
    // Structural changes increment modCount so that open iterators can detect them. set() leaves
    // modCount unchanged.
    modCount++;
  }

  @Override
  public boolean addAll(int index, Collection<? extends String> c) {
    // Adds the raw underlying elements of another ElementList so that they
    // are not decoded on the way.
    Collection<?> collection = c instanceof ElementList
        ? ((ElementList) c).getUnderlyingElements() : c;
    boolean ret = values.addAll(index, collection);
    modCount++;
    return ret;
  }

  @Override
  public boolean addAll(Collection<? extends String> c) {
    return addAll(size(), c);
  }

  @Override
  public void clear() {
    values.clear();
    modCount++;
  }

  @Override
  public String get(int index) {
    Object o = values.get(index);
    if (o instanceof String) {
      return (String) o;
    }

    if (o instanceof EncodedString) {
       EncodedString bs = (EncodedString) o;
       String s = bs.decode();
       // Only a cacheable value replaces the stored element; otherwise every read decodes it
       // again.
       if (bs.isCacheable()) {
         values.set(index, s);
       }
       return s;
    } else {
      byte[] ba = (byte[]) o;
      String s = ByteUtils.toUtf8String(ba);
      // A byte array is replaced by its string only when hasContent is true; otherwise it is
      // decoded on each read.
      if (ByteUtils.hasContent(ba)) {
        values.set(index, s);
      }
      return s;
    }
  }

  @Override
  public List<?> getUnderlyingElements() {
    // A read-only view of the raw elements, which addAll uses to copy them without decoding.
    return Collections.unmodifiableList(values);
  }

  @Override
  public String remove(int index) {
    Object o = values.remove(index);
    modCount++;
    return asString(o);
  }

  @Override
  public String set(int index, String s) {
    // Returns the previous element, decoded.
    Object o = values.set(index, s);
    return asString(o);
  }

  /**
   * Appends the encoded string as is; it is decoded on its first read.
   */
  @Override
  public void addListener(EncodedString s) {
    values.add(s);
    modCount++;
  }

  @Override
  public int size() {
    return values.size();
  }

  /**
   * Helper method to take an Object which is either an EncodedString, a String
   * or a byte array and decode it into a String.
   */
  private static String asString(Object o) {
    if (o instanceof String) {
      return (String) o;
    } else if (o instanceof EncodedString) {
      return ((EncodedString) o).decode();
    } else {
      return ByteUtils.toUtf8String((byte[]) o);
    }
  }
}
