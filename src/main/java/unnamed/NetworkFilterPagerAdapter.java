/*
 * Pager adapter whose page titles are the labels of a list of IntStringPair. Every page view is
 * the same inflated text item, so only the titles differ. The titles list can hold a single
 * placeholder instead of labels: "loading" when the list is null, "no carriers" when it is empty.
 * Because getCount reads titles, the pager then shows one page while getItem returns null.
 * setPrimaryItem restyles the TextViews of the title strip each time the primary page changes.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovex.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkFilterPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds copies of the given pairs. titles runs parallel to it except in placeholder state,
     * where items is empty and titles has one entry.
     */
    private List<IntStringPair> items;
    private ArrayList<String> titles;

    public NetworkFilterPagerAdapter(Context context, List<IntStringPair> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // A null list means the data is still loading, so a single loading title is shown.
        if (items == null) {
            this.items = new ArrayList<IntStringPair>();
            this.titles = new ArrayList<String>(1);
            showPlaceholder(true);
        } else {
            int size = items.size();
            this.items = new ArrayList<IntStringPair>(size);
            this.titles = new ArrayList<String>(size);

            // An empty list shows the "no carriers" title instead. A non-empty list gets its
            // labels from the loop below.
            if (size == 0) {
                showPlaceholder(false);
            }
        }
        if (items != null) {
            for (IntStringPair item : items) {
                this.items.add(item);
                titles.add(item.getLabel());
            }
        }
    }


    /**
     * Sets the unselected titles to 35% alpha. PagerTabStrip extends PagerTitleStrip, so a tab
     * strip gets that alpha too, and also loses its full underline and its visible indicator
     * color.
     */
    public void styleTitleStrip(View view) {
        ViewGroup tabTitle = (ViewGroup) view.findViewById(R.id.filter_network_titles);

        if (tabTitle instanceof PagerTitleStrip) {
            PagerTitleStrip titleStrip = (PagerTitleStrip) tabTitle;

            titleStrip.setNonPrimaryAlpha(0.35f);
        }

        if (tabTitle instanceof PagerTabStrip) {
            PagerTabStrip tabStrip = (PagerTabStrip) tabTitle;

            tabStrip.setDrawFullUnderline(false);
            tabStrip.setTabIndicatorColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counts titles, not items, so a placeholder counts as one page.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Requires a title strip with this id inside the container, and fails the assertion
        // otherwise.
        ViewGroup titleStrip = (ViewGroup) container.findViewById(R.id.filter_network_titles);
        Assertions.assertNotNull("NetworksFilterPagerAdapter requires a PagerTitleStrip with id: filter_network_titles", titleStrip);
        int numChildren = titleStrip.getChildCount();

        for (int i = 0; i < numChildren; i++) {
            if (titleStrip.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) titleStrip.getChildAt(i);
                // The test below picks child index 1 whenever mod is 0, 1 or 2. For example, with
                // 3 children and position 4, mod is 1 and child 1 gets the large selected style.
                // With more than 3 children and mod 3 or higher, no child is enlarged.
                int mod = position % numChildren;

                if ((mod == 0 && i == mod + 1)
                        || (mod == 1 && i == mod)
                        || (mod == 2 && i == mod - 1)) {
                    textView.setTextSize(30.0f); // Text size in SP
                    textView.setTextColor(context.getResources().getColor(R.color.map_filter_primary_selection));
                } else {
                    textView.setTextSize(20.0f); // Text size in SP
                    textView.setTextColor(context.getResources().getColor(R.color.map_filter_non_primary_text));
                }
            }
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The inflated view is both attached to the container and returned as the page key.
        // isViewFromObject depends on that identity, and destroyItem removes the view by it.
        View itemView = inflater.inflate(R.layout.text_list_item, container, false);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public IntStringPair getItem(int position) {
        List<IntStringPair> itemList = this.items;

        // Returns null in the placeholder state, even though getCount reports one page then.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        return items.get(position);
    }

    /**
     * Replaces the contents of both lists in place. ArrayList.addAll throws on a null list, so
     * this method does not show the loading placeholder.
     */
    public void updateItems(List<IntStringPair> items) {
        this.items.clear();
        this.items.addAll(items);

        titles.clear();

        for (IntStringPair outTuple : this.items) {
            titles.add(outTuple.getLabel());
        }

        // An empty update shows the "no carriers" title, and notifyDataSetChanged then refreshes
        // the pager.
        if (titles.isEmpty()) {
            showPlaceholder(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces all titles with one message and leaves items untouched.
     */
    protected void showPlaceholder(boolean bLoading) {
        CharSequence title = bLoading ?  context.getText(R.string.loading_network_list) :  context.getText(R.string.no_carriers_found);
        titles.clear();
        titles.add(title.toString());
    }
}
