/*
 * Checks a code against a web service on whichever thread runs it, and stores the code locally
 * when the service accepts it. The outcome is posted as a DistiCodeValidationEvent through
 * MainThreadHolder. The code is URL-encoded into the request path and sent unencoded inside the
 * Referer header.
 */
package unnamed

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL

class UserGroupValidationTask(private val code: String) : Runnable {
    override fun run() {
        val webService = URL("https://usergroups.coverage.example/code/" + Uri.encode(this.code))
        var conn: HttpURLConnection? = null
        val keyRef = "Referer"
        val valRef = "CoverageMap-android-" + this.code

        // Opening happens before the try block, so an exception here leaves run without
        // dispatching any event.
        conn = webService.openConnection() as HttpURLConnection
        conn.connectTimeout = 5000

        conn.addRequestProperty(keyRef, valRef)

        var responseStatus = ResponseCode.NETWORK_ERROR

        try {
            conn.connect()
            val responseCode = conn.responseCode

            // A 200 response stores the code as the primary group, and a 404 marks it invalid. Any
            // other status asks for a retry, and any exception during the request is reported as a
            // network error.
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    responseStatus = ResponseCode.CODE_VALID
                    // cache valid code for future lookup
                    UserGroupStore.ACCESSOR.getInstance().setPrimaryUserGroup(this.code)
                }
                HttpURLConnection.HTTP_NOT_FOUND ->
                    responseStatus = ResponseCode.CODE_INVALID
                else ->
                    responseStatus = ResponseCode.UNKNOWN_SHOULD_RETRY
            }
        } catch (ex: Exception) {
            // error occurred - network error
            responseStatus = ResponseCode.NETWORK_ERROR
        } finally {
            // The connection is closed on every path before the result is dispatched.
            conn.disconnect()
        }
        MainThreadHolder.getInstance().dispatchResult(DistiCodeValidationEvent(responseStatus))
    }
}
