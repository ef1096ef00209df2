/*
 * Orders results by rowId, which the view holder shows as the start time: order false sorts
 * ascending, e.g. 5 before 9, true descending, and equal ids compare as 0.
 */
package com.zennovex.cm.test.ui.adapter;

import java.util.Comparator;

import unnamed.SeriesData;

class StartTimeComparator implements Comparator<SeriesData>
{
    final TestResultsRecyclerAdapter adapter;
    final boolean order;

    StartTimeComparator(TestResultsRecyclerAdapter adapter1, boolean order1)
    {
        adapter = adapter1;
        order = order1;
    }

    @Override
    public int compare(SeriesData data1, SeriesData data2)
    {
        if (data1.rowId == data2.rowId) {
            return 0;
        }
        if (data1.rowId < data2.rowId) {
            return order ? 1 : -1;
        } else {
            return order ? -1 : 1;
        }
    }
}
