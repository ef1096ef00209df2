package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class TypefaceLoader implements TypefaceCompat.TypefaceCompatImpl {
    private interface Weighted<E> {
        int getWeight(E obj);
        boolean isItalic(E obj);
    }

    private static <E> E selectBestMatch(E[] values, int style, Weighted<E> f) {
        E result = null;

        // Without the bold bit the target weight is 400; with it, 700.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        int dist = Integer.MAX_VALUE;

        for (int i = 0; i < values.length; ++i) {
            final E font = values[i];
            // Weight distance is doubled so that italic mismatch, worth 1, only breaks ties. For
            // example, against bold upright (700), a 700 italic font scores 1 and beats a 600
            // upright font, which scores 200.
            final int weightDistance = Math.abs(f.getWeight(font) - targetWeight) * 2;
            final int italicDist = f.isItalic(font) == targetItalic ? 0 : 1;
            final int currentDistance = weightDistance + italicDist;

            // Strict comparison keeps the earliest font among equal scores; an empty array yields
            // null.
            if (result == null || dist > currentDistance) {
                result = font;
                dist = currentDistance;
            }
        }
        return result;
    }

    protected FontContract.FontInfo selectBestFont(
            FontContract.FontInfo[] fonts, int style) {
        return selectBestMatch(fonts, style, new ItemAccessor(this));
    }

    protected Typeface createFromStream(Context context, InputStream is) {
        // The font is read from a temporary file, which is deleted in every case, including
        // success.
        final File tmpFile = FontFiles.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!FontFiles.copyStream(tmpFile, is)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    @Override
    public Typeface createFromFontInfo(Context context,
            CancellationSignal cancellationSignal, FontContract.FontInfo[] fonts,
            int style) {
        // An empty font array returns null, so selectBestFont always gets at least one font.
        if (fonts.length < 1) {
            return null;
        }
        final FontContract.FontInfo font = selectBestFont(fonts, style);
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(font.getUri());
            return createFromStream(context, is);
        } catch (IOException e) {
            return null;
        } finally {
            FontFiles.closeQuietly(is);
        }
    }

    private FontFamilies.Entry selectBestEntry(FontFamilies.Family family, int style) {
        return selectBestMatch(family.getEntries(), style,
                new ItemCallbackAdapter(this));
    }

    /**
     * Create the Typeface from the FontFamilies.Family.
     * @param context A {@link Context} instance
     * @param family The font family whose best matching entry is loaded.
     * @param res The {@link Resources} to load the font from.
     * @param style The typeface desired. See {@link Typeface} for more details.
     * @return The created typeface, or null if the family has no entry.
     */
    @Override
    public Typeface createFromFontFamilyFilesResourceEntry(Context context,
            FontFamilies.Family family, Resources res, int style) {
        final FontFamilies.Entry bestEntry = selectBestEntry(family, style);
        // Only an empty family produces no entry.
        if (bestEntry == null) {
            return null;
        }

        return TypefaceCompat.createFromResourcesFontFile(
                context, res, bestEntry.getResourceId(), bestEntry.getPath(), style);
    }

    /**
     * Create the Typeface from the font file.
     * @param context A {@link Context} instance
     * @param res The {@link Resources} to load the font from.
     * @param id The resource id of the font file.
     * @param path The font file path.
     * @param style The typeface desired. See {@link Typeface} for more details.
     * @return The created typeface.
     */
    @Override
    public Typeface createFromResourcesFontFile(Context context, Resources res, int id,
            String path, int style) {
        final File tmpFile = FontFiles.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!FontFiles.copyResource(tmpFile, res, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }
}
