package com.zennovex.rootshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.ViewIds;

/**
 * The file explorer lists its root folder, opens a sub-folder, and returns the file picked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileExplorerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsAFolderAndReturnsThePickedFile() throws Exception {
        File logs = folder.newFolder("logs");
        File picked = new File(logs, "run.txt");
        assertTrue(picked.createNewFile());
        folder.newFile("readme.txt");

        ActivityController<FileExplorer> controller = Robolectric.buildActivity(FileExplorer.class);
        // The explorer starts at the device's /sdcard; here at the temporary folder.
        ReflectionHelpers.setField(controller.get(), "rootDir", folder.getRoot().getPath());
        FileExplorer explorer = controller.setup().get();

        ListView list = explorer.getListView();
        assertEquals("Location: " + folder.getRoot().getPath(),
                ((TextView) explorer.findViewById(ViewIds.path)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(positionOf(list.getAdapter(), "logs/"));
        // Below the root: the root, the parent, then the folder's one file.
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(list).performItemClick(positionOf(list.getAdapter(), "run.txt"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(explorer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        assertEquals(picked.getAbsolutePath(),
                shadowOf(explorer).getResultIntent().getStringExtra("result_selected_file_path"));
    }

    private static int positionOf(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
