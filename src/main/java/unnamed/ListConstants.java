/*
 * Exposes one shared IgnoredParamNames instance as the implicitly static final defaultList.
 */
package unnamed;

import java.util.List;

public interface ListConstants {
    
    List<String> defaultList = new IgnoredParamNames();
    
}
