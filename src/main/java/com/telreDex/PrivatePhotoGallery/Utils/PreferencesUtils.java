/*
 * Wraps the default SharedPreferences with reads and writes chosen by value type, and keeps a list
 * of image path strings as one JSON array string under a single key. Reads go through
 * getValueFromPreference, which returns the caller's default only when the key is absent. Writes
 * go through saveToPreference, which picks the typed put from the value's runtime class and ends
 * with apply. saveStringImageList writes the whole list at once, getStringImageList parses it
 * back, and removeAllImages deletes the key.
 */
package com.telreDex.PrivatePhotoGallery.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Typed access to the app's default SharedPreferences, and the list of image paths that an inner
 * launch of the image viewer pages through.
 */
public class PreferencesUtils {

    /**
     * Key of the JSON array text; the list's save, read and remove methods all use it.
     */
    private static final String IMAGE_LIST = "imageList";

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The getters' own fallbacks (false, 0, null) are never returned, because contains has already
     * ruled out an absent key. So defaultValue comes back only when the key is missing.
     */
    public static Object getValueFromPreference(Context context, Class<?> type, String key, Object defaultValue) {
        SharedPreferences prefs = preferences(context);
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return prefs.getBoolean(key, false);
        } else if (type == Integer.class) {
            return prefs.getInt(key, 0);
        } else if (type == Long.class) {
            return prefs.getLong(key, 0);
        } else if (type == Float.class) {
            return prefs.getFloat(key, 0);
        }
        // String.class and any type not matched above read the value as a string.
        return prefs.getString(key, null);
    }

    /** Saving null removes the key. */
    public static void saveToPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Handled first so that value.toString below never runs on null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object, including the JSON text of the image list, is stored as its
            // toString.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory map at once, so a read straight after the save sees the new
        // value.
        editor.apply();
    }

    public static void saveStringImageList(Context context, ArrayList<String> images) {
        saveToPreference(context, IMAGE_LIST, new JSONArray(images).toString());
    }

    public static ArrayList<String> getStringImageList(Context context) {
        ArrayList<String> images = new ArrayList<>();
        try {
            // The "[]" default turns a missing key into an empty list rather than a parse error.
            JSONArray array = new JSONArray((String) getValueFromPreference(context, String.class, IMAGE_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                images.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A damaged list reads as empty.
        }
        return images;
    }

    public static void removeAllImages(Context context) {
        saveToPreference(context, IMAGE_LIST, null);
    }
}
