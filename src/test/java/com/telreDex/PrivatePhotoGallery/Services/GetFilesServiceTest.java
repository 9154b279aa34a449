/*
 * Runs GetFilesService.onHandleIntent directly on a Robolectric-built service and collects the
 * file list it sends to a ResultReceiver, keyed by file name. Setup writes media files, a text
 * file, and images under a hidden folder, Android/data and build/intermediates. The tests expect
 * only the three media files to appear, filtered by each action and type, and check the size,
 * folder, path, type and time each model carries.
 */
package com.telreDex.PrivatePhotoGallery.Services;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Tabs.LockUnlockFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.file;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetFilesServiceTest {

    private File root;

    @Before
    public void makeStorage() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // The scan starts from this static path, so it must point at the test root before any
        // scan.
        LockUnlockFiles.SDCARD_PATH = root.getAbsolutePath();
        // 2 MiB plus 5 bytes, with a fixed modification time that filesCarryTheirDetails compares
        // exactly.
        file(root, "DCIM/Camera/a.jpg", 2 * 1024 * 1024 + 5, 1_000_000_000_000L);
        file(root, "DCIM/b.mp4", 3 * 1024, 1_000_000_000_000L);
        // The uppercase extension is still expected to count as a photo.
        file(root, "Pictures/c.PNG", 1500, 1_000_000_000_000L);
        file(root, "Pictures/notes.txt", 10, 1_000_000_000_000L);
        // This file and the two below are expected to be left out of every scan.
        file(root, ".hidden/h.jpg", 10, 1_000_000_000_000L);
        file(root, "Android/data/x.jpg", 10, 1_000_000_000_000L);
        file(root, "build/intermediates/i.png", 10, 1_000_000_000_000L);
    }

    /** The files that one request answers, by name. */
    private TreeMap<String, MediaFileListModel> scan(String action, String key, String value) {
        // A one-element array lets the anonymous receiver hand its result back to this method.
        final Bundle[] result = new Bundle[1];
        Intent intent = new Intent().putExtra("action", action).putExtra(key, value)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == GetFilesService.LOADING_FILES_SUCCESSFULLY) {
                            result[0] = resultData;
                        }
                    }
                });
        // Calling onHandleIntent directly runs the scan on the test thread, with no worker thread.
        Robolectric.buildService(GetFilesService.class, intent).create().get().onHandleIntent(intent);
        TreeMap<String, MediaFileListModel> files = new TreeMap<>();
        // If no success result was sent, result[0] stays null and this line fails the test.
        for (MediaFileListModel model : result[0].<MediaFileListModel>getParcelableArrayList("FilesList")) {
            // A TreeMap sorts by name, so the keySet text below is stable; a repeated name would
            // keep only the last model.
            files.put(model.getFileName(), model);
        }
        return files;
    }

    @Test
    public void eachActionAndTypeGetsItsFiles() {
        assertEquals("[a.jpg, c.PNG]", scan("AllImages", "type", "photos").keySet().toString());
        assertEquals("[b.mp4]", scan("AllImages", "type", "videos").keySet().toString());
        assertEquals("[a.jpg, b.mp4, c.PNG]", scan("AllImages", "type", "both").keySet().toString());
        // An empty albumDirPath is expected to return the two DCIM files; a given folder path
        // returns only that folder's media.
        assertEquals("[a.jpg, b.mp4]", scan("Camera", "albumDirPath", "").keySet().toString());
        assertEquals("[c.PNG]", scan("Camera", "albumDirPath", root + "/Pictures").keySet().toString());
        assertEquals("[a.jpg, b.mp4, c.PNG]", scan("Album", "x", "").keySet().toString());
        assertEquals("[a.jpg, b.mp4, c.PNG]", scan("AllAlbum", "x", "").keySet().toString());
    }

    @Test
    public void filesCarryTheirDetails() {
        TreeMap<String, MediaFileListModel> files = scan("AllAlbum", "x", "");
        MediaFileListModel photo = files.get("a.jpg");
        // 2 MiB plus 5 bytes shows as "2 MB" while the exact byte count stays available; 1500
        // bytes shows as "1 KB", since 1500 / 1024 truncates to 1.
        assertEquals("2 MB", photo.getFileSize());
        assertEquals(2 * 1024 * 1024 + 5, photo.getFileSizeLong());
        // The parent's name and its full path are kept separately.
        assertEquals("Camera", photo.getParentDirectory());
        assertEquals(root + "/DCIM/Camera", photo.getParentDirectoryPath());
        assertEquals(root + "/DCIM/Camera/a.jpg", photo.getFilePath());
        assertEquals("jpg", photo.getFileType());
        assertEquals(1_000_000_000_000L, photo.getFileCreatedTimeDate().getTime());
        assertEquals("1 KB", files.get("c.PNG").getFileSize());
    }
}
