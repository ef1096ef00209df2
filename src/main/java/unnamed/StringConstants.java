/*
 * Shares one list, built by SignalFieldNames3, as an implicitly static final constant.
 */
package unnamed;

import java.util.List;

public interface StringConstants {
    List<String> names = new SignalFieldNames3();
}
