/*
 * Shares one NameList, created when the interface initializes, as names.
 */
package unnamed;

import java.util.List;

public interface StringListConstants
{
    public static final List<String> names = new NameList();

}
