/*
 * Routes a click on the skip button to the fragment's onPermissionsSkip. The Butter Knife
 * debouncing base class drops rapid repeat clicks, and the fragment then accepts only its first
 * action.
 */
package com.zennovex.cm.ui.adjunct.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PermissionsSkipClickListener extends DebouncingOnClickListener
{
    final PermissionsRequestFragment_ViewBinding binding;

    final PermissionsRequestFragment fragment;

    PermissionsSkipClickListener(final PermissionsRequestFragment_ViewBinding binding,
            final PermissionsRequestFragment fragment)
    {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(final View view)
    {
        fragment.onPermissionsSkip();
    }
}
