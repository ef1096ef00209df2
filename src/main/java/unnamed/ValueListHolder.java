package unnamed;

import java.util.List;

/**
 * Interface that defines constant field values
 */
public interface ValueListHolder {
    /**
     * Interface fields are implicitly static and final, so all implementers share this list.
     */
    public final static List<String> defaultValues = new DefaultFieldNames();
}
