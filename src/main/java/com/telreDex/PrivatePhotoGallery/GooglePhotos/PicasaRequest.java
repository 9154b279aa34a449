/*
 * Sends a Volley JSON object request whose headers always come from createHeaders, built with the
 * auth token stored when the request is constructed. Volley reads the headers only when it
 * performs the request, so the token held at that moment is sent.
 */
package com.telreDex.PrivatePhotoGallery.GooglePhotos;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends from {@link JsonObjectRequest} and add authorization header
 */
public class PicasaRequest extends JsonObjectRequest {

    private String mAuthToken;

    public PicasaRequest(String authToken, String url, JSONObject request,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, request, listener, errorListener);
        mAuthToken = authToken;
    }

    /**
     * getHeaders builds a new map on every call and replaces the superclass headers rather than
     * adding to them.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return createHeaders(mAuthToken);
    }

    private Map<String, String> createHeaders(String token) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is appended unchanged after the GoogleLogin auth= prefix, so a null token
        // becomes the text null.
        params.put("Authorization", "GoogleLogin auth=" + token);
        params.put("Content-Type", "application/json");
        params.put("User-Agent", "lh2 GData-Java/0.0");
        params.put("GData-Version", "2.0");
        return params;
    }
}
