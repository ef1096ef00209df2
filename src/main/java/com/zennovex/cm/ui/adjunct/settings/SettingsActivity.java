/*
 * Passes straight through: onCreate opens the settings screen through Navigator and then finishes,
 * so this activity leaves the back stack at once.
 */
package com.zennovex.cm.ui.adjunct.settings;

import android.os.Bundle;

import com.zennovex.R;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;

import unnamed.Navigator;

public class SettingsActivity extends CmToolbarCompatActivity
{
    @Override
    public void setContentLayout(final int layoutResourceId)
    {
        setContentView(R.layout.cm_base_toolbar_layout);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Navigator.openSettings(SettingsActivity.this);
        // Always remove the transition activity instance from the stack.
        finish();
    }
}
