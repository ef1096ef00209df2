package com.zennovex.cm.ui.adjunct.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DataLimitOptions;
import unnamed.DataLimitPresenter;

/** The data limit screen as the settings row opens it, and the flags its presenter keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestSupport.SettingsApplication.class)
public class DataLimitScreenTest {

    private Context context;
    private ActivityController<CmAdjunctContentActivity> screen;
    private DataLimitOptions options;

    @Before
    public void setUp() {
        context = SettingsTestSupport.reset();
        options = DataLimitOptions.Companion.getInstance();
        ReflectionHelpers.setField(options, "flags", 0);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** The screen CmAdjunctContentActivity.navigateToLimitView opens. */
    private CmAdjunctContentActivity openDataLimit() {
        Intent intent = new Intent(context, CmAdjunctContentActivity.class)
                .putExtra("content_rsc_id", R.layout.settings_data_limit_view)
                .putExtra("title_rsc_id", R.string.data_limit_view_title)
                .putExtra("nested", true);
        screen = Robolectric.buildActivity(CmAdjunctContentActivity.class, intent).setup();
        return screen.get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static SwitchCompat switchOf(CmAdjunctContentActivity activity, int control) {
        return activity.findViewById(control).findViewById(R.id.switch_button);
    }

    /** Opens a picker through its row and picks the option at the position. */
    private static void pick(CmAdjunctContentActivity activity, int row, int picker, int position, String option) {
        assertTrue(activity.findViewById(row).performClick());
        RecyclerView list = activity.findViewById(picker);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The rows are laid out on the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        assertEquals(option, text(holder.itemView));
        assertTrue(holder.itemView.performClick());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void choicesShowAndTheSwitchesAreKeptForTheNextScreen() {
        CmAdjunctContentActivity activity = openDataLimit();
        assertEquals(activity.getString(R.string.data_limit_view_title), activity.getTitle().toString());
        assertEquals(activity.getString(R.string.data_limit_allow_data_access_control_label),
                text(activity.findViewById(R.id.allow_access_control_view).findViewById(R.id.data_limit_control_label)));
        View controls = activity.findViewById(R.id.switch_wrapper);
        View pickers = activity.findViewById(R.id.limit_pickers_container);
        assertTrue(switchOf(activity, R.id.allow_access_control_view).isChecked());
        assertFalse(switchOf(activity, R.id.apply_limit_control_view).isChecked());
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, pickers.getVisibility());
        assertEquals("Unlimited", text(activity.findViewById(R.id.data_limit_value)));
        assertEquals("Monthly", text(activity.findViewById(R.id.renewal_period_value)));

        // Applying a limit shows the pickers; a cap and a renewal period are picked from them.
        activity.findViewById(R.id.apply_limit_control_view).performClick();
        assertTrue(switchOf(activity, R.id.apply_limit_control_view).isChecked());
        assertEquals(View.VISIBLE, pickers.getVisibility());
        assertTrue(options.isRenewalEnabled());
        pick(activity, R.id.data_limit_content_wrapper, R.id.data_limit_options_recycler, 2, "250 MB");
        assertEquals("250 MB", text(activity.findViewById(R.id.data_limit_value)));
        assertEquals("42MB of 250 MB", text(activity.findViewById(R.id.limit_alert_subtitle)));
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, R.id.renewal_period_content_wrapper, R.id.renewal_period_options_recycler, 1, "Weekly");
        assertEquals("Weekly", text(activity.findViewById(R.id.renewal_period_value)));

        // Turning mobile data off hides the limit controls.
        activity.findViewById(R.id.allow_access_control_view).performClick();
        assertFalse(switchOf(activity, R.id.allow_access_control_view).isChecked());
        assertEquals(View.GONE, controls.getVisibility());
        assertFalse(options.isLimitEnabled());

        // The next data limit screen shows both switches as they were left.
        screen.pause().stop().destroy();
        activity = openDataLimit();
        assertFalse(switchOf(activity, R.id.allow_access_control_view).isChecked());
        assertTrue(switchOf(activity, R.id.apply_limit_control_view).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.switch_wrapper).getVisibility());
    }

    @Test
    public void switchesSetTheStoredFlagsRatherThanFlipThem() {
        DataLimitPresenter presenter = new DataLimitPresenter();
        // Mobile data starts allowed and the limit unapplied: asking for the same leaves them so.
        presenter.setAllowDataAccess(true);
        assertTrue(options.isLimitEnabled());
        presenter.setRestrictDataAccess(false);
        assertFalse(options.isRenewalEnabled());

        presenter.setRestrictDataAccess(true);
        assertTrue(options.isRenewalEnabled());
        presenter.setAllowDataAccess(false);
        assertFalse(options.isLimitEnabled());
    }
}
