/*
 * Forwards a debounced click on the support activity's content container to the activity's
 * onClick. The handler receives the container itself as the clicked view.
 */
package com.zennovex.cm.ui.adjunct.support;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ContentContainerClickListener extends DebouncingOnClickListener {
   final CmSupportActivity_ViewBinding binding;
   final CmSupportActivity activity;

   ContentContainerClickListener(CmSupportActivity_ViewBinding binding, CmSupportActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      this.activity.onClick(view);
   }
}
