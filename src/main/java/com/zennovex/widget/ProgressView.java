package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Styleables;

/**
 * Progress (score) view
 * 
 * Widget to show progress along a track. The progress is set in tenths of a
 * percent (0 - 1000). The track is drawn filled up to the progress position
 * and unfilled after it; a marker and a secondary indicator are drawn
 * centered on the progress position.
 */
public class ProgressView extends View {

  /** Track drawable */
  private Drawable trackDrawable;
  
  /** Secondary indicator drawable */
  private Drawable secondaryDrawable;
  
  /** Marker drawable */
  private Drawable markerDrawable;
  
  /** Number of rows in the track drawable */
  private int rows;
  
  /** Number of columns in the track drawable */
  private int columns;
  
  /** Number of rows in the secondary indicator drawable */
  private int secondaryRows;
  
  /** Number of columns in the secondary indicator drawable */
  private int secondaryColumns;
  
  /** Index of the secondary indicator frame */
  private int indicator;

  /** Track item width */
  private int itemWidth;
  
  /** Track item height */
  private int itemHeight;
  
  /** Secondary indicator item width */
  private int secondaryWidth;
  
  /** Secondary indicator item height */
  private int secondaryHeight;
  
  /** Marker Drawable width */
  private int markerWidth;
  
  /** Marker Drawable height */
  private int markerHeight;
  
  /** Whether or not we show the marker */
  private boolean markerEnabled;

  /** Inset of the progress position from the track edges */
  private int inset;
  
  /** Index direction */
  private int step;
  
  /** Starting index */
  private int startIndex;
  
  /** Progress percentage (0.0 - 1.0) */
  private float progress;
			
	/**
	 * Both rects are reused by every drawBitmap call in onDraw, so drawing allocates nothing; each
	 * step sets all four edges before drawing.
	 */
	private final Rect srcRect;
	private final Rect dstRect;
	
  //**************************************************************************
	// Construction
	//**************************************************************************

  /**
   * Constructor
   * 
   * @param context   The Context of the View.
   */
  public ProgressView(Context context) {
    // Only the AttributeSet constructor loads the drawables and sets rows and columns; after this
    // one they stay null and zero.
    super(context);
		srcRect = new Rect();
		dstRect = new Rect();
  }
  
  /**
   * Constructor
   * 
   * @param context       The Context the view is running in, through which
   *                      it can access the current theme, resources, etc.
   * @param attributes    The attributes of the XML tag that is inflating the
   *                      view.
   */
  public ProgressView(Context context, AttributeSet attributes) {
    super(context, attributes);
		srcRect = new Rect();
		dstRect = new Rect();
	
    // Get the attributes
    TypedArray attrs = context.obtainStyledAttributes(attributes, 
        Styleables.ProgressView);

    // Get the drawables
    int trackId = attrs.getResourceId(0, 0);
    if (trackId != 0)
      trackDrawable = context.getResources().getDrawable(trackId);
    int secondaryId = attrs.getResourceId(2, 0);
    if (secondaryId != 0)
      secondaryDrawable = context.getResources().getDrawable(secondaryId);
    int markerId = attrs.getResourceId(3, 0);
    if (markerId != 0) {
      markerDrawable = context.getResources().getDrawable(markerId);
      // markerEnabled is read only when a marker resource is given, and otherwise stays false.
      markerEnabled = (attrs.getBoolean(4, false)) ? true : false;
    }
    
    // Get the layout parameters
    rows = 2;
    columns = 1;
    secondaryRows = 1;
    secondaryColumns = 2;
    inset = attrs.getInt(6, 10);

    // Right-to-left swaps the frames. startIndex is 1 with step -1, so the filled part comes from
    // frame 1 and the unfilled part from frame 0.
    boolean rightToLeft = attrs.getBoolean(1, false);
    if (rightToLeft) {
      step = -1;
      startIndex = rows * columns - 1;
    } else {
      step = 1;
      startIndex = 0;
    }
    
    // Set the percentage
    setPercent(attrs.getInt(5, 0));
    
    // Finished with the attributes
    attrs.recycle();
  }
  
