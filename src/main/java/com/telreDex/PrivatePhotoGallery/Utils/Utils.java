package com.telreDex.PrivatePhotoGallery.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;

/**
 * Storage roots, strings and the file details dialog shared by the screens.
 */
public class Utils {

    /** Preference key of the flag that tells a security question has been set. */
    public static final String ISSECURITYQUESTTIONSET = "isSecurityQuestionSet";

    private final Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * "InternalStorage" is the primary shared storage root. "ExternalStorage" is the removable SD
     * card's root, or "" when there is none.
     */
    public String StoragePath(String storageType) {
        if (storageType.equals("InternalStorage")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/data");
                return end == -1 ? path : path.substring(0, end);
            }
        }
        return "";
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public void file_detail_dialog(File file) {
        long sizeInKB = file.length() / 1024;
        String size = sizeInKB >= 1024 ? (sizeInKB / 1024) + " MB" : sizeInKB + " KB";
        new AlertDialog.Builder(context)
                .setTitle("Details")
                .setMessage("Name: " + file.getName()
                        + "\nPath: " + file.getAbsolutePath()
                        + "\nSize: " + size
                        + "\nModified: " + new Date(file.lastModified()))
                .setPositiveButton("OK", null)
                .show();
    }
}
