package com.velvorix.couplefashionphotosuiteditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes a picture file sampled down so its longer side stays near MAX_SIDE.
 */
public class StaticBitmapUtils {
    private static final int MAX_SIDE = 1024;

    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
