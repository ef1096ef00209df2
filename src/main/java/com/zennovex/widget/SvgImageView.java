/*
 * An AppCompatImageView that loads either an SVG file, through SvgDecoder at a configurable scale,
 * or an ordinary drawable. When the drawable is a SpriteDrawable, the view pushes its own rows,
 * columns and sprite index into it. In sprite mode it rewrites WRAP_CONTENT layout params to
 * MATCH_PARENT, turns off the platform's bounds adjustment on API 18 and above, and does its own
 * measuring instead: it scales an exact size by widthRatio or heightRatio and optionally shrinks
 * one side to the drawable's aspect ratio. The sprite index is carried through instance state.
 */
package com.zennovex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import unnamed.SpriteDrawable;
import unnamed.StyleableAttrs;
import unnamed.SvgDecoder;
import unnamed.WrappedException2;

public class SvgImageView extends AppCompatImageView
{
	/**
	 * Set by each setImageDrawable call; it drives the layout-param rewrite, the bounds handling
	 * and the measuring.
	 */
	protected boolean spriteMode;
	private int columns;
	/**
	 * Only updated by fixLayoutParams while in sprite mode.
	 */
	private boolean matchWidth;
	private boolean matchHeight;

	private int rows;
	private int spriteIndex;
	private boolean adjustBounds;

	private float svgScale;
	private float widthRatio;
	private float heightRatio;

	public SvgImageView( final Context context )
	{
		this( context, null );
	}

	protected Drawable loadDrawable( final int rid )
	{
		Drawable drawable = null;
		// The resource's text value is checked for an .svg ending to choose the loader.
		final String url = ( String ) getResources().getText( rid );
		if( url.endsWith( ".svg" ) )
		{
			try
			{
				drawable = SvgDecoder.load( getResources(), rid, svgScale );
			}
			catch( WrappedException2 e )
			{
				// A failed SVG load is only logged, and null is returned.
				e.printStackTrace();
			}
		}
		else drawable = getResources().getDrawable( rid );
		return drawable;
	}

	private void applySpriteSettings( final Drawable drawable )
	{
		if( drawable instanceof SpriteDrawable )
		{
			final SpriteDrawable spriteDrawable = ( SpriteDrawable ) drawable;
			spriteDrawable.setRows( rows );
			spriteDrawable.setColumns( columns );
			spriteDrawable.setSpriteIndex( spriteIndex );
		}
	}
	
	private float resolveFloat( final TypedValue value, final float defaultFloat )
	{
		float result = defaultFloat;
		// A missing value (null) or any type other than fraction or float gives the default.
		if( value != null && value.type == TypedValue.TYPE_FRACTION ) result = TypedValue.complexToFloat( value.data );
		else if( value != null && value.type == TypedValue.TYPE_FLOAT ) result = value.getFloat();
		return result;
	}

	protected void setImageDrawable( final Drawable drawable, final boolean spriteMode ) {
		this.spriteMode = spriteMode;
		// The order matters: sprite settings, then the layout-param rewrite, then re-applying
		// bounds so the platform flag reflects the new sprite mode, and only then the superclass
		// call.
		applySpriteSettings( drawable );
		fixLayoutParams( getLayoutParams() );
		setAdjustViewBounds( getAdjustViewBounds() ); // fire any downstream changes
		super.setImageDrawable( drawable );
	}

	@Override
	public boolean getAdjustViewBounds()
	{
		// Returns the requested setting, not the platform flag, which sprite mode may have forced
		// to false.
		return adjustBounds;
	}

	public int getColumns()
	{
		// A SpriteDrawable's own value wins over the stored field; the same holds for rows and
		// sprite index.
		return getDrawable() instanceof SpriteDrawable ? ( ( SpriteDrawable ) getDrawable() ).getColumns() : columns;
	}
	
	public int getRows()
	{
		return getDrawable() instanceof SpriteDrawable ? ( ( SpriteDrawable ) getDrawable() ).getRows() : rows;
	}

	public int getSpriteIndex()
	{
		return getDrawable() instanceof SpriteDrawable ? ( ( SpriteDrawable ) getDrawable() ).getSpriteIndex() : spriteIndex;
	}

