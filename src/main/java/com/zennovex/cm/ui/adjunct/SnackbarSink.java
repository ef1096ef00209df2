/*
 * Contract for views that can display a short text message.
 */
package com.zennovex.cm.ui.adjunct;

public interface SnackbarSink {

    void showMessage(String str);

}
