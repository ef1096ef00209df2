/*
 * Shows a header row with the current network operator and network type plus a location-quality
 * indicator, and reports the horizontal centre of its question icon to a listener. After inflation
 * it reads operator name, network type and airplane mode from TelephonyInfo, stores the network
 * text, and picks a first quality from airplane mode and the GPS provider. start() stores the
 * listener, creates a LocationTracker that binds back to this view as its ServiceConnection,
 * starts tracking and posts an UpdateRunnable; stop() removes that runnable and drops tracker and
 * listener. Each layout pass refits the network text to the view's width and recomputes the icon
 * anchor when the icon has moved.
 */
package com.zennovex.coveragemap.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.location.LocationTracker;
import com.zennovex.rootshare.telephony.TelephonyInfo;
import com.zennovex.widget.SpriteImageView;

public class TestNetworkHeader extends LinearLayout implements ServiceConnection {
   private static final String TAG = TestNetworkHeader.class.getSimpleName();
   private TextView qualityText;
   private ImageView questionIcon;
   private TextView networkText;
   private SpriteImageView qualityIcon;
   private String networkName;
   private String networkType;
   /**
    * Last seen left edge of the question icon, cached so the anchor offset is recomputed only when
    * the icon moves.
    */
   private int infoIconLeft;
   /**
    * X position of the question icon's horizontal centre; stays 0 until calculateAnchorOffset
    * first runs.
    */
   private int anchorOffsetAtX;
   private LocationManager locationManager;
   /**
    * Posted to this view's queue by scheduleUpdate, removed and set to null by stop.
    */
   UpdateRunnable updateRunnable;
   LocationTracker locationTracker;
   /**
    * Set by start and cleared by stop; while null, info requests and anchor updates are not
    * forwarded.
    */
   TestNetworkHeaderListener anchorListener;
   private LocationQuality locationQuality;
   TelephonyInfo networkMonitor;

   static void logMessages(int priority, String[] messages) {
      log(priority, 1, messages);
   }

   /**
    * Static entry point taking the header; with a listener set it refreshes the cached anchor
    * offset through getAnchorOffsetAtX and then asks the listener for the preflight dialog, and
    * without one it does nothing.
    */
   static void onInfoRequest(TestNetworkHeader header) {
      if(header.anchorListener != null) {
         log(3, 2, "onInfoRequest() - send ShowInfoAnchor message");
         TestNetworkHeaderListener listener = header.anchorListener;
         header.getAnchorOffsetAtX();
         listener.showPreflightDialog();
      }
   }

   public TestNetworkHeader(Context context) {
      super(context);
   }

