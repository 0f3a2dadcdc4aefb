/*
 * Robolectric tests of the snapshot screens: the folder list, the picture grid and the picture
 * viewer, then deleting pictures and folders, and where a named account's snapshot is saved. The
 * @Before step saves two snapshots for one camera serial, so each test starts with one folder that
 * holds two pictures. Tests move between screens by tapping a view and then taking the started
 * activity with next. They call settle after a screen opens so its list has loaded before the
 * adapter is read.
 */
package com.velravik.dvr.activity;

import static com.velravik.dvr.AppDriver.chooseItem;
import static com.velravik.dvr.AppDriver.click;
import static com.velravik.dvr.AppDriver.confirm;
import static com.velravik.dvr.AppDriver.next;
import static com.velravik.dvr.AppDriver.settle;
import static com.velravik.dvr.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.velravik.dvr.App;
import com.velravik.dvr.AppDriver;
import com.velravik.dvr.P2pLoader;
import com.velravik.dvr.R;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.util.MediaStorage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilePicDirectoryActivityTest {

    /** Two snapshots of the front door camera, saved as the live video screen saves them. */
    @Before
    public void twoSnapshots() {
        // External storage is marked as mounted before anything is saved, so the snapshot saves
        // below have storage to write to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A default Account session is set here; the last test replaces it with a named account to
        // check the folder that account gets.
        App.getInstance().setSession(new Account());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        MediaStorage.saveSnapshot("DVR100001", 0, picture);
        AppDriver.sleep(5);
        MediaStorage.saveSnapshot("DVR100001", 1, picture);
    }

    @Test
    public void filesTabListsFoldersAndOpensTheTappedPicture() {
        AppDriver.startServer();
        P2pLoader.loadNativeLibrary();
        P2pLoader.initNetwork();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Clears the activities that the main screen started during setup, so the next(...) call
        // below returns the screen the file tab taps open and not an earlier one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.main_tab_file);
        click(main, R.id.pic_directory_view);
        FilePicDirectoryActivity folders = next(FilePicDirectoryActivity.class);
        settle();
        // Both snapshots use serial DVR100001, so they share one folder; its row starts with the
        // serial and reports a count of 2.
        assertEquals(1, folders.adapter.getCount());
        assertTrue(texts(folders.adapter.getView(0, null, folders.fileList)).startsWith("DVR100001|"));
        assertTrue(texts(folders.adapter.getView(0, null, folders.fileList)).contains("2 pictures"));

        folders.fileList.performItemClick(null, 0, 0);
        FilePicFileListActivity grid = next(FilePicFileListActivity.class);
        settle();
        assertEquals(2, grid.gridView.getAdapter().getCount());
        // Tapping grid position 1 must open the viewer on that same index: the pager item and the
        // shown file name are both checked against the grid's second file.
        grid.gridView.performItemClick(null, 1, 1);
        FilePicFilePlayActivity viewer = next(FilePicFilePlayActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(grid.files.get(1).getName(), viewer.fileNameView.getText().toString());
    }

    @Test
    public void deletesAPictureThenClearsTheFolder() {
        FilePicDirectoryActivity folders = Robolectric.buildActivity(FilePicDirectoryActivity.class).setup().get();
        settle();
        folders.fileList.performItemClick(null, 0, 0);
        FilePicFileListActivity grid = next(FilePicFileListActivity.class);
        settle();
        File picture = grid.files.get(0);
        // Long-presses the first picture; chooseItem and confirm answer the menu and the dialog
        // that follow.
        grid.onItemLongClick(grid.gridView, null, 0, 0);
        chooseItem(1);
        confirm();
        assertFalse(picture.exists());
        assertEquals(1, grid.fileAdapter.getCount());
        // After a deletion the grid has set result code 2817, which its caller receives when the
        // grid closes.
        assertEquals(2817, shadowOf(grid).getResultCode());

        // Deletes the whole folder from the directory list: the list becomes empty and
        // Snapshot/DVR100001 under the storage root is removed from disk.
        folders.onItemLongClick(folders.fileList, null, 0, 0);
        chooseItem(1);
        confirm();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, folders.adapter.getCount());
        assertFalse(new File(MediaStorage.getRootDir(true), "Snapshot/DVR100001").exists());
    }

    @Test
    public void anAccountsSnapshotGoesToItsFolderAfterAThumbnailWasRead() {
        App.getInstance().setSession(new Account("anna@mail.test", "secret1"));
        // The camera's cached thumbnail is read before the save; the snapshot must still land in
        // the folder named after the account's user name, in Snapshot/<serial> under external
        // storage.
        MediaStorage.getCachedBitmap("DVR100001"); // as the device list shows the camera's thumbnail
        String name = MediaStorage.saveSnapshot("DVR100001", 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Acmecam/anna@mail.test/Snapshot/DVR100001/" + name).exists());
    }
}
