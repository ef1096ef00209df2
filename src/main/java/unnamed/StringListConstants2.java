package unnamed;

import java.util.List;

public interface StringListConstants2 {
    /**
     * One list instance, shared by every implementer.
     */
    List<String> DEFAULT_LIST = new ShortKeyList();
}
