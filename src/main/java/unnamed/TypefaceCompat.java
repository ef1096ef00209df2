/*
 * Creates Typefaces through one platform loader chosen once by SDK level in the static
 * initializer. Each non-null result of createTypeface and createFromResourcePath is cached under a
 * key built from resource package, id and style. Provider font families go to FontLoader, which
 * receives the callback. For resource families this class reports the result to the callback
 * itself. createFromFontInfo skips the cache.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceCompat {
  private static TypefaceLoader loader;
  private static final BitmapStore<String, Typeface> typefaceCache;
  
  interface TypefaceLoader {
    Typeface createFromResourcePath(Context c, Resources r, int j, String s, int i);
    Typeface createFromFontFamily(Context c, FontFamilies.ResourceEntry family, Resources r, int i);
	Typeface createFromFontInfo(Context c, CancellationSignal cancellationSignal, FontLoader.FontInfo[] fonts, int i);
  }
  static {
    if (Build.VERSION.SDK_INT >= 26){
      loader = new TypefaceLoaderApi26();
    }else if (Build.VERSION.SDK_INT >= 24 && TypefaceLoaderApi24.isSupported()){
      loader = new TypefaceLoaderApi24();
    }else if (Build.VERSION.SDK_INT >= 21){
      loader = new ContentFontProvider();
    }else{
      loader = new BaseTypefaceLoader();
    }
    typefaceCache = new BitmapStore<>(16);
  }
  
  private static String cacheKey(Resources resources, int id, int style){
    // Example: package "p", id 10, style 1 gives "p-10-1", so the same resource in another style
    // is cached separately.
    return resources.getResourcePackageName(id) + "-" + id + "-"  + style;
  }
  
  public static Typeface getCachedTypeface(Resources resources, int id, int style){
    return typefaceCache.get(cacheKey(resources, id, style));
  }
  
  public static Typeface createTypeface(Context context, FontFamilies.Entry fontFamily, Resources resources, int id, int style, FontResources.FontCallback fontCallback, Handler handler, boolean isDownloadableFont){
    Typeface typeface=null;
    
    if (fontFamily instanceof FontFamilies.ProviderEntry){
      FontFamilies.ProviderEntry providerFamily = (FontFamilies.ProviderEntry) fontFamily;
      boolean isBlockingFetch;
      // Downloadable fonts block when the provider's fetch strategy is 0; otherwise a fetch blocks
      // only when no callback is given.
      if (isDownloadableFont){
        isBlockingFetch = providerFamily.getFetchStrategy() == 0;
      }else{
        isBlockingFetch = fontCallback == null;
      }
      int timeout = isDownloadableFont ? providerFamily.getTimeout() : -1;
      typeface = FontLoader.loadFont(context, providerFamily.getRequest(), fontCallback, handler, isBlockingFetch, timeout, style);
    }else{
      // Any Entry that is not a ProviderEntry is cast to ResourceEntry, so another subtype throws
      // ClassCastException.
      typeface = loader.createFromFontFamily(context, (FontFamilies.ResourceEntry) fontFamily, resources, style);
      if (fontCallback != null){
        if (typeface != null){
          fontCallback.onTypefaceRetrieved(typeface, handler);
        }else{
          // -3 is the failure code reported when the loader returns null.
          fontCallback.onTypefaceRequestFailed(-3, handler);
        }
      }
    }
    if (typeface != null){
      typefaceCache.put(cacheKey(resources, id, style), typeface);
    }
    return typeface;
  }
  
  public static Typeface createFromResourcePath(Context context, Resources resources, int id, String path, int style){
    Typeface typeface = loader.createFromResourcePath(context, resources, id, path, style);
    if (typeface != null){
      String key = cacheKey(resources, id, style);
      typefaceCache.put(key, typeface);
    }
    return typeface;
  }

  public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontLoader.FontInfo[] fonts, int style) {
    return loader.createFromFontInfo(context, cancellationSignal, fonts, style);
  }
}
