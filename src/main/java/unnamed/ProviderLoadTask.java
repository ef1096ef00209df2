/*
 * Loads the font for a request on whatever executor runs this Callable and stores the resulting
 * typeface in FontLoader's cache under cacheKey. A result without a typeface is still returned,
 * but nothing is cached for it.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

final class ProviderLoadTask implements Callable<FontLoader.FontResult> {
  final Context context;
  final FontRequest config;
  final String cacheKey;
  final int maxAge;

  ProviderLoadTask(Context context, FontRequest config, int maxAge, String cacheKey) {
    this.context = context;
    this.config = config;
    this.maxAge = maxAge;
    this.cacheKey = cacheKey;
  }

  @Override
  public FontLoader.FontResult call() {
    FontLoader.FontResult result = FontLoader.loadFont(context, config, maxAge);
    if (result.typeface != null) {
      FontLoader.FontCache.put(cacheKey, result.typeface);
    }
    return result;
  }
}
