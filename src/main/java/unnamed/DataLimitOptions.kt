/*
 * A process-wide singleton holding a bit field of data-limit options, plus the labels and option
 * lists read from the application's string-array resources. `toggleFlags` flips bits, and the two
 * query methods read bit 0 and bit 1.
 */
package unnamed

import com.zennovex.R
import com.zennovex.application.RootApplication
import java.util.Arrays

class DataLimitOptions private constructor() : Defaults2 {
    private var flags = 0

    /**
     * The holder object is initialized on first access, which gives lazy creation of the single
     * instance.
     */
    private object Holder {
        val INSTANCE = DataLimitOptions()
    }

    companion object {
        fun getInstance(): DataLimitOptions {
            return Holder.INSTANCE
        }
    }

    /**
     * XOR flips every bit set in `state`: on flags 0, `toggleFlags(3)` gives 3, and a second call
     * returns it to 0.
     */
    fun toggleFlags(state:Int) {
        flags = state xor flags
    }

    /**
     * True when bit 0 is clear, so flags 0 reports enabled and flags 1 reports disabled.
     */
    fun isLimitEnabled(): Boolean {
        return flags and 0x1 != 1
    }

    fun isRenewalEnabled(): Boolean {
        return flags and 0x2 == 2
    }

    fun getUnlimitedLabel(): String {
        return "Unlimited"
    }

    fun getMonthlyLabel(): String {
        return "Monthly"
    }

    fun getCapOptions(): List<String> {
        val res = RootApplication.getInstance().applicationContext.resources
        val options = res.getStringArray(R.array.data_limit_cap_options)
        return Arrays.asList(*options)
    }


    fun getRenewalOptions(): List<String> {
        val res = RootApplication.getInstance().applicationContext.resources
        val periods = res.getStringArray(R.array.data_limit_renewal_options)
        return Arrays.asList(*periods)
    }
}
