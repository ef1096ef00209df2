/*
 * Binds the support view's two labels and two clickable rows, giving each row its own listener
 * object aimed at the view, and unbind reverses this. The row views are kept so that unbind can
 * remove their listeners.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennovex.R;

public class SupportContentView_ViewBinding implements Unbinder
{
   private SupportContentView target;
   private View uuidContentView;
   private View helpDeskContentView;

   public SupportContentView_ViewBinding(SupportContentView target, View view)
   {
      this.target = target;
      // Each lookup throws if the id is absent. findRequiredViewAsType also throws if the view is
      // not a TextView, and the description string names the field in the error.
      target.mAppVersion = Utils.findRequiredViewAsType(view, R.id.app_version, "field 'mAppVersion'", TextView.class);
      target.mUuid = Utils.findRequiredViewAsType(view, R.id.uuid, "field 'mUuid'", TextView.class);

      View uuidView = Utils.findRequiredView(view, R.id.uuid_content_view, "method 'onClick'");
      this.uuidContentView = uuidView;
      uuidView.setOnClickListener(new SupportContentClickListener(this, target));

      View helpView = Utils.findRequiredView(view, R.id.help_desk_content_view, "method 'onClick'");
      this.helpDeskContentView = helpView;
      helpView.setOnClickListener(new SupportContentClickHandler(this, target));
   }

   @Override
   public void unbind()
   {
      SupportContentView target = this.target;
      // A second unbind throws, so the bindings are cleared only once. This binding has no parent
      // binding to clear afterwards.
      if (target == null)
      {
         throw new IllegalStateException("Bindings already cleared.");
      } else
      {
         this.target = null;

         target.mAppVersion = null;
         target.mUuid = null;
         uuidContentView.setOnClickListener(null);
         uuidContentView = null;

         helpDeskContentView.setOnClickListener(null);
         helpDeskContentView = null;
      }
   }
}
