package unnamed;

import java.util.List;

public interface NetworkTypeConstants {
    /**
     * One list instance, shared by every class that uses this interface.
     */
    public static final List<String> networkTypes = new NetworkTypeList();
}
