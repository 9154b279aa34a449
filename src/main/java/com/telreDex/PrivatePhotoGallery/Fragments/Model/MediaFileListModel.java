/*
 * Carries one media file's name, path, parent folder, size, creation time and type between
 * components. writeToParcel and the Parcel constructor form a single format: they write and read
 * the same nine values in the same order. CREATOR is how Android rebuilds instances, as when a
 * Bundle's parcelable list is read back. The remaining members are plain getters and setters with
 * no checks.
 */
package com.telreDex.PrivatePhotoGallery.Fragments.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One media file found by GetFilesService. It travels in a Bundle, so every field is parcelled.
 */
public class MediaFileListModel implements Parcelable {

    private String fileName;
    private String filePath;
    private String parentDirectory;
    private String parentDirectoryPath;
    /**
     * Size is held twice, as text and as a number; the setters and the parcel treat them
     * separately, so nothing here keeps the two in step.
     */
    private String fileSize;
    private long fileSizeLong;
    /**
     * Creation time likewise exists as text and as a Date, each set on its own.
     */
    private String fileCreatedTime;
    private Date fileCreatedTimeDate;
    private String fileType;

    /**
     * Starts with every field null or zero; the producer fills it through the setters.
     */
    public MediaFileListModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value.
     */
    protected MediaFileListModel(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        parentDirectory = in.readString();
        parentDirectoryPath = in.readString();
        fileSize = in.readString();
        fileSizeLong = in.readLong();
        fileCreatedTime = in.readString();
        long time = in.readLong();
        // -1 marks an absent date, so a null Date written by writeToParcel comes back as null.
        fileCreatedTimeDate = time == -1 ? null : new Date(time);
        fileType = in.readString();
    }

    public static final Creator<MediaFileListModel> CREATOR = new Creator<MediaFileListModel>() {
        @Override
        public MediaFileListModel createFromParcel(Parcel in) {
            return new MediaFileListModel(in);
        }

        @Override
        public MediaFileListModel[] newArray(int size) {
            return new MediaFileListModel[size];
        }
    };

    /**
     * No field holds a file descriptor, so there are no special contents to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(parentDirectory);
        dest.writeString(parentDirectoryPath);
        dest.writeString(fileSize);
        dest.writeLong(fileSizeLong);
        dest.writeString(fileCreatedTime);
        dest.writeLong(fileCreatedTimeDate == null ? -1 : fileCreatedTimeDate.getTime());
        dest.writeString(fileType);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getParentDirectory() {
        return parentDirectory;
    }

    public void setParentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public String getParentDirectoryPath() {
        return parentDirectoryPath;
    }

    public void setParentDirectoryPath(String parentDirectoryPath) {
        this.parentDirectoryPath = parentDirectoryPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSizeLong() {
        return fileSizeLong;
    }

    public void setFileSizeLong(long fileSizeLong) {
        this.fileSizeLong = fileSizeLong;
    }

    public void setFileCreatedTime(String fileCreatedTime) {
        this.fileCreatedTime = fileCreatedTime;
    }

    public Date getFileCreatedTimeDate() {
        return fileCreatedTimeDate;
    }

    public void setFileCreatedTimeDate(Date fileCreatedTimeDate) {
        this.fileCreatedTimeDate = fileCreatedTimeDate;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
