package unnamed;

import java.util.List;

public interface EvdoFields {
    /**
     * One list instance, shared by every implementer.
     */
    List<String> FIELDS = new SignalFieldList();
}
