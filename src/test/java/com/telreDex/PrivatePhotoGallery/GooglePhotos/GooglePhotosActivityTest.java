/*
 * Tests that the photo feed activity loads a feed and its images over HTTP only when the device
 * has an account token. Before each test a PhotoFeedServer starts on a temporary folder, and its
 * feed URL is saved in the preference the activity reads; after each test that server is stopped.
 * The first test writes three small PNGs into the folder, adds an account with a token, and waits
 * until the grid shows every cover. It then checks the server saw one feed request and one request
 * per photo. The second test has no account and expects a toast and no request at all.
 */
package com.telreDex.PrivatePhotoGallery.GooglePhotos;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import photofeed.PhotoFeedServer;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.app;
import static com.telreDex.PrivatePhotoGallery.AndroidHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePhotosActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    // One stand-in per test: late requests of an earlier test (the Volley and Glide singletons
    // outlive it) go to that test's stopped server, not to this one.
    private PhotoFeedServer feed;

    @Before
    public void startFeed() throws Exception {
        // The PNGs written later into this folder are expected to be requested under /photos/.
        feed = PhotoFeedServer.start(folder.getRoot(), 0);
        PreferencesUtils.saveToPreference(app(), "picasaFeedUrl", feed.feedUrl());
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    @Test
    public void accountTokenLoadsTheFeedIntoTheGrid() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(folder.getRoot(), name));
        }
        Account account = new Account("me@example.com", "com.google");
        shadowOf(AccountManager.get(app())).addAccount(account);
        // Only this test gives an account a token; the other test, without one, expects no
        // request.
        AccountManager.get(app()).setAuthToken(account, "lh2", "tok");

        final RecyclerView grid = (RecyclerView) Robolectric.buildActivity(GooglePhotosActivity.class)
                .setup().get().findViewById(R.id.grid);
        // Feed and image loads finish in the background, so the check polls until three rows exist
        // and every cover has a drawable, not just until rows appear.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (grid.getChildCount() < 3) {
                    return false;
                }
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (((ImageView) grid.getChildAt(i).findViewById(R.id.album_cover)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        ArrayList<String> requests = new ArrayList<>(feed.requests());
        // Image requests may arrive in any order, so they are sorted before the string comparison.
        Collections.sort(requests);
        assertEquals("[GET /feed, GET /photos/a.png, GET /photos/b.png, GET /photos/c.png]", requests.toString());
    }

    @Test
    public void withoutAccountNothingIsRequested() throws Exception {
        Robolectric.buildActivity(GooglePhotosActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any request that was still started a short time to reach the server before
        // asserting that none did.
        Thread.sleep(200);

        assertEquals("No Google account on this device", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", feed.requests().toString());
    }
}
