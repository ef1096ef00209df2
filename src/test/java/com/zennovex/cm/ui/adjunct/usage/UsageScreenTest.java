package com.zennovex.cm.ui.adjunct.usage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.CmAdjunctContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Navigator;
import unnamed.UsagePeriod;

/** The Usage screen as the nav drawer opens it: a tab, a page and a page dot for each period. */
@RunWith(RobolectricTestRunner.class)
public class UsageScreenTest {

    @Test
    public void eachTabShowsItsPeriod() {
        CmAdjunctContentActivity activity = Robolectric.buildActivity(CmAdjunctContentActivity.class,
                Navigator.createUsageIntent()).setup().get();
        ViewPager pager = activity.findViewById(R.id.usage_summary_view_pager);
        TabLayout tabs = activity.findViewById(R.id.usage_summary_pager_tabs);
        int[] dots = {R.id.page_today_on, R.id.page_week_on, R.id.page_month_on, R.id.page_all_on};
        assertEquals(UsagePeriod.values().length, tabs.getTabCount());

        for (int i = 0; i < UsagePeriod.values().length; i++) {
            String title = activity.getString(UsagePeriod.values()[i].getTitleResId());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(title, tabs.getTabAt(i).getText().toString());
            TextView pageTitle = pager.getChildAt(i).findViewById(R.id.textView);
            assertEquals(title, pageTitle.getText().toString());
            for (int d = 0; d < dots.length; d++) {
                assertEquals(d == i ? View.VISIBLE : View.INVISIBLE,
                        activity.findViewById(dots[d]).getVisibility());
            }
        }
    }
}
