package unnamed;

/**
 * onEnabledChanged receives the new state. The other callbacks take no arguments.
 */
public interface StateListener
{
	public void onEnabledChanged( boolean enabled );
	public void onStart3();
	public void onStop3();
	public void onPause();
	public void onResume();
	public void onDestroy();
}
