package com.zennovex.coveragemap.view;

/**
 * Told of each change of the text in the action bar's search field.
 */
public interface OnSearchChangeListener {
   void onSearchChanged(String text);
}
