package unnamed;

import java.util.List;

public interface LteInfo {
    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * list.
     */
    List<String> columns = new SignalFieldNames2();

}
