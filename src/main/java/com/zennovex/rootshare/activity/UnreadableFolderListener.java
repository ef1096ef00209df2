/*
 * Handler for the OK button of the unreadable-folder alert; it does nothing, and the alert button
 * closes the dialog by default.
 */
package com.zennovex.rootshare.activity;

import android.content.DialogInterface;

class UnreadableFolderListener implements DialogInterface.OnClickListener {
   final FileExplorer explorer;

   UnreadableFolderListener(FileExplorer explorer) {
      this.explorer = explorer;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {

   }

}
