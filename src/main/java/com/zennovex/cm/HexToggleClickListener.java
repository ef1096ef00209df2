package com.zennovex.cm;

import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;

import com.zennovex.R;

import unnamed.MainThreadHolder;
import unnamed.MultiHexToggleEvent;

class HexToggleClickListener implements View.OnClickListener {

    final CoverageMapMain mainActivity;

    HexToggleClickListener(CoverageMapMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Clicks within 500 ms of the last accepted click are dropped. The timestamp lives on the
        // activity, so any other code that updates it shares this window.
        if ((SystemClock.elapsedRealtime() - mainActivity.lastClickTime) < 500){
            return;
        }
        mainActivity.lastClickTime = SystemClock.elapsedRealtime();
        int endColor;
        // The colour and the event name come from the state before the toggle: if single-hex mode
        // is on now, this click is reported as disabling multi-hex.
        if (mainActivity.cacheManager.isHexMode()) {
            endColor = R.color.root_metrics_blue_steel;
            mainActivity.trackCustomEvent("MultiHex", "Disable");
        } else {
            endColor = R.color.map_legend;
            mainActivity.trackCustomEvent("MultiHex", "Enable");
        }
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(mainActivity.mHexSelect);
        animator.rotation(360f);
        animator.setListener(new HexSelectAnimatorListener(this, endColor));
        animator.start();

        // The toggle event is posted after the animation starts, so the isHexMode check
        // above still saw the old state.
        MainThreadHolder.getInstance().dispatchResult(new MultiHexToggleEvent());
    }

}
