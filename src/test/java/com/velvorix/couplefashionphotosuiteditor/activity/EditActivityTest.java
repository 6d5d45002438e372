/*
 * Exercises the photo editor through its buttons, lists and touch handles. Each photo is read from
 * the static StaticData.arrShapeCount list of shape views and from the bitmap behind its image
 * view. AsyncTasks run inline and the start picture is a 200 x 200 bitmap set before the activity
 * is built. Picker screens are answered with answer, which replays the pending request with
 * RESULT_OK. The erase screen is built on its own and clicked OK, and the editor is then paused
 * and resumed before photos are counted. Shape masks are compared by alpha at sampled pixels, and
 * colours by counting exact pixel matches.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.ShapeUtils.ShapeView;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Kept so that eraseOk can pause and resume the same editor.
     */
    private ActivityController<EditActivity> controller;
    private EditActivity editor;

    @Before
    public void setUp() {
        // Runs each AsyncTask body on the calling thread, so it has finished before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These fields are static and carry over between tests unless they are reset before the
        // editor is built.
        StaticData.arrShapeCount.clear();
        EditActivity.isSelected = false;
        EditActivity.isEraseDone = false;
        // The open test expects red at (70, 100), inside the left part of this picture.
        StartingMainActivity.bitmap = TestPictures.halves(200, 200, Color.RED, Color.BLUE);
        controller = Robolectric.buildActivity(EditActivity.class).setup();
        editor = controller.get();
        TestPictures.idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private String next() {
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Returns null when nothing was started; the back test relies on this for the button that
        // stays.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private ViewGroup photos() {
        return editor.findViewById(R.id.relative_edit);
    }

    private static Bitmap bits(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }

    private Bitmap shown(int i) {
        // The cast fails if the background is not a BitmapDrawable, which turns a wrong drawable
        // type into a test error.
        return bits(StaticData.arrShapeCount.get(i).getImage().getBackground());
    }

    private Bitmap frame01() throws Exception {
        return BitmapFactory.decodeStream(editor.getAssets().open("standImage/frame_01.png"));
    }

    private void answer(Intent data) {
        // Pops the oldest pending for-result request and answers it; each click that starts a
        // picker needs exactly one answer.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private void tapCell(int listId, int index) {
        // The index counts laid-out children of the list, not adapter positions.
        TestPictures.idle();
        ((RecyclerView) editor.findViewById(listId)).getChildAt(index).performClick();
    }

    private void eraseOk() {
        // Built without an intent; only its OK button is used.
        Robolectric.buildActivity(SecondEraseActivity.class).setup().get().findViewById(R.id.img_ok).performClick();
        TestPictures.idle();
        // The pause and resume happen after OK, before the caller counts the photos.
        controller.pause().resume();
    }

    private void tapPhoto() {
        TestPictures.idle();
        View root = editor.getWindow().getDecorView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at (100, 200) on the decor view make a tap on the photo.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 200, 0));
        }
        TestPictures.idle();
    }

    private void assertMasked(int shapeRes) {
        // The shape is scaled to the 200 x 200 photo size so that pixels line up one for one.
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(editor.getResources(), shapeRes), 200, 200, true);
        // Stepping by 211 samples 190 of the 40000 pixels; for example i = 422 checks (22, 2).
        // Each alpha may differ by at most 2.
        for (int i = 0; i < 40000; i += 211) {
            assertEquals(Color.alpha(mask.getPixel(i % 200, i / 200)), Color.alpha(shown(0).getPixel(i % 200, i / 200)), 2);
        }
    }

    private static int count(Bitmap b, int colour) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Only exact ARGB matches count, so antialiased edge pixels are left out.
        return (int) java.util.Arrays.stream(px).filter(p -> p == colour).count();
    }

    /** Job 1: heart-masked start photo under frame 0, lists filled. */
    @Test
    public void open() throws Exception {
        assertEquals(1, photos().getChildCount());
        assertMasked(R.drawable.shape_2);
        assertEquals(Color.RED, shown(0).getPixel(70, 100));
        assertTrue(bits(((ImageView) editor.findViewById(R.id.imageFrame)).getDrawable()).sameAs(frame01()));
        // 4 shape cells and 34 effect cells.
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.recyclerViewShape)).getAdapter().getItemCount());
        assertEquals(34, ((RecyclerView) editor.findViewById(R.id.recyclerViewEffect)).getAdapter().getItemCount());
    }

    /** Job 2: add through pick and erase OK; a fourth is refused; a pick that can't be read says so. */
    @Test
    public void addPhoto() throws Exception {
        // Storage permissions are granted first, so the add button goes straight to the picker.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(R.id.btn_addNAVMENU);
        // The Uri points at a file that does not exist in the cache folder, so the picture cannot
        // be read.
        answer(new Intent().setData(Uri.fromFile(new File(editor.getCacheDir(), "gone.png"))));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
        // The start photo is number 1, so the loop adds photos 2 and 3 and expects that many in
        // both the layout and the list.
        for (int n = 2; n <= 3; n++) {
            click(R.id.btn_addNAVMENU);
            assertEquals(Intent.ACTION_PICK, shadowOf(editor).peekNextStartedActivityForResult().intent.getAction());
            // The check below expects green at a quarter of the width, at mid-height.
            answer(new Intent().setData(TestPictures.write("add.png", TestPictures.halves(100, 100, Color.GREEN, Color.YELLOW))));
            // A readable pick opens the erase screen; the photo is only added after its OK.
            assertEquals(SecondEraseActivity.class.getName(), next());
            eraseOk();
            assertEquals(n, photos().getChildCount());
            assertEquals(n, StaticData.arrShapeCount.size());
            Bitmap added = StaticData.arrShapeCount.get(n - 1).getOriginalBitmap();
            assertEquals(Color.GREEN, added.getPixel(added.getWidth() / 4, added.getHeight() / 2));
        }
        // Cleared so that the refusal can be checked by next() returning null.
        shadowOf(editor).clearNextStartedActivities();
        click(R.id.btn_addNAVMENU);
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    /** Job 3: a shape cell re-masks the tapped photo. */
    @Test
    public void shape() {
        click(R.id.btn_shapeNAVMENU);
        // Without a selected photo, the shape button only shows this toast.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        tapPhoto();
        click(R.id.btn_shapeNAVMENU);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_shape).getVisibility());
        tapCell(R.id.recyclerViewShape, 0);
        assertMasked(R.drawable.shape_1);
    }

    /** Job 4: a filter cell changes the tapped photo. */
    @Test
    public void effect() {
        tapPhoto();
        click(R.id.btn_effectNAVMENU);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_effect).getVisibility());
        tapCell(R.id.recyclerViewEffect, 1);
        int after = shown(0).getPixel(70, 100);
        // The filtered pixel is no longer pure red and its red and green channels are equal.
        assertNotEquals(Color.RED, after);
        assertEquals(Color.red(after), Color.green(after));
    }

    /** Job 5: erase, opacity and delete handles. */
    @Test
    public void photoHandles() {
        tapPhoto();
        ShapeView photo = (ShapeView) photos().getChildAt(0);
        assertTrue(photo.findViewById(R.id.sacle).isShown());
        Bitmap masked = shown(0);
        // This handle hands the very same masked bitmap to the erase screen and removes the photo
        // from the layout until OK.
        photo.findViewById(R.id.sacle).performClick();
        assertEquals(SecondEraseActivity.class.getName(), shadowOf(editor.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertSame(masked, EditActivity.eraseBitmap);
        assertEquals(0, photos().getChildCount());
        eraseOk();
        tapPhoto();
        photo = (ShapeView) photos().getChildAt(0);
        assertTrue(photo.findViewById(R.id.del).isShown() && photo.findViewById(R.id.opacity).isShown());
        photo.findViewById(R.id.opacity).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(90);
        // Progress 90 sets the background alpha to 90 and the opacity to 90/255, about 0.353.
        assertEquals(90, photo.getImageView().getBackground().getAlpha());
        assertEquals(90 / 255f, photo.getOpacity(), 0.001f);
        // setOpacity takes a value from 0 to 255 and applies it to the background unchanged.
        photo.setOpacity(40);
        assertEquals(40, photo.getImageView().getBackground().getAlpha());
        // Delete must clear both the layout and the static list.
        photo.findViewById(R.id.del).performClick();
        assertEquals(0, photos().getChildCount());
        assertEquals(0, StaticData.arrShapeCount.size());
    }

    /** The size handle of a photo turned a quarter grows it along its own height. */
    @Test
    public void resizeTurnedPhoto() {
        tapPhoto();
        ShapeView photo = (ShapeView) photos().getChildAt(0);
        // Turned a quarter, so a drag along the screen's x axis should change the photo's height.
        photo.setRotation(-90);
        int width = photo.getWidth(), height = photo.getHeight();
        View handle = photo.findViewById(R.id.rotate);
        // From x = 100 to x = 150 is a 50 px move; the checks expect the height to grow by 100 and
        // the width to stay the same.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}}) {
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, at[0], at[1], 100, 0));
        }
        assertEquals(width, photo.getLayoutParams().width);
        assertEquals(height + 100, photo.getLayoutParams().height);
    }

    /** Job 6: the result screen shows the composed picture. */
    @Test
    public void confirm() throws Exception {
        click(R.id.btn_stickerNAVMENU);
        // Category "1" with position 0 should place the sticker_1_1 picture used in the colour
        // check below.
        answer(new Intent().putExtra("CATAGORY_NAME", "1").putExtra("SELECT_SMILEY_POSITION", 0));
        click(R.id.btn_textNAVMENU);
        answer(new Intent().putExtra("TEXT", "Hi").putExtra("TEXT_COLOR", Color.MAGENTA));
        click(R.id.btn_confirmNAVMENU);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPictures.idle();
        assertEquals(FinalActivity.class.getName(), next());
        FinalActivity result = Robolectric.buildActivity(FinalActivity.class).setup().get();
        Bitmap shown = bits(((ImageView) result.findViewById(R.id.img_next)).getDrawable());
        Bitmap suit = frame01();
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_1_1);
        // These are the start photo's red and blue, the magenta text, the sticker's centre pixel
        // and a frame pixel at 90% of its height; each must appear more than 300 times.
        for (int colour : new int[]{Color.RED, Color.BLUE, Color.MAGENTA, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2),
                suit.getPixel(suit.getWidth() / 2, suit.getHeight() * 9 / 10)}) {
            assertTrue(count(shown, colour) > 300);
        }
    }

    /** Job 7: the back dialog's two buttons. */
    @Test
    public void back() {
        // Round 0 presses yes and must stay with nothing started; round 1 presses no and must
        // finish and open the start screen.
        for (int leave = 0; leave < 2; leave++) {
            editor.onBackPressed();
            // Runs main-looper tasks that are due within 20 ms before the dialog is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(leave == 1 ? R.id.dialogbtnno : R.id.dialogbtnyes).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(leave == 1, editor.isFinishing());
            assertEquals(leave == 1 ? StartingMainActivity.class.getName() : null, next());
        }
    }
}