   public TestNetworkHeader(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public TestNetworkHeader(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
      this.qualityIcon = (SpriteImageView)this.findViewById(R.id.location_quality_icon);
      this.qualityText = (TextView)this.findViewById(R.id.location_quality_text);
      this.questionIcon = (ImageView)this.findViewById(R.id.question_icon);
      this.networkText = (TextView)this.findViewById(R.id.network_text);
      TextView qualityTextView = this.qualityText;
      QualityClickListener qualityListener = new QualityClickListener(this);
      qualityTextView.setOnClickListener(qualityListener);
      ImageView questionIconView = this.questionIcon;
      QuestionClickListener questionListener = new QuestionClickListener(this);
      questionIconView.setOnClickListener(questionListener);
      this.networkMonitor = TelephonyInfo.getInstance(this.getContext());
      String name = this.networkMonitor.getNetworkOperatorName();
      String type = this.networkMonitor.getNetworkTypeName();
      // Before the first layout the text view's width is 0, so availableWidth is -1 and only the
      // name and type fields are stored; onLayout draws the text once a width exists.
      this.updateNetworkText(name, type);
      LocationQuality quality;
      // Airplane mode wins over GPS: NA when airplane mode is on, otherwise POOR with the GPS
      // provider enabled and NONE without it; GOOD is never chosen here.
      if(this.networkMonitor.isAirplaneModeEnabled()) {
         quality = LocationQuality.NA;
      } else if(this.isGpsEnabled()) {
         quality = LocationQuality.POOR;
      } else {
         quality = LocationQuality.NONE;
      }

      // locationQuality is still null here, so any value counts as a change and the icon and label
      // are set.
      this.setLocationQuality(quality);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      String name = this.getNetworkName();
      String type = this.getNetworkType();
      this.updateNetworkText(name, type);
      int iconLeft = this.questionIcon.getLeft();
      log(3, 2, "checkAnchorOffsetAtX() - anchor left pos -current [" + iconLeft + "] -m_infoIconLeft [" + this.infoIconLeft
            + "]-- anchor offset: " + this.anchorOffsetAtX);
      int offset;
      // The anchor is recomputed only when the icon's left edge moved; otherwise offset stays 0.
      if(this.infoIconLeft != iconLeft) {
         this.infoIconLeft = iconLeft;
         this.calculateAnchorOffset();
         offset = this.anchorOffsetAtX;
      } else {
         offset = 0;
      }

      if(offset != 0 && this.anchorListener != null) {
         log(3, 2, "onConditionsChanged() - send UpdateInfoAnchor message");
         TestNetworkHeaderListener listener = this.anchorListener;
         int currentOffset = this.anchorOffsetAtX;
      }

   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      if(this.locationTracker != null && this.locationTracker.isBound()) {
         this.scheduleUpdate();
      }

   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
   }

   public String getNetworkName() {
      return this.networkName;
   }

   public String getNetworkType() {
      return this.networkType;
   }

   /**
    * A repeated start reuses the existing tracker, starts tracking only if it is not already
    * tracking, and reposts the update runnable.
    */
   public final void start(TestNetworkHeaderListener listener) {
      this.anchorListener = listener;
      if(this.locationTracker == null) {
         Context context = this.getContext();
         LocationTracker tracker = new LocationTracker(context, this);
         this.locationTracker = tracker;
      }

      if(!this.locationTracker.isTracking()) {
         this.locationTracker.startTracking();
      }

      this.scheduleUpdate();
   }

   public final void stop() {
      // Pending callbacks are removed before the reference is dropped so a queued update cannot
      // run after stop.
      this.removeCallbacks(this.updateRunnable);
      this.updateRunnable = null;
      if(this.locationTracker != null) {
         this.locationTracker.stopTracking();
         this.locationTracker = null;
      }

      this.anchorListener = null;
   }

   public LocationQuality getLocationQuality() {
      return this.locationQuality;
   }

   /**
    * Null or empty name or type becomes the unknown string. The name, never the type, is then cut
    * one character at a time until the formatted text fits; the return value is whatever the view
    * shows, which is the old text while the width is still unknown.
    */
   protected final String updateNetworkText(String name, String type) {
      if(name != null && name.length() > 0) {
         this.networkName = name;
      } else {
         String unknownName = this.getResources().getString(R.string.unknown);
         this.networkName = unknownName;
      }

      if(type != null && type.length() > 0) {
         this.networkType = type;
      } else {
         String unknownType = this.getResources().getString(R.string.unknown);
         this.networkType = unknownType;
      }

      int width = this.networkText.getWidth();
      int paddingLeft = this.networkText.getPaddingLeft();
      int paddingRight = this.networkText.getPaddingRight();
      // One pixel is held back: width 200 with 10 px padding on each side leaves 179 px.
      int availableWidth = width - (paddingLeft + paddingRight) - 1;
      if(availableWidth > 0) {
         String format = this.getResources().getString(R.string.network_name_and_type);
         String text = String.format(format, this.networkName, this.networkType);
         TextPaint paint = this.networkText.getPaint();
         Rect bounds = new Rect();
         paint.getTextBounds(text, 0, text.length(), bounds);
         int textWidth = bounds.width();
         int nameLength = this.networkName.length();
         Rect lastBounds;

         // shorten the network name until the text fits
         for(; textWidth > availableWidth && nameLength > 0; textWidth = lastBounds.width()) {
            nameLength--;
            text = String.format(format, this.networkName.substring(0, nameLength), this.networkType);
            lastBounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), lastBounds);
         }

         String currentText = this.networkText.getText().toString();
         // setText is skipped when nothing changed, since this runs on every layout pass.
         if(!text.equals(currentText)) {
            this.networkText.setText(text);
         }
      }

