/*
 * Hosts the album tab by swapping one child fragment inside R.id.frame_ly: either the album list
 * or an image tab limited to one album path. It passes itself to each child as the FragmentChange
 * listener, so a child's OnFragmentChange call comes back here and replaces the current child
 * through loadFragments. navCurrentIndex records which child was last built, and
 * setUserVisibleHint uses it to return to the list each time the tab is shown again.
 */
package com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.telreDex.PrivatePhotoGallery.Advertize.InnerPurchase;
import com.telreDex.PrivatePhotoGallery.Interfaces.FragmentChange;
import com.telreDex.PrivatePhotoGallery.MainActivityHelper;
import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.AllImagesTab;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

public class AllAlbumMain extends Fragment implements FragmentChange {

    public static final String ALBUM_FRAGMENTTAG = "album_fragment";
    public final static String INNER_FRAGMENTTAG = "inneralbum_fragment";
    public static final int ALBUMFRAGMENT = 0, INNERALBUM_FRAGMENT = 1;
    /**
     * Set only inside getFragments and starts at ALBUMFRAGMENT, so the reset in setUserVisibleHint
     * does nothing until an inner album has been opened.
     */
    private int navCurrentIndex = 0;

    private AllAlbumMain context;
    public Dialog create_album;
    private FragmentChange fragmentChangeListener;
    private FragmentActivity mContext;
    private MainActivityHelper mainActivityHelper;
    private Utils utils;
    private InnerPurchase innerPurchase;
    private MenuItem menu_removeads;

    public static AllAlbumMain newInstance() {
        AllAlbumMain fragment = new AllAlbumMain();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (navCurrentIndex == INNERALBUM_FRAGMENT) {
                loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");
            }
        }

        if (mContext != null) {
            Intent intent = new Intent("tabChnageBroadcast");
            intent.putExtra("from", "Album");
            mContext.sendBroadcast(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_main, container, false);
        context = this;
        // Children receive this reference, so their navigation requests route back into
        // OnFragmentChange.
        fragmentChangeListener = this;
        mContext = getActivity();
        mainActivityHelper = new MainActivityHelper(mContext);
        utils = new Utils(mContext);

        loadFragments(ALBUMFRAGMENT, ALBUM_FRAGMENTTAG, "");
        innerPurchase = new InnerPurchase(mContext);
        setHasOptionsMenu(true);


        return view;
    }


    /**
     * TAG names the child in the child fragment manager; Path matters only when navIndex selects
     * the inner album view.
     */
    public void loadFragments(int navIndex, String TAG, String Path) {
        Fragment fragment = getFragments(navIndex, Path);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_ly, fragment, TAG);
        // Allows the swap even after the host's state has been saved, at the cost that the change
        // may not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private Fragment getFragments(int navItemIndex, String path) {
        Fragment fragment = null;
        switch (navItemIndex) {
            case ALBUMFRAGMENT:
                navCurrentIndex = ALBUMFRAGMENT;
                fragment = AllAlbumList.newInstance(fragmentChangeListener);
                break;
            // Any index other than ALBUMFRAGMENT lands here; for example, INNERALBUM_FRAGMENT = 1
            // opens AllImagesTab for path with the "Album" source label.
            default:
                navCurrentIndex = INNERALBUM_FRAGMENT;
                fragment = AllImagesTab.newInstance(path, fragmentChangeListener, "Album");
                break;
        }
        return fragment;
    }


    @Override
    public void OnFragmentChange(int Index, String Tag, String Path) {
        loadFragments(Index, Tag, Path);
    }

}
