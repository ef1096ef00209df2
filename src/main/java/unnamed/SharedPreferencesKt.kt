/*
 * Adds an Editor extension that stores a string pair and returns the editor for chaining.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.Editor.putStringPair(pair: Pair<String,String>) : SharedPreferences.Editor {
    return this
            .putString(pair.first, pair.second)
}
