/*
 * Adds checkable behaviour to SvgButton by merging state_checked into the drawable state whenever
 * the button is checked. This lets "checked" entries in the state list match. setChecked and
 * toggle trigger a state refresh, and the checked flag is saved and restored together with the
 * superclass state.
 */
package com.zennovex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.zennovex.R;

import unnamed.StyleableAttrs;

public class SvgCheckButton extends SvgButton implements Checkable
{
	private static final int[] checkedState = { android.R.attr.state_checked };

	private boolean checked;
	/**
	 * Nothing shown ever clears this flag, so the checked value is always saved.
	 */
	private boolean persistChecked = true;

	public SvgCheckButton( final Context context )
	{
		this( context, null );
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public int[] onCreateDrawableState( final int extraSpace )
	{
		// Reserves one extra slot for the checked state merged below.
		final int[] drawableState = super.onCreateDrawableState( extraSpace + 1 );
		if( isChecked() ) ImageView.mergeDrawableStates( drawableState, checkedState );
		return drawableState;
	}

	@Override
	public void onRestoreInstanceState( final Parcelable state )
	{
		final Bundle b = ( Bundle ) state;
		super.onRestoreInstanceState( b.getParcelable( "superState" ) );
		// The key is tested because it is only written when persistChecked is set.
		if( b.containsKey( "checked" ) ) setChecked( b.getBoolean( "checked" ) );
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Bundle b = new Bundle();
		b.putParcelable( "superState", super.onSaveInstanceState() );
		if( persistChecked ) b.putBoolean( "checked", isChecked() );
		return b;
	}

	@Override
	public void setChecked( final boolean checked )
	{
		this.checked = checked;
		// Rebuilds the drawable state so SvgButton's drawableStateChanged passes it to the state
		// list.
		refreshDrawableState();
	}

	@Override
	public void toggle()
	{
		setChecked( !checked );
	}

	public SvgCheckButton( final Context context, final AttributeSet attrs )
	{
		this( context, attrs, R.attr.svgCheckButtonStyle );
	}

	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	public SvgCheckButton( final Context context, final AttributeSet attrs, final int defStyle )
	{
		super( context, attrs, defStyle );
		final TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.SvgCheckButton, defStyle, 0 );
		// Attribute 0 gives the initial checked value, default unchecked.
		setChecked( a.getBoolean( 0, false ) );
		a.recycle();
	}
}
