package com.zennovex.cm.ui.adjunct.support;

import android.content.Intent;
import android.view.View;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;
import com.zennovex.cm.ui.adjunct.support.view.ContactUsPrompt;

/**
 * The support screen: the adjunct content activity showing cm_support_content (content_rsc_id),
 * whose contact row opens the contact prompt. Copy UUID and the help desk come with
 * CmAdjunctContentActivity as the SupportActionDelegate.
 */
public class CmSupportActivity extends CmAdjunctContentActivity {

    //=== CLASS METHODS

    /**
     * Hands the contact email to a mail app. Started from the application context, as the prompt
     * that asks for it may be gone by then.
     */
    public static void launchContactEmail(String[] recipients, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        Intent chooser = Intent.createChooser(intent,
            RootApplication.getInstance().getString(R.string.contact_view_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RootApplication.getInstance().startActivity(chooser);
    }

    /**
     * The contact row opens the contact prompt.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.content_view_container:
            case R.id.content_view: {
                trackScreen("Contact");
                new ContactUsPrompt().show(getSupportFragmentManager(), "contact_us");
                break;
            }
            default: {
                super.onClick(view);
            }
        }
    }
}
