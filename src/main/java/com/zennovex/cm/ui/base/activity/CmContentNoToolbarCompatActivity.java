package com.zennovex.cm.ui.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.zennovex.R;

/**
 * Base activity class whose toolbar is hidden
 */
public class CmContentNoToolbarCompatActivity extends CmToolbarCompatActivity {

    /**
     * Filled by readExtras from "content_rsc_id". It stays settings_content_view when the intent has no extras.
     */
    private int contentLayoutId = R.layout.settings_content_view;

    @Override
    public void setupToolbar() {
        // Skips super, so no support action bar is set; the bound toolbar view is only hidden.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void readExtras(Bundle extras, Bundle savedInstanceState) {
        super.readExtras(extras, savedInstanceState);

        if (extras == null)
            return;

        contentLayoutId = extras.getInt("content_rsc_id",
                R.layout.settings_content_view);

        // Set title from title resource
        int titleRsc = extras.getInt("title_rsc_id",
                R.string.unknown);
        setTitle(getString(titleRsc));
    }

    @Override
    public void setContentLayout(int layoutId) {
        // layoutId is ignored. The stub inside the no-toolbar layout receives contentLayoutId.
        setContentView(R.layout.cm_base_no_toolbar_layout);
        ViewStub stub = (ViewStub) findViewById(R.id.content_view_stub);

        // Use custom content view
        stub.setLayoutResource(contentLayoutId);
        stub.inflate();

        enableDebugPanel(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
