package com.zennovex.cm.ui.adjunct.support;

import unnamed.BaseView;

/**
 * View side of the contact prompt. The two include flags decide which sections the email body
 * gets.
 */
public interface ContactUsView extends BaseView {

    boolean includesSystemInfo();

    /**
     * Submits the contact message.
     *
     * @param recipients the recipients of the email
     * @param subject    the email's subject
     * @param body       the email's body
     */
    void submitContact(String[] recipients, String subject, String body);

    boolean includesLocationInfo();
}
