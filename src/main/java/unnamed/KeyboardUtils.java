/*
 * Hides the soft keyboard for a view after clearing its focus; a null view is ignored.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(View targetView){
        if(targetView != null){
            InputMethodManager imm = (InputMethodManager)targetView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            targetView.clearFocus();
            // A view not attached to a window has no token, so then only the focus is cleared.
            if (targetView.getWindowToken() != null){
                imm.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
