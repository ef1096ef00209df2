/*
 * Inflates the what's new features layout through BaseLayoutFragment, then sets the BDE and RFN
 * switches from the boolean arguments "bdeEnabled" and "rfnEnabled".
 */
package com.zennovex.cm.ui.launcher;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

/**
 *
 * This creates the "What's New Features" Fragment where the BDE and RFN features are enabled/disabled.
 *
 */
public class WhatsNewFeaturesFragment extends BaseLayoutFragment {

    public WhatsNewFeaturesFragment() {
        super(R.layout.whats_new_features);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Without arguments, or if the base class returns no view, the switches keep the state
        // defined in the layout.
        Bundle bundle = getArguments();
        if (rootView != null && bundle != null) {
            // A missing key reads as false, so a bundle without it turns that switch off.
            boolean bdeEnabled = bundle.getBoolean("bdeEnabled");
            SwitchCompat bdeSwitch = (SwitchCompat) rootView.findViewById(R.id.bde_switch);
            if (bdeSwitch != null) {
                bdeSwitch.setChecked(bdeEnabled);
            }
            boolean rfnEnabled = bundle.getBoolean("rfnEnabled");
            SwitchCompat rfnSwitch = (SwitchCompat) rootView.findViewById(R.id.rfn_switch);
            if (rfnSwitch != null) {
                rfnSwitch.setChecked(rfnEnabled);
            }
        }

        return rootView;
    }

}
