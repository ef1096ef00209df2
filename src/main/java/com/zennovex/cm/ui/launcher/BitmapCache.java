/*
 * An LRU cache of bitmaps keyed by string, with both its capacity and each entry's size counted in
 * kilobytes.
 */
package com.zennovex.cm.ui.launcher;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {

  final LauncherActivity activity;

  BitmapCache(LauncherActivity activity, int maxKb) {
    super(maxKb);

    this.activity = activity;
  }

  // Size of an entry in kilobytes.
  @Override
  protected int sizeOf(String key, Bitmap bitmap) {
    // Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB and does not use
    // up capacity.
    return bitmap.getByteCount() / 1024;
  }
}
