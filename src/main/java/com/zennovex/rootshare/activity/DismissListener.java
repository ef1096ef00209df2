/*
 * Handler for the explorer's No button; it closes the dialog and leaves the selection unchanged.
 */
package com.zennovex.rootshare.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
   final FileExplorer explorer;

   DismissListener(FileExplorer explorer) {
      this.explorer = explorer;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
