/*
 * Fragment showing the layout given to the BaseLayoutFragment constructor; newInstance builds one
 * with no arguments, and onCreateView returns the base class's view unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

public class MapStatsDrawerFragment extends BaseLayoutFragment
{
    public MapStatsDrawerFragment() { super(R.layout.fragment_map_stats_drawer); }

    public static Fragment newInstance()
    {
        return new MapStatsDrawerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

}
