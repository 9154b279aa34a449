/*
 * Shows the album browser and stores the storage folder that the user grants through the system
 * picker.
 */
package com.telreDex.PrivatePhotoGallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album.AllAlbumMain;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

/**
 * The main screen: it hosts the album browser.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation; after a restart the fragment manager restores AllAlbumMain
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, AllAlbumMain.newInstance(), AllAlbumMain.ALBUM_FRAGMENTTAG)
                    .commit();
        }
    }

    /** Request code 3 is the document tree that MainActivityHelper asked the user for. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 3 && resultCode == RESULT_OK && resultData.getData() != null) {
            PreferencesUtils.saveToPreference(this, "URI", resultData.getData().toString());
            // The flags are masked to read and write because only those can be made persistent;
            // the persisted grant is what FileUtil.isWritableNormalOrSaf later matches against the
            // saved "URI".
            getContentResolver().takePersistableUriPermission(resultData.getData(), resultData.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }
}
