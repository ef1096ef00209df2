/*
 * Provides one shared, implicitly public static list of field names, created as a CellColumnList.
 */
package unnamed;

import java.util.List;

public interface ProfileFields {

	static final List<String> FIELDS = new CellColumnList();
}
