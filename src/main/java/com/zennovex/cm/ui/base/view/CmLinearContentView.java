/*
 * Abstract LinearLayout base for content views. After inflation it binds its annotated child
 * views, and while attached to a window it is registered with the MainThreadHolder singleton. When
 * a subclass supplies a screen name string resource, attaching also puts that name on an analytics
 * tracker as the "&cd" field. Attach and detach are paired: the registration and the "&cd" value
 * set in onAttachedToWindow are undone in onDetachedFromWindow.
 */
package com.zennovex.cm.ui.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.cm.ui.base.Tagged;

import unnamed.AnalyticsTracker;
import unnamed.MainThreadHolder;

/**
 * <p>
 * Base linear layout for content views.
 * </p>
 */
public abstract class CmLinearContentView extends LinearLayout implements Tagged {
   

   /**
    * --------------------------------------------------------------------------------------------------------------- Constructors
    * --------------------------------------------------------------------------------------------------------------- 
    */
   public CmLinearContentView(Context context) {
      // Delegates with no attributes and a default style of 0.
      this(context, null, 0);
   }

   public CmLinearContentView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
    */
   @TargetApi(21) public CmLinearContentView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }
   
   public CmLinearContentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
      super(context, attrs, defStyleAttr);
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
      // Registered on every attach and unregistered on every detach, so the two stay balanced if
      // the view is reattached.
      MainThreadHolder.getInstance().register(this);

      // If this view has a screen name resource, set it as the screen name ("&cd") on the tracker.
      if (getScreenNameResId() != -1) {
         // A new tracker wrapping the EasyTracker instance is created on each attach. When
         // getScreenNameResId returns -1, the field stays null, and onDetachedFromWindow checks
         // for that.
         this.analyticsTracker = new AnalyticsTracker(EasyTracker.getInstance(getContext()));

         // Looks up the subclass's string resource and sets it as the tracker's "&cd" value.
         analyticsTracker.set("&cd", getContext().getString(getScreenNameResId()));
      }
   }

   @Override protected void onFinishInflate() {
      super.onFinishInflate();
      // Binding waits until inflation finishes, when the child views from XML exist.
      ButterKnife.bind(this);
   }

   @Override protected void onDetachedFromWindow() {
      // Removes "&cd" only if a tracker was ever created.
      if (null != this.analyticsTracker) this.analyticsTracker.remove("&cd");
      MainThreadHolder.getInstance().unregister(this);
      super.onDetachedFromWindow();
   }

   /**
    * -------------------------------------------------------------------------------------------------------------- Public Methods
    * -------------------------------------------------------------------------------------------------------------- 
    */
   public int getScreenNameResId() {
      // -1 means no screen name. A subclass returns a string resource id to turn on the "&cd"
      // setting in onAttachedToWindow.
      return -1;
   }
   
}
