package com.zennovex.coveragemap.view;

/**
 * Told when one of the action bar's search suggestions is picked.
 */
public interface OnSuggestionClickListener {
   void onSuggestionClick(int position);
}
