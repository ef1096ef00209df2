/*
 * Exposes one shared static list of names, built by KeywordList.
 */
package unnamed;

import java.util.List;

public interface MetricNames
{
    static final List<String> names = new KeywordList();
}
