@file:JvmName("LocationObfuscator")

package unnamed

import android.location.Location

/**
 * Returns _timestamp_ rounded to an hour.
 */
fun roundToHour(timestamp: Long): Long {
    return floorToHour(timestamp)
}

/**
 * Returns _timestamp_ rounded down to an hour.
 */
private fun floorToHour(timestamp: Long): Long {
    val ONE_HOUR_MILLIS: Long = 1000 * 60 * 60
    // Integer division floors positive values: 5400000 becomes 3600000. Negative values move
    // toward zero.
    return timestamp / ONE_HOUR_MILLIS * ONE_HOUR_MILLIS
}

/**
 * Resets timestamp on location to 0
 */
fun Location.resetTime() {
    time = 0
}
