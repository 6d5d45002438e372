/*
 * Drives the text screen from the editor with Robolectric, from the editor's text button through
 * to the sticker that the result produces. openText requires that button to start AddtextActivity
 * for a result with request code 2, builds that screen from the started intent and types into it.
 * returnResult then hands the screen's result code and intent back to the editor. sticker() reads
 * back the first StickerTextView in the editor's sticker layer. setUp resets static editor state
 * and the start bitmap before each editor is built, so no test sees shapes or a frame flag left by
 * another.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.StickUtils.StickerTextView;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AddtextActivityTest {

    /**
     * A fresh editor from every setUp; openText and returnResult both act on it.
     */
    private EditActivity editor;
    /**
     * Set by openText and replayed by returnResult, so openText must run first in each test.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        // These fields are static, so values set by an earlier test would otherwise reach this
        // editor.
        EditActivity.isFrameSelected = false;
        StaticData.arrShapeCount.clear();
        // Assigned before the editor is built, because setup() creates and resumes it right away.
        StartingMainActivity.bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        TestPictures.idle();
    }

    private AddtextActivity openText(String text) {
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        // This takes the recorded request off the queue, so each openText call consumes exactly
        // one text-button start.
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // The screen is built from the editor's own intent, so any extras the editor sent reach
        // it.
        AddtextActivity screen = Robolectric.buildActivity(AddtextActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_text)).setText(text);
        return screen;
    }

    /**
     * The index counts from zero, so pick(screen, row, 3) clicks the fourth choice in that row.
     */
    private static void pick(Activity screen, int rowId, int index) {
        ((ViewGroup) screen.findViewById(rowId)).getChildAt(index).performClick();
    }

    private void returnResult(AddtextActivity screen) {
        // If the screen was closed by back without setting a result, Android's default cancelled
        // code and a null intent are passed on.
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestPictures.idle();
    }

    private StickerTextView sticker() {
        // Returns null when the layer holds no text sticker; the tests use this to check that
        // nothing was added or that a sticker was deleted.
        ViewGroup layer = (ViewGroup) editor.findViewById(R.id.relative_stickerview);
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof StickerTextView) return (StickerTextView) layer.getChildAt(i);
        }
        return null;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, and x and y are used as given: callers
        // pass sticker-local points to the sticker and screen points to the scale handle.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    // Red text in font 1 with gradient 2 comes back as a sticker that shows all of it in 400 x 250.
    @Test
    public void textWithColourFontAndGradientBecomesSticker() {
        AddtextActivity screen = openText("Hello sticker");
        // Zero-based picks: the fourth colour, the second font and the third gradient; the extras
        // below must echo font 1 and gradient 2.
        pick(screen, R.id.layout_text_color, 3);
        pick(screen, R.id.layout_text_font, 1);
        pick(screen, R.id.layout_text_shader, 2);
        screen.findViewById(R.id.btn_done_text).performClick();
        assertTrue(screen.isFinishing());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals(1, data.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(2, data.getIntExtra("TEXT_SHADER_POS", -1));
        assertTrue(data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
        // The default here is true, so this only passes if the screen sends the pattern flag
        // explicitly as false.
        assertFalse(data.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
        returnResult(screen);

        StickerTextView sticker = sticker();
        TextView text = (TextView) sticker.getMainView();
        assertEquals("Hello sticker", sticker.getText());
        assertEquals(Color.rgb(244, 67, 54), text.getCurrentTextColor());
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);
        assertEquals(400, sticker.getWidth());
        // The laid-out text must not be taller than the view, so no line of it is cut off.
        assertTrue(text.getLayout().getHeight() <= text.getHeight());
        assertTrue(text.getTextSize() < 800);
    }

    // An empty text stays on the screen with a message; back then adds nothing.
    @Test
    public void emptyTextIsRefused() {
        // Two spaces count as empty, so the text has to be trimmed before the check.
        AddtextActivity screen = openText("  ");
        screen.findViewById(R.id.btn_done_text).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back leaves no result data, so the editor must add no sticker.
        returnResult(screen);
        assertNull(sticker());
    }

    // Touch shows the handles; opacity handle + bar set the alpha, the scale handle doubles the size, delete removes.
    @Test
    public void handlesChangeOpacitySizeAndDelete() {
        AddtextActivity screen = openText("Hi");
        screen.findViewById(R.id.btn_done_text).performClick();
        returnResult(screen);
        StickerTextView sticker = sticker();
        View opacity = sticker.findViewById(R.id.sticker_opacity);
        assertEquals(View.INVISIBLE, opacity.getVisibility());
        // (200, 125) is the centre of the 400 x 250 sticker in its own coordinates; a down and up
        // there selects it.
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 125));
        sticker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 125));
        assertEquals(View.VISIBLE, opacity.getVisibility());

        opacity.performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        assertEquals(100, Color.alpha(((TextView) sticker.getMainView()).getCurrentTextColor()));

        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        // cx and cy are the sticker centre on screen, since the scale handle reads screen points.
        float cx = at[0] + 200, cy = at[1] + 125;
        View scale = sticker.findViewById(R.id.sticker_scale);
        // The drag moves from 111.8 px from the centre, √(100² + 50²), to 223.6 px, √(200² +
        // 100²), so the scale is 2 and 400 x 250 becomes 800 x 500.
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 100, cy + 50));
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 200, cy + 100));
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx + 200, cy + 100));
        TestPictures.idle();
        assertEquals(800, sticker.getWidth());
        assertEquals(500, sticker.getHeight());

        // Delete must take the sticker out of the layer, so sticker() finds none.
        sticker.findViewById(R.id.sticker_delete).performClick();
        assertNull(sticker());
    }
}
