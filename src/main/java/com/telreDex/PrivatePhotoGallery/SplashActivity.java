/*
 * Shows a full-screen splash for two seconds, then starts MainActivity and finishes itself. In
 * parallel it asks GetFilesService for all photos. The result arrives through
 * GetFilesResultReceiver, is sorted newest first, and is then re-sorted by the user's saved sort
 * choice into the static photoList, which outlives this activity. The timer does not wait for
 * loading, so photoList may still be empty when MainActivity starts. videoList is only reset here.
 */
package com.telreDex.PrivatePhotoGallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.WindowManager;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.ImageViewer.SelectEffect;
import com.telreDex.PrivatePhotoGallery.Services.GetFilesService;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Splash screen
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before MainActivity starts.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private Utils utils;

    //Media Holder
    public static ArrayList<MediaFileListModel> photoList;
    /**
     * Public and static, so the lists outlive the activity, and each onCreate replaces both with
     * new empty lists.
     */
    public static ArrayList<MediaFileListModel> videoList;
    /**
     * Created in onCreate and handed to the service inside the Intent.
     */
    private GetFilesResultReceiver resultReceiever;
    /**
     * Supplies the saved sort type that sortingAlbumList switches on.
     */
    private SelectEffect selectEffect;
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags
                (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams
                                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        selectEffect = new SelectEffect(SplashActivity.this);
        // This Handler is bound to onCreate's thread, the main thread, so the launch runs there
        // after the delay, whether or not loading has finished.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                /* Create an Intent that will start the main activity. */
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

                SplashActivity.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                SplashActivity.this.finish();


                // close this activity

            }
        }, SPLASH_TIME_OUT);
        utils = new Utils(SplashActivity.this);

        //Load all photos in bg
        photoList = new ArrayList<>();
        photoList.clear();
        videoList = new ArrayList<>();
        videoList.clear();
        // Built on the main thread, so onReceiveResult is delivered on the UI thread.
        resultReceiever = new GetFilesResultReceiver(new Handler());
        Intent mIntent = new Intent(this, GetFilesService.class);
        // The service must reply through this receiver with LOADING_FILES_SUCCESSFULLY and the
        // list under "FilesList".
        mIntent.putExtra("receiver", resultReceiever);
        // Request extras that GetFilesService reads to decide what to load.
        mIntent.putExtra("action", "AllImages");
        mIntent.putExtra("type", "photos");
        startService(mIntent);



    } public void sortingAlbumList(ArrayList<MediaFileListModel> album_filesList) {


        // Sorts the given list in place by the saved sort type, then makes photoList a copy of it.
        // Type 0 puts the largest files first and 1 the smallest, 2 the newest and 3 the oldest, 4
        // orders parent directories Z to A and 5 A to Z. Any other value keeps the incoming order.
        // Example: sizes 5, 20 and 1 with type 0 become 20, 5, 1. Clearing first matters because
        // the receiver has already added these items, and without it every file would appear
        // twice.
        photoList.clear();
        switch (selectEffect.getSelectionSortType()) {
            case 0:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                // Long.compare avoids the overflow of subtracting sizes, and
                                // putting p2 first gives descending order.
                                return Long.compare(p2.getFileSizeLong(), p1
                                        .getFileSizeLong());
                            }

                        });
                break;

            case 1:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                return Long.compare(p1.getFileSizeLong(), p2
                                        .getFileSizeLong());
                            }

                        });
                break;

            case 2:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                // p2 comes first, so the latest creation time sorts first.
                                return p2.getFileCreatedTimeDate().compareTo(p1.getFileCreatedTimeDate());
                            }

                        });
                break;
            case 3:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                return p1.getFileCreatedTimeDate().compareTo(p2.getFileCreatedTimeDate());
                            }

                        });
                break;

            case 4:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                // Lowercasing both sides makes the order ignore case, so "camera"
                                // and "Camera" tie.
                                return p2.getParentDirectory().toLowerCase().compareTo(p1.getParentDirectory().toLowerCase());
                            }

                        });
                break;
            case 5:
                Collections.sort(album_filesList,
                        new Comparator<MediaFileListModel>() {
                            @Override
                            public int compare(MediaFileListModel p1,
                                               MediaFileListModel p2) {

                                return p1.getParentDirectory().toLowerCase().compareTo(p2.getParentDirectory().toLowerCase());
                            }

                        });
                break;

        } photoList.addAll(album_filesList);


    }
    /**
     * Receives the service's reply. Only LOADING_FILES_SUCCESSFULLY with a non-empty list changes
     * photoList beyond clearing it.
     */
    private class GetFilesResultReceiver extends ResultReceiver {
        // Constructor takes the UI thread's Handler as a parameter.
        public GetFilesResultReceiver(Handler handler) {
            super(handler);
        }

        /*
         * Defines a method that handles the incoming data. It runs
		 * on the UI thread of this app.
		 */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Check to see that the operation was successful
            switch (resultCode) {

                // Only LOADING_FILES_SUCCESSFULLY carries the file list, and every other code is
                // ignored.
                case GetFilesService.LOADING_FILES_SUCCESSFULLY:

                    // get the list of files
                    ArrayList<MediaFileListModel> templist=resultData.getParcelableArrayList("FilesList");
                    // Cleared even when the list is null or empty, so such a result leaves
                    // photoList empty.
                    photoList.clear();
                    if(templist!=null && templist.size()>0) {
                        Collections.sort(templist,
                                new Comparator<MediaFileListModel>() {
                                    @Override
                                    public int compare(MediaFileListModel p1,
                                                       MediaFileListModel p2) {

                                        // Collections.sort is stable, so this newest-first order
                                        // survives among items the chosen sort ties. For example,
                                        // files of equal size stay newest first.
                                        return p2.getFileCreatedTimeDate().compareTo(p1.getFileCreatedTimeDate());
                                    }

                                });
                        photoList.addAll(templist);
                        // sortingAlbumList clears photoList and re-adds templist in its final
                        // order, replacing what addAll just added.
                        sortingAlbumList(templist);

                    }
                    break;
            }
            super.onReceiveResult(resultCode, resultData);
        }

    }
}
