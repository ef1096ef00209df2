/*
 * List of strings with a ByteSequence listener hook and raw element access.
 */
package unnamed;

import java.util.List;

public interface ElementList extends List<String> {
    void addListener(ByteSequence byteString);

    List<?> getUnderlyingElements();
}
