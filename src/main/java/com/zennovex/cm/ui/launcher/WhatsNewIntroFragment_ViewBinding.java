/*
 * Attaches debounced click listeners to the skip view, the get-started button and the scroll
 * group, forwarding each tap to the matching fragment method. It keeps each view so that unbind
 * can remove the listeners; no fragment fields are bound.
 */
package com.zennovex.cm.ui.launcher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennovex.R;

public class WhatsNewIntroFragment_ViewBinding implements Unbinder {
  private WhatsNewIntroFragment target;

  private View skipView;

  private View continueView;

  private View scrollGroupView;

  public WhatsNewIntroFragment_ViewBinding(final WhatsNewIntroFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a missing view fails when binding rather than on a
    // click.
    view = Utils.findRequiredView(source, R.id.whats_new_skip, "method 'onSkipDetails'");
    skipView = view;
    // The anonymous listener captures target directly, so it calls the fragment even after this
    // binding's field has been cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.whats_new_get_started_button, "method 'onContinue'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.whats_new_scroll_group, "method 'onScrollIntro'");
    scrollGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScrollIntro();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops clicks from reaching the fragment once it is unbound.
    skipView.setOnClickListener(null);
    skipView = null;
    continueView.setOnClickListener(null);
    continueView = null;
    scrollGroupView.setOnClickListener(null);
    scrollGroupView = null;
  }
}
