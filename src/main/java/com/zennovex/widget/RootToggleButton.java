/*
 * Builds a clickable toggle button as a RelativeLayout holding a centered icon-and-label row plus
 * two thin dividers, all created in code from styled attributes during construction. A click flips
 * the checked flag, which is merged into the drawable state so a state-aware background can show
 * it. The background keeps a per-corner rounding setting: each new background is mutated and has
 * the stored corners reapplied, reaching GradientDrawable shapes directly, inside a drawable
 * container, or inside the layer with the background id. Both dividers start hidden and are shown
 * through their setters.
 */
package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;

import unnamed.Styleables;

public class RootToggleButton extends RelativeLayout implements Drawable.Callback,
                                                                Checkable
{
    private View topDivider;

    private View rightDivider;

    private float density;

    private ImageView icon;

    private TextView label;

    private LinearLayout container;

    private Drawable background;

    private float cornerRadius;

    /**
     * Which corners to round, in the order top-left, top-right, bottom-right, bottom-left; reread
     * each time a background is set.
     */
    private boolean[] roundedCorners = { false, false, false, false };

    /**
     * When false, setChecked stores false whatever it is passed.
     */
    private boolean checkable = true;

    private boolean checked = false;

    /**
     * Merged into the drawable state while checked, so a state-list background can pick its
     * checked item.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public void setImageResource(final int resid)
    {
        icon.setImageResource(resid);
        invalidate();
    }

    public void setText(final int resid)
    {
        label.setText(resid);
    }

    public void setText(final String string)
    {
        label.setText(string);
    }

    public CharSequence getText()
    {
        return label.getText();
    }

    /**
     * The size is taken in raw pixels, not scaled units, so 24 gives 24 px regardless of screen
     * density or font scale.
     */
    public void setTextSize(final float size)
    {
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        invalidate();
    }

    public void setTextColor(final int color)
    {
        label.setTextColor(color);
    }

    public void setButton(final int imageResId, final String string)
    {
        icon.setImageResource(imageResId);
        label.setText(string);
        invalidate();
    }

    public void setButton(final int imageResId, final int stringResId)
    {
        icon.setImageResource(imageResId);
        label.setText(stringResId);
        invalidate();
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        // Stored so that setRoundedCorners can later reach and reshape this same drawable.
        this.background = background;
        super.setBackgroundDrawable(this.background);

        // If these rounded corners are already set, we need to re-set them
        // here to ensure the new background is rounded
        if (cornerRadius > 0 && this.background != null)
        {
            // Mutating first keeps the corner changes on this instance instead of on state shared
            // with other users of the same resource.
            this.background.mutate();
            setRoundedCorners(roundedCorners);
        }
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

    @Override
    public boolean performClick()
    {
        // Toggling before super.performClick means any click listener already sees the new checked
        // value.
        toggle();

        return super.performClick();
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked)
    {
        // With checkable false every call stores false, so toggle cannot turn it on; changing
        // checkable does not itself reset a value already stored.
        this.checked = checkable ? checked : false;
        // Rebuilds the state through onCreateDrawableState, so the background redraws for the new
        // value.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace)
    {
        // The extra slots leave room in the returned array for mergeDrawableStates to append the
        // single checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (checked)
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setCheckable(final boolean checkable)
    {
        this.checkable = checkable;
    }

    public void setRightDivider(final boolean show)
    {
        if (show == true)
        {
            rightDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            rightDivider.setVisibility(View.GONE);
        }
    }

    public void setTopDivider(final boolean show)
    {
        if (show == true)
        {
            topDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            topDivider.setVisibility(View.GONE);
        }
    }

    public final void clearRoundedCorners()
    {
        // All flags false gives eight zero radii, so corners become square while cornerRadius
        // itself is kept for later calls.
        setRoundedCorners(false,
                          false,
                          false,
                          false);
    }

    /**
     * Rounds the specified corners of the widget's background.
     * The rounded corner settings are maintained when setting a new background
     * drawable.
     * 
     * @param topLeft the top-left corner
     * @param topRight the top-right corner
     * @param bottomRight the bottom-right corner
     * @param bottomLeft the bottom-left corner
     */
    public void setRoundedCorners(final boolean topLeft,
                                  final boolean topRight,
                                  final boolean bottomRight,
                                  final boolean bottomLeft)
    {
        setRoundedCorners(new boolean[] { topLeft,
                                         topRight,
                                         bottomRight,
                                         bottomLeft });
    }

    /**
     * Rounds the specified corners of the widget's background.
     * The rounded corner settings are maintained when setting a new background
     * drawable.
     * 
     * @param roundedCorners a 4-element array specifying which corners to round
     */
    public void setRoundedCorners(boolean[] roundedCorners)
    {
        // The array is kept as given rather than copied, so it needs at least four entries, and
        // later edits to it take effect on the next background change.
        this.roundedCorners = roundedCorners;

        Drawable background = this.background;

        // GradientDrawable takes eight values as x and y radius pairs per corner in the same
        // order; with cornerRadius 8 and corners {true, false, false, true} this yields {8, 8, 0,
        // 0, 0, 0, 8, 8}. With cornerRadius 0 all eight are zero whatever the flags.
        final float[] radii = new float[] { this.roundedCorners[0] ? cornerRadius : 0,
                                           this.roundedCorners[0] ? cornerRadius : 0,
                                           this.roundedCorners[1] ? cornerRadius : 0,
                                           this.roundedCorners[1] ? cornerRadius : 0,
                                           this.roundedCorners[2] ? cornerRadius : 0,
                                           this.roundedCorners[2] ? cornerRadius : 0,
                                           this.roundedCorners[3] ? cornerRadius : 0,
                                           this.roundedCorners[3] ? cornerRadius : 0 };

        if (background instanceof LayerDrawable)
        {
            LayerDrawable layerDrawable = (LayerDrawable) background;

            // only the background layer gets rounded corners
            background = layerDrawable.findDrawableByLayerId(R.id.background);
        }

        // If no layer carries the background id the lookup gives null, which fails both type
        // checks and the null check below, so nothing is reshaped.
        if (background instanceof DrawableContainer)
        {
            // For a container such as a state list, the radii go to every GradientDrawable child
            // held in its constant state, so each state's shape gets the same corners; children of
            // other types are left as they are.
            DrawableContainer.DrawableContainerState drc = (DrawableContainer.DrawableContainerState) background.getConstantState();

            Drawable[] children = drc.getChildren();
            for (Drawable drawable : children)
            {
                if (drawable instanceof GradientDrawable)
                {
                    GradientDrawable roundedDrawable = (GradientDrawable) drawable;
                    roundedDrawable.setCornerRadii(radii);
                }
            }
        }
        else if (background instanceof GradientDrawable)
        {
            GradientDrawable drawable = (GradientDrawable) background;
            drawable.setCornerRadii(radii);
        }

        if (background != null)
        {
            // Asks the drawable to redraw with the new radii.
            background.invalidateSelf();
        }
    }

    /**
     * @return the corner radius in pixels
     */
    public float getCornerRadius()
    {
        return cornerRadius;
    }

    public RootToggleButton(final Context context)
    {
        super(context);
        init(context, null);
    }

    public RootToggleButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs)
    {
        // Screen density, used below to make the dividers about one density-independent pixel
        // thick.
        density = getResources().getDisplayMetrics().density;

        // Attributes are read by index into this styleable array; the TypedArray stays open until
        // it is recycled at the end of init.
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.RootToggleButton);

        container = new LinearLayout(context);
        // Row orientation comes from attribute 3, horizontal when absent; centered gravity keeps
        // the row's contents in the middle.
        container.setOrientation(attributes.getInt(3,
                                                   LinearLayout.HORIZONTAL));
        container.setGravity(Gravity.CENTER);

        icon = new ImageView(context);
        icon.setId(1);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                     LayoutParams.WRAP_CONTENT);
        // A resource id of 0 means the icon attribute is absent, so the image stays empty.
        int value = attributes.getResourceId(6, 0);
        if (value != 0)
        {
            icon.setImageResource(value);
        }
        // The margin dimension is truncated to whole pixels, for example 12.7 becomes 12, and -1
        // marks it absent; when present it is applied to all four sides of the icon.
        value = (int) attributes.getDimension(10, -1);
        if (value != -1)
        {
            lp.setMargins(value,
                          value,
                          value,
                          value);
        }
        container.addView(icon, lp);

        label = new TextView(context);
        label.setGravity(Gravity.LEFT);
        label.setSingleLine(true);
        label.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                           LayoutParams.WRAP_CONTENT);
        CharSequence sequence = attributes.getText(7);
        if (sequence != null)
        {
            label.setText(sequence);
        }
        int resource = attributes.getResourceId(0, -1);
        if (resource != -1)
        {
            // Text appearance is applied before the explicit color and size so those override it;
            // since the color call below always runs with a fallback, the appearance never decides
            // the color.
            label.setTextAppearance(context, resource);
        }
        label.setTextColor(attributes.getColor(2,
                                               getResources().getColor(R.color.root_text)));
        // getDimensionPixelSize returns whole pixels, passed with the pixel unit so no further
        // scaling happens.
        value = attributes.getDimensionPixelSize(1, -1);
        if (value != -1)
        {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }
        // Same truncation and -1 rule as the icon margin, here around the label.
        value = (int) attributes.getDimension(8, -1);
        if (value != -1)
        {
            lp.setMargins(value,
                          value,
                          value,
                          value);
        }
        container.addView(label, lp);

        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                                    LayoutParams.WRAP_CONTENT);
        // Pinning to all four parent edges stretches the row over the whole button, so its
        // centered gravity centers the content.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(container, layoutParams);

        // right divider
        rightDivider = new View(context);

        // Width is density rounded, so a density of 2.0 gives 2 px and 0.75 gives 1 px; aligned
        // right, top and bottom, it spans the full height along the right edge.
        layoutParams = new RelativeLayout.LayoutParams(Math.round(density),
                                                       LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        rightDivider.setBackgroundDrawable(getResources().getDrawable(R.color.report_divider));
        // Hidden until setRightDivider(true).
        rightDivider.setVisibility(View.GONE);

        addView(rightDivider, layoutParams);

        // top divider
        topDivider = new View(context);

        // Mirrors the right divider: full width along the top edge and round(density) pixels tall.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                                       Math.round(density));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        topDivider.setBackgroundDrawable(getResources().getDrawable(R.color.report_divider));
        topDivider.setVisibility(View.GONE);

        addView(topDivider, layoutParams);

        background = attributes.getDrawable(4);
        if (background == null)
        {
            // Falls back to the gray gradient resource when the attribute gives no drawable, so
            // background is not null below.
            background = getResources().getDrawable(R.drawable.gray_gradient_background);
        }

        cornerRadius = attributes.getDimension(9,
                                               0);

        if (cornerRadius > 0)
        {
            // Calling setRoundedCorners here sets all four flags true; without it,
            // setBackgroundDrawable below would reapply the default all-false flags and leave the
            // corners square.
            background.mutate();
            setRoundedCorners(true,
                              true,
                              true,
                              true);
        }

        // Installs the drawable on the view and, with a positive radius, mutates it and applies
        // the same corners once more.
        setBackgroundDrawable(background);

        // checkable is still true at this point, so the initial checked attribute is honored.
        setChecked(attributes.getBoolean(5, false));

        // Recycling returns the TypedArray for reuse, so no attribute reads may follow.
        attributes.recycle();

        // Clickable lets touches reach performClick, which toggles the checked state.
        setClickable(true);

        // Moving both dividers to the end of the child order draws them above the container, the
        // top divider last.
        bringChildToFront(rightDivider);
        bringChildToFront(topDivider);
    }

}
