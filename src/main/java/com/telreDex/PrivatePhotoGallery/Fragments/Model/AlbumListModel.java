package com.telreDex.PrivatePhotoGallery.Fragments.Model;

/**
 * One row of the album list: a folder holding media, how many files it holds and the one shown as
 * its cover.
 */
public class AlbumListModel {

    private final String name;
    private final String path;
    private int count;
    private final String coverPath;

    public AlbumListModel(String name, String path, String coverPath) {
        this.name = name;
        this.path = path;
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void addFile() {
        count++;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
