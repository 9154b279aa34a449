/*
 * Shows the photos of the device's first Google account in a three-column grid. onCreate asks
 * AccountManager for an auth token, and the callback passes it to requestPhotos. requestPhotos
 * hands a PicasaRequest carrying the token and the feed address to Volley.getInstance(). readFeed
 * parses the response into Photo objects for a PhotoAdapter. Each failure (no account, no token, a
 * network error or a feed that does not parse) ends in a toast and leaves the grid without an
 * adapter.
 */
package com.telreDex.PrivatePhotoGallery.GooglePhotos;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telreDex.PrivatePhotoGallery.GooglePhotos.model.Photo;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in Google account's photos in a grid. The account's token goes with the feed request;
 * the feed's address is the preference "picasaFeedUrl".
 */
public class GooglePhotosActivity extends AppCompatActivity {

    private RecyclerView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid);
        grid = (RecyclerView) findViewById(R.id.grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // With no account the activity stays open on an empty grid and no request is started.
        if (accounts.length == 0) {
            Toast.makeText(this, "No Google account on this device", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first account is used. Passing the activity lets AccountManager show its own
        // sign-in or consent screen, and with a null handler the callback runs on the main thread,
        // which is why it may touch the UI.
        accountManager.getAuthToken(accounts[0], "lh2", null, this, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                // getResult throws when the user cancels or the account service fails; every such
                // exception ends in the same toast.
                try {
                    requestPhotos(future.getResult().getString(AccountManager.KEY_AUTHTOKEN));
                } catch (Exception e) {
                    Toast.makeText(GooglePhotosActivity.this, "Sign-in failed", Toast.LENGTH_LONG).show();
                }
            }
        }, null);
    }

    private void requestPhotos(String token) {
        // A saved preference overrides the address; without one the string resource is used.
        String url = (String) PreferencesUtils.getValueFromPreference(this, String.class, "picasaFeedUrl",
                getString(R.string.picasa_feed_url));
        PicasaRequest request = new PicasaRequest(token, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    grid.setAdapter(new PhotoAdapter(GooglePhotosActivity.this, readFeed(response)));
                } catch (JSONException e) {
                    Toast.makeText(GooglePhotosActivity.this, "Unreadable photo feed", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GooglePhotosActivity.this, "Could not load photos", Toast.LENGTH_LONG).show();
            }
        });
        Volley.getInstance().addToRequestQueue(this, request);
    }

    /** The feed's entries (GData JSON) as photos. */
    private static ArrayList<Photo> readFeed(JSONObject response) throws JSONException {
        ArrayList<Photo> photos = new ArrayList<>();
        // A missing "feed" object throws and ends in the "Unreadable photo feed" toast, while a
        // missing "entry" array just gives an empty list.
        JSONArray entries = response.getJSONObject("feed").optJSONArray("entry");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            // Each entry must hold all four fields and at least one thumbnail, of which the first
            // is used; one malformed entry throws and discards the whole feed.
            photos.add(new Photo(entry.getJSONObject("gphoto$id").getString("$t"),
                    entry.getJSONObject("title").getString("$t"),
                    entry.getJSONObject("content").getString("src"),
                    entry.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(0).getString("url")));
        }
        return photos;
    }
}
