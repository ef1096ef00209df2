/*
 * Exposes one shared list of column names, built by LocationProviderNames.
 */
package unnamed;

import java.util.List;

public abstract interface ColumnNames
{
    public static final List<String> columns = new LocationProviderNames();
}
