/*
 * Checks the saved-creations grid and its full-screen viewer against real image files. show writes
 * N pictures into the app folder on external storage and then builds a new grid activity that
 * lists them. The media provider registered in setUp receives the deletes the screens ask for;
 * with indexed off it deletes nothing, so any file that still disappears was removed by the screen
 * itself. Cells are reached through the grid's view holders, the viewer is built from the intent
 * the grid started, and confirm answers the delete dialog with its box ticked or not.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    /**
     * The app folder under external storage; it is created in setUp so that show(0) finds it
     * existing but empty.
     */
    private File folder;
    private CreationActivity activity;
    private MediaProviderStandIn media;

    @Before
    public void setUp() {
        // Registered before any activity is built so that the deletes made through the media
        // authority reach it; the instance is kept so that tests can switch indexed off.
        media = MediaProviderStandIn.register();
        folder = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName);
        folder.mkdirs();
    }

    private void show(int images) throws Exception {
        for (int i = 0; i < images; i++) {
            // TestPictures.write returns a Uri whose path is the written file; that file is moved
            // into the folder as Image_i.png, a 40 x 40 picture.
            new File(TestPictures.write("Image_" + i + ".png", TestPictures.halves(40, 40, Color.RED, Color.BLUE)).getPath())
                    .renameTo(new File(folder, "Image_" + i + ".png"));
        }
        // Each call builds a new activity, so show(0) followed by show(3) lists whatever the
        // folder holds at each build.
        activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        TestPictures.idle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recycler_view);
    }

    private View cell(int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out; the
        // tests use at most four cells.
        return grid().findViewHolderForAdapterPosition(i).itemView;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.txt_selectedST)).getText().toString();
    }

    private CreationViewActivity openViewer() {
        CreationViewActivity view = Robolectric.buildActivity(CreationViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestPictures.idle();
        return view;
    }

    private static void confirm(boolean never) {
        // The latest dialog is the one from the preceding delete click, so confirm must follow a
        // click that actually showed a dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_deletecreation)).setChecked(never);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPictures.idle();
    }

    // The saved images fill the grid; an empty folder shows the "no image saved" text.
    @Test
    public void list() throws Exception {
        show(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
        show(3);
        // The child count counts the laid-out cells; all three fit on screen.
        assertEquals(3, grid().getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
    }

    // A tap opens the viewer at that image, its label "2/3".
    @Test
    public void open() throws Exception {
        show(3);
        cell(1).performClick();
        CreationViewActivity view = openViewer();
        // Cell 1 is the second image, so the viewer opens at page 1 while its label counts from
        // one as "2/3".
        assertEquals(1, ((ViewPager) view.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("2/3", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
    }

    // Long press selects, title counts; delete removes files and cells; ticked box skips the dialog; none selected is refused.
    @Test
    public void selectAndDelete() throws Exception {
        show(4);
        // Taken before any delete so that each file can be checked afterwards.
        File[] files = folder.listFiles();
        // A long press starts selection with cell 0 selected; plain taps then toggle other cells.
        cell(0).performLongClick();
        assertEquals("1 selected", title());
        cell(2).performClick();
        assertEquals("2 selected", title());
        activity.findViewById(R.id.img_deleteST).performClick();
        confirm(false);
        // Cells 0 and 2 were selected, so files 0 and 2 go, files 1 and 3 stay, and two cells
        // remain.
        assertTrue(!files[0].exists() && files[1].exists() && !files[2].exists() && files[3].exists());
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals("Delete photos successfully", ShadowToast.getTextOfLatestToast());

        // File 1 now sits in cell 0 of the two-cell grid.
        cell(0).performLongClick();
        activity.findViewById(R.id.img_deleteST).performClick();
        confirm(true);
        assertFalse(files[1].exists());
        cell(0).performLongClick();
        // Tapping the only selected cell unselects it, which gives "0 selected"; a delete with
        // nothing selected is refused with a toast.
        cell(0).performClick();
        assertEquals("0 selected", title());
        activity.findViewById(R.id.img_deleteST).performClick();
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());

        // The box was ticked earlier, so this delete must show no new dialog and still remove file
        // 3, which leaves the folder empty.
        int dialogs = ShadowDialog.getShownDialogs().size();
        cell(0).performClick();
        activity.findViewById(R.id.img_deleteST).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(files[3].exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
    }

    // A file gone before the delete says "Image not found", the other selected ones are still
    // deleted; files with no media index row are deleted too, in the grid and the viewer.
    @Test
    public void deleteMissingOrUnindexed() throws Exception {
        // With no index rows the provider deletes nothing, so the checks below show that the
        // screens delete the files themselves.
        media.indexed = false;
        show(4);
        File[] files = folder.listFiles();
        cell(0).performLongClick();
        cell(1).performClick();
        cell(3).performClick();
        // The file behind cell 3 vanishes before the delete, so that item alone reports "Image not
        // found" while cells 0 and 1 are still removed.
        files[3].delete();
        activity.findViewById(R.id.img_deleteST).performClick();
        confirm(false);
        assertTrue(!files[0].exists() && !files[1].exists() && files[2].exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());

        // After the delete, a tap opens the viewer instead of selecting; the viewer then deletes
        // the last, unindexed file and closes.
        cell(0).performClick();
        CreationViewActivity view = openViewer();
        view.findViewById(R.id.btn_deletefullgallery).performClick();
        confirm(false);
        assertFalse(files[2].exists());
        assertTrue(view.isFinishing());
    }

    // With storage not mounted the grid opens empty, and the viewer shows no pages.
    @Test
    public void storageNotMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        show(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageSaved).getVisibility());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        show(2);
        cell(0).performClick();
        // Storage is unmounted after the tap but before the viewer is built, so the viewer checks
        // storage itself and shows no pages.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CreationViewActivity view = openViewer();
        assertEquals(0, ((ViewPager) view.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    // Viewer: share sends the shown file; delete removes it and updates the label; the last one closes it.
    @Test
    public void viewer() throws Exception {
        show(3);
        File[] files = folder.listFiles();
        cell(2).performClick();
        CreationViewActivity view = openViewer();
        view.findViewById(R.id.btn_sharefullgallery).performClick();
        // The share starts a chooser; the wrapped SEND intent's stream Uri must point at the shown
        // file, which is the third one.
        Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(files[2].getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        TextView label = view.findViewById(R.id.lbl_count);
        view.findViewById(R.id.btn_deletefullgallery).performClick();
        // The box is ticked, so the two later deletes skip the dialog; removing the last of three
        // shows the new last image as "2/2", then "1/1".
        confirm(true);
        assertFalse(files[2].exists());
        assertEquals("2/2", label.getText().toString());
        view.findViewById(R.id.btn_deletefullgallery).performClick();
        assertFalse(files[1].exists());
        assertEquals("1/1", label.getText().toString());
        view.findViewById(R.id.btn_deletefullgallery).performClick();
        assertFalse(files[0].exists());
        assertTrue(view.isFinishing());
    }
}