      return this.networkText.getText().toString();
   }

   /**
    * The LocationManager is fetched once and cached; the result is whether the GPS provider is
    * enabled.
    */
   protected final boolean isGpsEnabled() {
      if(this.locationManager == null) {
         LocationManager manager = (LocationManager)this.getContext().getSystemService("location");
         this.locationManager = manager;
      }

      return this.locationManager.isProviderEnabled("gps");
   }

   /**
    * quality must not be null, because its name is read for the log before the comparison.
    * Repeating the current quality does nothing; otherwise sprite indexes 0 to 3 follow the order
    * NA, NONE, POOR, GOOD, each with its label.
    */
   protected void setLocationQuality(LocationQuality quality) {
      log(3, 1, "setLocationQuality() - locationQuality: " + quality.name());
      if(quality != this.locationQuality) {
         this.locationQuality = quality;
         switch(this.locationQuality) {
         case NA:
            this.qualityIcon.setSpriteIndex(0);
            this.qualityText.setText(R.string.location_quality_na);
            break;
         case NONE:
            this.qualityIcon.setSpriteIndex(1);
            this.qualityText.setText(R.string.location_quality_none);
            break;
         case POOR:
            this.qualityIcon.setSpriteIndex(2);
            this.qualityText.setText(R.string.location_quality_poor);
            break;
         case GOOD:
            this.qualityIcon.setSpriteIndex(3);
            this.qualityText.setText(R.string.location_quality_good);
            break;
         default:
            break;
         }
      }

   }

   /**
    * Removing first keeps at most one queued runnable when start and onServiceConnected both call
    * this; the runnable is created once and reused until stop clears it.
    */
   private void scheduleUpdate() {
      this.removeCallbacks(this.updateRunnable);
      if(this.updateRunnable == null) {
         UpdateRunnable runnable = new UpdateRunnable(this, (byte)0);
         this.updateRunnable = runnable;
      }

      this.post(this.updateRunnable);
   }

   /**
    * Priorities follow android.util.Log levels, 3 debug, 4 info, 5 warning, 6 error and anything
    * else verbose, and each message is prefixed with the calling thread id.
    */
   private static void log(int priority, int mask, String ... messages) {
      // a mask of 0 keeps all logging switched off
      if((mask & 0) > 0) {
         String prefix = "[" + android.os.Process.myTid() + "] ";
         switch(priority) {
         case 3:
            for(String message : messages) {
               Log.d(TAG, prefix + message);
            }
            break;
         case 4:
            for(String message : messages) {
               Log.i(TAG, prefix + message);
            }
            break;
         case 5:
            for(String message : messages) {
               Log.w(TAG, prefix + message);
            }
            break;
         case 6:
            for(String message : messages) {
               Log.e(TAG, prefix + message);
            }
            break;
         default:
            for(String message : messages) {
               Log.v(TAG, prefix + message);
            }
            break;
         }

      }
   }

   /**
    * Centre of the icon from the cached left edge and the current right edge: left 300 and right
    * 349 give 300 + 49/2 = 324 with integer division.
    */
   private void calculateAnchorOffset() {
      int previousOffset = this.anchorOffsetAtX;
      ImageView icon = this.questionIcon;
      int offset = this.infoIconLeft;
      int iconRight = icon.getRight();
      offset += (iconRight - this.infoIconLeft) / 2;
      this.anchorOffsetAtX = offset;
      log(3, 2, "calculateAnchorOffsetAtX() - current offset: " + this.anchorOffsetAtX + ", previous: " + previousOffset);
   }

   /**
    * Same left-edge check as onLayout, but the cached offset is returned even when the icon has
    * not moved.
    */
   final int getAnchorOffsetAtX() {
      int iconLeft = this.questionIcon.getLeft();
      log(3, 2, "checkAnchorOffsetAtX() - anchor left pos -current [" + iconLeft + "] -m_infoIconLeft [" + this.infoIconLeft
            + "]-- anchor offset: " + this.anchorOffsetAtX);
      if(this.infoIconLeft != iconLeft) {
         this.infoIconLeft = iconLeft;
         this.calculateAnchorOffset();
      }

      return this.anchorOffsetAtX;
   }
}
