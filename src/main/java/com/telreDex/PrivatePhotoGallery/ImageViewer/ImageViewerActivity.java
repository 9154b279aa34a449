/*
 * Shows images full screen in a ViewPager, either a path list stored through PreferencesUtils when
 * started with viewImageType "inner", or, with no such extra, a single image received through an
 * intent whose type contains "image/". onCreate builds the path list and adapter, wires the
 * buttons to onClick and applies the transition effect chosen through SelectEffect, re-applying it
 * whenever that effect changes. onClick reads the path of the current page, then opens the popup
 * menu, finishes the screen or asks before deleting. A confirmed delete hands the path to
 * DeleteService and drops it from the list. onActivityResult stores a storage tree URI for request
 * code 3 and takes persistable permission on it.
 */
package com.telreDex.PrivatePhotoGallery.ImageViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telreDex.PrivatePhotoGallery.ImageViewer.ViewPagerEffect.MagicTransformer;
import com.telreDex.PrivatePhotoGallery.ImageViewer.ViewPagerEffect.TransitionEffect;
import com.telreDex.PrivatePhotoGallery.MainActivityHelper;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.Services.DeleteService;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself so one onClick handles the more, share, delete and back
 * buttons.
 */
public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * Paths of the pages in page order; onClick and DeleteFile index it with the pager's current
     * item, so it must stay in step with what the adapter shows.
     */
    private ArrayList<String> imageList;
    private ViewImageAdapter adapter;
    private ImageView imgBackArrow;
    private RelativeLayout layout_top;
    private LinearLayout layout_bottom;
    private Utils utils;
    /**
     * Null when opened from outside with an image intent; popupMenu keeps the "Set as" item only
     * in that case and hides it for any non-null type.
     */
    private String imageType;
    public TransitionEffect transitionEffect;
    private SelectEffect selectEffect;
    private MainActivityHelper mainActivityHelper;


    /**
     * Page shown first; stays 0 unless an "inner" launch passes imagePosition.
     */
    int imagePosition=0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy. Once the screen is finished, it clears the list that
        // "inner" launches read from PreferencesUtils in onCreate; a recreated screen reads it again.
        if (isFinishing())
            PreferencesUtils.removeAllImages(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        mainActivityHelper = new MainActivityHelper(this);
        utils=new Utils(this);
        selectEffect = new SelectEffect(this);
        // Read once here so the first transformer matches SelectEffect's current choice; the
        // listener below keeps it current afterwards.
        transitionEffect = selectEffect.getTransitionEffect();
        TextView imagecount = (TextView) findViewById(R.id.imagecount);
        ImageView share = (ImageView) findViewById(R.id.share);
        ImageView delete = (ImageView) findViewById(R.id.delete);
        imgBackArrow = (ImageView) findViewById(R.id.id_back_arrow);
        ImageView ic_more = (ImageView) findViewById(R.id.ic_more);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Any exception while reading the intent is only logged, and onCreate carries on with
        // whatever imageList and adapter were set by then, possibly null.
        try {
            Intent intent = getIntent();
            imageType=intent.getStringExtra("viewImageType");

            if(imageType!=null) {
                // equalsIgnoreCase, so "Inner" or "INNER" also select the stored list.
                if (imageType.equalsIgnoreCase("inner")) {
                    imagePosition = intent.getIntExtra("imagePosition", 0);
                    imageList = PreferencesUtils.getStringImageList(this);
                    adapter = new ViewImageAdapter(this, imageList);
                }
            }else {
                // indexOf rather than startsWith: a type such as "image/jpeg" gives 0 and is
                // accepted, and so is any type containing "image/" anywhere.
                if (intent.getType().indexOf("image/") != -1) {
                    Uri receivedUri = intent.getData();
                    // A content URI is looked up in the media store for its file path; of any other
                    // URI only the path part is kept.
                    File file = new File("content".equals(receivedUri.getScheme()) ? getFilePath(receivedUri) : receivedUri.getPath());
                    // A one-element list, so the counter reads "1 / 1" for an image received this
                    // way.
                    imageList = new ArrayList<String>();
                    imageList.add(file.getAbsolutePath());
                    adapter=new ViewImageAdapter(this,imageList);
                    Log.d("Called","Working");
                }

            }
        } catch (Exception e) {
            Log.d("Img Error",e.getMessage());
        }
        ic_more.setOnClickListener(this);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);
        // Runs after the try block, so the pager gets whichever adapter was built, or null if
        // neither branch matched.
        viewPager.setAdapter(adapter);
        // Must follow setAdapter; an inner launch with imagePosition 4 opens on the fifth image.
        viewPager.setCurrentItem(imagePosition);
        // Each time the user picks a new effect in SelectEffect's dialog, the choice is read back
        // and a new transformer replaces the old one.
        selectEffect.onEffectChangeListener(new SelectEffect.EffectListener() {
            @Override
            public void onEffectSelect() {
                transitionEffect = selectEffect.getTransitionEffect();
                viewPager.setPageTransformer(true,MagicTransformer.getPageTransformer(transitionEffect));
            }
        });

        // The first argument true makes the pager draw pages from last to first, which a
        // transformer needs when later pages must sit beneath earlier ones.
        viewPager.setPageTransformer(true, MagicTransformer.getPageTransformer(transitionEffect));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is zero-based, so the first of three images shows "1 / 3"; the text is
                // set from scroll callbacks rather than onPageSelected.
                imagecount.setText((position + 1) + " / " + imageList.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        layout_top = (RelativeLayout)findViewById(R.id.layout_top);
        layout_bottom = (LinearLayout)findViewById(R.id.layout_bottom);
        // The bottom bar starts hidden; HideUnHide toggles only layout_top.
        layout_bottom.setVisibility(View.GONE);
        GestureDetectorCompat tapGestureDetector = new GestureDetectorCompat(this, new TapGestureListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // The detector only observes touches; returning false lets the pager still receive
               // every event and swipe.
               tapGestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Reads the DATA column of the first row the media store returns for the URI and closes the
     * cursor before returning; no row, no such column or a null cursor makes it throw, and
     * onCreate's catch logs that.
     */
    private String getFilePath(Uri uri){
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri,
                filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }

    /**
     * Consumes single taps without acting on them.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
        }

    /**
     * Switches only the top bar between VISIBLE and GONE, so while hidden it also gives up its
     * layout space.
     */
    public void HideUnHide(){
        if(layout_top.getVisibility()==View.VISIBLE)
            layout_top.setVisibility(View.GONE);
        else
            layout_top.setVisibility(View.VISIBLE);
    }
    /**
     * imagePath is the path of the page that was current when the menu button was pressed, fixed
     * for this menu.
     */
    public void popupMenu(View view, final String imagePath) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.imageviewer_menu,
                popup.getMenu());
        if(imageType!=null) {
            popup.getMenu().findItem(R.id.setas).setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.moreinfo:

                        utils.file_detail_dialog(new File(imagePath));

                        return true;

                    case R.id.setas:
                        // If no app can take the chooser or the file URI, a toast says so.
                        try {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
                            intent.putExtra("mimeType", "image/*");
                            startActivity(Intent.createChooser(intent, "Set as:"));
                        } catch (Exception e) {
                            Toast.makeText(ImageViewerActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }


                        return true;
                    // No return here: control reaches the shared return true below, so every item
                    // counts as handled.
                    case R.id.effect:
                        selectEffect.showDialog();

                }
                return true;
            }
        });

        popup.show();

    }
    @Override
    public void onClick(View view) {
        try {
            // Read before the switch, so a null or empty list throws here and the catch swallows
            // it, leaving every button without effect.
            String imagePath = imageList.get(viewPager.getCurrentItem());
            switch (view.getId()) {
                case R.id.ic_more:
                    popupMenu(view,imagePath);
                    break;
                case R.id.id_back_arrow:
                    finish();
                    break;


                case R.id.delete:
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    // The one-element list goes to DeleteService as the FILE_PATHS extra.
                    stringArrayList.add(imageList.get(viewPager.getCurrentItem()));
                    DeleteFile(stringArrayList);
                    break;
            }
        } catch (Exception e) {

        }
    }

    private void DeleteFile(final ArrayList<String> stringArrayList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageViewerActivity.this);

        //Setting Alert Dialog Message
        builder.setMessage("Are you sure you want to delete this file? This cannot be undone.");
        // Not cancelable, so the dialog closes only through Delete or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if (stringArrayList.size() > 0) {
                    File file = new File(stringArrayList.get(0));
                    // The result decides the outcome: 2 shows a permission toast, 0 or 1 starts
                    // the delete, and any other value does nothing.
                    int mode=mainActivityHelper.checkFolder(file.getParentFile());
                    if(mode==2){
                        Toast.makeText(ImageViewerActivity.this, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
                    }else if (mode==1 || mode==0) {
                        Intent intent = new Intent(ImageViewerActivity.this, DeleteService.class);
                        intent.putExtra("FILE_PATHS", stringArrayList);
                        intent.putExtra("ServiceType", "show");
                        startService(intent);
                        // Removed right after the service is started, not when it finishes, so the
                        // page disappears whatever the service's outcome; the index is read again
                        // at this moment.
                        imageList.remove(viewPager.getCurrentItem());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only request code 3 is handled; results for other codes are left to the superclass.
        if (requestCode == 3) {
            // The previously stored URI is read first so it can be written back when the result is
            // not OK.
            String p= (String) PreferencesUtils.getValueFromPreference(this,String.class, "URI",null);
            Uri oldUri= null;
            if(p!=null)
                oldUri = Uri.parse(p);
            Uri treeUri = null;
            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = resultData.getData();
                if(treeUri!=null){
                    // A granted tree URI overwrites the stored value under the key "URI".
                    PreferencesUtils.saveToPreference(this ,"URI",treeUri.toString());
                }
            }

            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                Uri treeUri1 = resultData.getData();

                // Persist access permissions.

                final int takeFlags = resultData.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Only the read and write grant bits of the returned intent are passed, so the
                // permission kept across restarts covers just the access the picker granted.
                getContentResolver().takePersistableUriPermission(treeUri1, takeFlags);

            } else {
                if (treeUri != null) {
                    PreferencesUtils.saveToPreference(this, "URI", oldUri.toString());
                }
            }
        }
    }
}
