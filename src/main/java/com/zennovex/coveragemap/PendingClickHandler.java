package com.zennovex.coveragemap;

/**
 * Something shown over the home screen that takes the next click first.
 */
interface PendingClickHandler
{
    /**
     * @return true when the click of the view with this id was handled
     */
    boolean handleClick(int viewId);

    void dismiss();
}
