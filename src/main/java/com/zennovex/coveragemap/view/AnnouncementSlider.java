/*
 * A banner that slides down from above its top edge to show a message with an optional icon, and
 * slides back up when tapped, dismissed or timed out. The fields animating and animationState
 * track whether the banner is on screen and whether it is showing, hiding or hidden. A show
 * request while a banner is up first hides the current one in 250 ms and hands the new message to
 * HideAnimationListener. A ThreadWait timer posts messages to this view's Handler, which
 * handleMessage receives, and the timer's receiver is registered only while the window is visible.
 * onAnimationEnd forwards to whichever listener the last show or hide installed.
 */
package com.zennovex.coveragemap.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.utilities.ThreadWait;
import com.zennovex.widget.SvgImageView;

public class AnnouncementSlider extends LinearLayout implements Handler.Callback, View.OnClickListener {
   
   /**
    * The three values held by animationState; isHiding tests only for STATE_HIDING.
    */
   private static final int STATE_INVISIBLE = 0;
   private static final int STATE_SHOWING = 1;
   private static final int STATE_HIDING = -1;
   
   private static final String TAG = AnnouncementSlider.class.getSimpleName();
   
   private TextView announcementText;
   private SvgImageView announcementIcon;
   private SliderAnimationListener animationListener;
   private OnClickListener clickListener;
   private Handler handler;
   ThreadWait timer;
   
   /**
    * True from the start of a show until a hide has finished; hideAnimated does nothing while it
    * is false, and the zero-duration hide path clears it inline.
    */
   boolean animating;
   int animationState;
   boolean timeoutEnabled;
   
   /**
    * Static setters that put the slider back to hidden and not animating, returning the value they
    * stored.
    */
   static int resetAnimationState(AnnouncementSlider slider) {
      slider.animationState = STATE_INVISIBLE;
      return STATE_INVISIBLE;
   }
   
   static boolean clearAnimating(AnnouncementSlider slider) {
      slider.animating = false;
      return false;
   }
   
   public AnnouncementSlider(Context context, AttributeSet attrs) {
      super(context, attrs);

      this.animating = false;
      animationState = STATE_INVISIBLE;
   }
   
   public AnnouncementSlider(Context context) {
      super(context);
      
      this.animating = false;
      animationState = STATE_INVISIBLE;
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      this.announcementText = (TextView) findViewById(R.id.announcement_text);
      this.announcementIcon = (SvgImageView) findViewById(R.id.announcement_icon);
      // The Handler uses this view as its callback, so timer messages arrive in handleMessage on
      // the thread that inflated the view.
      this.handler = new Handler(this);
      // The timer is created, scheduled for 7000 ms and cancelled at once; setTimeout reschedules
      // it with the caller's value.
      this.timer = new ThreadWait(getContext(), "com.rootwireless.ui.slider", this.handler);
      this.timer.schedule(7000);
      this.timer.cancel();
      this.timeoutEnabled = true;
      
      setOnClickListener(this);
   }

   @Override
   public void onClick(View v) {
      
      // A tap starts a hide only when no animation is running, so tapping during a slide does not
      // restart it; the click listener is still called either way.
      if (getAnimation() == null || getAnimation().hasEnded()) {
         hideAnnouncement(1000);
      }
      
      if (this.clickListener != null) {
         this.clickListener.onClick(v);
      }
   }
   
   @Override
   protected void onAnimationEnd() {
      super.onAnimationEnd();
      if (this.animationListener != null) {
         this.animationListener.onAnimationFinished();
      }
   }
   
   @Override
   protected void onAnimationStart() {
      super.onAnimationStart();
      if (this.animationListener != null) {
         SliderAnimationListener listener = this.animationListener;
      }
   }
   
   public void setLayoutAnimationListener(SliderAnimationListener listener) {
      this.animationListener = listener;
   }
   
   public void setSliderAnnouncement(String message) {
      setSliderAnnouncement(message, 0, null);
   }
   
   public void setSliderAnnouncement(String message, int iconId, OnClickListener listener) {
      this.announcementText.setText(message);
      // Only a positive resource id shows the icon; 0, which the one-argument overload passes,
      // hides it.
      if (iconId > 0) {
         this.announcementIcon.setImageResource(iconId);
         this.announcementIcon.setVisibility(View.VISIBLE);
      }
      else {
         this.announcementIcon.setVisibility(View.GONE);
      }
      this.clickListener = listener;
      
      // New text or a changed icon can change the height, which createSlideAnimation reads to
      // decide how far to slide.
      requestLayout();
      invalidate();
   }
   
