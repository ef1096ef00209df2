/*
 * Keeps one shared helper for app storage paths. It copies a database file between the internal
 * databases folder and one under external storage, checks for a per-version marker file on
 * external storage, and deletes file trees. The package name and version code read at construction
 * form every path and the marker name, while copyFile and deleteRecursively are static and need no
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageHelper
{
    /**
     * Created by the first getInstance call that passes a non-null context, then reused.
     */
    private static StorageHelper instance;
    /**
     * A format pattern, held as bytes, into which the version code is inserted to form the marker
     * file name.
     */
    private static final byte[] debugFileTemplate = new byte[] {
            (byte) 0x72, (byte) 0x6f, (byte) 0x6f, (byte) 0x74, (byte) 0x5f, (byte) 0x64,
            (byte) 0x65, (byte) 0x62, (byte) 0x75, (byte) 0x67, (byte) 0x5f, (byte) 0x25,
            (byte) 0x64, (byte) 0x2e, (byte) 0x66, (byte) 0x69, (byte) 0x6c, (byte) 0x65};

    private String packageName;
    /**
     * Stays -1 when the package lookup fails or no context is given, which makes hasDebugFileFor
     * return false.
     */
    private int versionCode = -1;

    private StorageHelper(Context context)
    {
        if (context != null)
        {
            packageName = context.getPackageName();
            try
            {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                versionCode = info.versionCode;
            }
            catch (PackageManager.NameNotFoundException name)
            {
                // Do nothing.
            }
        }
        else
        {
            packageName = "com.zennovex";
        }
    }

    /**
     * Once an instance exists, later contexts are ignored; before that, a null context yields
     * null.
     */
    public static StorageHelper getInstance(Context context)
    {
        if (instance == null && context != null)
        {
            instance = new StorageHelper(context);
        }
        return instance;
    }

    private boolean isMediaMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    public String getExternalRoot()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + packageName;
    }

    public boolean exportDatabase(String dbName)
    {
        // Export needs a writable mount, while import also accepts a read-only one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.getExternalStorageDirectory().canWrite())
        {
            // Copies <internal data path>/databases/<dbName> to <external
            // root>/databases/<dbName>.
            return copyFile(
                    dbName,
                    new File(getInternalDataPath()
                            + "/databases"),
                    new File(getExternalRoot()
                            + "/databases"));
        }
        return false;
    }


    public static boolean copyFile(String fileName, File inDir, File outDir)
    {
        // File(parent, child) turns the leading slash into a path under the parent, so both files
        // stay inside inDir and outDir.
        File inputFile = new File(inDir, "/" + fileName);
        File outputFile = new File(outDir, "/" + fileName);
        boolean status = false;
        if (inputFile.exists())
        {
            // Creates the whole output directory chain, so the stream below can open a file in a
            // new folder.
            outDir.mkdirs();
            FileInputStream input = null;
            FileOutputStream output = null;
            try
            {
                input = new FileInputStream(inputFile);
                output = new FileOutputStream(outputFile);
                byte[] buff = new byte[1024];
                int len;
                // read returns -1 at end of file and, with a non-empty buffer, never returns 0, so
                // the loop stops only at the end.
                while ((len = input.read(buff)) > 0)
                {
                    output.write(buff, 0, len);
                }
                output.flush();
                // Set only after every chunk is written and flushed; a failure midway returns
                // false and may leave a partial output file.
                status = true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (input != null)
                    {
                        input.close();
                    }
                    if (output != null)
                    {
                        output.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    public String getInternalDataPath()
    {
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + packageName;
    }

    public boolean importDatabase(String dbName)
    {
        // Rejects unless external storage is mounted, read-only or writable, and its root can be
        // read.
        if (!(Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()
        ) || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) ||
                !Environment.getExternalStorageDirectory().canRead())
        {
            return false;
        }
        return copyFile(
                dbName,
                new File(getExternalRoot() + "/databases"),
                new File(getInternalDataPath() + "/databases"));
    }

    public boolean hasDebugFile()
    {
        return hasDebugFileFor(versionCode);
    }

    private boolean hasDebugFileFor(int versionCode)
    {
        boolean exists = false;
        // Both conditions are needed; a versionCode of -1 or 0 skips the file check and returns
        // false.
        if (isMediaMounted() && versionCode > 0)
        {
            // Marker file named after the version code in the RmDebug folder of external storage.
            String filename = String.format(new String(debugFileTemplate), versionCode);
            exists = new File(Environment.getExternalStorageDirectory() +
                    "/RmDebug/" + filename).exists();
        }
        return exists;
    }

    /**
     * Deletes the given file, or everything inside the given directory and then the directory.
     * @param file the file or directory to be deleted.
     * @return true if the file is missing or was deleted itself.
     */
    public static boolean deleteRecursively(File file)
    {
        // Starts true, so a null or missing file reports success without touching the disk.
        boolean deletedAll = true;
        if (file != null && file.exists())
        {
            if (file.isDirectory())
            {
                for (File deleteme : file.listFiles())
                {
                    // The children's results are ignored; if one survives, the directory delete
                    // below fails and returns false.
                    deleteRecursively(deleteme);
                }
            }
            deletedAll = file.delete();
        }
        return deletedAll;
    }
}
