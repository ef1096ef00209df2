/*
 * Interface fields are implicitly static and final, so every implementer shares one EntryList.
 */
package unnamed;

import java.util.List;

public interface Collector {
    List<String> entries = new EntryList();

    void append(String content);
}
