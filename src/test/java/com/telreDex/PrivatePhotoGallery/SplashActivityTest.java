/*
 * Tests that the splash screen scans storage for media, orders the result by the saved sortType
 * preference into the static SplashActivity.photoList, and then opens the main screen. The first
 * test writes three images and one mp3 file, runs the started scan service, expects only the
 * images in type 1 order, and advances the clock until MainActivity is started and the splash
 * finishes. The second test calls sortingAlbumList directly on three hand-built models for each
 * type from 0 to 6.
 */
package com.telreDex.PrivatePhotoGallery;

import android.os.Environment;
import android.os.Looper;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.app;
import static com.telreDex.PrivatePhotoGallery.AndroidHost.file;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static ArrayList<String> names(ArrayList<MediaFileListModel> list) {
        ArrayList<String> names = new ArrayList<>();
        for (MediaFileListModel model : list) {
            names.add(model.getFileName());
        }
        return names;
    }

    @Test
    public void launchScansSortsBySavedTypeAndOpensMain() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        file(root, "DCIM/mid.jpg", 2000, 2_000_000_000_000L);
        file(root, "Pictures/big.png", 5000, 1_000_000_000_000L);
        file(root, "Pictures/small.gif", 100, 3_000_000_000_000L);
        file(root, "Music/song.mp3", 50, 4_000_000_000_000L);
        // Under type 1 the sizes 100, 2000 and 5000 give small, mid, big. Newest-first dates would
        // give the same order here, and the second test tells the two orders apart.
        PreferencesUtils.saveToPreference(app(), "sortType", 1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AndroidHost.runStartedServices();
        assertEquals("[small.gif, mid.jpg, big.png]", names(SplashActivity.photoList).toString());

        // Moves the main looper's clock two seconds ahead so that the delayed start of
        // MainActivity runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    private static MediaFileListModel model(String name, String folder, long size, long time) {
        MediaFileListModel model = new MediaFileListModel();
        model.setFileName(name);
        model.setParentDirectory(folder);
        model.setFileSizeLong(size);
        model.setFileCreatedTimeDate(new Date(time));
        return model;
    }

    @Test
    public void eachSortTypeOrdersTheList() {
        // Only create is needed, since sortingAlbumList is called directly and no scan result is
        // waited for.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // For a (zoo, 100, 2000), b (Mid, 300, 1000) and c (apple, 200, 3000): type 0 is largest
        // first, 1 smallest first, 2 newest first, 3 oldest first, 4 name A to Z and 5 name Z to
        // A. Type 6 expects a, b, c.
        String[] expected = {"[b, c, a]", "[a, c, b]", "[c, a, b]", "[b, a, c]", "[a, b, c]", "[c, b, a]", "[a, b, c]"};
        for (int type = 0; type <= 6; type++) {
            PreferencesUtils.saveToPreference(app(), "sortType", type);
            ArrayList<MediaFileListModel> list = new ArrayList<>();
            list.add(model("a", "zoo", 100, 2000));
            list.add(model("b", "Mid", 300, 1000));
            list.add(model("c", "apple", 200, 3000));
            // A fresh list is built for each type, so no type's result depends on the order left
            // by the one before.
            splash.sortingAlbumList(list);
            assertEquals("type " + type, expected[type], names(SplashActivity.photoList).toString());
        }
    }
}
