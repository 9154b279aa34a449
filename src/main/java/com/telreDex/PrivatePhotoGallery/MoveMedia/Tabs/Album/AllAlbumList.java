/*
 * Builds the album grid from one scan by GetFilesService. requestFiles is shared with other
 * screens: it starts the service with a ResultReceiver and hands the returned file list to a
 * FilesListener. onCreateView groups those files by parent folder into AlbumListModel rows and
 * fills a CoverAdapter with each album's cover and label. On a tap it asks the FragmentChange
 * given to newInstance to show that folder. AllImagesTab also uses CoverAdapter, without labels.
 */
package com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreDex.PrivatePhotoGallery.Fragments.Model.AlbumListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Interfaces.FragmentChange;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Services.GetFilesService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The album list: every folder that holds media, with its cover and file count. A tap opens the
 * album in the hosting AllAlbumMain.
 */
public class AllAlbumList extends Fragment {

    public interface FilesListener {
        void onFiles(ArrayList<MediaFileListModel> files);
    }

    private FragmentChange fragmentChange;

    /**
     * The FragmentChange is kept on the instance, not in the arguments, so it must be passed here
     * before the fragment is shown.
     */
    public static AllAlbumList newInstance(FragmentChange fragmentChange) {
        AllAlbumList fragment = new AllAlbumList();
        fragment.fragmentChange = fragmentChange;
        return fragment;
    }

    /** Starts GetFilesService with the request's extras; the list comes back on the UI thread. */
    public static void requestFiles(Context context, Intent request, final FilesListener listener) {
        // setClass overrides any component already on the request, so callers supply only the
        // extras, such as "action".
        request.setClass(context, GetFilesService.class);
        // new Handler() binds to the calling thread's Looper, so requestFiles must be called from
        // a thread that has one, normally the UI thread.
        request.putExtra("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Any other result code is dropped without calling the listener, and the grid then
                // stays empty.
                if (resultCode == GetFilesService.LOADING_FILES_SUCCESSFULLY) {
                    ArrayList<MediaFileListModel> files = resultData.getParcelableArrayList("FilesList");
                    listener.onFiles(files);
                }
            }
        });
        context.startService(request);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.photo_grid, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        requestFiles(getActivity(), new Intent().putExtra("action", "AllAlbum"), new FilesListener() {
            @Override
            public void onFiles(ArrayList<MediaFileListModel> files) {
                // The LinkedHashMap keeps albums in the order their first file arrives, keyed by
                // folder path, and that first file becomes the cover. For files a/1.jpg, b/2.jpg,
                // a/3.jpg the rows are a (2) with cover 1.jpg, then b (1) with cover 2.jpg.
                LinkedHashMap<String, AlbumListModel> albums = new LinkedHashMap<>();
                for (MediaFileListModel file : files) {
                    AlbumListModel album = albums.get(file.getParentDirectoryPath());
                    if (album == null) {
                        album = new AlbumListModel(file.getParentDirectory(), file.getParentDirectoryPath(), file.getFilePath());
                        albums.put(album.getPath(), album);
                    }
                    album.addFile();
                }
                // rows, covers and labels are parallel lists, so a grid position indexes all
                // three.
                final ArrayList<AlbumListModel> rows = new ArrayList<>(albums.values());
                ArrayList<String> covers = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                for (AlbumListModel album : rows) {
                    covers.add(album.getCoverPath());
                    labels.add(album.getName() + " (" + album.getCount() + ")");
                }
                grid.setAdapter(new CoverAdapter(covers, labels, new CoverAdapter.OnPick() {
                    @Override
                    public void onPick(int position) {
                        fragmentChange.OnFragmentChange(AllAlbumMain.INNERALBUM_FRAGMENT,
                                AllAlbumMain.INNER_FRAGMENTTAG, rows.get(position).getPath());
                    }
                }));
            }
        });
        return grid;
    }

    /**
     * Grid cells of a cover image and, where labels are given, a text under it.
     */
    public static class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.Holder> {

        public interface OnPick {
            void onPick(int position);
        }

        /**
         * covers decides the item count; labels may be null, and otherwise must have an entry for
         * each cover.
         */
        private final List<String> covers;
        private final List<String> labels;
        private final OnPick onPick;

        public CoverAdapter(List<String> covers, List<String> labels, OnPick onPick) {
            this.covers = covers;
            this.labels = labels;
            this.onPick = onPick;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.google_photo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            Glide.with(holder.itemView.getContext()).load(new File(covers.get(position))).centerCrop().into(holder.cover);
            // With null labels, every cell hides its text line.
            if (labels == null) {
                holder.detail.setVisibility(View.GONE);
            } else {
                holder.detail.setText(labels.get(position));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, because the holder may later be bound to another item.
                    onPick.onPick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return covers.size();
        }

        /**
         * Keeps the two child views of google_photo_item so that binding does not look them up
         * again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView detail;

            Holder(View view) {
                super(view);
                cover = (ImageView) view.findViewById(R.id.album_cover);
                detail = (TextView) view.findViewById(R.id.album_detail);
            }
        }
    }
}
