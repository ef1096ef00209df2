package com.zennovex.cm.ui.adjunct;

/**
 * Ties a view to the delegate type it navigates through.
 */
public interface TransitionSource<T extends TransitionDelegate> {

    /**
     * The delegate the view navigates through, or null when none was resolved.
     */
    TransitionDelegate getTransitionDelegate();
}
