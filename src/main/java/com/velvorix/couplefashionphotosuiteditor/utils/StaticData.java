package com.velvorix.couplefashionphotosuiteditor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.ShapeUtils.ShapeGetSet;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * State shared by the editor's screens: the photos on the editor, the text fonts and patterns,
 * and the composed picture handed to the result screen.
 */
public class StaticData {

    /**
     * One record for each photo on the editor, at most 3.
     */
    public static ArrayList<ShapeGetSet> arrShapeCount = new ArrayList<>();

    /**
     * Font files under assets/style/.
     */
    public static String[] arrTextTypeface = {"font_serif.ttf", "font_mono.ttf", "font_light.ttf"};

    public static ArrayList<PatternItem> arr_pattern = new ArrayList<>(Arrays.asList(
            new PatternItem(R.drawable.pattern_1), new PatternItem(R.drawable.pattern_2),
            new PatternItem(R.drawable.pattern_3), new PatternItem(R.drawable.pattern_4)));

    /**
     * Held statically until replaced, so the picture stays in memory meanwhile.
     */
    public static Bitmap SAVE_BITMAP_IMAGE;

    /**
     * The editor's picture: the frame view drawn with everything in it. The sticker layer is the
     * frame's top child, so stickers and text come out over the photos and the suit frame.
     */
    public static Bitmap loadBitmapFromView(View frame, View stickerLayer) {
        return finalLoadBitmapFromView(frame);
    }

    public static Bitmap finalLoadBitmapFromView(View view) {
        // The view must be laid out: a zero width or height makes createBitmap throw. At 4 bytes a
        // pixel, 1080 x 1080 takes about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view and all its children as they stand now, background included.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A fill pattern for text: a tiling drawable.
     */
    public static class PatternItem {
        private final int image;

        public PatternItem(int image) {
            this.image = image;
        }

        public int getImage() {
            return image;
        }
    }
}
