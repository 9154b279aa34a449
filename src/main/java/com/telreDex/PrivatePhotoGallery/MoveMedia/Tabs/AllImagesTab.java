/*
 * Shows the images of one folder as a three-column thumbnail grid and opens the image viewer on a
 * tap. newInstance stores only the folder path in the arguments. onCreateView asks GetFilesService
 * for the files through AllAlbumList.requestFiles and reuses AllAlbumList.CoverAdapter without
 * labels. Before starting ImageViewerActivity it saves the full path list to preferences and
 * passes only the start position as an extra.
 */
package com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.ImageViewer.ImageViewerActivity;
import com.telreDex.PrivatePhotoGallery.Interfaces.FragmentChange;
import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album.AllAlbumList;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import java.util.ArrayList;

/**
 * One album's images as thumbnails. A tap opens the image viewer over the album at that image.
 * The album browser hands in its FragmentChange and where it opens from; this view needs neither.
 */
public class AllImagesTab extends Fragment {

    public static AllImagesTab newInstance(String path, FragmentChange fragmentChange, String from) {
        AllImagesTab fragment = new AllImagesTab();
        Bundle args = new Bundle();
        args.putString("path", path);
        // The arguments are kept when the fragment is recreated, so onCreateView reads the path
        // back from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.photo_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        Intent request = new Intent().putExtra("action", "Camera").putExtra("albumDirPath", getArguments().getString("path"));
        AllAlbumList.requestFiles(getActivity(), request, new AllAlbumList.FilesListener() {
            @Override
            public void onFiles(ArrayList<MediaFileListModel> files) {
                // paths keeps the order in which the service returned the files, so a grid
                // position is also the image's index in this list.
                final ArrayList<String> paths = new ArrayList<>();
                for (MediaFileListModel file : files) {
                    paths.add(file.getFilePath());
                }
                grid.setAdapter(new AllAlbumList.CoverAdapter(paths, null, new AllAlbumList.CoverAdapter.OnPick() {
                    @Override
                    public void onPick(int position) {
                        // The saved list and "imagePosition" go together: the position is an index
                        // into paths, which is saved just before the activity starts.
                        PreferencesUtils.saveStringImageList(getActivity(), paths);
                        Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                        intent.putExtra("viewImageType", "inner");
                        intent.putExtra("imagePosition", position);
                        startActivity(intent);
                    }
                }));
            }
        });
        return grid;
    }
}
