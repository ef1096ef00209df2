package com.zennovex.cm.ui.base;

import android.os.Bundle;
import android.view.ViewStub;

import com.zennovex.R;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;

/**
 * Base activity class for sub-settings pages
 */
public class CmContentActivity extends CmToolbarCompatActivity {

    /**
     * Set in readExtras, which RootCompatActivity.onCreate calls before setContentLayout. It keeps
     * the default settings content layout when the intent has no extras.
     */
    private int contentLayoutId = R.layout.settings_content_view;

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
        // The layoutId argument is ignored. The stub inside the toolbar layout is filled with
        // contentLayoutId instead.
        setContentView(R.layout.cm_base_toolbar_layout);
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
