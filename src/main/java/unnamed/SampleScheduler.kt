/*
 * Decides whether a sample transfer is due and, if it is, packages tracking samples and starts a
 * new session. Each call reads a last-sample timestamp from ConfigSource and an interval from the
 * default SettingsStore. Both values are stored in object fields that every checked call
 * overwrites, so nothing carries over between calls.
 */
package unnamed

import com.zennovex.application.RootApplication
import com.zennovex.clientmetrics.app.config.ClientConfig
import com.zennovex.clientmetrics.app.config.ConfigSource
import com.zennovex.clientmetrics.app.config.SettingsStore
import com.zennovex.cm.data.ndp.samples.SamplePackager
import com.zennovex.cm.data.ndp.samples.TrackingSampleQuery
import com.zennovex.data.provider.SequenceContract

object SampleScheduler {

    private var lastSampleTime : Long = 0
    private var intervalMs : Long = 0

    /**
     * Performs a sample transfer if one is due.
     *
     * @return true if a sample transfer was started
     */
    fun sampleIfDue(): Boolean {
        var shouldSample = false


        val prefs = unnamed.SettingsStore

        // The check runs only when isCachingDisabled returns true; otherwise the method returns
        // false without reading any other setting.
        if(prefs.isCachingDisabled()) {
            val s1 = ConfigSource.getInstance()
            lastSampleTime = s1.getLastChangedUuid()

            // A zero timestamp skips sampling, so no transfer happens until a nonzero value has
            // been recorded.
            if(lastSampleTime != 0L) {
                val s2 = SettingsStore.getDefaultInstance()
                intervalMs = s2.getProfileMorphFrequency()

                val elapsedTime = System.currentTimeMillis() - lastSampleTime
                // The comparison is strictly greater: with a last time of 1000, an interval of 500
                // and a current time of 2000, the elapsed 1000 exceeds 500 and a transfer starts;
                // at exactly 500 elapsed it does not.
                if(elapsedTime > intervalMs) {
                    val app = RootApplication.getInstance()
                    val packager = SamplePackager.getInstance(app.applicationContext)
                    val config = ClientConfig.getInstance()
                    val sampleRange = TrackingSampleQuery.getInstance(null).getLastId(SequenceContract.getContentUri())
                    packager.packageJsonSamples2(config.getDeviceUuid(), sampleRange, true, false)
                    val sid = AppUpgradeHelper.generateSessionId()
                    AppUpgradeHelper.startSession(sid)
                    shouldSample = true
                }
            }
        }
        return shouldSample
    }

}
