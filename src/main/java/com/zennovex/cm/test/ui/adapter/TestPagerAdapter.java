/*
 * Supplies one pager page per TestMainContentView.PageType constant, in enum order: the position
 * indexes values() to pick each page's layout and title, instantiateItem inflates and adds the
 * layout to the pager, and destroyItem removes it again.
 */
package com.zennovex.cm.test.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.cm.test.ui.view.TestMainContentView;

/**
 * Pager adapter that inflates one page per page type of the test content view
 * and supplies each page's title.
 *
 * @see TestMainContentView
 */
public class TestPagerAdapter extends PagerAdapter
{
    private Context context;
    private LayoutInflater inflater;

    public TestPagerAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object view)
    {
        pager.removeView((View) view);
    }

    @Override
    public int getCount()
    {
        // The page count follows the enum, so adding a PageType adds a page.
        return TestMainContentView.PageType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return this.context.getString(TestMainContentView.PageType.values()[position].getTitleResId());
    }

    @Override
    public View instantiateItem(ViewGroup pager, int position)
    {
        int layoutResId = TestMainContentView.PageType.values()[position].getLayoutResId();

        View pageView = inflater.inflate(layoutResId, pager, false);
        pager.addView(pageView);

        return pageView;
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
