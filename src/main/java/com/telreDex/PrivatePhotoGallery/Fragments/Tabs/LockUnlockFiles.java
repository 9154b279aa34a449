package com.telreDex.PrivatePhotoGallery.Fragments.Tabs;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Locking moves a file into the hidden folder under the path it came from; the scan skips dot
 * folders, so locked files leave the gallery. Unlocking moves it back.
 */
public class LockUnlockFiles {

    /** The primary shared storage root. */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private final Context context;

    public LockUnlockFiles(Context context) {
        this.context = context;
    }

    private static String lockedRoot() {
        return SDCARD_PATH + "/.PrivatePhotoGallery";
    }

    public void LockUnlockFiles(ArrayList<MediaFileListModel> selectedItems, String type) {
        boolean lock = type.equals("lock");
        String root = lockedRoot();
        int moved = 0;
        for (MediaFileListModel item : selectedItems) {
            File from = new File(item.getFilePath());
            String path = from.getAbsolutePath();
            File to;
            if (lock) {
                to = new File(root + path);
            } else if (path.startsWith(root + "/")) {
                to = new File(path.substring(root.length()));
            } else {
                continue;
            }
            to.getParentFile().mkdirs();
            if (from.renameTo(to)) {
                moved++;
            }
        }
        Toast.makeText(context, moved + (lock ? " file(s) locked" : " file(s) unlocked"), Toast.LENGTH_SHORT).show();
    }
}
