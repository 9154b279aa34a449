package com.telreDex.PrivatePhotoGallery.Services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes every path of the "FILE_PATHS" extra on the IntentService worker thread.
 */
public class DeleteService extends IntentService {

    public DeleteService() {
        super("DeleteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> paths = intent.getStringArrayListExtra("FILE_PATHS");
        for (String path : paths) {
            new File(path).delete();
        }
    }
}
