/*
 * Orders results by barWidth, which the view holder shows as the average speed: order true puts
 * the fastest first, e.g. 7.5 before 3.0, and false puts the slowest first.
 */
package com.zennovex.cm.test.ui.adapter;

import java.util.Comparator;

import unnamed.SeriesData;

class SpeedComparator implements Comparator<SeriesData>
{
    final TestResultsRecyclerAdapter adapter;
    final boolean order;

    SpeedComparator(TestResultsRecyclerAdapter adapter1, boolean order1)
    {
        adapter = adapter1;
        order = order1;
    }

    @Override
    public int compare(SeriesData data1, SeriesData data2)
    {
        return order ?
                Float.compare(data2.barWidth, data1.barWidth) :
                Float.compare(data1.barWidth, data2.barWidth);
    }
}
