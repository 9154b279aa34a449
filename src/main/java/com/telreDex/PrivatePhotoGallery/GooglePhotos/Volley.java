package com.telreDex.PrivatePhotoGallery.GooglePhotos;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Singleton class that holds volley RequestQueue reference
 */
public class Volley {

    /**
     * Created on first use in getInstance. The name clashes with
     * com.android.volley.toolbox.Volley, so that class is called by its full name.
     */
    private static Volley mInstance = null;
    private RequestQueue mRequestQueue;
    private static String TAG = Volley.class.getSimpleName();

    /**
     * Private constructor
     */
    private Volley() {
    }

    /**
     * Get Singleton Volley instance
     *
     * @return Volley
     */
    public synchronized static Volley getInstance() {
        // getInstance is synchronized, so concurrent first calls still end up with a single
        // instance.
        if (null == mInstance) {
            Log.d(TAG,"getInstance creating VOLLEY instance ");
            mInstance = new Volley();
        }
        return mInstance;
    }

    /**
     * Get the request queue, creating it on first use
     *
     * @param context Context that is required to create a Volley instance
     * @return RequestQueue
     */
    public RequestQueue getRequestQueue(Context context) {
        // The queue is built from the context of the first call only. Contexts passed later are
        // ignored.
        if (null == mRequestQueue) {
            Log.d(TAG,"getRequestQueue creating VOLLEY queue");
            mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * Add request to the volley request queue
     *
     * @param context Context that is required to create a Volley instance
     * @param req     Request to add to the volley request queue
     */
    public <T> void addToRequestQueue(Context context, Request<T> req) {
        getRequestQueue(context).add(req);
    }
}
