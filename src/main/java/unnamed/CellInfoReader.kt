@file:JvmName("CellInfoReader")

package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.CellInfo
import android.telephony.TelephonyManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Reads basic cellular network information using [TelephonyManager].
 * Returns [CellInfo] instances in [List] format if the task succeeds.
 * A core difference here is that requesting source information is asynchronous
 * for Android 10 and above.
 *
 * If the fine location permission is not granted, or if the callback
 * does not complete within 200 milliseconds, `null` is returned.
 *
 * @param [context] [Context] to query for network information
 */
@SuppressLint("MissingPermission")
fun getCellInfo(context: Context): List<CellInfo>? {
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val canGetInfo = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    if (canGetInfo) {
        // Before Android 10 the list is returned synchronously and may itself be null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return manager.allCellInfo
        } else {
            val cells = mutableListOf<CellInfo>()
            try {
                val latch = CountDownLatch(1)
                val collector = CellInfoCollector(cells, latch)
                // The callback runs on the main executor. If this is called on the main thread,
                // the callback cannot run until the wait times out, and null is returned.
                manager.requestCellInfoUpdate(context.mainExecutor, collector)
                // After a timeout the callback may still fill the discarded list. Only a callback
                // that completes within 200 ms yields a result.
                if (latch.await(200, TimeUnit.MILLISECONDS)) return cells

            } catch (e: InterruptedException) {
                // interrupted while waiting; fall through and return null
            }
        }
    }
    return null
}
