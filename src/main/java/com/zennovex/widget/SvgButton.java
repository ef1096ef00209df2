/*
 * Builds a StateListDrawable from two resources named by styled attributes: a string array of
 * state expressions and a parallel typed array of drawables. It shows that drawable in sprite mode
 * and keeps its state in step with the view's drawable state. Each expression is parsed by
 * parseStates through the stateCodes name table, which the constructor fills before any parsing.
 */
package com.zennovex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zennovex.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.StyleableAttrs;

public class SvgButton extends SvgImageView
{
	/**
	 * Maps state names to platform state attributes; only the five names put in the constructor
	 * are understood.
	 */
	protected Map< String, Integer > stateCodes = new HashMap< String, Integer >();
	protected StateListDrawable stateDrawable;

	public SvgButton( final Context context )
	{
		this( context, null );
	}

	/**
	 * Splits on '|' and negates an entry prefixed with '!'. StateListDrawable treats a negative id
	 * as "state must be absent", so "pressed|!enabled" yields {state_pressed, -state_enabled}. An
	 * unknown name makes the unboxing throw NullPointerException, and an empty segment makes
	 * charAt throw.
	 */
	protected int[] parseStates( final String str )
	{
		final String[] states = str.split( "\\|" );
		final int[] intStates = new int[ states.length ];
		for( int i = 0; i < states.length; ++i )
		{
			final boolean invert = states[ i ].charAt( 0 ) == '!';
			intStates[ i ] = ( invert ? -1 : 1 ) * stateCodes.get( states[ i ].substring( invert ? 1 : 0, states[ i ].length() ) );
		}
		return intStates;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// This can run during superclass construction, before stateDrawable is assigned.
		if( stateDrawable != null ) {
			final int[] state = getDrawableState();
			stateDrawable.setState( state );
			invalidate();
		}
	}

	@Override
	public void setImageDrawable( final Drawable drawable )
	{
		// Every drawable on this button is shown in sprite mode. refreshDrawableState then pushes
		// the current state into it.
		setImageDrawable( drawable, true );
		refreshDrawableState();
	}

	public SvgButton( final Context context, final AttributeSet attrs )
	{
		this( context, attrs, R.attr.svgButtonStyle );
	}

	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	public SvgButton( final Context context, final AttributeSet attrs, final int defStyle )
	{
		super( context, attrs, defStyle );
		stateCodes.put( "enabled", android.R.attr.state_enabled );
		stateCodes.put( "pressed", android.R.attr.state_pressed );
		stateCodes.put( "focused", android.R.attr.state_focused );
		stateCodes.put( "checked", android.R.attr.state_checked );
		stateCodes.put( "selected", android.R.attr.state_selected );
		final Resources res = getResources();
		final TypedArray a = context.obtainStyledAttributes( attrs, StyleableAttrs.SvgButton, defStyle, 0 );
		// The state-expression array is required: a missing attribute gives id 0, which
		// getStringArray cannot resolve.
		final String[] stringStates = res.getStringArray( a.getResourceId( 1, 0 ) );
		final int drawableStateRid = a.getResourceId( 0, -1 );
		final TypedArray drawableStateTypedArray = drawableStateRid > 0 ? res.obtainTypedArray( drawableStateRid ) : null;
		stateDrawable = new StateListDrawable();
		// Entry i of the string array pairs with drawable i. StateListDrawable uses the first
		// entry that matches, so the order in the array matters.
		if( drawableStateTypedArray != null ) for( int i = 0; i < stringStates.length; ++i ) stateDrawable.addState( parseStates( stringStates[ i ] ), loadDrawable( drawableStateTypedArray.getResourceId( i, -1 ) ) );
		setImageDrawable( stateDrawable );
		if( drawableStateTypedArray != null ) drawableStateTypedArray.recycle();
		a.recycle();
		// Forces software rendering for this view on API 11 and above.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) setLayerType( View.LAYER_TYPE_SOFTWARE, null );
	}
}
