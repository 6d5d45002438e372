/*
 * Checks SecondEraseActivity's tools by touching its HoverView and reading back the drawn bitmap.
 * Each test gives the screen a 100 x 100 red-left, blue-right picture through
 * EditActivity.eraseBitmap. Touches and pixel reads are given as fractions of that bitmap. touch
 * converts them to view coordinates on the assumption that the bitmap sits centred in the view.
 * The tests cover touch erase, repair, colour-based auto erase, mirror with undo and redo, saved
 * settings, and the OK button.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
@RunWith(RobolectricTestRunner.class)
public class SecondEraseActivityTest {
    private SecondEraseActivity activity;
    private HoverView view;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared so a finished erase from an earlier test does not carry over.
        EditActivity.isEraseDone = false;
        StaticData.arrShapeCount.clear();
    }

    private static Bitmap redBlue() {
        return TestPictures.halves(100, 100, Color.RED, Color.BLUE);
    }

    private void open() {
        // The erase screen reads its input picture from this static field.
        EditActivity.eraseBitmap = redBlue();
        activity = Robolectric.buildActivity(SecondEraseActivity.class).setup().get();
        TestPictures.idle();
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        // The erase view is the last child of mainLayout. The next lines set the offset to 0, so
        // the eraser acts right under the touch, and the eraser size to 10.
        view = (HoverView) main.getChildAt(main.getChildCount() - 1);
        ((SeekBar) activity.findViewById(R.id.sb_Offset)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.sbEraseSize)).setProgress(10);
    }

    private void touch(int action, float fx, float fy) {
        Bitmap b = view.saveDrawnBitmap();
        // Centres the bitmap in the view. With a view 300 wide and a bitmap 100 wide, fx 0.25
        // gives x = (300 − 100) / 2 + 25 = 125.
        float x = (view.getLayoutParams().width - b.getWidth()) / 2f + fx * b.getWidth();
        float y = (view.getLayoutParams().height - b.getHeight()) / 2f + fy * b.getHeight();
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(float fx1, float fx2, float fy) {
        touch(MotionEvent.ACTION_DOWN, fx1, fy);
        // Ten evenly spaced moves. From 0.1 to 0.9 they land at 0.18, 0.26, … up to 0.9, so the
        // stroke has no gaps wider than the eraser.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fx1 + (fx2 - fx1) * i / 10, fy);
        }
        touch(MotionEvent.ACTION_UP, fx2, fy);
    }

    private int pixel(float fx, float fy) {
        Bitmap b = view.saveDrawnBitmap();
        // Fractions are truncated to pixel indices: 0.25 of width 100 is column 25.
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /**
     * Tab indices used by the tests: 0 auto erase, 2 repair, 4 mirror.
     */
    private void tab(int i) {
        ((TabLayout) activity.findViewById(R.id.simpleTabLayout)).getTabAt(i).select();
    }

    // A drag in touch-erase mode clears the pixels under it and nothing else.
    @Test
    public void dragErases() {
        open();
        drag(0.1f, 0.9f, 0.5f);
        // The stroke runs along mid-height across both halves. The rows at 0.1 and 0.9 show that
        // pixels off the stroke keep their colour.
        assertEquals(0, Color.alpha(pixel(0.25f, 0.5f)));
        assertEquals(0, Color.alpha(pixel(0.75f, 0.5f)));
        assertEquals(Color.RED, pixel(0.25f, 0.1f));
        assertEquals(Color.BLUE, pixel(0.75f, 0.9f));
    }

    // The same stroke in repair mode brings the original pixels back.
    @Test
    public void repairRestores() {
        open();
        drag(0.1f, 0.9f, 0.5f);
        // Repair mode, where the same stroke path puts the original pixels back.
        tab(2);
        drag(0.1f, 0.9f, 0.5f);
        assertEquals(Color.RED, pixel(0.25f, 0.5f));
        assertEquals(Color.BLUE, pixel(0.75f, 0.5f));
    }

    // Auto: a tap picks red, the bar clears it, and the bar back at 0 restores it.
    @Test
    public void magicClearsPickedColour() {
        open();
        tab(0);
        touch(MotionEvent.ACTION_DOWN, 0.25f, 0.5f);
        touch(MotionEvent.ACTION_UP, 0.25f, 0.5f);
        SeekBar auto = activity.findViewById(R.id.sb_AutoErasePortion);
        auto.setProgress(50);
        // The row at 0.2 was never touched, yet it is cleared, so auto erase removes by colour
        // rather than near the tap. The blue half stays.
        assertEquals(0, Color.alpha(pixel(0.25f, 0.2f)));
        assertEquals(Color.BLUE, pixel(0.75f, 0.5f));
        auto.setProgress(0);
        assertEquals(Color.RED, pixel(0.25f, 0.2f));
    }

    // Mirror flips; undo and redo step through the stroke and the mirror.
    @Test
    public void mirrorUndoRedo() {
        open();
        // Only the left part is erased, from 0.1 to 0.4.
        drag(0.1f, 0.4f, 0.5f);
        tab(4);
        // After the horizontal mirror, blue is on the left and the erased strip has moved to the
        // right side at 0.75.
        assertEquals(Color.BLUE, pixel(0.25f, 0.5f));
        assertEquals(0, Color.alpha(pixel(0.75f, 0.5f)));
        ViewGroup undo = activity.findViewById(R.id.txtundo);
        // The first undo reverses the mirror and brings the erased strip back to the left. The
        // second undo reverses the stroke.
        undo.performClick();
        assertEquals(0, Color.alpha(pixel(0.25f, 0.5f)));
        undo.performClick();
        assertEquals(Color.RED, pixel(0.25f, 0.5f));
        // With nothing left to undo, the undo button is dimmed to 0.3. A redo brings it back to 1.
        assertEquals(0.3f, undo.getAlpha(), 0.01f);
        activity.findViewById(R.id.txtredo).performClick();
        assertEquals(0, Color.alpha(pixel(0.25f, 0.5f)));
        assertEquals(1f, undo.getAlpha(), 0.01f);
    }

    // The Offset bar's value, and a saved eraser size, are there again when the screen next opens.
    @Test
    public void offsetKeptForNextOpen() {
        open();
        ((SeekBar) activity.findViewById(R.id.sb_Offset)).setProgress(7);
        // The eraser size is stored under the key "eraser_size" and read when the next screen
        // opens.
        SharedPrefsss.save(activity, "eraser_size", 30);
        EditActivity.eraseBitmap = redBlue();
        SecondEraseActivity again = Robolectric.buildActivity(SecondEraseActivity.class).setup().get();
        TestPictures.idle();
        assertEquals(7, ((SeekBar) again.findViewById(R.id.sb_Offset)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sbEraseSize)).getProgress());
        ViewGroup main = again.findViewById(R.id.mainLayout);
        // The offset value reaches the view's circleSpace field.
        assertEquals(7, ((HoverView) main.getChildAt(main.getChildCount() - 1)).circleSpace);
    }

    // OK before the erase view is built does nothing; once it is, OK closes the screen.
    @Test
    public void okBeforeEraseViewIsBuilt() {
        EditActivity.eraseBitmap = redBlue();
        // The activity is not made visible, so no layout has run and the erase view has not been
        // built yet.
        ActivityController<SecondEraseActivity> erase = Robolectric.buildActivity(SecondEraseActivity.class).create().start().resume();
        activity = erase.get();
        activity.findViewById(R.id.img_ok).performClick();
        assertFalse(activity.isFinishing());
        // visible() plus idle lets layout run, which builds the erase view.
        erase.visible();
        TestPictures.idle();
        activity.findViewById(R.id.img_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    // OK hands the picture back and the editor adds it as one more photo.
    @Test
    public void okAddsPhotoToEditor() {
        StartingMainActivity.bitmap = redBlue();
        // The editor is built first so its photo count can be compared after the erase screen
        // returns.
        ActivityController<EditActivity> editor = Robolectric.buildActivity(EditActivity.class).setup();
        TestPictures.idle();
        ViewGroup edit = editor.get().findViewById(R.id.relative_edit);
        int before = edit.getChildCount();
        open();
        activity.findViewById(R.id.img_ok).performClick();
        assertTrue(activity.isFinishing());
        // The editor is expected to pick up the erased picture on resume and add it as one more
        // child of relative_edit.
        editor.pause().resume();
        TestPictures.idle();
        assertEquals(before + 1, edit.getChildCount());
    }
}