   public void setTimeout(long timeout) {
      // A positive timeout reschedules the timer; zero or less only clears timeoutEnabled.
      if (timeout > 0) {
         this.timeoutEnabled = true;
         this.timer.schedule(timeout);  
      }
      else {
         this.timeoutEnabled = false;
      }
   }
   
   public final void showAnnouncement(String message) {
      showAnnouncementTimed(message, 0, null, 1000);
   }
   
   public final void showAnnouncementWithAction(String message, int iconId, OnClickListener listener) {
      showAnnouncementTimed(message, iconId, listener, 1000);
   }
   
   public final void showAnnouncementTimed(String message, int iconId, OnClickListener listener, int duration) {
      
      // If a banner is already up or moving, it is hidden over 250 ms and the new message is
      // passed along with the hide so it can be shown afterwards.
      if (this.animating) {
         hideAnimated(250, true, message, iconId, listener, duration);
      }
      else {
         this.animationState = STATE_SHOWING;
         setSliderAnnouncement(message, iconId, listener);
         Animation slide = createSlideAnimation(STATE_SHOWING);
         slide.setDuration(duration);
         slide.setInterpolator(new LinearInterpolator());
         setVisibility(View.VISIBLE);
         // A start time of -1 is Animation.START_ON_FIRST_FRAME, so the slide begins on the first
         // frame drawn after the view becomes visible.
         slide.setStartTime(-1);
         // Installed before startAnimation so that onAnimationEnd reports this show to
         // ShowAnimationListener.
         setLayoutAnimationListener(new ShowAnimationListener(this));
         this.startAnimation(slide);
         this.animating = true;
      }
   }
   
   public final void dismissAnnouncement() {
      hideAnnouncement(1000);
   }
   
   public final void hideAnnouncement(int duration) {
      hideAnimated(duration, false, null, 0, null, 0);
   }
   
   private void hideAnimated(int duration, boolean scheduleAnother, String nextMessage, int nextIconId, OnClickListener nextListener, int nextDuration) {
      
      // Nothing happens when no banner is up, so repeated dismiss calls have no effect.
      if (this.animating) {
         this.animationState = STATE_HIDING;
         
         if (duration > 0) {
            Animation slide = createSlideAnimation(STATE_HIDING);
            slide.setDuration(duration);
            slide.setInterpolator(new LinearInterpolator());
            setLayoutAnimationListener(new HideAnimationListener(this, scheduleAnother, nextMessage, nextIconId, nextListener, nextDuration));
            // Disabling the view stops taps while it slides away.
            setEnabled(false);
            startAnimation(slide);
         }
         else {
            // A zero duration hides at once, resets both state fields here and then shows any
            // queued message directly.
            setEnabled(false);
            requestLayout();
            setVisibility(View.INVISIBLE);
            this.animating = false;
            this.animationState = STATE_INVISIBLE;
            
            if (scheduleAnother) {
               showAnnouncementTimed(nextMessage, nextIconId, nextListener, nextDuration);
            }
         }
         
         // Cancels any pending timeout so that it cannot trigger a second hide after this one.
         this.timer.cancel();
      }
   }
   
   public final boolean isHiding() {
      return (this.animationState == STATE_HIDING);
   }
   
   /**
    * Receives notification that the visibility of the window this View is associated with has changed.
    * Registers the timeout receiver while the window is visible and unregisters it otherwise.
    */
   @Override
   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);

      if (visibility == View.VISIBLE) {
         this.timer.registerTimeoutReceiver();
      }
      else {
         this.timer.unregisterTimeoutReceiver();
      }
   }
   
   private Animation createSlideAnimation(int animationType) {
      int startY;
      int endY;
      
      if (animationType == STATE_SHOWING) {
         // An offset of -(height + top) puts the view just above its parent's top edge. With top
         // 20 and height 80, a show slides from -100 to 0 and a hide slides from 0 to -100.
         startY = (getHeight() + getTop()) * -1;
         endY = 0;
      }
      else {
         startY = 0;
         endY = (getHeight() + getTop()) * -1;
      }
      
      return new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
   }
   
   @Override
   public boolean handleMessage(Message msg) {
      switch (msg.what) {
         // timeout message sent by the ThreadWait timer
         case 4097:
            hideAnnouncement(1000);
            break;
      }
      // Returns false in every case, so the Handler's own handleMessage still runs after this one.
      return false;
   }
}
