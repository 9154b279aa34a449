package com.telreDex.PrivatePhotoGallery.GooglePhotos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreDex.PrivatePhotoGallery.Advertize.LoadAds;
import com.telreDex.PrivatePhotoGallery.GooglePhotos.model.Photo;
import com.telreDex.PrivatePhotoGallery.R;

import java.util.ArrayList;

/**
 * Grid adapter over a list of Photo. Each cell shows only the thumbnail; the title text is always
 * hidden.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Photo> data = new ArrayList<>();
    private final Context mContext;
    private LoadAds loadAds;
    ArrayList<String> imageUrls = new ArrayList<>();

    public PhotoAdapter(Context context, ArrayList<Photo> data) {
        // The caller's list is kept as the same object, not copied, so later changes to it show up
        // here only after a notify call.
        this.data = data;
        this.mContext = context;
        imageUrls.clear();
        // imageUrls holds the full-size image URLs in the same order as data. It is filled only
        // here, so photos added to data later are missing from it.
        for (Photo ph : data) {
            imageUrls.add(ph.getImageUrl());
        }
    }

    /**
     * Create View holder to show image grid view
     *
     * @param parent   {@link ViewGroup} which is where the view holder should attached to
     * @param viewType not used
     * @return {@link RecyclerView.ViewHolder}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item's root view are ignored, and the
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.google_photo_item, null);
        PhotoAdapter.ViewHolder viewHolder = new PhotoAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Set the data to the image grid views
     *
     * @param holders  {@link RecyclerView.ViewHolder} to bind
     * @param position index of the item in the data {@link ArrayList} to be bind to view holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        ViewHolder holder = (ViewHolder) holders;
        final Photo item = data.get(position);

        // Only the thumbnail URL is loaded, cropped to fill the cell; the full image URL is never
        // used in the grid.
        Glide.with(mContext)
                .load(item.getThumbUrl())
                .centerCrop()
                .crossFade()
                .into(holder.album_cover);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Class to hold image grid view
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootview;
        private ImageView album_cover;
        private final TextView album_detail;
        private final View empty_view;

        public ViewHolder(View view) {
            super(view);
            album_cover = (ImageView) view.findViewById(R.id.album_cover);
            rootview = (LinearLayout) view.findViewById(R.id.rootview);
            album_detail = (TextView) view.findViewById(R.id.album_detail);
            // The detail text is hidden in every holder, and empty_view is looked up but never
            // changed here.
            album_detail.setVisibility(View.GONE);

            empty_view = view.findViewById(R.id.empty_view);
        }
    }
}
