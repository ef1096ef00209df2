package com.zennovex.cm.test.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

/**
 * Binds the pager and the three page indicators. Binding fails if any id is missing.
 */
public class TestMainContentView_ViewBinding implements Unbinder {
    private TestMainContentView target;

    public TestMainContentView_ViewBinding(TestMainContentView target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.test_main_pager, "field 'mViewPager'", ViewPager.class);
        target.mPaginationSettingsOn = Utils.findRequiredView(source, R.id.page_settings_on, "field 'mPaginationSettingsOn'");
        target.mPaginationMainOn = Utils.findRequiredView(source, R.id.page_main_on, "field 'mPaginationMainOn'");
        target.mPaginationHistoryOn = Utils.findRequiredView(source, R.id.page_history_on, "field 'mPaginationHistoryOn'");
    }

    @Override
    public void unbind() {
        TestMainContentView target = this.target;
        // Bindings can be cleared only once. A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mPaginationSettingsOn = null;
        target.mPaginationMainOn = null;
        target.mPaginationHistoryOn = null;
    }
}
