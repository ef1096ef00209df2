package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Creates typefaces from fonts served by a content provider.
 */
class ContentFontProvider extends TypefaceLoader {

    /**
     * Finds the descriptor's path through the /proc/self/fd symlink. Returns null unless that path
     * is a regular file, or when the lookup fails with an errno.
     */
    private File getFileForDescriptor(ParcelFileDescriptor fd) {
        File foundFile = null;
        try {
            String fdPath = android.system.Os.readlink("/proc/self/fd/" + fd.getFd());
            StructStat st = android.system.Os.stat(fdPath);
            if (OsConstants.S_ISREG(st.st_mode)) {
                foundFile = new File(fdPath);
            }
        } catch (ErrnoException ignore) {
        }
        return foundFile;
    }

    @Override
    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontLoader.FontFile[] fonts, int style) {
        // An empty font array gives no typeface.
        if (fonts.length < 1) {
            return null;
        }
        FontLoader.FontFile font = selectBestFont(fonts, style);

        // The descriptor is closed on every return path. A failure to open it ends in the
        // IOException handler and gives null.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().
                openFileDescriptor(font.getUri(), "r", cancellationSignal)) {
            File file = getFileForDescriptor(descriptor);
            if (file != null && file.canRead()) {
                return Typeface.createFromFile(file);
            }
            // No readable file path; read through the descriptor instead.
            try (FileInputStream fis = new FileInputStream(descriptor.getFileDescriptor())) {
                return super.createFromStream(context, fis);
            } catch (IOException e) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
