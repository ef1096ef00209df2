/*
 * Exposes one shared list of network type names, built once as an implicitly static final
 * interface field.
 */
package unnamed;

import java.util.List;

public interface NetworkTypeHolder {

	List<String> networkTypes = new NetworkTypeList2();
	
}
