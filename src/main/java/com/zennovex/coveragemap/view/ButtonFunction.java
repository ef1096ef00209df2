package com.zennovex.coveragemap.view;

import com.zennovex.R;

/**
 * What a dialog's left button does, with its label.
 */
public enum ButtonFunction {
   BACK(R.string.whats_new_back);

   private final int label;

   ButtonFunction(int label) {
      this.label = label;
   }

   public int getLabel() {
      return label;
   }
}
