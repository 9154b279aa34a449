package com.telreDex.PrivatePhotoGallery.Utils;

import android.content.Context;
import android.content.UriPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where a file lies, and whether it can be written there with plain File calls or through the
 * document tree that the user granted (Storage Access Framework).
 */
public class FileUtil {

    /** The file lies under the removable SD card's root. */
    public static boolean isOnExtSdCard(File file, Context context) {
        String root = new Utils(context).StoragePath("ExternalStorage");
        if (root.isEmpty()) {
            return false;
        }
        String path = file.getAbsolutePath();
        return path.equals(root) || path.startsWith(root + "/");
    }

    /** A file can be created or opened for writing at this path; one made only for the check is removed. */
    public static boolean isWritable(File file) {
        boolean existed = file.exists();
        try {
            new FileOutputStream(file, true).close();
        } catch (IOException e) {
            return false;
        }
        if (!existed) {
            file.delete();
        }
        return true;
    }

    /** Writable with plain File calls, or through a persisted write grant for the tree saved under "URI". */
    public static boolean isWritableNormalOrSaf(File folder, Context context) {
        if (isWritable(new File(folder, "DummyFile"))) {
            return true;
        }
        String uri = (String) PreferencesUtils.getValueFromPreference(context, String.class, "URI", null);
        if (uri == null) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().toString().equals(uri) && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }
}
