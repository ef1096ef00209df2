package com.zennovex.coveragemap.view;

/**
 * Told when a touch lands outside a dialog's panel.
 */
public interface OnTouchOutsideListener {
   void onTouchOutside();
}
