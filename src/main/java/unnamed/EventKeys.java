/*
 * A list preloaded with the two keys "view" and "evts".
 */
package unnamed;

import java.util.ArrayList;

/**
 * Event keys
 */
final class EventKeys extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;

	EventKeys()
	{
		this.add("view");
		this.add("evts");
	}
}
