package unnamed

import android.telephony.CellInfo
import android.telephony.TelephonyManager
import java.util.concurrent.CountDownLatch

/**
 * A [TelephonyManager.CellInfoCallback] that collects the reported
 * [CellInfo] objects into [output] and then counts [latch] down.
 */
class CellInfoCollector internal constructor(private val output: MutableList<CellInfo>,
                                             private val latch: CountDownLatch): TelephonyManager.CellInfoCallback() {

    /**
     * The cells are added before the count-down, so a thread released by await sees the full list.
     */
    override fun onCellInfo(cellInfo: List<CellInfo>) {
        output.addAll(cellInfo)
        latch.countDown()
    }
}
