/*
 * Runs lock/unlock requests and album creation for the app's activities. It first checks whether a
 * storage location can be written and, when it cannot, shows a dialog that sends the user to the
 * Storage Access Framework folder picker. checkFolder decides writability, and a result of 2 means
 * the guide dialog is already on screen, so the caller skips its work. mkDir hands folder creation
 * to Operations and turns each callback into a toast, the guide dialog, or an album-list reload.
 * The methods rely on context, utils and lockUnlockFiles, which only the Context constructor sets.
 */
package com.telreDex.PrivatePhotoGallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telreDex.PrivatePhotoGallery.Fragments.Model.MediaFileListModel;
import com.telreDex.PrivatePhotoGallery.Fragments.Tabs.LockUnlockFiles;
import com.telreDex.PrivatePhotoGallery.ImageViewer.ImageViewerActivity;
import com.telreDex.PrivatePhotoGallery.MoveMedia.CopyMoveActivity;
import com.telreDex.PrivatePhotoGallery.MoveMedia.Tabs.Album.AllAlbumMain;
import com.telreDex.PrivatePhotoGallery.Utils.FileOperation.Operations;
import com.telreDex.PrivatePhotoGallery.Utils.FileUtil;
import com.telreDex.PrivatePhotoGallery.Utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Responsible for helping the main activity, showing any dialogs necessary.
 */

public class MainActivityHelper {

  /**
   * Also decides, by its runtime class, which activity launches the folder picker in
   * triggerStorageAccessFramework.
   */
  Context context;
  private Utils utils;
  /**
   * Does the actual lock or unlock work, and stays null unless the Context constructor runs.
   */
  private LockUnlockFiles lockUnlockFiles = null;

  public MainActivityHelper() {}

  public MainActivityHelper(Context context) {
      this.context=context;
      utils = new Utils(context);
      lockUnlockFiles = new LockUnlockFiles
              (context);

  }
    /**
     * When the external storage path exists, checkFolder gates the call, and only a status of 2
     * stops it with a permission toast. When the path is missing, the check is skipped. In both
     * cases an empty selection shows a generic error toast instead of calling lockUnlockFiles.
     */
    public void LockUnlockFiles(ArrayList<MediaFileListModel> SelectedItems, String type) {

        String path= utils.StoragePath("ExternalStorage");
        File tempFile=new File(path);
        if(tempFile.exists())
        {
            // A status of 0 (folder missing or not writable) still lets the operation run, because
            // only 2 is treated as blocking.
            int status = checkFolder(tempFile);
            if (status == 2) {
                Toast.makeText(context, "Please give a permission for file operation", Toast.LENGTH_SHORT).show();
            } else {
                if (SelectedItems.size() > 0)
                    lockUnlockFiles.LockUnlockFiles(SelectedItems, type);
                else
                    Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }else
        {
            // There is no folder to check here, so a non-empty selection goes straight through.
            if (SelectedItems.size() > 0)
                lockUnlockFiles.LockUnlockFiles(SelectedItems, type);
            else
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }




    }
    /**
     * Returns 0, 1 or 2. On Lollipop or later with the folder on the external SD card, a missing
     * folder or non-directory gives 0, an unwritable folder shows the guide and gives 2, and a
     * writable one falls through to the final 1. On KitKat with an external SD folder the result
     * is 1 without a test. Otherwise a child named DummyFile is probed and gives 1 or 0. Example:
     * on Lollipop, with an SD-card folder and no granted tree, the result is 2.
     */
    public int checkFolder(final File folder) {
        boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        boolean otgProblem = FileUtil.isOnExtSdCard(folder,context);

        if (isLollipopOrLater && otgProblem) {
            if (!folder.exists() || !folder.isDirectory()) {
                return 0;
            }

            // On Android 5, trigger storage access framework.
            if (!FileUtil.isWritableNormalOrSaf(folder,context)) {
                // The dialog is shown before returning, so callers only need to react to the 2.
                guideDialogForLEXA(folder.getPath());
                return 2;

            }

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && FileUtil.isOnExtSdCard(folder,context)) {
            // Assume that Kitkat workaround works
            return 1;
        } else if (FileUtil.isWritable(new File(folder, "DummyFile"))) {
            // Reached when the DummyFile child inside the folder tests writable, not the folder
            // itself.
            return 1;
        } else {
            return 0;
        }

        // Only the Lollipop external-SD branch reaches this, once the folder exists and is
        // writable.
        return 1;
    }

    /**
     * Builds a dark-themed dialog from the lexadrawer layout, with an illustration and text naming
     * the folder. Open starts the folder picker and Cancel only closes the dialog. It is called
     * from checkFolder and from mkDir's launchSAF callback.
     */
    public void guideDialogForLEXA(String path) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.DARK);
        builder.title(R.string.needsaccess);
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService
                        (Context
                                .LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.lexadrawer,null);
        builder.customView(view,true);
        // textview
        TextView textView= (TextView) view.findViewById(R.id.description);
        // The path sits between two string resources: summary, then the folder path, then
        // summary1.
        textView.setText(utils.getString(R.string.needsaccesssummary)+path+utils.getString(R.string.needsaccesssummary1));

