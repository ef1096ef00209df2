/*
 * Screens report a name to tracking; LOG_TAG holds CoverageMapMain's simple name.
 */
package com.zennovex.cm.ui.base;

import com.zennovex.cm.CoverageMapMain;

public interface ScreenTrackable {
  String LOG_TAG = CoverageMapMain.class.getSimpleName();
  void trackScreen(String screenName);
}
