package com.zennovex.coveragemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.coveragemap.ui.TermsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older terms screen asks to accept the terms and answers with the user's choice; for changed
 * terms it offers only acceptance.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTermsTest {

    @Test
    public void launchTermsAnswerWithTheChoice() {
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.terms_message);
        assertEquals(activity.getString(R.string.terms_simple_text), message.getText().toString());

        activity.findViewById(android.R.id.button2).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void changedTermsOfferOnlyAcceptance() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsActivity.class);
        intent.putExtra("terms_changed", true);
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class, intent).setup().get();
        TextView message = (TextView) activity.findViewById(R.id.terms_message);
        assertEquals(activity.getString(R.string.terms_simple_update), message.getText().toString());
        assertEquals(View.GONE, activity.findViewById(android.R.id.button2).getVisibility());

        activity.findViewById(android.R.id.button1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
