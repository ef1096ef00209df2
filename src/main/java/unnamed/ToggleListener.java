/*
 * Callbacks for an activation event and for a boolean state change.
 */
package unnamed;

public interface ToggleListener {
    void onActivate();
    void onStateChange(final boolean startLocation);
} // ToggleListener
