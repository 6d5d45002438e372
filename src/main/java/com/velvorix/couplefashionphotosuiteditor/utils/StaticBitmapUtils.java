/*
 * Decodes a file uri's path twice: once for bounds only, then with a power-of-two sample size that
 * never takes the longer side below 1024.
 */
package com.velvorix.couplefashionphotosuiteditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velvorix.couplefashionphotosuiteditor.activity.ImageUtilities;

/**
 * Decodes a picture file sampled down so its longer side stays near MAX_SIDE.
 */
public class StaticBitmapUtils {
    private static final int MAX_SIDE = 1024;

    public static Bitmap decodeFileFromUriToBitmap(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inJustDecodeBounds = false;
        // Example: 4000 x 3000 gives 2, since 4000 / 4 = 1000 falls under 1024; the decode comes
        // out 2000 x 1500.
        options.inSampleSize = ImageUtilities.getClosestResampleSize(options.outWidth, options.outHeight, MAX_SIDE);
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
