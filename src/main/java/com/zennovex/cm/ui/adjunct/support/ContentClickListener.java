/*
 * Forwards a debounced click on the support activity's content view to the activity's onClick, so
 * rapid repeat taps are filtered out before they reach it.
 */
package com.zennovex.cm.ui.adjunct.support;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContentClickListener extends DebouncingOnClickListener {
   final CmSupportActivity_ViewBinding binding;
   final CmSupportActivity activity;

   ContentClickListener(CmSupportActivity_ViewBinding binding, CmSupportActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.onClick(view);
   }
}
