/*
 * Holds a finished recipient list, subject and body, and when run passes them to the support
 * activity's static email launcher. ContactUsPrompt posts it with a 300 ms delay on the main
 * looper.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import com.zennovex.cm.ui.adjunct.support.CmSupportActivity;

class SubmitContactRunnable implements Runnable {
    final ContactUsPrompt prompt;
    final String[] recipients;
    final String subject;
    final String body;

    SubmitContactRunnable(ContactUsPrompt contactUsPrompt, String[] recipientList, String subjectText, String bodyContent) {
        this.prompt = contactUsPrompt;
        this.recipients = recipientList;
        this.subject = subjectText;
        this.body = bodyContent;
    }

    @Override
    public void run() {
        CmSupportActivity.launchContactEmail(this.recipients, this.subject, this.body);
    }
}
