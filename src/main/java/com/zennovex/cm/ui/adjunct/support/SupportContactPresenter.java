/*
 * A callback for the contact prompt view that can also send the email.
 */
package com.zennovex.cm.ui.adjunct.support;

import unnamed.ResultCallback;

public interface SupportContactPresenter extends ResultCallback<ContactUsView> {

    void sendContactEmail();
}
