/*
 * Reads the map snapshot saved as mapSnapshot.png in the app's internal files directory.
 * hasSnapshot only checks that the file exists, while loadSnapshot decodes it, so a file can exist
 * yet decode to null.
 */
package com.zennovex.cm.map.ui.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SnapshotFileStore {

    private static final String TAG = "f";

    public static Bitmap loadSnapshot(Context context) {
        FileInputStream fis = null;
        Bitmap snapshot = null;

        File file = null;
        if (context == null) {
            // A null context gives null, which the loader treats as no snapshot.
            return null;
        } else {
            file = new File(context.getFilesDir(), "mapSnapshot.png");

            try {
                fis = new FileInputStream(file);
                // decodeStream returns null rather than throwing when the bytes are not a
                // decodable image.
                snapshot = BitmapFactory.decodeStream(fis);
            } catch (FileNotFoundException ex) {
                Log.e(TAG, "", ex);
            } finally {
                // fis stays null when the open failed; otherwise the stream is closed here whether
                // or not decoding succeeded.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Log.e(TAG, "", e);
                    }
                }
            }

            return snapshot;
        }
    }

    public static boolean hasSnapshot(Context context) {
        File file = null;

        if (context == null) {
            return false;
        } else {
            file = new File(context.getFilesDir(), "mapSnapshot.png");
            return file.exists();
        }
    }
}