        ImageView imageView= (ImageView) view.findViewById(R.id.icon);
        imageView.setImageResource(R.drawable.sd_operate_step);

        builder.positiveText(R.string.open);
        builder.negativeText(R.string.cancel);
        builder.positiveColor(Color.parseColor("#039BE5"));
        builder.negativeColor(Color.RED);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Uses the helper's context, so the picker opens only when that context is one of
                // the three activities handled below.
                triggerStorageAccessFramework(context);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {

            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }
    /**
     * Starts ACTION_OPEN_DOCUMENT_TREE with request code 3 from whichever of MainActivity,
     * ImageViewerActivity or CopyMoveActivity the context is, and any other context does nothing.
     * The chosen tree comes back to that activity's result callback under request code 3.
     */
    private void triggerStorageAccessFramework(Context context) {
        if (context instanceof MainActivity) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((MainActivity) context).startActivityForResult(intent, 3);
        }else
        if (context instanceof ImageViewerActivity) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((ImageViewerActivity) context).startActivityForResult(intent, 3);
        }else
        if (context instanceof CopyMoveActivity) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            ((CopyMoveActivity) context).startActivityForResult(intent, 3);
        }
    }

    /**
     * Every Operations callback is posted to the main thread before it shows toasts, dialogs or
     * reloads fragments; the fragment may have been detached by then.
     */
    public void mkDir(File path, final AllAlbumMain ma) {
        // Passes the fragment's activity and false to Operations.mkdir. exists shows a toast, the
        // one-file launchSAF shows the guide dialog, done reports the outcome, and the two-file
        // launchSAF does nothing.
        Operations.mkdir(path, ma.getActivity(), false, new Operations.ErrorCallBack() {
            @Override
            public void exists(File f) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the fragment having been detached between the callback
                        // and this post running.
                        if (ma != null && ma.getActivity() != null)
                            Toast.makeText(context,   new Utils
                                    (context).getString(R.string
                                    .msg_prompt_file_already_exits),
                                    Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void launchSAF(final File f) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        guideDialogForLEXA(f.getAbsolutePath());
                    }
                });

            }

            // The two-file variant has no handling here.
            @Override
            public void launchSAF(File f, File hFile) {

            }

            @Override
            public void done(final File hFile, final boolean b) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // ma itself cannot be null here, because mkDir already called
                        // ma.getActivity(). Only the activity needs checking.
                        if (ma.getActivity() == null)
                            return;
                        if(b)
                        {
                            Toast.makeText(ma.getActivity(), "Album Created.", Toast
                                    .LENGTH_SHORT).show();
                            // A successful create reloads the album list fragment so the new
                            // album appears.
                            ma.loadFragments(AllAlbumMain.ALBUMFRAGMENT, AllAlbumMain.ALBUM_FRAGMENTTAG, "");
                        }else
                        {
                            Toast.makeText(ma.getActivity(), "Operation Failed", Toast
                                    .LENGTH_SHORT).show();
                        }
                    // The create_album dialog is dismissed after either outcome, and a failure
                    // while dismissing is swallowed so it does not escape the callback.
                    try
                    {
                            if(ma.create_album!=null)
                                ma.create_album.dismiss();
                    }catch (Exception e){

                    }

                    }
                });
            }

        });
    }

}
