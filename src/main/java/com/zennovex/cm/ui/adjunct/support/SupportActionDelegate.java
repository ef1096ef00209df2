/*
 * A transition delegate that can also move to the help desk screen.
 */
package com.zennovex.cm.ui.adjunct.support;

import com.zennovex.cm.ui.adjunct.TransitionDelegate;

public interface SupportActionDelegate extends TransitionDelegate {

    void navigateToHelpDeskView();
}
