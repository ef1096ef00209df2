/*
 * Reads a user group code from a URI query parameter. When the device reports a connection, it
 * validates the code on a named background thread and returns a status at once.
 */
package unnamed

import android.net.Uri
import com.zennovex.rootshare.telephony.TelephonyInfo

object UserGroupCodes {

    fun extractCode(uri: Uri?, param: String = "ugc"): String {
        // A null URI or an absent parameter yields this fixed placeholder, never null.
        var code = "missing_disti_code"
        if (uri != null) {
            val tempCode = uri.getQueryParameter(param)
            if (tempCode != null) {
                code = tempCode
            }
        }
        return code
    }

    private fun startValidation(code: String) {
        val t = Thread(UserGroupValidationTask(code))
        t.name = "UserGroupValidator"
        t.start()
    }

    /**
     * A null code gives ERR_NO_CODE. PENDING_REQUEST means the outcome arrives later through the
     * validation task, not in this return value.
     */
    fun validateCode(code: String?): RequestStatus {
        var ret = RequestStatus.ERR_NO_CODE
        if (code != null) {
            if (TelephonyInfo.getInstance(null).isConnected()) {
                ret = RequestStatus.PENDING_REQUEST
                startValidation(code)
            } else {
                ret = RequestStatus.ERR_NO_NETWORK
            }
        }
        return ret
    }
}
