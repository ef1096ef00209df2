/*
 * Builds the pages of the stats drawer. Each page is a fresh layout whose non-scrolling list view
 * is bound to one of three adapters that live as long as this pager. The page count and titles
 * come from a string array resource. setData passes the same cell and data to all three adapters,
 * so pages created later show the current data.
 */
package com.zennovex.cm.map.ui.stats.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennovex.R;
import com.zennovex.cm.ui.view.NonScrollableListView;

import unnamed.IntStringPair;
import unnamed.SessionData;

/**
 * Pager adapter for the map stats drawer
 */
public class StatsPagerAdapter extends PagerAdapter {
    /**
     * Page indexes mapped to adapters by adapterForPage: signal, speed, then the third list.
     */
    private final int firstPage = 0;
    private final int secondPage = 1;
    private final int thirdPage = 2;

    private Context context;
    /**
     * Stays empty until loadTitles runs in the constructor; getCount follows the resource array's
     * length.
     */
    private String[] titles = new String[0];
    private SessionData statsData;
    private SpeedStatsAdapter speedAdapter;
    private SignalStatsAdapter signalAdapter;
    /**
     * Created once and shared across page instantiations, so their data survives a page being
     * destroyed and rebuilt.
     */
    private SignalListAdapter thirdPageAdapter;

    public StatsPagerAdapter(Context context) {
        this.context = context;
        statsData = new SessionData();
        signalAdapter = new SignalStatsAdapter(this.context);
        speedAdapter = new SpeedStatsAdapter(this.context);
        thirdPageAdapter = new SignalListAdapter(this.context);
        loadTitles();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the layout returned by instantiateItem, so removing it undoes that call.
        View v = (View) object;
        ((ViewPager) container).removeView(v);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.map_stat_drawer_viewpager_layout, container, false);
        NonScrollableListView statsListView = (NonScrollableListView) layout.findViewById(R.id.map_stat_list_view);
        // Positions beyond the third get a null adapter.
        statsListView.setAdapter(adapterForPage(position));
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    private BaseAdapter adapterForPage(int position) {
        switch (position) {
            case firstPage:
                return signalAdapter;
            case secondPage:
                return speedAdapter;
            case thirdPage:
                return thirdPageAdapter;
            default:
                return null;
        }
    }

    private void loadTitles() {
        titles = context.getResources().getStringArray(R.array.stats_layer_titles);
    }

    public void setData(IntStringPair cell, SessionData data) {
        statsData = data;

        // Each adapter refreshes its own list views; the pager notify below covers the pages.
        signalAdapter.setData(cell, data);
        speedAdapter.setData(cell, data);
        thirdPageAdapter.updateData(cell, data);
        notifyDataSetChanged();
    }
}
