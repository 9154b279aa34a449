/*
 * Robolectric tests that drive the main screen's album grid, album creation and file locking
 * against files written under the emulated external storage root. Setup points
 * LockUnlockFiles.SDCARD_PATH at that root and writes three images in two folders. It then starts
 * MainActivity, finds the album fragment by its tag, and runs the services the launch started so
 * the grid holds scan results. Each test clicks views, runs any newly started services, and checks
 * the grid, the started intents, the saved image list or the latest toast.
 */
package com.telreDex.PrivatePhotoGallery;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Tabs.LockUnlockFiles;
import com.telreDex.PrivatePhotoGallery.ImageViewer.ImageViewerActivity;
import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album.AllAlbumMain;
import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.AllImagesTab;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.app;
import static com.telreDex.PrivatePhotoGallery.AndroidHost.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumBrowserTest {

    private final File root = Environment.getExternalStorageDirectory();
    private MainActivity main;
    private AllAlbumMain albums;

    @Before
    public void showAlbums() throws Exception {
        // Set before the activity starts so that its first scan looks at the test's root.
        LockUnlockFiles.SDCARD_PATH = root.getAbsolutePath();
        // Each test file is 10 bytes with modification time 0.
        file(root, "DCIM/Camera/a.jpg", 10, 0);
        file(root, "DCIM/Camera/b.jpg", 10, 0);
        file(root, "Pictures/c.png", 10, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        albums = (AllAlbumMain) main.getSupportFragmentManager().findFragmentByTag(AllAlbumMain.ALBUM_FRAGMENTTAG);
        // The grid fills only after the scan service has run and its result has reached the main
        // looper, so this must come before any grid lookup.
        AndroidHost.runStartedServices();
    }

    private RecyclerView grid() {
        // The same RecyclerView shows both the album list and, after a click, an album's images,
        // as the count check after the click shows.
        return (RecyclerView) albums.getView().findViewById(R.id.grid);
    }

    private String label(int position) {
        return ((TextView) grid().getChildAt(position).findViewById(R.id.album_detail)).getText().toString();
    }

    @Test
    public void albumsOpenToImagesThatOpenInTheViewer() throws Exception {
        assertEquals(2, grid().getAdapter().getItemCount());
        // The test does not rely on the order of the two albums, so it finds the Camera row by its
        // "name (count)" label.
        int camera = label(0).equals("Camera (2)") ? 0 : 1;
        assertEquals("Pictures (1)", label(1 - camera));

        grid().getChildAt(camera).performClick();
        // Opening an album starts another scan; running it puts the album's two images into the
        // grid.
        AndroidHost.runStartedServices();
        assertTrue(albums.getChildFragmentManager().findFragmentById(R.id.frame_ly) instanceof AllImagesTab);
        assertEquals(2, grid().getAdapter().getItemCount());

        // The click is expected to launch the viewer in "inner" mode. The two paths are saved in
        // the preference list, and imagePosition indexes into that list, so the check goes through
        // the list instead of assuming an order.
        grid().getChildAt(1).performClick();
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("inner", viewer.getStringExtra("viewImageType"));
        ArrayList<String> images = PreferencesUtils.getStringImageList(app());
        assertEquals(2, images.size());
        assertTrue(images.get(viewer.getIntExtra("imagePosition", -1)).startsWith(root + "/DCIM/Camera/"));

        // Showing the album tab again is expected to leave the album's images and reload the two
        // albums.
        albums.setUserVisibleHint(true);
        AndroidHost.runStartedServices();
        assertEquals(2, grid().getAdapter().getItemCount());
        assertFalse(albums.getChildFragmentManager().findFragmentById(R.id.frame_ly) instanceof AllImagesTab);
    }

    @Test
    public void mkDirMakesTheAlbumOnce() throws Exception {
        File folder = new File(root, "Trips");
        // waitFor keeps idling the main looper until the success toast appears.
        new MainActivityHelper(main).mkDir(folder, albums);
        AndroidHost.waitFor(() -> "Album Created.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(folder.isDirectory());
        // Creating an album also starts a service.
        assertNotNull(shadowOf(app()).getNextStartedService());

        // Calling again with the same folder is expected to give the already-exists message, not a
        // second creation.
        new MainActivityHelper(main).mkDir(folder, albums);
        String exists = app().getString(R.string.msg_prompt_file_already_exits);
        AndroidHost.waitFor(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Only the path is set; lock and unlock are expected to need nothing else from the model.
     */
    private static MediaFileListModel model(File file) {
        MediaFileListModel model = new MediaFileListModel();
        model.setFilePath(file.getAbsolutePath());
        return model;
    }

    @Test
    public void lockHidesFilesAndUnlockBringsThemBack() {
        File a = new File(root, "DCIM/Camera/a.jpg");
        File c = new File(root, "Pictures/c.png");
        File hidden = new File(root, ".PrivatePhotoGallery");
        ArrayList<MediaFileListModel> selection = new ArrayList<>();
        selection.add(model(a));
        selection.add(model(c));
        MainActivityHelper helper = new MainActivityHelper(main);

        // Locking moves each file under .PrivatePhotoGallery at the root and keeps its full
        // absolute path beneath it. For example, root/DCIM/Camera/a.jpg ends up at
        // root/.PrivatePhotoGallery followed by that whole path.
        helper.LockUnlockFiles(selection, "lock");
        assertEquals("2 file(s) locked", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || c.exists());
        File lockedA = new File(hidden, a.getAbsolutePath());
        File lockedC = new File(hidden, c.getAbsolutePath());
        assertTrue(lockedA.exists() && lockedC.exists());

        selection.clear();
        selection.add(model(lockedA));
        selection.add(model(lockedC));
        // Unlocking the moved files is expected to put each one back at its old path.
        helper.LockUnlockFiles(selection, "unlock");
        assertTrue(a.exists() && c.exists());
        assertFalse(lockedA.exists() || lockedC.exists());

        // An empty selection is expected to end in the generic error toast.
        helper.LockUnlockFiles(new ArrayList<MediaFileListModel>(), "lock");
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
