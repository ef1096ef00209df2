/*
 * Shows one page per UsagePeriod constant, in declaration order. Each page is inflated from that
 * period's layout, and its title resource is set on the view's textView and also returned as the
 * page title.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennovex.R;

public class TabPagerAdapter extends PagerAdapter
{
  private Context context;
  private LayoutInflater inflater;

  public TabPagerAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((View)paramObject);
  }

  @Override
  public int getCount()
  {
    return UsagePeriod.values().length;
  }

  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    return this.context.getString(UsagePeriod.values()[paramInt].getTitleResId());
  }

  @Override
  public View instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    int i = UsagePeriod.values()[paramInt].getLayoutResId();
    // The view is inflated without attaching and then added by hand, so the container holds it
    // exactly once; the view itself is returned as the page key.
    View localView = this.inflater.inflate(i, paramViewGroup, false);
    paramViewGroup.addView(localView);
    // Each period's layout needs a TextView with id textView, or the cast and setText fail.
    TextView localTextView = (TextView)localView.findViewById(R.id.textView);
    localTextView.setText(UsagePeriod.values()[paramInt].getTitleResId());
    return localView;
  }

  @Override
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Identity comparison works because instantiateItem returns the page view itself as its key.
    return paramView == paramObject;
  }
}
