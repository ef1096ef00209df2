package unnamed;

import android.content.Context;
import android.media.Ringtone;

import com.zennovex.coveragemap.TestSemaphores;

/**
 * What the older test screen hands its SpeedTestTask: the run's settings from the settings
 * screen's extras and the semaphores the screen and the task share.
 */
public class TestConfig {
    public Context context;
    public double latitude;
    public double longitude;
    /** TestType names, in the order the run performs them. */
    public String[] testTypes;
    public boolean continuousSignalMode;
    /** In minutes; 0 runs one cycle. */
    public int testDuration;
    public boolean keepScreenOn;
    /** Played when a run ends; null for none. */
    public Ringtone endNotificationRingtone;
    public TestSemaphores semaphores;
}
