package com.telreDex.PrivatePhotoGallery.Utils.FileOperation;

import android.content.Context;

import com.telreDex.PrivatePhotoGallery.Utils.FileUtil;

import java.io.File;

/**
 * File operations that run off the UI thread and report through an ErrorCallBack.
 */
public class Operations {

    public interface ErrorCallBack {
        void exists(File file);

        void launchSAF(File file);

        void launchSAF(File file, File file1);

        void done(File hFile, boolean b);
    }

    /**
     * Makes the folder. rootMode is taken for callers that may run as root; plain File calls are
     * used either way.
     */
    public static void mkdir(final File file, final Context context, final boolean rootMode, final ErrorCallBack errorCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    errorCallBack.exists(file);
                } else if (FileUtil.isOnExtSdCard(file, context)
                        && !FileUtil.isWritableNormalOrSaf(file.getParentFile(), context)) {
                    errorCallBack.launchSAF(file);
                } else {
                    errorCallBack.done(file, file.mkdirs());
                }
            }
        }).start();
    }
}
