/*
 * Sorts network items by label through the presenter's case-insensitive comparator, so null labels
 * go last.
 */
package com.zennovex.cm.map.ui.settings;

import java.util.Comparator;

import unnamed.IntStringPair;

class NetworkItemComparator implements Comparator<IntStringPair> {
    private final MapSettingsPresenter presenter;

    NetworkItemComparator(MapSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(IntStringPair lhs, IntStringPair rhs) {
        // Both items must be non-null, since their label fields are read directly.
        int result = presenter.nameComparator.compare(lhs.label, rhs.label);
        return result;
    }
}
