package unnamed;

import java.util.List;

/**
 * Holds the default list of names.
 */
public interface NameConstants {

    /**
     * A single list is created when the interface is initialized, and every implementer shares
     * that instance.
     */
    static final List<String> NAMES = new DefaultKeyList();
}
