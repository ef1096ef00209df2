package com.zennovex.report.ui;

import android.view.animation.AnimationUtils;

import com.zennovex.R;

/**
 * Points the user at the time row, which must be filled in before a report is sent: the row
 * fades in again on the UI thread.
 */
class InvalidFieldsTask implements Runnable {
    final UserDetailsView view;

    InvalidFieldsTask(UserDetailsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.timeHolder.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in));
            }
        });
    }
}
