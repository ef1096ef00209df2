/*
 * Holds a priority set at construction and an enabled flag, false by default, with a getter for
 * each.
 */
package unnamed;

public class StatusHolder {
	private int priority;
	private boolean enabled;

	public StatusHolder(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
