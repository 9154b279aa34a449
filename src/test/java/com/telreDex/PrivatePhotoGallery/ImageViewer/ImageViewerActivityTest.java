/*
 * Robolectric tests of the image viewer in two launch modes. An outside launch is an ACTION_VIEW
 * intent with one file or content URI and a MIME type. An inner launch reads the path list saved
 * through PreferencesUtils and opens at the imagePosition index. Helpers build either launch, read
 * the pager and the "n / total" counter, open the overflow popup and pick its items. Tests cover
 * the details and set-as items, a non-image type, paging, tap-to-hide, the transition effect,
 * confirmed deletion and the SD card permission flow.
 */
package com.telreDex.PrivatePhotoGallery.ImageViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreDex.PrivatePhotoGallery.AndroidHost;
import com.telreDex.PrivatePhotoGallery.MainActivityHelper;
import com.telreDex.PrivatePhotoGallery.R;
import com.telreDex.PrivatePhotoGallery.ShadowSdCard;
import com.telreDex.PrivatePhotoGallery.Utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.telreDex.PrivatePhotoGallery.AndroidHost.app;
import static com.telreDex.PrivatePhotoGallery.AndroidHost.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow replaces getExternalFilesDirs for every test in the class; it adds a card only while
 * its static root is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdCard.class)
public class ImageViewerActivityTest {

    private final File root = Environment.getExternalStorageDirectory();

    @After
    public void removeSdCard() {
        // root is static and outlives a test, so clearing it here keeps later tests from seeing a
        // card.
        ShadowSdCard.root = null;
    }

