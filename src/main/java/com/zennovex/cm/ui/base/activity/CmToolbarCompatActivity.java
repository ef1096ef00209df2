/*
 * Installs the bound toolbar as the action bar, titled with activityTitle and showing an up arrow
 * that goes back rather than home. readExtras reads the "nested" flag, and onCreate then chooses
 * left/right slides over the bottom slides for the back transition.
 */
package com.zennovex.cm.ui.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.zennovex.R;

/**
 * Base activity class for toolbar panels
 */
public abstract class CmToolbarCompatActivity extends RootCompatActivity {

    protected boolean isNested;
    protected int enterAnimation = R.anim.slide_in_from_bottom;
    protected int exitAnimation = R.anim.slide_out_to_bottom;

    /** Container view for the Toolbar */
    @BindView(R.id.cm_nav_toolbar)
    protected Toolbar mToolbar;

    @Override
    public void setupToolbar() {
        // Initialize Toolbar
        setSupportActionBar(this.mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activityTitle);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void readExtras(Bundle extras, Bundle savedInstanceState) {
        super.readExtras(extras, savedInstanceState);

        // When the intent carries no extras the saved state is searched instead; with neither,
        // isNested stays false.
        if (extras == null)
            extras = savedInstanceState;

        // Check if nested layout is requested
        if (extras != null)
            isNested = extras.getBoolean("nested");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so the chosen pair animates this screen closing.
        overridePendingTransition(enterAnimation, exitAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isNested is already set here because super.onCreate ran readExtras.
        if (isNested) {
            // use swipe animations instead
            enterAnimation = R.anim.slide_in_from_left;
            exitAnimation = R.anim.slide_out_to_right;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Allow to go back
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
