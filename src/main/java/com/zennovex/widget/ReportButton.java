package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennovex.R;

import unnamed.Styleables;

/**
 * Report status button showing a status icon plus status text
 */
public class ReportButton extends RelativeLayout {

  /** Status label */
  private TextView labelView;

  /** Status icon */
  private ImageView iconView;

  /** Background drawable */
  private Drawable backgroundDrawable;

  /** Icon background drawable */
  private Drawable iconBackground;
  
  /** Corner radius */
  private float cornerRadius = 0;
  
  /** Top divider view */
  private View dividerView;
  
  /** Which corners should be rounded */
  private boolean[] roundedCorners = {false, false, false, false};
   
  /** Screen density */
  private float density;
  
  //**************************************************************************
  // Construction
  //**************************************************************************

  /**
   * Constructor
   * 
   * @param context The context for this view.
   */
  public ReportButton(Context context) {
    // With no AttributeSet, readAttributes builds the child views using the default values.
    super(context);
    readAttributes(context, null);
    setClickable(true);
  }

  /**
   * Constructor
   * 
   * @param context The context for this view.
   * @param attrs The attributes for this view.
   */
  public ReportButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }
  
  /**
   * Constructor
   * 
   * @param context The context for this view.
   * @param attrs The attributes for this view.
   * @param defStyle The default style to apply to this view.
   */
  public ReportButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }
  
  //**************************************************************************
  // Private Methods
  //**************************************************************************

  /**
   * Read any XML attributes from the inflated view.
   * 
   * @param context The context for this view.
   * @param attrs The attributes for this view.
   */
  private void readAttributes(Context context, AttributeSet attrs) {
    // Get the screen density
    density = getResources().getDisplayMetrics().density;

    // Get the view attributes
    TypedArray a = context.obtainStyledAttributes(attrs, 
        Styleables.ReportButton);
    
    // Initialize the icon view 
    iconView = new ImageView(context);
    // The label's RIGHT_OF rule refers to this id, so it must be set before the label's layout
    // params are built.
    iconView.setId(1);
    LayoutParams iconParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconParams.addRule(ALIGN_PARENT_TOP);
    iconParams.addRule(ALIGN_PARENT_LEFT);
    
    int iconResId = a.getResourceId(5, 0);
    if (iconResId != 0) {
      iconView.setImageResource(iconResId);
    }
    
    // Set the icon background drawable, if specified
    Drawable iconDrawable = a.getDrawable(7);  
    if (iconDrawable != null) {
      iconView.setBackgroundDrawable(iconDrawable);
    }
    
    // Add the status icon to the button
    addView(iconView, iconParams);
    
    // Create the status text
    labelView = new TextView(context);
    labelView.setGravity(Gravity.LEFT);
    labelView.setSingleLine(true);
    labelView.setInputType(524288);

    // Set the layout parameters of the status text
    LayoutParams layoutparams = new LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutparams.addRule(CENTER_VERTICAL);
    // The label sits right of the icon and is vertically centered in the button.
    layoutparams.addRule(RIGHT_OF, iconView.getId());
    labelView.setTextColor(
        a.getColor(2, getResources().getColor(R.color.root_text)));

    // Set the text
    CharSequence text = a.getText(6); 
    if (text != null) {
      labelView.setText(text);
    }
    
    // Set the style appearance
    int textAppearance = a.getResourceId(0, -1);
    if (textAppearance != -1) {
      labelView.setTextAppearance(context, textAppearance);
      if (a.hasValue(2)) {
        labelView.setTextColor(a.getColor(2, getResources().getColor(R.color.root_text)));
      }
    }
    
    // Set the text size
    int textSize = a.getDimensionPixelSize(1, -1);
    if (textSize != -1) {
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    
    // Set the text margin (left)
    int textMarginLeft = (int) a.getDimension(8, -1);
    if (textMarginLeft != -1) {
      layoutparams.setMargins(textMarginLeft, layoutparams.topMargin,
          layoutparams.rightMargin, layoutparams.bottomMargin);
    }

    // Add the status text to the button
    addView(labelView, layoutparams);
    
    // Add the divider
    dividerView = new View(context);
    layoutparams = new LayoutParams(
        LayoutParams.FILL_PARENT, (int)Math.round(density));
    layoutparams.addRule(ALIGN_PARENT_TOP);
    dividerView.setBackgroundDrawable(getResources().getDrawable(
        R.color.report_divider));
    // Hidden until setTopDivider(true).
    dividerView.setVisibility(View.GONE);
    addView(dividerView, layoutparams);

    // Get and set the background drawable for the button 
    backgroundDrawable = a.getDrawable(3);
    // With no background attribute, the gray gradient is used.
    if (backgroundDrawable == null) {
      backgroundDrawable = getResources().getDrawable(
          R.drawable.gray_gradient_background);
    }
    
    // See if the corners are rounded and if so set them all to rounded
    cornerRadius = a.getDimension(10, 0);
    if (cornerRadius > 0) {
      // mutate() gives this view its own drawable state, so the corner radii set next do not
      // change other users of the same resource.
      backgroundDrawable.mutate();
      setRoundedCorners(true, true, true, true);
    }

    // Set the background drawable
    setBackgroundDrawable(backgroundDrawable);
    
    // Indicate that we are finished using these attributes
    a.recycle();
    
    // Force the divider view to the front of the display
    bringChildToFront(dividerView);
  }
  
  //**************************************************************************
  // Public Members
  //**************************************************************************

  /**
   * Set the resource ID for the status icon
   * 
   * @param resourceId The resource ID for the status icon
   */
  public void setIconResource(int resourceId) {
    iconView.setImageResource(resourceId);
    invalidate();
  }

  /**
   * Set the icon background color
   * 
   * @param color The color to use as the icon's background
   */
  public void setIconBackgroundColor(int color) {
    // A new drawable each call, kept in iconBackground so later setRoundedCorners calls can round
    // it.
    GradientDrawable icb = new GradientDrawable();
    
    icb.setColor(color);

    iconView.setBackgroundDrawable(icb);

    iconBackground = icb;
    
    // Reapplies the current corner pattern to the new drawable.
    setRoundedCorners(roundedCorners);
    
    invalidate();
  }

  /**
   * Set the status text for the button
   * 
   * @param text The text to set for the label
   */
  public void setText(int text) {
    labelView.setText(text);
    invalidate();
  }
  
  /**
   * Set the status text for the button
   * 
   * @param text The text to set for the label
   */
  public void setText(String text) {
    labelView.setText(text);
    invalidate();
  } 
  
  /**
   * Get the status text for the button
   */
  public CharSequence getText() {
    return labelView.getText();
  }

  /**
   * Use this method to set the button's icon, icon background color, 
   * and text at the same time.
   * 
   * @param iconResId The resource ID for the button's icon
   * @param backgroundColor The background color for the button's icon
   * @param labelText The text for the button's label
   */
  public void setButton(int iconResId, int backgroundColor, String labelText) {
    setIconResource(iconResId);
    setIconBackgroundColor(backgroundColor);
    setText(labelText);
    invalidate();
  }

  /**
   * Use this method to set the button's icon, icon background color, 
   * and text at the same time.
   * 
   * @param iconResId The resource ID for the button's icon
   * @param backgroundDrawableId The background color for the button's icon
   * @param labelTextId The text ID for the button's label
   */
  public void setButton(int iconResId, int backgroundDrawableId, int labelTextId) {
    setIconResource(iconResId);
    // backgroundDrawableId is passed on unchanged and used as a color value.
    setIconBackgroundColor(backgroundDrawableId);
    setText(labelTextId);
    invalidate();
  }

  /**
   * Set the buttons background color
   *  
   * @param color The color of the background
   */
  @Override
  public void setBackgroundColor(int color) {
    GradientDrawable bd = new GradientDrawable();
    
    bd.setColor(color);

    // The new drawable replaces backgroundDrawable, so later corner changes go to it.
    backgroundDrawable = bd;

    setBackgroundDrawable(backgroundDrawable);
    
    // Reapplies the current corner pattern to the new drawable.
    setRoundedCorners(roundedCorners);
  }
  
  /**
   * Show or hide the divider at the top of the button
   * 
   * @param show true to show the divider, false to hide it
   */
  public void setTopDivider(boolean show) {
    if (show) {
      dividerView.setVisibility(View.VISIBLE);
    } else {
      dividerView.setVisibility(View.GONE);
    }
  }

  /**
   * Clear all rounded corners
   */
  public final void clearRoundedCorners() {
    setRoundedCorners(false, false, false, false);  
  }

  /**
   * Set the rounded corners of the button
   * @param tl Top-left: true rounds the corner, false makes it square
   * @param tr Top-right: true rounds the corner, false makes it square
   * @param br Bottom-right: true rounds the corner, false makes it square
   * @param bl Bottom-left: true rounds the corner, false makes it square
   */
  public void setRoundedCorners(boolean tl, boolean tr, boolean br, boolean bl) {
    setRoundedCorners(new boolean[] {tl, tr, br, bl});
  }
  
  /**
   * Set the rounded corners of the button
   * 
   * @param round Order of [top-left, top-right, bottom-right, bottom-left]
   */
  public void setRoundedCorners(boolean[] round) {
    // The array reference is kept, not copied. It needs at least four entries, in order top-left,
    // top-right, bottom-right, bottom-left.
    roundedCorners = round;
     
    Drawable bd = backgroundDrawable;
    boolean radii = false;
    
    // Determine the icon corner radii (the icon only rounds its left corners)
    float radii1 = (roundedCorners[0] ? cornerRadius : 0);
    float radii4 = (roundedCorners[3] ? cornerRadius : 0);
    
    float[] radii5 = {
        radii1, radii1, 0, 0, 0, 0, radii4, radii4};
    
    // If we have an icon drawable, set the corners similar to the background
    if (iconBackground instanceof GradientDrawable) {
      ((GradientDrawable) iconBackground).setCornerRadii(radii5);
      radii = true;
    }
    
    if (iconBackground != null) {
      iconBackground.invalidateSelf();
    }
    
    // Determine the corner radii
    float radii6 = (roundedCorners[0] ? ((radii) ? cornerRadius + 
            (2.0f * density) : cornerRadius) : 0);
    float radii7 = (roundedCorners[1] ? cornerRadius : 0);
    float radii8 = (roundedCorners[2] ? cornerRadius : 0);
    float radii9 = (roundedCorners[3] ? ((radii) ? cornerRadius + 
        (2.0f * density) : cornerRadius) : 0);
    
    int a = 0;
    float[] radii10 = new float[8];
    radii10[a++] = radii6;
    radii10[a++] = radii6;
    radii10[a++] = radii7;
    radii10[a++] = radii7;
    radii10[a++] = radii8;
    radii10[a++] = radii8;
    radii10[a++] = radii9;
    radii10[a++] = radii9;
    
    // Determine the correct background drawable based on color or gradient
    if (backgroundDrawable instanceof LayerDrawable) {
      // For a LayerDrawable, only the layer with id R.id.background gets the radii.
      bd = ((LayerDrawable) backgroundDrawable).findDrawableByLayerId(R.id.background);
    }
    
    // The children share the container's constant state, so every GradientDrawable state gets the
    // same corners.
    if (bd instanceof DrawableContainer) { 
      final DrawableContainer.DrawableContainerState containerState = 
          (DrawableContainer.DrawableContainerState) bd.getConstantState(); 
      
      Drawable[] drawables = containerState.getChildren();
      
      for (Drawable d : drawables) {
        if (d instanceof GradientDrawable) {
          ((GradientDrawable) d).setCornerRadii(radii10);
        }
      }
    } else if (bd instanceof GradientDrawable) {
      ((GradientDrawable) bd).setCornerRadii(radii10);
    }
   
    if (bd != null) {
      bd.invalidateSelf();
    }
  }
  
  /**
   * Get the current corner radius
   */
  public float getCornerRadius() {
    return cornerRadius;
  }
}
