/*
 * Loads ColorStateLists and drawables for a Context, adding themed color state list inflation
 * below API 23. On API 23 and above it defers to Context.getColorStateList. Below that it first
 * checks a per-Context cache. On a miss it inflates the resource XML against the Context theme and
 * caches the result with the Configuration it was built under. When it cannot inflate, it hands
 * the id to ContextCompat. Cache reads and writes share one lock.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class ThemedResources {
    /**
     * isColorResource reuses one TypedValue per thread, avoiding an allocation per lookup without
     * sharing mutable state between threads.
     */
    private static final ThreadLocal<TypedValue> threadTypedValue = new ThreadLocal<TypedValue>();
    /**
     * Weak keys let a Context be collected while it still has entries; each Context maps resource
     * ids to an inflated list plus its Configuration.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> cache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();

    public static ColorStateList loadColorStateList(Context paramContext, int paramInt)
    {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return paramContext.getColorStateList(paramInt);
        }
        ColorStateList localColorStateList1 = getCachedColorStateList(paramContext, paramInt);
        if (localColorStateList1 != null) {
            return localColorStateList1;
        }
        ColorStateList localColorStateList2 = inflateColorStateList(paramContext, paramInt);
        if (localColorStateList2 != null) {
            addColorStateListToCache(paramContext, paramInt, localColorStateList2);
            return localColorStateList2;
        }
        // Reached for plain color resources and for XML that failed to inflate.
        return android.support.v4.content.ContextCompat.getColorStateList(paramContext, paramInt);
    }

    public static Drawable loadDrawable(Context paramContext, int paramInt)
    {
        return android.support.v7.widget.AppCompatDrawableManager.get().getDrawable(paramContext, paramInt);
    }

    private static ColorStateList getCachedColorStateList(Context paramContext, int paramInt)
    {
        synchronized (cacheLock)
        {
            SparseArray<ColorStateListEntry> localSparseArray = cache.get(paramContext);
            if ((localSparseArray != null) && (localSparseArray.size() > 0))
            {
                ColorStateListEntry localColorStateListEntry = localSparseArray.get(paramInt);
                if (localColorStateListEntry != null) {
                    // An entry is served only if the Context's current Configuration equals the
                    // stored one; on a mismatch, such as after a locale change, the entry is
                    // evicted and the caller inflates again.
                    if (localColorStateListEntry.configuration.equals(paramContext.getResources().getConfiguration())) {
                        return localColorStateListEntry.colorStateList;
                    }
                    localSparseArray.remove(paramInt);
                }
            }
            return null;
        }
    }

    private static ColorStateList inflateColorStateList(Context paramContext, int paramInt)
    {
        // A plain color value has no XML to parse, so returning null here sends loadColorStateList
        // to its ContextCompat fallback.
        if (isColorResource(paramContext, paramInt)) {
            return null;
        }
        Resources localResources = paramContext.getResources();
        // getXml runs outside the try, so a missing resource propagates to the caller; once the
        // parser is opened, the finally block closes it on every path.
        XmlResourceParser localXmlResourceParser = localResources.getXml(paramInt);
        try
        {
            return ColorStateListInflater.createFromXml(localResources, localXmlResourceParser, paramContext.getTheme());
        }
        catch (Exception localException)
        {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", localException);
        }
        finally
        {
            localXmlResourceParser.close();
        }
        return null;
    }

    private static boolean isColorResource(Context paramContext, int paramInt)
    {
        Resources localResources = paramContext.getResources();
        TypedValue localTypedValue = getTypedValue();
        localResources.getValue(paramInt, localTypedValue, true);
        // With references resolved, types 28 to 31 are TypedValue's color integer types,
        // TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT.
        return (localTypedValue.type >= 28) && (localTypedValue.type <= 31);
    }

    private static void addColorStateListToCache(Context paramContext, int paramInt, ColorStateList paramColorStateList)
    {
        synchronized (cacheLock)
        {
            SparseArray<ColorStateListEntry> localSparseArray = cache.get(paramContext);
            if (localSparseArray == null)
            {
                localSparseArray = new SparseArray<>();
                cache.put(paramContext, localSparseArray);
            }
            // append falls back to a plain put when the id is not above the last key, so a second
            // entry for the same id replaces the first, as when two threads inflate it
            // concurrently.
            localSparseArray.append(paramInt, new ColorStateListEntry(paramColorStateList, paramContext.getResources().getConfiguration()));
            return;
        }
    }

    private static TypedValue getTypedValue()
    {
        TypedValue localTypedValue = threadTypedValue.get();
        if (localTypedValue == null)
        {
            localTypedValue = new TypedValue();
            threadTypedValue.set(localTypedValue);
        }
        return localTypedValue;
    }

    private static class ColorStateListEntry
    {
        final ColorStateList colorStateList;
        final Configuration configuration;

        ColorStateListEntry(ColorStateList colorStateList, Configuration configuration)
        {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
