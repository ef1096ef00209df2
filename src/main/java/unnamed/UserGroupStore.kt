/*
 * Keeps the primary user group code in the application's default shared preferences. Access goes
 * through one instance, created on first use of ACCESSOR.getInstance by the nested holder object.
 */
package unnamed

import android.preference.PreferenceManager
import android.content.SharedPreferences
import com.zennovex.application.RootApplication

class UserGroupStore private constructor() {
    private val prefs: SharedPreferences
    companion object ACCESSOR {
        fun getInstance(): UserGroupStore {
            return UserGroupStore.SingletonHolder.getInstance()
        }
    }
    /**
     * RootApplication must already have an instance when the store is first requested.
     */
    init {
        val app = RootApplication.getInstance()
        this.prefs = PreferenceManager.getDefaultSharedPreferences(app.applicationContext)
    }

    fun setPrimaryUserGroup(code: String) {
        val edits = prefs.edit()
        edits.putStringPair("primary_user_group".to(code))
        // apply persists in the background, but the new value is readable from this same prefs
        // object right away.
        edits.apply()
    }

    fun hasPrimaryUserGroup(): Boolean {
        val code = this.getPrimaryUserGroup()
        // A stored empty or whitespace-only code counts as no group.
        return code != null && !code.isBlank()
    }

    fun getPrimaryUserGroup(): String? {
        return this.prefs.getString("primary_user_group", null)
    }

    private object SingletonHolder {
        private val SINGLETON_ISNTANCE : UserGroupStore = UserGroupStore()

        fun getInstance() : UserGroupStore {
            return SINGLETON_ISNTANCE
        }
    }

}
