/*
 * Binds the error prompt view's layout and text fields to views in the inflated layout, and clears
 * them on unbind.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class ErrorPromptPeekView_ViewBinding implements Unbinder {
  private ErrorPromptPeekView target;

  public ErrorPromptPeekView_ViewBinding(ErrorPromptPeekView target, View source) {
    this.target = target;
    // The layout is looked up as a plain View, while the text is also checked as a TextView; a
    // missing id throws an exception naming the field.
    target.mErrorPromptView = Utils.findRequiredView(source, R.id.error_prompt_peek_view_layout, "field 'mErrorPromptView'");
    target.mErrorPromptText = Utils.findRequiredViewAsType(source, R.id.error_prompt_text, "field 'mErrorPromptText'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorPromptPeekView target = this.target;
    // A repeated unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorPromptView = null;
    target.mErrorPromptText = null;
  }
}
