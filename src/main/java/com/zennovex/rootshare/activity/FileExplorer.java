/*
 * Lets the user browse storage from /sdcard in a list and pick a file. listDirectory rebuilds two
 * parallel lists, display names for the adapter and full paths for clicks, so one row position
 * indexes both. Clicking a readable directory lists it, an unreadable one shows an alert, and a
 * file opens a confirm dialog whose listeners read selectedFile.
 */
package com.zennovex.rootshare.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds;

public class FileExplorer extends ListActivity {
   private List<String> displayNames = null;
   private List<String> filePaths = null;
   /**
    * Starting directory; its listing has no root or parent rows.
    */
   private String rootDir = "/sdcard";
   private TextView pathView;
   /**
    * Last clicked entry, read by SelectFileListener when the user confirms.
    */
   File selectedFile;

   private void listDirectory(String path) {
      pathView.setText("Location: " + path);
      displayNames = new ArrayList<String>();
      filePaths = new ArrayList<String>();
      File file = new File(path);
      File[] folders = file.listFiles();

      // Outside the root, the first two rows jump back to the root and up to the parent, which
      // shifts file rows by two; in /sdcard/a, row 0 is /sdcard and row 1 is the parent path.
      if (!path.equals(rootDir)) {
         displayNames.add(rootDir);
         filePaths.add(rootDir);
         displayNames.add("../");
         filePaths.add(file.getParent());
      }

      // listFiles() returns null when the directory cannot be listed
      if (folders != null) {
         for (int i = 0; i < folders.length; i++) {
            File newFile = folders[i];
            // Paths are added in the same order as names, so positions stay aligned; only the
            // display name gets a trailing slash for directories.
            filePaths.add(newFile.getPath());
            if (newFile.isDirectory()) {
               displayNames.add(newFile.getName() + "/");
            } else {
               displayNames.add(newFile.getName());
            }
         }
      }
      setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, displayNames));
   }

   /**
    * Called when the activity is first created.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutIds.explorer_layout);
      pathView = (TextView) findViewById(ViewIds.path);
      listDirectory(rootDir);
   }

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
      // The position indexes filePaths directly because both lists were built together.
      selectedFile = new File(filePaths.get(position));
      if (selectedFile.isDirectory()) {
         if (selectedFile.canRead()) {
            listDirectory(filePaths.get(position));
         } else {
            new AlertDialog.Builder(this).setTitle("[" + selectedFile.getName() + "] folder can't be read!")
                  .setPositiveButton("OK", new UnreadableFolderListener(this)).show();
         }
      } else {
         new AlertDialog.Builder(this).setTitle("Select").setMessage("Select " + selectedFile.getName() + "to test?")
               .setPositiveButton("Select", new SelectFileListener(this))
               .setNegativeButton("No", new DismissListener(this)).show();
      }
   }
}
