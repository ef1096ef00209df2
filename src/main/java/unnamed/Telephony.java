package unnamed;

import java.util.List;

public interface Telephony {
    /**
     * One list instance, shared by every implementer.
     */
    List<String> fields = new NetworkFieldNames();
}
