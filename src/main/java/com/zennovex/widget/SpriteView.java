/*
 * Shows one cell of a sprite-sheet drawable split into a grid of rows by columns, sizing itself to
 * a single cell plus padding. The constructor reads the sheet, the grid shape, a reverse flag and
 * the starting cell from styled attributes. setValue picks the cell, clamped to the grid, and
 * onDraw maps that cell to a source rectangle in the sheet. onMeasure must run before onDraw
 * because it fills in the cell size that onDraw uses, and the current cell is carried through
 * instance state save and restore.
 */
package com.zennovex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.StyleableAttrs;

public class SpriteView extends View
{
	/**
	 * Reused on every draw so onDraw allocates nothing: sourceRect selects the cell in the sheet
	 * and destRect is where it lands in the view.
	 */
	private final Rect sourceRect = new Rect(), destRect = new Rect();
	private final Paint paint = new Paint();
	private Drawable drawable;
	private int rows, columns, cellWidth, cellHeight;
	/**
	 * direction is 1 or -1, and with -1 startIndex is the last cell, so value 0 shows the last
	 * cell and higher values count backwards.
	 */
	private int startIndex;
	private int direction;
	private int value;
	private float scale;
	private int alpha;

	public SpriteView( final Context context )
	{
		this( context, null );
	}

	public Drawable getDrawable() { return drawable; }

	/**
	 * Returns the cell size, the padding as left/top/right/bottom, and the layout margins.
	 */
	public Rect[] getSize()
	{
		final Rect[] rect = new Rect[ 3 ];
		rect[ 0 ] = new Rect( 0, 0, ( int ) ( drawable.getIntrinsicWidth() / columns + .5 ), ( int ) ( drawable.getIntrinsicHeight() / rows + .5 ) );
		rect[ 1 ] = new Rect( getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() );
		// Requires the view to sit in a RelativeLayout, otherwise this cast throws
		// ClassCastException.
		final RelativeLayout.LayoutParams p = ( RelativeLayout.LayoutParams ) getLayoutParams();
		rect[ 2 ] = new Rect( p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin );
		return rect;
	}

	@Override
	protected void onDraw( final Canvas canvas )
	{
		// The drawable must be a BitmapDrawable and must not be null.
		final Bitmap bitmap = ( ( BitmapDrawable ) drawable ).getBitmap();
		destRect.left = getPaddingLeft();
		destRect.top = getPaddingTop();
		// Scale multiplies the view size before padding is taken off: width 100, scale 2 and right
		// padding 10 give right edge 190.
		destRect.right = ( int ) ( getWidth() * scale ) - getPaddingRight();
		destRect.bottom = ( int ) ( getHeight() * scale ) - getPaddingBottom();
		// Example: 2 rows, 3 columns, reversed (startIndex 5) and value 1 give i = 4, so row 1,
		// column 1.
		final int i = value * direction + startIndex;
		final int row = i / columns, column = i % columns;
		sourceRect.left = ( int ) ( drawable.getIntrinsicWidth() * column / columns + .5 );
		sourceRect.top = ( int ) ( drawable.getIntrinsicHeight() * row / rows + .5 );
		// The cell size comes from onMeasure, so the source rectangle is only correct after a
		// measure pass.
		sourceRect.right = sourceRect.left + cellWidth;
		sourceRect.bottom = sourceRect.top + cellHeight;
		paint.setAlpha( alpha );
		canvas.drawBitmap( bitmap, sourceRect, destRect, paint );
	}

	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec ) {
		cellWidth = ( int ) ( drawable.getIntrinsicWidth() / columns + .5 );
		cellHeight = ( int ) ( drawable.getIntrinsicHeight() / rows + .5 );
		// The measure specs are ignored, so the view always asks for exactly one cell plus
		// padding.
		setMeasuredDimension( getPaddingLeft() + cellWidth + getPaddingRight(), getPaddingTop() + cellHeight + getPaddingBottom() );
	}

	@Override
	protected void onRestoreInstanceState( final Parcelable state ) {
		final Bundle b = ( Bundle ) state;
		super.onRestoreInstanceState( b.getParcelable( "super" ) );
		// Restoring through setValue clamps the saved value against the current grid.
		setValue( b.getInt( "value" ) );
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle b = new Bundle();
		b.putParcelable( "super", super.onSaveInstanceState() );
		b.putInt( "value", value );
		return b;
	}

	public SpriteView( final Context context, final AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	public SpriteView( final Context context, final AttributeSet attrs, final int defStyle )
	{
		super( context, attrs, defStyle );

		final TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.SpriteView );

		final int resId = a.getResourceId( 0, 0 );
		// With no resource the drawable stays null, and measure and draw would then fail, so a
		// drawable must be set before layout.
		if( resId != 0 ) drawable = context.getResources().getDrawable( resId );
		rows = a.getInt( 3, 1 );
		columns = a.getInt( 1, 1 );
		if( a.getBoolean( 2, false ) )
		{
			direction = -1;
			// Example: 2 rows and 3 columns give startIndex 5.
			startIndex = rows * columns - 1;
		}
		else
		{
			direction = 1;
			startIndex = 0;
		}
		alpha = 255;
		scale = 1.0f;

		// Called after rows and columns are set, so the clamp uses the real grid size.
		setValue( a.getInt( 4, 0 ) );

		a.recycle();
	}

	public void setAlpha( final int newAlpha )
	{
		alpha = newAlpha;
	}

	public void setColumns( final int newColumns )
	{
		if( newColumns > 0 )
		{
			columns = newColumns;
			// The last cell index changes with the grid, so a reversed start is recomputed and
			// value is clamped again. requestLayout is needed because the cell size changes.
			if( direction == -1 ) startIndex = rows * columns - 1;
			setValue( value );
			requestLayout();
			invalidate();
		}
	}

	public void setDrawable( final Drawable newDrawable )
	{
		if( newDrawable != null )
		{
			drawable = newDrawable;
			requestLayout();
			invalidate();
		}
	}

	public void setDrawableResource( final int newResId )
	{
		if( newResId != 0 ) setDrawable( getResources().getDrawable( newResId ) );
	}

	public void setRows( final int newRows )
	{
		if( newRows > 0 )
		{
			rows = newRows;
			if( direction == -1 ) startIndex = rows * columns - 1;
			setValue( value );
			requestLayout();
			invalidate();
		}
	}

	public void setScale( final float newScale )
	{
		// Neither scale nor alpha requests a redraw; the new value is used by the next onDraw.
		scale = newScale;
	}

	public void setValue( final int newValue )
	{
		// Clamps to 0..rows*columns-1: with a 2x3 grid, 9 becomes 5 and -1 becomes 0.
		value = Math.max( 0, Math.min( newValue, rows * columns - 1 ) );
		invalidate();
	}
}
