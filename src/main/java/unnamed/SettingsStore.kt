package unnamed

import com.zennovex.clientmetrics.app.config.CoreSettings

/**
 * Every property mirrors one CoreSettings field and is read once, when this object is first used.
 * Each setter writes CoreSettings before the cached field, so both agree after any update made
 * here.
 */
object SettingsStore : ConfigSettings {

    var host = CoreSettings.getCoreSettings().uploadHost
        private set(host) {
            CoreSettings.getCoreSettings().uploadHost = host
            field = host
        }

    var pathFormat = CoreSettings.getCoreSettings().uploadPath
        private set(format) {
            CoreSettings.getCoreSettings().uploadPath = format
            field = format
        }

    private var refreshCount : Int = CoreSettings.getCoreSettings().payloadMin
        set(count) {
            CoreSettings.getCoreSettings().payloadMin = count
            field = count
        }

    private var sampleCount : Int = CoreSettings.getCoreSettings().payloadMax
        set(count) {
            CoreSettings.getCoreSettings().payloadMax = count
            field = count
        }

    var retryCount : Int = CoreSettings.getCoreSettings().packagingInactivity
        private set(count) {
            CoreSettings.getCoreSettings().packagingInactivity = count
            field = count
        }

    private var cachingEnabled : Boolean = CoreSettings.getCoreSettings().isFilterLocByAge
        set(enabled) {
            CoreSettings.getCoreSettings().isFilterLocByAge = enabled
            field = enabled
        }

    private var cacheTtl : Long = CoreSettings.getCoreSettings().locAgeMax
        set(ttl) {
            CoreSettings.getCoreSettings().locAgeMax = ttl
            field = ttl
        }

    private var offlineMode : Boolean = CoreSettings.getCoreSettings().isFilterLocExcludeSol
        set(excludeSol) {
            CoreSettings.getCoreSettings().isFilterLocExcludeSol = excludeSol
            field = excludeSol
        }

    private var debugMode : Boolean = CoreSettings.getCoreSettings().isForceAnon
        set(forceAnon) {
            CoreSettings.getCoreSettings().isForceAnon = forceAnon
            field = forceAnon
        }

    private var timeout : Long = CoreSettings.getCoreSettings().profileMorphFrequency
        set(timeout) {
            CoreSettings.getCoreSettings().profileMorphFrequency = timeout
            field = timeout
        }

    /**
     * Reports the cached isFilterLocExcludeSol value.
     */
    fun isEnabled() : Boolean = offlineMode

    /**
     * Reads isForceAnon from CoreSettings directly, so a change made elsewhere shows up here. The
     * result is also true when there is no primary user group.
     */
    fun isCachingDisabled() : Boolean =
            CoreSettings.getCoreSettings().isForceAnon || !UserGroupStore.ACCESSOR.getInstance().hasPrimaryUserGroup()

    override fun updateHost(host : String) {
        this.host = host
    }

    override fun updatePathFormat(pathFormat : String) {
        this.pathFormat = pathFormat
    }

    /**
     * Stored through retryCount into packagingInactivity.
     */
    override fun updateSampleCount(count : Int) {
        this.retryCount = count
    }

    /**
     * Stored through refreshCount into payloadMin.
     */
    override fun updateRetryCount(count : Int) {
        this.refreshCount = count
    }

    override fun updateCacheTtl(ttl : Long) {
        this.cacheTtl = ttl
    }

    override fun updateDebugMode(forceAnon : Boolean) {
        this.debugMode = forceAnon
    }

    override fun updateOfflineMode(excludeSol : Boolean) {
        this.offlineMode = excludeSol
    }

    override fun updateTimeout(timeout : Long) {
        this.timeout = timeout
    }

    /**
     * Stored through sampleCount into payloadMax.
     */
    override fun updateSampleCountValue(count : Int){
        this.sampleCount = count
    }

    override fun updateCachingEnabled(enabled : Boolean) {
        this.cachingEnabled = enabled
    }
}
