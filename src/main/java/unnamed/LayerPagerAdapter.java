package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.R;

/**
 * The three map layers, in the order of MapLegendView.LegendStyle: call, speed, technology.
 */
public class LayerPagerAdapter extends PagerAdapter {

    private static final int[] TITLES = { R.string.call_layer, R.string.speed_layer, R.string.tech_layer };

    private Context context;
    private LayoutInflater inflater;

    public LayerPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void bindRootView(View view) {
        ViewGroup tabTitle = (ViewGroup) view.findViewById(R.id.filter_layer_titles);

        if (tabTitle instanceof PagerTitleStrip) {
            ((PagerTitleStrip) tabTitle).setNonPrimaryAlpha(0.35f);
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
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getText(TITLES[position]);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.text_list_item, container, false);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
