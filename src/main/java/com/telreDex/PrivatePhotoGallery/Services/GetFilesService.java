/*
 * Scans device storage on a worker thread for image and video files and returns them to a caller
 * through a ResultReceiver. onHandleIntent reads an "action" extra and resolves the internal and
 * external storage roots. It then calls LoadCAMERAAudioVideo for each root, which walks the tree
 * with getAllFile. isValidFile filters by extension, and FileDetails turns each match into a
 * MediaFileListModel appended to the shared FilesList field. The receiver first gets
 * LOADING_FILES, then LOADING_FILES_SUCCESSFULLY with the list in the "FilesList" extra.
 */
package com.telreDex.PrivatePhotoGallery.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.ResultReceiver;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.AlbumListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Tabs.LockUnlockFiles;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class GetFilesService extends IntentService {
    /**
     * Result codes sent to the ResultReceiver; the caller tells the start of a scan from its end
     * by these values.
     */
    public static final int LOADING_FILES = 10;
    public static final int LOADING_FILES_SUCCESSFULLY = 11;
    private CountDownTimer countDown;
    private Utils utils;
    private boolean emptyAlbum;
    private String action = "";
    private String InternalStoragePath = "";
    private String ExternalStoragePath = "";

    private ArrayList<AlbumListModel> AlbumsList;
    /**
     * Shared accumulator filled by getAllFile; each action branch replaces it with a new list
     * before scanning.
     */
    private ArrayList<MediaFileListModel> FilesList;

    public GetFilesService() {
        super("GetFilesService");
    }

    public GetFilesService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must supply the "receiver" extra, since both result codes are sent through
        // it.
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        receiver.send(LOADING_FILES, Bundle.EMPTY);

        utils = new Utils(GetFilesService.this);

        try {
            action = intent.getStringExtra("action");

            // If a storage root cannot be resolved, the exception is ignored and that path keeps
            // its previous value.
            try {
                InternalStoragePath = utils.StoragePath("InternalStorage");
                ExternalStoragePath = utils.StoragePath("ExternalStorage");
            } catch (Exception e) {

            }

            if (action.equalsIgnoreCase("AllImages")) {
                emptyAlbum = false;
                FilesList = new ArrayList<>();
                FilesList.clear();
                String type = intent.getStringExtra("type");

                // "photos" and "videos" scan both roots with that type; any other type scans
                // LockUnlockFiles.SDCARD_PATH and accepts both images and videos.
                if (type.equals("photos")) {
                    LoadCAMERAAudioVideo(InternalStoragePath, type);
                    LoadCAMERAAudioVideo(ExternalStoragePath, type);
                } else if (type.equals("videos")) {
                    LoadCAMERAAudioVideo(InternalStoragePath, type);
                    LoadCAMERAAudioVideo(ExternalStoragePath, type);
                } else {
                    LoadCAMERAAudioVideo(LockUnlockFiles.SDCARD_PATH, "both");
                }
            }

            if (action.equalsIgnoreCase("Camera")) {
                FilesList = new ArrayList<>();
                FilesList.clear();
                String type = intent.getStringExtra("albumDirPath");
                // An empty album path scans the DCIM folder of both roots, and the empty type
                // makes isValidFile accept every listed image and video extension.
                if (type.equals("")) {
                    LoadCAMERAAudioVideo(InternalStoragePath + "/DCIM", type);
                    LoadCAMERAAudioVideo(ExternalStoragePath + "/DCIM", type);
                } else {
                    // The album path doubles as the type, so isValidFile takes its combined
                    // image-and-video branch unless the path equals a type name.
                    LoadCAMERAAudioVideo(type, type);
                }
            }

            // "Album" and "AllAlbum" both scan both roots for all listed media types and differ
            // only in the emptyAlbum flag they set.
            if (action.equalsIgnoreCase("Album")) {
                emptyAlbum = true;
                FilesList = new ArrayList<>();
                FilesList.clear();
                AlbumsList = new ArrayList<>();
                AlbumsList.clear();
                LoadCAMERAAudioVideo(InternalStoragePath, "");
                LoadCAMERAAudioVideo(ExternalStoragePath, "");
            }

            if (action.equalsIgnoreCase("AllAlbum")) {
                emptyAlbum = false;
                FilesList = new ArrayList<>();
                FilesList.clear();
                AlbumsList = new ArrayList<>();
                AlbumsList.clear();
                LoadCAMERAAudioVideo(InternalStoragePath, "");
                LoadCAMERAAudioVideo(ExternalStoragePath, "");
            }
        } catch (Exception e) {

        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FilesList", FilesList);
        receiver.send(LOADING_FILES_SUCCESSFULLY, bundle);

    }


    private void LoadCAMERAAudioVideo(String filePath, String type) {
        File f = new File(filePath);
        getAllFile(f, type);
    }


    /**
     * Depth-first walk: subdirectories are entered recursively, and each file that passes
     * isValidFile is appended to FilesList in listing order. listFiles returns null for unreadable
     * paths or non-directories, which ends that branch quietly.
     */
    public void getAllFile(File dir, String type) {
        File[] listFile = dir.listFiles();

        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {

                    // skip hidden folders and system/build folders
                    if (listFile[i].getName().charAt(0) != '.' && !listFile[i].getName().equalsIgnoreCase("Android") && !listFile[i].getName().equalsIgnoreCase("intermediates")) {
                        getAllFile(listFile[i], type);
                    }
                } else {
                    if (isValidFile(listFile[i], type)) {
                        FilesList.add(FileDetails(listFile[i]));
                    }
                }
            }
        }
    }


    private boolean isValidFile(File file, String type) {
        boolean flag = false;

        String ext = file.getName();
        // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
        // whole name is used. For example, "README" matches nothing, while "clip.MP4" yields "MP4"
        // and matches case-insensitively.
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);

        if (type.equalsIgnoreCase("photos")) {
            if (sub_ext.equalsIgnoreCase("png") || sub_ext.equalsIgnoreCase("jpg") || sub_ext.equalsIgnoreCase("jpeg")
                    || sub_ext.equalsIgnoreCase("gif") || sub_ext.equalsIgnoreCase("tiff")
                    ) {
                flag = true;
            }
        } else if (type.equalsIgnoreCase("Videos")) {
            if (sub_ext.equalsIgnoreCase("m4v") || sub_ext.equalsIgnoreCase("wmv") || sub_ext.equalsIgnoreCase("3gp")
                    || sub_ext.equalsIgnoreCase("mp4") || sub_ext.equalsIgnoreCase("mkv") || sub_ext.equalsIgnoreCase("flv")
                    || sub_ext.equalsIgnoreCase("avi")
                    ) {
                flag = true;
            }
        } else {
            if (sub_ext.equalsIgnoreCase("png") || sub_ext.equalsIgnoreCase("jpg") || sub_ext.equalsIgnoreCase("jpeg")
                    || sub_ext.equalsIgnoreCase("gif") || sub_ext.equalsIgnoreCase("tiff")
                    || sub_ext.equalsIgnoreCase("m4v") || sub_ext.equalsIgnoreCase("wmv") || sub_ext.equalsIgnoreCase("3gp")
                    || sub_ext.equalsIgnoreCase("mp4") || sub_ext.equalsIgnoreCase("mkv") || sub_ext.equalsIgnoreCase("flv")
                    || sub_ext.equalsIgnoreCase("avi")
                    ) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Records the folder's own name and path in the parent-directory fields, whereas FileDetails
     * stores the containing folder there.
     */
    private MediaFileListModel FolderDetails(File file) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();

        mediaFileListModel.setFileName(file.getName());
        mediaFileListModel.setFilePath(file.getAbsolutePath());
        mediaFileListModel.setParentDirectory(file.getName());
        mediaFileListModel.setParentDirectoryPath(file.getPath());

        try {
            long sizeInKB = file.length() / 1024;
            if (sizeInKB >= 1024) {
                long sizeInMB = sizeInKB / 1024;
                mediaFileListModel.setFileSize(sizeInMB + " MB");
            } else {
                mediaFileListModel.setFileSize(sizeInKB + " KB");
            }
            Date lastModDate = new Date(file.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileListModel.setFileSize("unknown");
        }

        String ext = file.toString();
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
        mediaFileListModel.setFileType(sub_ext);

        return mediaFileListModel;
    }


    private MediaFileListModel FileDetails(File file) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();

        mediaFileListModel.setFileName(file.getName());
        mediaFileListModel.setFilePath(file.getAbsolutePath());
        // Files reached through getAllFile always sit inside a scanned directory, so getParent
        // returns a path here.
        File parent = new File(file.getParent());
        mediaFileListModel.setParentDirectory(parent.getName());
        mediaFileListModel.setParentDirectoryPath(parent.getPath());

        try {
            long sizeInBytes = file.length();
            // The raw byte count is stored as well as the truncated text label built below.
            mediaFileListModel.setFileSizeLong(sizeInBytes);
            // Integer division truncates at each step. For example, 3,500,000 bytes gives 3417 KB
            // and then 3 MB, while 800,000 bytes stays at 781 KB.
            long sizeInKB = sizeInBytes / 1024;
            if (sizeInKB >= 1024) {
                long sizeInMB = sizeInKB / 1024;
                mediaFileListModel.setFileSize(sizeInMB + " MB");
            } else {
                mediaFileListModel.setFileSize(sizeInKB + " KB");
            }
            // The last-modified time is used as the created time; Date.toString formats it in the
            // device's default time zone.
            Date lastModDate = new Date(file.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            mediaFileListModel.setFileSize("unknown");
        }

        // Taken from the full path, so a name without a dot yields the whole path as the file
        // type.
        String ext = file.toString();
        String sub_ext = ext.substring(ext.lastIndexOf(".") + 1);
        mediaFileListModel.setFileType(sub_ext);

        return mediaFileListModel;
    }
}
