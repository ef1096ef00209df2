/*
 * Handler for the Select button: shows the chosen file's absolute path, returns it under
 * result_selected_file_path with RESULT_OK, and finishes the explorer.
 */
package com.zennovex.rootshare.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class SelectFileListener implements DialogInterface.OnClickListener {
   final FileExplorer explorer;

   SelectFileListener(FileExplorer explorer) {
      this.explorer = explorer;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // selectedFile was set by the list click that opened this dialog.
      Toast.makeText(explorer, explorer.selectedFile.getAbsolutePath() + " iss selected ", Toast.LENGTH_SHORT).show();
      Intent data = new Intent();
      data.putExtra("result_selected_file_path", explorer.selectedFile.getAbsolutePath());
      explorer.setResult(Activity.RESULT_OK, data);
      explorer.finish();
   }
}
