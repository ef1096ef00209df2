package unnamed;

import java.util.ArrayList;

/**
 * A key list with no keys: records that use it get no preset fields.
 */
final class EmptyStringList extends ArrayList<String> {
    private static final long serialVersionUID = 1L;
}
