/*
 * Shared list of names, created once from RadioTypeList when the interface is first initialized.
 */
package unnamed;

import java.util.List;

public abstract interface ColumnNames2
{
  public static final List<String> names = new RadioTypeList();
}
