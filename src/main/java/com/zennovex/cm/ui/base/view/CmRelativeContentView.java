/*
 * Abstract RelativeLayout base for content views, with the same lifecycle as the linear variant.
 * Annotated children are bound once inflation ends, and the view is registered with
 * MainThreadHolder while attached to a window. If a subclass returns a screen name resource, "&cd"
 * is set on a new analytics tracker at attach and removed at detach.
 */
package com.zennovex.cm.ui.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.cm.ui.base.Tagged;

import unnamed.AnalyticsTracker;
import unnamed.MainThreadHolder;

/**
 * <p>
 * Base relative layout for content views.
 * </p>
 */
public abstract class CmRelativeContentView extends RelativeLayout implements Tagged {
    /**
     * --------------------------------------------------------------------------------------------------------------- Constructors
     * --------------------------------------------------------------------------------------------------------------- 
     */
    public CmRelativeContentView(Context context) {
        // Uses no attributes and default style 0.
        this(context, null, 0);
    }

    /**
     * Uses default style 0 with the given attributes.
     */
    public CmRelativeContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmRelativeContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * API 21 constructor that also takes a default style resource.
     */
    @TargetApi(21) public CmRelativeContentView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

   /**
    * -------------------------------------------------------------------------------------------------------------- Class Members
    * -------------------------------------------------------------------------------------------------------------- 
    */
   protected AnalyticsTracker analyticsTracker;

   /**
    * -------------------------------------------------------------------------------------------------------------- Lifecycle Methods
    * -------------------------------------------------------------------------------------------------------------- 
    */
   @Override protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Paired with the unregister in onDetachedFromWindow.
      MainThreadHolder.getInstance().register(this);

      // If this view has a screen name resource, set it as the screen name ("&cd") on the tracker.
      if (getScreenNameResId() != -1) {
         // Created only for subclasses that override getScreenNameResId; otherwise the field stays
         // null.
         this.analyticsTracker = new AnalyticsTracker(EasyTracker.getInstance(getContext()));

         // The resource id is resolved to text through the view's context.
         analyticsTracker.set("&cd", getContext().getString(getScreenNameResId()));
      }
   }

   @Override protected void onFinishInflate() {
     super.onFinishInflate();
     // Child views exist only after inflation completes, so binding happens here.
     ButterKnife.bind(this);
   }

   @Override protected void onDetachedFromWindow() {
      // The null check covers views with no screen name.
      if (null != this.analyticsTracker) this.analyticsTracker.remove("&cd");
      // Undoes the registration made on attach before the parent detaches.
      MainThreadHolder.getInstance().unregister(this);
      super.onDetachedFromWindow();
   }

   /**
    * -------------------------------------------------------------------------------------------------------------- Public Methods
    * -------------------------------------------------------------------------------------------------------------- 
    */
   public int getScreenNameResId() {
      // Sentinel for no screen tracking; subclasses override it with a string resource id.
      return -1;
   }

}
