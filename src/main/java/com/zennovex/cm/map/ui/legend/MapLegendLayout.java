package com.zennovex.cm.map.ui.legend;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmRelativeContentView;

/**
 * {@link MapLegendLayout} is an overlay component of the map which maintains state showing and hiding its
 * constituents. By implementing {@link Behavior} it can respond to the FAB's movement.
 */
@CoordinatorLayout.DefaultBehavior(MapLegendLayout.Behavior.class)
public class MapLegendLayout extends CmRelativeContentView {

    @BindView(R.id.legend_wedge)
    ImageView mLegendWedge;

    @BindView(R.id.map_legend_legend_wedge)
    RelativeLayout mMapLegendLegendWedge;

    @BindView(R.id.map_legend_toggle)
    FloatingActionButton mMapLegendToggle;

    @BindView(R.id.map_embedded_legend)
    MapLegendView mLegendView;
    /**
     * Built in onLayout from measured positions; both stay unset until the first layout with
     * changed true.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Intended state, updated immediately. The wedge's visibility changes only when an animation
     * ends, and the toggle and saved state read visibility instead.
     */
    private boolean expanded = false;

    public MapLegendLayout(Context context) {
        super(context);
    }

    public MapLegendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLegendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapLegendLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set up the {@link #hideAnimation} and {@link #showAnimation} using {@link ScaleAnimation} with the provided
     * {@code pivotX, pivotY} as its center of expansion/ collapse.
     *
     * @param pivotX X location of the center of animation in pixels
     * @param pivotY Y location of the center of animation in pixels
     */
    private void setupAnimations(int pivotX, float pivotY) {
        // Scales from 0 to 1 in 250 ms around an absolute pivot, which onLayout sets to the bottom
        // centre of the wedge.
        showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimation.setDuration(250);

        hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimation.setDuration(250);

        // The scale only affects drawing, so the listeners set the final visibility when each
        // animation ends.
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * Show the legend that is displayed when {@link #mMapLegendToggle} is pressed.
     *
     * @param animate if true, the showing of the view is animated
     */
    public void showLegend(boolean animate) {
        // Set first, so a layout pass during the animation reapplies the shown state.
        expanded = true;
        if (animate) {
            mMapLegendLegendWedge.startAnimation(showAnimation);
        } else {
            mMapLegendLegendWedge.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the {@link #mMapLegendToggle}. When {@code visible} is {@code true} the legend is expanded
     * again if it was expanded before; otherwise the legend is hidden as well.
     *
     * @param visible whether the {@link MapLegendLayout} and its components (the {@link #mMapLegendToggle}) should be
     *                shown/ hidden.
     */
    public void setLegendVisible(boolean visible) {
        if (visible) {
            mMapLegendToggle.show();
            // Re-expands without animation, so the legend appears at once together with the
            // toggle.
            if (expanded) {
                showLegend(false);
            }
        } else {
            // Hides the wedge directly so expanded is kept for a later setLegendVisible(true).
            mMapLegendLegendWedge.setVisibility(INVISIBLE);
            mMapLegendToggle.hide();
        }
    }

    /**
     * Programmatically hide the legend that is displayed when {@link #mMapLegendToggle} is pressed.
     *
     * @param animate if true, the hiding of view is animated
     */
    public void hideLegend(boolean animate) {
        expanded = false;
        if (animate) {
            mMapLegendLegendWedge.startAnimation(hideAnimation);
        } else {
            mMapLegendLegendWedge.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Portrait uses the vertical side-by-side legend; any other orientation uses the
        // horizontal stacked one.
        mMapLegendToggle.setOnClickListener(new ToggleClickListener(this));

        int currentOrientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            mLegendView.layoutVertical(false);
        } else {
            mLegendView.layoutHorizontal(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions depend on measured sizes, so they are recomputed only when the bounds change.
        if (changed) {
            int width = mMapLegendToggle.getWidth();
            int translateLeft = (int) mMapLegendToggle.getX();
            int legendWidth = mLegendWedge.getWidth();
            // Centres the wedge over the toggle. With toggle x 100, width 56 and wedge width 40,
            // the result is 100 + 28 - 20 = 108.
            int mapLegendWedgeLeft = translateLeft + (width / 2) - (legendWidth / 2);

            // Puts the wedge's bottom at the toggle's top plus half its top padding. With toggle y
            // 500, padding 16 and height 200, y is 500 + 8 - 200 = 308.
            float y = mMapLegendToggle.getY() + (mMapLegendToggle.getPaddingTop() / 2) - mMapLegendLegendWedge.getHeight();

            mLegendWedge.setX(mapLegendWedgeLeft);
            mMapLegendLegendWedge.setY(y);

            // The pivot is the wedge's bottom centre, relative to the animated view: 108 + 20 = 128
            // and 200 in the example above.
            setupAnimations(mapLegendWedgeLeft + (legendWidth / 2), mMapLegendLegendWedge.getHeight());

            // Reapplies the current state without animation after repositioning. While the
            // toggle is hidden the wedge stays hidden, and expanded is kept for its return.
            if (expanded && mMapLegendToggle.getVisibility() == VISIBLE) {
                showLegend(false);
            } else {
                mMapLegendLegendWedge.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast holds only for state produced by onSaveInstanceState.
        LegendState newState = (LegendState) state;
        super.onRestoreInstanceState(newState.getSuperState());
        expanded = newState.visible == 1;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LegendState state = new LegendState(superState);
        // Saves the actual visibility, not expanded. During a hide animation the wedge still
        // reports VISIBLE, so it is saved as shown.
        state.visible = mMapLegendLegendWedge.getVisibility() == VISIBLE ? (byte) 1 : 0;
        return state;
    }

    /**
     * Carries one byte: 1 for visible, 0 otherwise. writeToParcel and the Parcel constructor must
     * handle the fields in the same order.
     */
    static class LegendState extends BaseSavedState {
        byte visible;

        LegendState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte(visible);
        }

        /**
         * Parcelable requires a static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<LegendState> CREATOR = new LegendStateCreator();

        LegendState(Parcel in) {
            super(in);
            visible = in.readByte();
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Implementation of {@link android.support.design.widget.CoordinatorLayout.Behavior} which allows the legend
     * component the ability to "slide" up vertically as the {@link FloatingActionButton} it depends on moves up from
     * the bottom edge of the screen.
     *
     * @see #layoutDependsOn(CoordinatorLayout, MapLegendLayout, View)
     * @see #onDependentViewChanged(CoordinatorLayout, MapLegendLayout, View)
     */
    public static class Behavior extends CoordinatorLayout.Behavior<MapLegendLayout> {

        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, MapLegendLayout child, View dependency) {
            // we use the fab dependency's coordinate to translate our y axis
            return dependency instanceof FloatingActionButton;
        }

        @Override
        public boolean onDependentViewChanged(CoordinatorLayout parent, MapLegendLayout child, View dependency) {
            // Example: a FAB at y 1000 with height 56 and a child of height 300 gives 1000 + 56 -
            // 300 = 756.
            if (dependency instanceof FloatingActionButton) {
                // the tricky bit is to align the legend's bottom edge with the bottom of the floating action button.
                // this is done by translating the legend's y axis to the bottom of dependency minus the height of our
                // child.
                child.setY(dependency.getY() + dependency.getHeight() - child.getHeight());
                // true tells CoordinatorLayout that the child's position changed.
                return true;
            }
            return false;
        }
    }
}
