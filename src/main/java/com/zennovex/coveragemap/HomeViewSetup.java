package com.zennovex.coveragemap;

import android.view.View;

import com.zennovex.R;

/**
 * Hands the clicks of the home screen's tiles and logo to the home screen.
 */
class HomeViewSetup
{
    HomeViewSetup(HomeActivity activity)
    {
        int[] ids = { R.id.report, R.id.map, R.id.test, R.id.signal, R.id.root_hex };
        for (int id : ids)
        {
            View view = activity.findViewById(id);
            if (view != null)
            {
                view.setOnClickListener(activity);
            }
        }
    }
}