    private ImageViewerActivity outside(File image, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(image), type);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private ImageViewerActivity inner(int position, File... images) {
        ArrayList<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getAbsolutePath());
        }
        // The viewer takes its pages from this preference list, not from the intent; the position
        // extra is an index into it.
        PreferencesUtils.saveStringImageList(app(), paths);
        Intent intent = new Intent(app(), ImageViewerActivity.class)
                .putExtra("viewImageType", "inner").putExtra("imagePosition", position);
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    private static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    private static String counter(Activity activity) {
        return ((TextView) activity.findViewById(R.id.imagecount)).getText().toString();
    }

    private static PopupMenu menu(Activity activity) {
        activity.findViewById(R.id.ic_more).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu popup, int item) {
        // Calls the popup's item listener with the chosen item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void outsideViewShowsTheImageAndItsMenu() throws Exception {
        // 2048 bytes makes 2048 / 1024 = 2, which the details text is expected to show as "2 KB".
        File image = file(root, "Pictures/a.jpg", 2048, 1_000_000_000_000L);
        ImageViewerActivity viewer = outside(image, "image/jpeg");
        assertEquals(1, pager(viewer).getAdapter().getCount());
        assertEquals("1 / 1", counter(viewer));

        pick(menu(viewer), R.id.moreinfo);
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Passing the message as the assertion text shows the whole details text when the check
        // fails.
        assertTrue(details, details.contains("a.jpg") && details.contains(image.getAbsolutePath()) && details.contains("2 KB"));

        PopupMenu popup = menu(viewer);
        // Set as is visible for an outside launch; the inner test below expects it hidden.
        assertTrue(popup.getMenu().findItem(R.id.setas).isVisible());
        pick(popup, R.id.setas);
        // Set as is expected to start a chooser whose wrapped intent is ACTION_ATTACH_DATA on the
        // image's file URI.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(image), attach.getData());

        // Another app may hand the image over as a media store content URI.
        Uri content = Uri.parse("content://media/external/images/media/7");
        // This cursor answers only the DATA column, with the image's path. A viewer that resolves
        // the content URI through it reaches the same file, so the details show the same path and
        // size.
        shadowOf(app().getContentResolver()).setCursor(content, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return image.getAbsolutePath(); }
            @Override public void close() {}
        });
        pick(menu(Robolectric.buildActivity(ImageViewerActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(content, "image/jpeg")).setup().get()), R.id.moreinfo);
        details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details, details.contains(image.getAbsolutePath()) && details.contains("2 KB"));
    }

    @Test
    public void viewOfAnotherTypeShowsNothing() throws Exception {
        ImageViewerActivity viewer = outside(file(root, "a.txt", 10, 0), "text/plain");
        // A non-image MIME type leaves the pager with no adapter.
        assertNull(pager(viewer).getAdapter());
    }

    @Test
    public void innerViewPagesTapsAndChangesEffect() throws Exception {
        File a = file(root, "DCIM/a.jpg", 10, 0);
        // Starting at index 1 of three makes the counter read "2 / 3": the position plus one, over
        // the list size.
        ImageViewerActivity viewer = inner(1, a, file(root, "DCIM/b.jpg", 10, 0), file(root, "DCIM/c.jpg", 10, 0));
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals("2 / 3", counter(viewer));
        pager(viewer).setCurrentItem(2, false);
        assertEquals("3 / 3", counter(viewer));

        View top = viewer.findViewById(R.id.layout_top);
        // Each tap on the page toggles the top bar between GONE and VISIBLE.
        pager(viewer).getChildAt(0).performClick();
        assertEquals(View.GONE, top.getVisibility());
        pager(viewer).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());

        assertFalse(menu(viewer).getMenu().findItem(R.id.setas).isVisible());
        pick(menu(viewer), R.id.effect);
        // The third item is expected to be Depth, and to be saved so that a new SelectEffect reads
        // the same effect back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(viewer.transitionEffect, new SelectEffect(app()).getTransitionEffect());
        assertEquals("Depth", viewer.transitionEffect.name());

        // Turning the device recreates the screen, which keeps its images.
        ActivityController<ImageViewerActivity> turned = Robolectric.buildActivity(ImageViewerActivity.class, viewer.getIntent()).setup();
        // Recreating keeps three pages, because the list is read again from the preference.
        assertEquals(3, pager(turned.recreate().get()).getAdapter().getCount());
    }

    @Test
    public void deleteRemovesTheFileAndItsPageOnlyWhenConfirmed() throws Exception {
        File a = file(root, "DCIM/a.jpg", 10, 0);
        File b = file(root, "DCIM/b.jpg", 10, 0);
        ImageViewerActivity viewer = inner(0, a, b);
        viewer.findViewById(R.id.delete).performClick();
        // Cancelling first must leave the file and both pages in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AndroidHost.runStartedServices();
        assertTrue(a.exists());
        assertEquals(2, pager(viewer).getAdapter().getCount());

        viewer.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion runs through a started service, so the service must run before the file and
        // pager are checked.
        AndroidHost.runStartedServices();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, pager(viewer).getAdapter().getCount());
        // Both the adapter count and the pager's child views are expected to drop to one.
        assertEquals(1, pager(viewer).getChildCount());
    }

    @Test
    public void sdCardFolderNeedsTheGrantedTree() throws Exception {
        // A sibling of the emulated root, so the card is a separate storage root from the primary
        // one.
        ShadowSdCard.root = new File(root.getParentFile(), "sdcard1");
        File folder = new File(ShadowSdCard.root, "DCIM");
        // A folder in the way of the check's file makes the folder unwritable, even as root.
        new File(folder, "DummyFile").mkdirs();
        ImageViewerActivity viewer = outside(file(root, "a.jpg", 10, 0), "image/jpeg");
        MainActivityHelper helper = new MainActivityHelper(viewer);

        // Expected codes: 1 for the writable primary root, 0 for a missing folder, and 2 for a
        // card folder without a granted tree, which also opens the guide dialog.
        assertEquals(1, helper.checkFolder(root));
        assertEquals(0, helper.checkFolder(new File(ShadowSdCard.root, "missing")));
        assertEquals(2, helper.checkFolder(folder));
        MaterialDialog guide = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The folder picker is expected to be started for result with request code 3.
        assertEquals(3, picker.requestCode);

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        // Returns a tree URI with read and write grants. The viewer is expected to save it under
        // the "URI" key, after which the card folder checks as 1.
        shadowOf(viewer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(tree.toString(), PreferencesUtils.getValueFromPreference(app(), String.class, "URI", null));
        assertEquals(1, helper.checkFolder(folder));
    }
}
