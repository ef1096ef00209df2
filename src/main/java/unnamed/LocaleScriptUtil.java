/*
 * Finds the script subtag of a Locale after filling in likely subtags, calling the platform's
 * libcore.icu.ICU class through reflection. The static block resolves the Method objects once, at
 * class initialization: on SDK 21 and above it looks up addLikelySubtags(Locale) and fails
 * initialization with IllegalStateException if it can't; below 21 it looks up getScript(String)
 * and addLikelySubtags(String) and leaves both null after any failure. getScript2 picks its path
 * by SDK level and uses whichever methods were found.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleScriptUtil {
    private static Method addLikelySubtagsMethod = null;
    private static Method getScriptMethod = null;

    public static String getScript2(Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // If the reflective call throws, the warning is logged and control falls through
                // to the locale's own getScript(), which does no likely-subtag expansion.
                return ((Locale) addLikelySubtagsMethod.invoke(null, new Object[]{locale})).getScript();
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e2) {
                Log.w("ICUCompat", e2);
            }
            return locale.getScript();
        }
        // Below 21 the locale string is expanded, then parsed for its script; when no methods were
        // found this ends in null.
        String addLikelySubtags = addLikelySubtags(locale);
        if (addLikelySubtags != null) {
            return getScriptFromLocaleTag(addLikelySubtags);
        }
        return null;
    }

    static {
        // Runs once before any call to getScript2, even though it appears after that method in the
        // source.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                addLikelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", new Class[]{Locale.class});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        } else {
            try {
                Class clazz = Class.forName("libcore.icu.ICU");
                if (clazz != null) {
                    getScriptMethod = clazz.getMethod("getScript", new Class[]{String.class});
                    addLikelySubtagsMethod = clazz.getMethod("addLikelySubtags", new Class[]{String.class});
                }
            } catch (Exception e2) {
                getScriptMethod = null;
                addLikelySubtagsMethod = null;
                Log.w("ICUCompat", e2);
            }
        }
    }

    /**
     * Starts from locale.toString() and returns that string unchanged when the method is missing
     * or its call fails, so the caller still has a tag to parse.
     */
    private static String addLikelySubtags(Locale locale) {
        String locale2 = locale.toString();
        try {
            if (addLikelySubtagsMethod != null) {
                locale2 = (String) addLikelySubtagsMethod.invoke(null, new Object[]{locale2});
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e2) {
            Log.w("ICUCompat", e2);
        }
        return locale2;
    }

    /**
     * Returns null when getScript could not be found or its call fails.
     */
    private static String getScriptFromLocaleTag(String localeTag) {
        try {
            if (getScriptMethod != null) {
                return (String) getScriptMethod.invoke(null, new Object[]{localeTag});
            }
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
        } catch (InvocationTargetException e2) {
            Log.w("ICUCompat", e2);
        }
        return null;
    }
}
