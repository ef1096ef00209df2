package unnamed;

/**
 * Callbacks for playback state changes.
 */
public interface PlaybackListener
{
	void onStart();
	void onPause();
	void onResume();
	void onStop();
	void onComplete();
	/**
	 * msec is the new position in milliseconds.
	 */
	void onPositionChanged(int msec);
}
