/*
 * Orders names alphabetically while ignoring case, and sorts nulls after every non-null name.
 */
package com.zennovex.cm.map.ui.settings;

import java.util.Comparator;

class CaseInsensitiveNameComparator implements Comparator<CharSequence> {
    private final MapSettingsPresenter presenter;

    CaseInsensitiveNameComparator(MapSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(CharSequence o1, CharSequence o2) {
        // Also covers two nulls, which compare equal.
        if (o1 == o2) return 0;

        // nulls to end
        if (o1 == null) return 1;
        if (o2 == null) return -1;

        // Example: "alpha" against "Beta" gives a negative result.
        return o1.toString().compareToIgnoreCase(o2.toString());
    }
}
