package unnamed;

import java.util.List;

public interface ParamNames {
    /**
     * Interface fields are implicitly public static final, so all implementers share one list.
     */
    List<String> names = new EmptyStringList();
}