	@Override
	protected void onMeasure( final int widthMeasureSpec, final int heightMeasureSpec )
	{
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		if( spriteMode )
		{
			final int paddingWidth = getPaddingLeft() + getPaddingRight();
			final int paddingHeight = getPaddingTop() + getPaddingBottom();
			// The content size excludes padding. Example: measured width 400, padding 20+20 and
			// widthRatio 0.5 give content 360, which becomes 180, so the measured width is 220.
			int modWidth = getMeasuredWidth() - paddingWidth;
			int modHeight = getMeasuredHeight() - paddingHeight;
			if( matchWidth && MeasureSpec.getMode( widthMeasureSpec ) == MeasureSpec.EXACTLY )
			{
				modWidth = ( int ) ( modWidth * widthRatio + .5 );
				setMeasuredDimension( paddingWidth + modWidth, getMeasuredHeight() );
			}
			if( matchHeight && MeasureSpec.getMode( heightMeasureSpec ) == MeasureSpec.EXACTLY )
			{
				modHeight = ( int ) ( modHeight * heightRatio + .5 );
				// getMeasuredWidth here already includes any width change made just above.
				setMeasuredDimension( getMeasuredWidth(), paddingHeight + modHeight );
			}
			if( adjustBounds )
			{
				// The intrinsic aspect ratio of the drawable.
				final float sourceRatio = ( float ) getDrawable().getIntrinsicWidth() / getDrawable().getIntrinsicHeight();
				// The ratio is applied to the side that overflows. Content 180x300 with ratio 1
				// has matchHeight true and 300 > 180, so the height becomes 180; otherwise a width
				// that is too wide for the height is shrunk.
				if( matchHeight && modHeight * sourceRatio > modWidth ) setMeasuredDimension( paddingWidth + modWidth, paddingHeight + ( int ) ( modWidth / sourceRatio + .5 ) );
				else if( matchWidth && modWidth / sourceRatio > modHeight ) setMeasuredDimension( paddingWidth + ( int ) ( modHeight * sourceRatio + .5 ), paddingHeight + modHeight );
			}
		}
	}

	@Override
	public void onRestoreInstanceState( final Parcelable state )
	{
		final Bundle b = ( Bundle ) state;
		super.onRestoreInstanceState( b.getParcelable( "superState" ) );
		// Restoring through setSpriteIndex clamps the index to the current grid.
		if( b.containsKey( "index" ) ) setSpriteIndex( b.getInt( "index" ) );
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Bundle b = new Bundle();
		b.putParcelable( "superState", super.onSaveInstanceState() );
		b.putInt( "index", getSpriteIndex() );
		return b;
	}

	@Override
	public void setAdjustViewBounds( final boolean adjustBounds )
	{
		this.adjustBounds = adjustBounds;
		// From API 18 the platform adjustment is off in sprite mode, so onMeasure alone handles
		// bounds there.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) super.setAdjustViewBounds( !spriteMode && adjustBounds );
		else super.setAdjustViewBounds( adjustBounds );
	}

	public void setColumns( final int newColumns )
	{
		// Non-positive counts are ignored. The new value is pushed into the current drawable if it
		// is a SpriteDrawable.
		if( newColumns > 0 )
		{
			columns = newColumns;
			applySpriteSettings( getDrawable() );
			invalidate();
		}
	}

	@Override
	public void setImageDrawable( final Drawable drawable )
	{
		// Sprite mode is on exactly when the drawable is a SpriteDrawable.
		setImageDrawable( drawable, drawable instanceof SpriteDrawable );
	}

	@Override
	public void setImageResource( final int rid )
	{
		if( rid != 0 ) setImageDrawable( loadDrawable( rid ) );
	}

	private void fixLayoutParams( final ViewGroup.LayoutParams lp )
	{
		if( spriteMode && lp != null )
		{
			// The params object is changed in place.
			if( lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ) lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			if( lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ) lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			matchWidth = lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
			matchHeight = lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	@Override
	public void setLayoutParams( final ViewGroup.LayoutParams lp )
	{
		// The rewrite happens before the superclass stores the params, so layout sees
		// MATCH_PARENT.
		fixLayoutParams( lp );
		super.setLayoutParams( lp );
	}

	public void setRows( final int newRows )
	{
		if( newRows > 0 )
		{
			rows = newRows;
			applySpriteSettings( getDrawable() );
			invalidate();
		}
	}

	public void setSpriteIndex( final int newSpriteIndex )
	{
		// Clamps to 0..rows*columns-1: a 2x4 grid allows 0 to 7.
		spriteIndex = Math.max( 0, Math.min( newSpriteIndex, rows * columns - 1 ) );
		applySpriteSettings( getDrawable() );
		invalidate();
	}

	public SvgImageView( final Context context, final AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	public SvgImageView( final Context context, final AttributeSet attrs, final int defStyle )
	{
		super( context, attrs, defStyle );
		final TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.SvgImageView, defStyle, 0 );
		// The SVG scale is read before any image is loaded, because loadDrawable uses it.
		svgScale = a.getFloat( 6, 1 );
		widthRatio = resolveFloat( a.peekValue( 4 ), 1 );
		heightRatio = resolveFloat( a.peekValue( 3 ), 1 );
		
		// Rows and columns are set before setSpriteIndex so the clamp uses them.
		rows = a.getInt( 5, 1 );
		columns = a.getInt( 1, 1 );
		setSpriteIndex( a.getInt( 2, 0 ) );
		// a missing source resolves to 0, which setImageResource ignores
		if( getDrawable() == null ) setImageResource( a.getResourceId( 0, 0 ) );
		a.recycle();
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) setLayerType( View.LAYER_TYPE_SOFTWARE, null );
	}
}
