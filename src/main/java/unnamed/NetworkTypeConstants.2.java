package unnamed;

import java.util.List;

public interface NetworkTypeConstants
{
	/**
	 * Interface fields are implicitly public static final, so all implementers share this one
	 * instance.
	 */
	List<String> defaultKeys = new NetworkTypeNames();
}
