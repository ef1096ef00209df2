/*
 * Activity showing the what's new intro layout. While it is started, it sets the screen name field
 * "&cd" on an analytics tracker, and removes it again on stop.
 */
package com.zennovex.cm.ui.launcher;

import com.zennovex.R;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;

import unnamed.AnalyticsTracker;

public class WhatsNewIntroActivity extends CmToolbarCompatActivity {

  private AnalyticsTracker tracker2;

  @Override
  public void setContentLayout(int layoutResID) {
    // The requested layout id is not used; this layout is always set.
    setContentView(R.layout.whats_new_intro_about);
  }

  @Override public void onStart() {
    super.onStart();
    // A new tracker is made on each start around EasyTracker's application-wide instance.
    tracker2 = new AnalyticsTracker(com.google.analytics.tracking.android.EasyTracker
      .getInstance(getApplicationContext()));

    tracker2.set("&cd", getTitle().toString());
  }

  @Override public void onStop() {
    tracker2.remove("&cd");
    super.onStop();
  }
}
