package com.telreDex.PrivatePhotoGallery;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (README): the images of the folder given as
 * -Dimages go into DCIM/&lt;folder name&gt; of the emulated storage, SplashActivity is launched,
 * the services it starts are run, the splash's 2 s pass, and the screen that follows is shown.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File images = new File(System.getProperty("images"));
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/" + images.getName());
        album.mkdirs();
        for (File image : images.listFiles(File::isFile)) {
            Files.copy(image.toPath(), new File(album, image.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
        }

        Robolectric.buildActivity(SplashActivity.class).setup();
        AndroidHost.runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Photos found, in the saved sort order:");
        for (MediaFileListModel photo : SplashActivity.photoList) {
            System.out.println("  " + photo.getFileName() + "  " + photo.getFileSize() + "  "
                    + photo.getFileCreatedTimeDate() + "  in " + photo.getParentDirectory());
        }

        Intent next = shadowOf(AndroidHost.app()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AndroidHost.runStartedServices();
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", albums listed:");
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.album_detail)).getText());
        }
    }
}
