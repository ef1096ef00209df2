/*
 * Fills SpeedStatsPeekView's five text-view fields from a source view and sets them back to null
 * on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class SpeedStatsPeekView_ViewBinding implements Unbinder {
  private SpeedStatsPeekView target;

  public SpeedStatsPeekView_ViewBinding(SpeedStatsPeekView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or is not a TextView, and the
    // quoted field name is used in that error message.
    target.mDownloadSpeedValue = Utils.findRequiredViewAsType(source, R.id.download_speed_value, "field 'mDownloadSpeedValue'", TextView.class);
    target.mDownloadMbpsText = Utils.findRequiredViewAsType(source, R.id.download_mbps_text, "field 'mDownloadMbpsText'", TextView.class);
    target.mUploadSpeedValue = Utils.findRequiredViewAsType(source, R.id.upload_speed_value, "field 'mUploadSpeedValue'", TextView.class);
    target.mUploadMbpsText = Utils.findRequiredViewAsType(source, R.id.upload_mbps_text, "field 'mUploadMbpsText'", TextView.class);
    target.mSubText = Utils.findRequiredViewAsType(source, R.id.peek_stat_sub_text, "field 'mSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedStatsPeekView target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadSpeedValue = null;
    target.mDownloadMbpsText = null;
    target.mUploadSpeedValue = null;
    target.mUploadMbpsText = null;
    target.mSubText = null;
  }
}
