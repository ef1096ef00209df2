/*
 * Gives every implementer one shared default list of process names.
 */
package unnamed;

import java.util.List;

public interface ProcessFilter {

	List<String> DEFAULT_PROCESSES = new ProcessNames();
	
}
