/*
 * Interface constant: one shared list instance created from SignalFieldNames4.
 */
package unnamed;

import java.util.List;

public interface StringListHolder2 {
	
	static List<String> entries = new SignalFieldNames4();
}
