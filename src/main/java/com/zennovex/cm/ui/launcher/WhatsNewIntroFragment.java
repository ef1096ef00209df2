/*
 * What's new intro screen. It reads and clears an "animate" flag from its arguments so the
 * animation shows only once. It posts a section-building task to its root view, and forwards skip,
 * continue and scroll clicks to the host through WhatsNewCallbacks.
 */
package com.zennovex.cm.ui.launcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

public class WhatsNewIntroFragment extends BaseLayoutFragment {

	private WhatsNewCallbacks callbacks;
  /**
   * Set in onCreateView, which runs before onActivityCreated posts its task.
   */
  boolean skipAnimation = false;
	/**
	 * True once onCreateView has found arguments.
	 */
	boolean hasArguments;

	public interface WhatsNewCallbacks {
		void continueIntro();
		void skipDetails();
		void scrollIntro();
	}

	public WhatsNewIntroFragment() {
		super(R.layout.whats_new_intro);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

    // The task is posted 50 ms later on the root view; if the fragment has no view, nothing is
    // posted.
    final LayoutInflater inflater = getActivity().getLayoutInflater();
    final View root = getView();

    if (null != root) {
      root.postDelayed(new WhatsNewIntroSectionsTask(this, root, inflater), 50);
    }
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Hosts that do not implement WhatsNewCallbacks get a no-op implementation, so clicks
		// never need a null check.
		if (context instanceof WhatsNewCallbacks) {
			callbacks = (WhatsNewCallbacks) context;
		} else {
			callbacks = new DefaultWhatsNewCallbacks();
		}
	}

	@OnClick(R.id.whats_new_skip)
	public void onSkipDetails() {
		callbacks.skipDetails();
	}

	@OnClick(R.id.whats_new_get_started_button)
	public void onContinue() {
		callbacks.continueIntro();
	}

	@OnClick(R.id.whats_new_scroll_group)
	public void onScrollIntro() {
		callbacks.scrollIntro();
	}

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);

		// If arguments were passed, read the flag telling whether to animate and
		// then immediately clear it, so that a later recreation (e.g. after a
		// rotation) starts in the stable state without animations.
		boolean showAnimation = false;
		if (getArguments() != null) {
			hasArguments = true;
			showAnimation = getArguments().getBoolean("animate");
			getArguments().putBoolean("animate", false);
		}

		// A fragment created without arguments never animates, because showAnimation stays false.
		skipAnimation = !showAnimation;

		return root;
	}

	/**
	 * No-op fallback used when the host context does not implement WhatsNewCallbacks.
	 */
	private static class DefaultWhatsNewCallbacks implements WhatsNewCallbacks {
		@Override
		public void continueIntro() {
		}

		@Override
		public void skipDetails() {
		}

		@Override
		public void scrollIntro() {
		}
	}

	/**
	 * Creates the fragment with the "animate" flag in its arguments; onCreateView reads this flag
	 * once and then clears it.
	 */
	public static WhatsNewIntroFragment newInstance(boolean animate) {
		WhatsNewIntroFragment fragment = new WhatsNewIntroFragment();

		Bundle args = new Bundle();
		args.putBoolean("animate", animate);
		fragment.setArguments(args);

		return fragment;
	}

}
