/*
 * Decodes a picture in two passes: the first reads only its bounds to choose a power-of-two sample
 * size, and the second decodes at that sample. load then scales down whatever still overflows the
 * holder, and decode opens and closes a new stream for each pass.
 */
package com.cyrarix.imagetasklib.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the picture at imageUrl (a file path, or a uri as text) sampled down and then
     * scaled so it fits within holderDimension {width, height}; null when it holds no picture.
     */
    public Bitmap load(Context context, int[] holderDimension, String imageUrl) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: this pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(context, imageUrl, options);
        options.inSampleSize = 1;
        // Doubles the sample while halving again still leaves both sides at least the holder's;
        // e.g. 4000x3000 into 1000x800 stops at 2, as 3000/4 = 750 < 800.
        while (options.outWidth / (options.inSampleSize * 2) >= holderDimension[0]
                && options.outHeight / (options.inSampleSize * 2) >= holderDimension[1]) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, imageUrl, options);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, 2000x1500 gives min(0.5, 0.533) = 0.5, so 1000x750; a picture
        // already inside the holder keeps its size.
        float scale = Math.min((float) holderDimension[0] / bitmap.getWidth(), (float) holderDimension[1] / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, String imageUrl, BitmapFactory.Options options) throws IOException {
        InputStream in = imageUrl.contains("://")
                ? context.getContentResolver().openInputStream(Uri.parse(imageUrl))
                : new FileInputStream(imageUrl);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
