/*
 * Shares one ColumnNameList of test names as an interface constant, which is implicitly public
 * static final.
 */
package unnamed;

import java.util.List;

public interface TestNameHolder {
    List<String> testNames = new ColumnNameList();
}
