/*
 * Feeds a ViewPager one image per file path, loaded with Glide and scaled to fit. Each page is a
 * fresh ImageView that instantiateItem adds to the container and returns as its own key object,
 * which destroyItem removes again.
 */
package com.telreDex.PrivatePhotoGallery.ImageViewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * One ImageView a path. A tap on the image toggles the viewer's top bar.
 */
public class ViewImageAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> imageList;

    public ViewImageAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(new File(imageList.get(position))).fitCenter().into(imageView);
        // The click handler casts the context, so the adapter must be created with an
        // ImageViewerActivity as its context.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageViewerActivity) context).HideUnHide();
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A removed page goes on notifyDataSetChanged. */
    @Override
    public int getItemPosition(Object object) {
        // Every page, not only a removed one, is destroyed and rebuilt, so all visible images
        // reload after each change.
        return POSITION_NONE;
    }
}
