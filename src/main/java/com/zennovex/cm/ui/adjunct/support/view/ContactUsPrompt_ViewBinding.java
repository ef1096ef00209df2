/*
 * Binds the prompt's system and location switches after the base dialog bindings, and clears them
 * in unbind so the fragment stops holding those views. findRequiredViewAsType throws if a switch
 * is missing or is not a SwitchCompat.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.internal.Utils;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment_ViewBinding;

public class ContactUsPrompt_ViewBinding extends CmDialogFragment_ViewBinding {
    private ContactUsPrompt fragment;

    public ContactUsPrompt_ViewBinding(ContactUsPrompt fragment, View fragmentView) {
        super(fragment, fragmentView);
        this.fragment = fragment;
        fragment.mIncludeSysSwitch = Utils.findRequiredViewAsType(fragmentView, R.id.include_sys_details_switch, "field 'mIncludeSysSwitch'", SwitchCompat.class);
        fragment.mIncludeLocSwitch = Utils.findRequiredViewAsType(fragmentView, R.id.include_loc_details_switch, "field 'mIncludeLocSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        ContactUsPrompt fragment = this.fragment;
        // A second unbind throws, so the bindings can be cleared only once. The parent is unbound
        // after the switches are cleared.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        fragment.mIncludeSysSwitch = null;
        fragment.mIncludeLocSwitch = null;
        super.unbind();
    }
}
