/*
 * Drives the editor's two picker screens end to end under Robolectric. Each test clicks a menu
 * button in EditActivity, builds the picker from the intent the editor started, taps a grid cell,
 * then checks the result in the editor's views. The sticker test hands the picker's result back by
 * hand with receiveResult. The frame test instead pauses and resumes the editor and waits for the
 * frame image to appear.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.StickUtils.ClipArt;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    private ActivityController<EditActivity> c;
    private EditActivity editor;

    @Before
    public void setUp() {
        // AsyncTask work then runs at once on the calling thread, so its results are in place once
        // the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields of the app are reset so a frame flag or shape list from another test
        // cannot change this one.
        EditActivity.isFrameSelected = false;
        StaticData.arrShapeCount.clear();
        // The editor takes this static picture as its starting photo: red on the left half, blue
        // on the right.
        StartingMainActivity.bitmap = TestPictures.halves(120, 160, Color.RED, Color.BLUE);
        c = Robolectric.buildActivity(EditActivity.class).setup();
        editor = c.get();
        // Runs the work the editor posted to the main looper during setup.
        TestPictures.idle();
    }

    // Sticker: category "3", second sticker becomes a ClipArt; opacity handle + bar set alpha, a copy's own; delete removes it.
    @Test
    public void stickerFromSmileyActivity() {
        editor.findViewById(R.id.btn_stickerNAVMENU).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The sticker button starts the picker for a result with request code 3.
        assertEquals(3, started.requestCode);
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, started.intent).setup().get();
        TestPictures.idle();
        // The third button of the category row is taken, and the next line checks that its label
        // is "3".
        Button cat3 = (Button) ((ViewGroup) smiley.findViewById(R.id.layout_smiley_catagory)).getChildAt(2);
        assertEquals("3", cat3.getText().toString());
        cat3.performClick();
        TestPictures.idle();
        RecyclerView grid = (RecyclerView) smiley.findViewById(R.id.recyclerViewSmiley);
        // Adapter position 1 is the second sticker, which is why sticker_3_2 is expected below.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(smiley.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // picker's result intent is delivered to the editor here.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(smiley).getResultIntent());
        TestPictures.idle();

        RelativeLayout stickers = (RelativeLayout) editor.findViewById(R.id.relative_stickerview);
        ClipArt clipArt = null;
        // If several ClipArt children exist, the last one is kept.
        for (int i = 0; i < stickers.getChildCount(); i++) {
            if (stickers.getChildAt(i) instanceof ClipArt) clipArt = (ClipArt) stickers.getChildAt(i);
        }
        Drawable bg = clipArt.getImageView().getBackground();
        // sameAs compares the pixels, so the sticker must be the undecoded resource image.
        assertTrue(((BitmapDrawable) bg).getBitmap().sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_3_2)));

        clipArt.findViewById(R.id.opacity).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(60);
        // Bar progress becomes the drawable alpha unchanged, while getOpacity reports it as a
        // fraction: 60 / 255 ≈ 0.235.
        assertEquals(60, bg.getAlpha());
        assertEquals(60 / 255f, clipArt.getOpacity(), 0.001f);

        // The same sticker added again has an opacity of its own.
        editor.findViewById(R.id.btn_stickerNAVMENU).performClick();
        // The picker's earlier result intent is reused, so the same sticker is added again without
        // rebuilding the picker.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(smiley).getResultIntent());
        TestPictures.idle();
        // The new sticker is the last child of the sticker layout.
        Drawable copy = ((ClipArt) stickers.getChildAt(stickers.getChildCount() - 1)).getImageView().getBackground();
        clipArt.findViewById(R.id.opacity).performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(200);
        assertEquals(200, bg.getAlpha());
        // The copy keeps alpha 255, so setting the first sticker's opacity does not reach the
        // copy's drawable.
        assertEquals(255, copy.getAlpha());
        // setOpacity takes a 0–255 value here, unlike the fraction getOpacity returns.
        clipArt.setOpacity(30);
        assertEquals(30, bg.getAlpha());

        clipArt.findViewById(R.id.del).performClick();
        assertEquals(-1, stickers.indexOfChild(clipArt));
    }

    // Frame: the fifth frame tapped in AddMoreImagesActivity shows in the editor's frame view.
    @Test
    public void frameFromAddMoreImagesActivity() throws Exception {
        editor.findViewById(R.id.btn_frameNAVMENU).performClick();
        // The frame button uses a plain start, not a start for result.
        Intent started = shadowOf(editor).getNextStartedActivity();
        AddMoreImagesActivity frames = Robolectric.buildActivity(AddMoreImagesActivity.class, started).setup().get();
        TestPictures.idle();
        RecyclerView grid = (RecyclerView) frames.findViewById(R.id.imagesrecyclerview);
        // Position 4 is the fifth frame, matching sivanta_dev_frame_5 below.
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(frames.isFinishing());

        // The test relies on the editor picking up the chosen frame when it resumes.
        c.pause().resume();
        ImageView frameView = (ImageView) editor.findViewById(R.id.imageFrame);
        Bitmap shown = null;
        // Polls up to 100 times with 20 ms between tries, about two seconds, until the frame
        // drawable has a size.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            TestPictures.idle();
            Drawable d = frameView.getDrawable();
            if (d != null && d.getIntrinsicWidth() > 0) {
                // The drawable is drawn into its own bitmap at its intrinsic size so its pixels
                // can be read.
                shown = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, shown.getWidth(), shown.getHeight());
                d.draw(new Canvas(shown));
            }
        }
        Bitmap frame5 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sivanta_dev_frame_5);
        // Takes the frame resource's colour at bottom centre, 10 px up, and requires that colour
        // somewhere in the shown image, since scaling moves it. If no frame appeared, shown is
        // null and hasColour throws.
        assertTrue(hasColour(shown, frame5.getPixel(frame5.getWidth() / 2, frame5.getHeight() - 10)));
    }

    /**
     * True if any fully opaque pixel is within a summed RGB difference under 12 of the colour. For
     * example, (200,100,50) against (205,103,52) differs by 5+3+2=10 and matches. An image with no
     * pixels gives false.
     */
    private static boolean hasColour(Bitmap b, int colour) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : px) {
            if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                    + Math.abs(Color.blue(p) - Color.blue(colour)) < 12 && Color.alpha(p) == 255) return true;
        }
        return false;
    }
}