  /**
   * Constructor.
   * 
   * @param context       The Context the view is running in, through which it 
   *                      can access the current theme, resources, etc.
   * @param attributes    The attributes of the XML tag that is inflating the 
   *                      view.
   * @param defaultStyle  An attribute in the current theme that contains a 
   *                      reference to a style resource that supplies default 
   *                      values for the view. Can be 0 to not look for 
   *                      defaults.
   */
  public ProgressView(Context context, AttributeSet attributes, int defaultStyle) {
    super(context, attributes, defaultStyle);
		srcRect = new Rect();
		dstRect = new Rect();
  }
  	
  //**************************************************************************
  // Public Methods
  //**************************************************************************

	/**
	 * Handle the onDraw event
	 * 
	 * @param canvas 		The Canvas object that holds the draw calls
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// Convert the track drawable to a bitmap
		BitmapDrawable drawable = (BitmapDrawable) trackDrawable;
		Bitmap bitmap = drawable.getBitmap();

		// Draw the background track (filled)
		dstRect.left   = getPaddingLeft();
		dstRect.top    = getPaddingTop();
		// Split x = padding + inset + (content width - 2 * inset) * progress. With width 220, no
		// padding, inset 10 and progress 0.5, this is 100 + 10 = 110. Progress 0 gives 10 and
		// progress 1 gives 210.
		dstRect.right  = (int) ((getWidth() - getPaddingLeft() - getPaddingRight() - inset * 2) * progress) + inset + getPaddingLeft();
		dstRect.bottom = getHeight() - getPaddingBottom();
		// Integer half of the content height, for example 41 gives 20. The marker and the
		// indicator are centered on it.
		int halfHeight = (int) ((dstRect.bottom - dstRect.top) / 2 + 0.5);
		
		int index = startIndex;
    int row = index / columns;
    int column = index % columns;
    // With one column, column is always 0 and row equals index, so each frame is a full-width
    // horizontal strip.
    srcRect.left = (int) ((column * trackDrawable.getIntrinsicWidth() / columns) + 0.5);
    srcRect.top = (int) ((row * trackDrawable.getIntrinsicHeight() / rows) + 0.5);
    // The source is cut at the same fraction of the frame width as the destination. The filled and
    // unfilled pieces then meet at the same point of the artwork.
    srcRect.right = srcRect.left + (int) ((itemWidth - inset * 2) * progress) + inset;
    srcRect.bottom = srcRect.top + itemHeight;
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);

		// Draw the background track (unfilled)
		dstRect.left   = (int) ((getWidth() - getPaddingLeft() - getPaddingRight() - inset * 2) * progress) + inset + getPaddingLeft();
		dstRect.top    = getPaddingTop();
		dstRect.right  = getWidth() - getPaddingRight();
		dstRect.bottom = getHeight() - getPaddingBottom();
		// index + step is always the other frame, 1 or 0, whichever direction was chosen.
		index = startIndex + step;
    row = index / columns;
    column = index % columns;
    // The unfilled piece starts at the same fraction the filled piece ended at. It uses the full
    // intrinsic width, which equals itemWidth only while columns is 1.
    srcRect.left = (int) ((column * trackDrawable.getIntrinsicWidth() / columns) + 0.5) + (int) (((trackDrawable.getIntrinsicWidth() - (inset * 2)) * progress) + inset + 0.5);
    srcRect.top = (int) ((row * trackDrawable.getIntrinsicHeight() / rows) + 0.5);
    srcRect.right = (int) ((column * trackDrawable.getIntrinsicWidth() / columns) + 0.5) + itemWidth;
    srcRect.bottom = srcRect.top + itemHeight;
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);

		// Draw the marker
		if (markerEnabled) {
		srcRect.left   = 0;
		srcRect.top    = 0;
		srcRect.right  = markerWidth;
		srcRect.bottom = markerHeight;
		// Marker is centered horizontally on the split x by subtracting half its width.
		dstRect.left   = (int) ((getWidth() - getPaddingLeft() - getPaddingRight() - inset * 2) * progress) + inset + getPaddingLeft() - (int) ((markerWidth / 2) + 0.5);
		// Vertically centered on halfHeight inside the top padding.
		dstRect.top    = halfHeight - (int) ((markerHeight / 2) + 0.5) + getPaddingTop();
		dstRect.right  = dstRect.left + markerWidth;
		dstRect.bottom = dstRect.top + markerHeight;
		bitmap         = ((BitmapDrawable) markerDrawable).getBitmap();
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		}

		// Draw the secondary indicator
		srcRect.left   = (int) ((secondaryDrawable.getIntrinsicWidth() * indicator / secondaryColumns) + 0.5);
		srcRect.top    = 0;
		srcRect.right  = srcRect.left + secondaryWidth;
		srcRect.bottom = srcRect.top + secondaryHeight;		
		dstRect.left   = (int) ((getWidth() - getPaddingLeft() - getPaddingRight() - inset * 2) * progress) + inset + getPaddingLeft() - (int) ((secondaryWidth / 2) + 0.5);
		dstRect.top    = halfHeight - (int) ((secondaryHeight / 2) + 0.5) + getPaddingTop();
		dstRect.right  = dstRect.left + secondaryWidth;
		dstRect.bottom = dstRect.top + secondaryHeight;		
		bitmap         = ((BitmapDrawable) secondaryDrawable).getBitmap();
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}
	
  /**
   * Handle the onMeasure event
   * 
   * @param widthMeasureSpec    Horizontal space requirements as imposed by the 
   *                            parent.
   * @param heightMeasureSpec   Vertical space requirements as imposed by the 
   *                            parent.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	// Get the track/secondary/marker indicator item dimensions
  	itemWidth          = (int) ((trackDrawable.getIntrinsicWidth() / columns) + 0.5);
  	itemHeight         = (int) ((trackDrawable.getIntrinsicHeight() / rows) + 0.5);
  	secondaryWidth     = (int) ((secondaryDrawable.getIntrinsicWidth() / secondaryColumns) + 0.5);
  	secondaryHeight    = (int) ((secondaryDrawable.getIntrinsicHeight() / secondaryRows) + 0.5);
  	if (markerDrawable != null) {
  	  markerWidth        = markerDrawable.getIntrinsicWidth();
  	  markerHeight       = markerDrawable.getIntrinsicHeight();
  	}

  	// Determine the measured dimension
  	setMeasuredDimension(getPaddingLeft() + itemWidth + getPaddingRight(), 
  			getPaddingTop() + itemHeight + getPaddingBottom());  		
  }

  /**
   * Called when we are no longer in the foreground
   * 
   * @return  A bundle with this view's state
   */
  @Override
  protected Parcelable onSaveInstanceState() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("super", super.onSaveInstanceState());

