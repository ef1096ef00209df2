package com.zennovex.cm.ui.adjunct;

/**
 * Marker type tying a view to the delegate type it navigates through.
 */
public interface TransitionSource<T extends TransitionDelegate> {
}
