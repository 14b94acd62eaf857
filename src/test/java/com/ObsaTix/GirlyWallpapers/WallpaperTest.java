/*
 * Robolectric tests of the first context menu entry of a grid item under the
 * WRITE_EXTERNAL_STORAGE permission. Granted, the photo is exported to a Girly Wallpapers folder
 * under the public Pictures directory and a chooser offers ACTION_ATTACH_DATA on its media Uri;
 * not granted, a request with code 2 comes first, after a rationale dialog when one is due; with
 * set-as unresolvable, the WallpaperManager gets the bitmap and one toast reports success. Each
 * test starts a fresh gallery.
 */
package com.ObsaTix.GirlyWallpapers;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] PERMISSIONS = {WRITE_EXTERNAL_STORAGE};

    /**
     * Folder the export is expected to write into; the tests read the exported files from here.
     */
    private final File exportDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Girly Wallpapers");
    private RecyclerView grid;
    private Gallery217547 activity;

    @Before
    public void startGallery() throws Exception {
        grid = GalleryTest.startGallery();
        activity = (Gallery217547) grid.getContext();
    }

    /** Long-presses the item and picks the entry of its context menu. */
    static void pick(RecyclerView grid, int item, int entry) {
        grid.getChildAt(item).performLongClick();
        // Idling lets the long click's context dialog appear before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The entry is a position in the dialog's list: 0 is the export and set-as entry here, 1
        // the share entry in GalleryTest.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(entry);
        // Idling again runs whatever the picked entry posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedExportsThePhotoAndOffersSetAs() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pick(grid, 2, 0);

        // The first export is named wallpaper.jpg and holds the asset's exact bytes.
        assertArrayEquals(GalleryTest.photoBytes(activity, 2), Files.readAllBytes(new File(exportDir, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The set-as intent carries the media store Uri of the exported file, here the first row
        // inserted, not a file path.
        assertEquals("content://media/external/images/media/1", setAs.getData().toString());

        // A second export finds wallpaper.jpg taken and writes wallpaper1.jpg instead of
        // overwriting it.
        pick(grid, 3, 0);
        assertArrayEquals(GalleryTest.photoBytes(activity, 3), Files.readAllBytes(new File(exportDir, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void notGrantedAsksFirst() {
        pick(grid, 0, 0);
        // Without the permission the pick only requests it, with code 2, and writes nothing.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(exportDir.exists());

        // A denied result for code 2 still writes nothing.
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(exportDir.exists());

        // The grant is given on the application first, so any permission check made while handling
        // the result passes and the held-back export runs.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(exportDir, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogComesBeforeTheRequest() {
        // With a rationale due, the pick shows a dialog with the file_save_permission_request text
        // and requests nothing until its positive button is clicked.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        pick(grid, 0, 0);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsTheWallpaperManagerSetsIt() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw for intents no activity resolves, so the
        // set-as chooser cannot start and the WallpaperManager path runs instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        pick(grid, 1, 0);

        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two wallpaper-changed broadcasts must still yield exactly one toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
