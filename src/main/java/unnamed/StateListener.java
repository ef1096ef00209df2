/*
 * Callbacks for a change of enabled state and for requests to open the home, features,
 * permissions, unsupported and what's-new screens.
 */
package unnamed;

public interface StateListener
{
	public void onEnabledChanged( boolean enabled );
	public void navigateToHome();
	public void navigateToFeatures();
	public void navigateToPermissions();
	public void navigateToUnsupported();
	public void navigateToWhatsNew();
}
