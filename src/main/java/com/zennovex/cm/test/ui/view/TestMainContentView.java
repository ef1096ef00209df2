package com.zennovex.cm.test.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.test.ui.adapter.TestPagerAdapter;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

import unnamed.ViewPagerAnimator;

/**
 * The start panel's pager: the test settings, the start view and the test history, with one
 * indicator per page. Each time it comes back to the start view, the next layout resets the
 * session and plays a short drag of the pager that hints at the pages beside it.
 */
public class TestMainContentView extends CmRelativeContentView {

    /**
     * The pages in pager order, each with its title and layout.
     */
    public enum PageType {
        SETTINGS(R.string.test_page_settings_title, R.layout.cm_test_settings_page),
        MAIN(R.string.test_page_main_title, R.layout.cm_test_main_page),
        HISTORY(R.string.test_page_history_title, R.layout.cm_test_history_page);

        final int titleResId;
        final int layoutResId;

        PageType(int titleResId, int layoutResId) {
            this.titleResId = titleResId;
            this.layoutResId = layoutResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getLayoutResId() {
            return layoutResId;
        }
    }

    @BindView(R.id.test_main_pager)
    ViewPager mViewPager;
    @BindView(R.id.page_settings_on)
    View mPaginationSettingsOn;
    @BindView(R.id.page_main_on)
    View mPaginationMainOn;
    @BindView(R.id.page_history_on)
    View mPaginationHistoryOn;

    /**
     * Set to have ScrollAnimationRunnable reset the session and play the hint after the next
     * layout.
     */
    boolean pendingAnimation;
    ViewPagerAnimator animator;
    final ViewPager.SimpleOnPageChangeListener pageListener = new PaginationPageListener(this);

    public TestMainContentView(Context context) {
        this(context, null);
    }

    public TestMainContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestMainContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TestMainContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every page stays alive, so the settings and start views keep their state while swiped
        // away.
        mViewPager.setOffscreenPageLimit(PageType.values().length - 1);
        mViewPager.setAdapter(new TestPagerAdapter(getContext()));
        mViewPager.setCurrentItem(PageType.MAIN.ordinal());
        pageListener.onPageSelected(PageType.MAIN.ordinal());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mViewPager.addOnPageChangeListener(pageListener);
        showMainPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        mViewPager.removeOnPageChangeListener(pageListener);
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingAnimation) {
            post(new ScrollAnimationRunnable(this));
        }
    }

    /**
     * Turns to the start view; the session is reset and the hint played once laid out.
     */
    void showMainPage() {
        mViewPager.setCurrentItem(PageType.MAIN.ordinal());
        pendingAnimation = true;
        requestLayout();
    }

    /**
     * Stops the hint, which also ends its drag of the pager.
     */
    void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
