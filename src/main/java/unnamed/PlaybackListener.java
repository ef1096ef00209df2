package unnamed;

/**
 * The speed-test runner as its service drives it: one session of subtests, which can be paused,
 * resumed and stopped.
 */
public interface PlaybackListener
{
	void initialize();
	/**
	 * count is the number of subtests, each a download then an upload.
	 */
	void startTests(int count);
	void pauseTests();
	void resumeTests();
	void stopTests();
	void release();
}
