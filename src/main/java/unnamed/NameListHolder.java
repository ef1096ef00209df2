/*
 * Exposes one KeywordList2 instance as NAMES, shared by every implementing class.
 */
package unnamed;

import java.util.List;

public interface NameListHolder {
    List<String> NAMES = new KeywordList2();
}