    // Save off the progress percent
    bundle.putInt("percent", (int) Math.round(progress * 1000.0));
    
    return bundle;
  }

  /**
   * Called when we return to the foreground and/or previous state is restored
   * 
   * @param p   Parcelable containing the view's previous state
   */
  @Override
  protected void onRestoreInstanceState(Parcelable p) {
    Bundle bundle = (Bundle) p;
    // Expects the Bundle written by onSaveInstanceState, with the View state under "super".
    super.onRestoreInstanceState(bundle.getParcelable("super"));

    // Restore the progress percent
    setPercent(bundle.getInt("percent"));
  }
  
  /**
   * Set the progress of the control in tenths of a percent. Values outside
   * the range 0 - 1000 are clamped.
   * 
   * @param percent   Progress in tenths of a percent (0 - 1000)
   */
  public void setPercent(int percent) {
  	// Clamp to 0 - 1000 so progress stays within 0.0 - 1.0 and the drawn split never leaves the
  	// track.
  	if (percent < 0) {
  		percent = 0;
  	}
  	
  	if (percent > 1000) {
  		percent = 1000;
  	}
  	
    // Set the new progress percent
    progress = (float) (percent / 1000.0);  

    // Force our view to redraw itself
    invalidate();
  }

  /**
   * Set the secondary indicator drawable by index
   */
  public void setIndicator(int index) {
    if (index < 0) {
      index = 0;
    }
    
    // Highest frame index. With the 1 x 2 secondary grid, the index is clamped to 0 or 1.
    int limit = secondaryColumns * secondaryRows - 1;
    if (index > limit) {
      index = limit;
    }
    
    // Set the secondary drawable
    indicator = index;
    
    // Force our view to redraw itself
    invalidate();
  }
}
