/*
 * Holds one photo's id, title, full-size image URL and thumbnail URL, set together by the
 * four-argument constructor and only read back through getters. The no-argument constructor leaves
 * all four null.
 */
package com.telreDex.PrivatePhotoGallery.GooglePhotos.model;

/**
 * Photo model
 */
public class Photo {

    public static final int HD_720_WIDTH = 1280;
    public static final int HD_720_HEIGHT = 720;

    public static final int INITIAL_POSITION = -1;
    private String mId;
    private String mTitle;
    private String mImageUrl;
    private String mThumbUrl;

    public Photo() {
    }

    public Photo(String id, String title, String imageTagUrl, String thumbTagUrl) {
        mId = id;
        mTitle = title;
        mImageUrl = imageTagUrl;
        mThumbUrl = thumbTagUrl;
    }

    public String getID() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    @Override
    public String toString() {
        // The id is left out of this text; null fields print as null.
        return String.format("name: %s, thumbUrl: %s, imageUrl: %s", mTitle, mThumbUrl, mImageUrl);
    }
}
