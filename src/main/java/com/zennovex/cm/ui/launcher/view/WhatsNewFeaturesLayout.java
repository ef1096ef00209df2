/*
 * Gives the BDE and RFN switches of an inflated features panel their off and on thumb and track
 * colours. It also makes each switch's surrounding row clickable, so a tap anywhere on the row
 * flips the switch. The switch references are kept in package fields for the row click listeners.
 * Each row gets a touch-feedback background chosen by API level.
 */
package com.zennovex.cm.ui.launcher.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennovex.R;


public class WhatsNewFeaturesLayout extends LinearLayout {

    SwitchCompat bdeSwitch;
    SwitchCompat rfnSwitch;

    public WhatsNewFeaturesLayout(Context context) {
        super(context);
    }

    public WhatsNewFeaturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the children are inflated, so findViewById can reach them; bde_switch, rfn_switch
     * and both wrappers must exist in the layout, or the calls below fail on null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Change checked/unchecked colors for the switch toggles.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },    // Unchecked
                new int[] { android.R.attr.state_checked }      // Checked
        };
        // A ColorStateList uses the first state set that matches, and the negative attribute means
        // not checked. Entry i of this array and of the next one pairs with states[i].
        int[] uncheckedThumbColors = new int[] {
                getResources().getColor(R.color.switch_off_thumb_color),
                getResources().getColor(R.color.switch_on_thumb_color),
        };
        int[] checkedTrackColors = new int[] {
                getResources().getColor(R.color.switch_off_track_color),
                getResources().getColor(R.color.switch_on_track_color),
        };

        // Apply the colors to the BDE switch.
        bdeSwitch = (SwitchCompat) findViewById(R.id.bde_switch);
        // Wrapping lets the tint list apply on older platforms too; the wrapped drawable must be
        // set back on the switch for it to be drawn.
        Drawable wrappedThumbDrawable = DrawableCompat.wrap(bdeSwitch.getThumbDrawable());
        DrawableCompat.setTintList(wrappedThumbDrawable, new ColorStateList(states, uncheckedThumbColors));
        bdeSwitch.setThumbDrawable(wrappedThumbDrawable);
        Drawable wrappedTrackDrawable = DrawableCompat.wrap(bdeSwitch.getTrackDrawable());
        DrawableCompat.setTintList(wrappedTrackDrawable, new ColorStateList(states, checkedTrackColors));
        bdeSwitch.setTrackDrawable(wrappedTrackDrawable);

        RelativeLayout bdeSwitchWrapper = (RelativeLayout) findViewById(R.id.bde_switch_wrapper);
        // The listener reads layout.bdeSwitch when clicked, so the field must already be assigned,
        // as it is above.
        bdeSwitchWrapper.setOnClickListener(new BdeSwitchClickListener(this));

        // Apply the colors to the RFN switch.
        rfnSwitch = (SwitchCompat) findViewById(R.id.rfn_switch);
        wrappedThumbDrawable = DrawableCompat.wrap(rfnSwitch.getThumbDrawable());
        DrawableCompat.setTintList(wrappedThumbDrawable, new ColorStateList(states, uncheckedThumbColors));
        rfnSwitch.setThumbDrawable(wrappedThumbDrawable);
        wrappedTrackDrawable = DrawableCompat.wrap(rfnSwitch.getTrackDrawable());
        DrawableCompat.setTintList(wrappedTrackDrawable, new ColorStateList(states, checkedTrackColors));
        rfnSwitch.setTrackDrawable(wrappedTrackDrawable);

        RelativeLayout rfnSwitchWrapper = (RelativeLayout) findViewById(R.id.rfn_switch_wrapper);
        rfnSwitchWrapper.setOnClickListener(new RfnSwitchClickListener(this));

        // Apply a ripple/touch effect to the RelativeLayouts containing the switches.
        if (Build.VERSION.SDK_INT >= 21) {
            // Ripple drawables exist only from API 21, so earlier versions get a state selector
            // instead.
            bdeSwitchWrapper.setBackgroundResource(R.drawable.ripple_white);
            rfnSwitchWrapper.setBackgroundResource(R.drawable.ripple_white);
        } else {
            bdeSwitchWrapper.setBackgroundResource(R.drawable.btn_switch_selector_light);
            rfnSwitchWrapper.setBackgroundResource(R.drawable.btn_switch_selector_light);
        }
    }
}
