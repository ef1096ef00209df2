/*
 * A singleton mirror of the core upload and location-filter settings that exposes them through the
 * `ConfigSettings` setters. Each property is read from the core default instance when this object
 * is first initialized. Each setter writes through to the core instance and then updates the local
 * copy. Later changes made directly on the core instance are not reflected in these cached fields.
 */
package unnamed

import com.zennovex.clientmetrics.app.config.SettingsStore as CoreSettings

object SettingsStore : ConfigSettings {

    /**
     * The public getter returns the cached value, while writes are possible only through
     * `setUploadHost`, which keeps the core instance in step.
     */
    var host = CoreSettings.getDefaultInstance().uploadHost
        private set(host) {
            CoreSettings.getDefaultInstance().uploadHost = host
            field = host
        }

    var pathFormat = CoreSettings.getDefaultInstance().uploadPath
        private set(format) {
            CoreSettings.getDefaultInstance().uploadPath = format
            field = format
        }

    /**
     * Private and written only through its setter, which pushes the value to `payloadMin`;
     * `setMinPayload` reaches this setter.
     */
    private var refreshCount : Int = CoreSettings.getDefaultInstance().payloadMin
        set(count) {
            CoreSettings.getDefaultInstance().payloadMin = count
            field = count
        }

    private var sampleCount : Int = CoreSettings.getDefaultInstance().payloadMax
        set(count) {
            CoreSettings.getDefaultInstance().payloadMax = count
            field = count
        }

    /**
     * Backs `setPayloadInactivity` and mirrors `packagingInactivity`.
     */
    var retryCount : Int = CoreSettings.getDefaultInstance().packagingInactivity
        private set(count) {
            CoreSettings.getDefaultInstance().packagingInactivity = count
            field = count
        }

    private var cachingEnabled : Boolean = CoreSettings.getDefaultInstance().isFilterLocByAge
        set(enabled) {
            CoreSettings.getDefaultInstance().isFilterLocByAge = enabled
            field = enabled
        }

    private var cacheTtl : Long = CoreSettings.getDefaultInstance().locAgeMax
        set(ttl) {
            CoreSettings.getDefaultInstance().locAgeMax = ttl
            field = ttl
        }

    private var offlineMode : Boolean = CoreSettings.getDefaultInstance().isFilterLocExcludeSol
        set(excludeSol) {
            CoreSettings.getDefaultInstance().isFilterLocExcludeSol = excludeSol
            field = excludeSol
        }

    private var debugMode : Boolean = CoreSettings.getDefaultInstance().isForceAnon
        set(forceAnon) {
            CoreSettings.getDefaultInstance().isForceAnon = forceAnon
            field = forceAnon
        }

    private var timeout : Long = CoreSettings.getDefaultInstance().profileMorphFrequency
        set(timeout) {
            CoreSettings.getDefaultInstance().profileMorphFrequency = timeout
            field = timeout
        }

    /**
     * Returns the cached `isFilterLocExcludeSol` value, which is set through `setExcludeSol`.
     */
    fun isEnabled() : Boolean = offlineMode

    /**
     * Reads `isForceAnon` live from the core instance rather than from the cached `debugMode`, and
     * also reports true when the user group store has no primary group.
     */
    fun isCachingDisabled() : Boolean =
            CoreSettings.getDefaultInstance().isForceAnon || !UserGroupStore.ACCESSOR.getInstance().hasPrimaryUserGroup()

    /**
     * Each override assigns through a property setter, so the value reaches the core instance
     * before the local field is updated.
     */
    override fun setUploadHost(host : String) {
        this.host = host
    }

    override fun setUploadPathFormat(pathFormat : String) {
        this.pathFormat = pathFormat
    }

    override fun setPayloadInactivity(count : Int) {
        this.retryCount = count
    }

    override fun setMinPayload(count : Int) {
        this.refreshCount = count
    }

    override fun setMaxLocationAge(ttl : Long) {
        this.cacheTtl = ttl
    }

    override fun setForceAnonymous(forceAnon : Boolean) {
        this.debugMode = forceAnon
    }

    override fun setExcludeSol(excludeSol : Boolean) {
        this.offlineMode = excludeSol
    }

    override fun setDidMorphFrequency(timeout : Long) {
        this.timeout = timeout
    }

    override fun setMaxPayload(count : Int){
        this.sampleCount = count
    }

    override fun setFilterLocationsByAge(enabled : Boolean) {
        this.cachingEnabled = enabled
    }
}
