package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cyrarix.imagetasklib.bitmaputils.UriToUrl;

/**
 * Sizes for decoding a picked picture within a longest side, and the file path behind its uri.
 */
public class ImageUtilities {

    /**
     * The largest power of two that still leaves the longer side at maxDim or more, so a decode
     * sampled with it needs at most a small scale down afterwards.
     */
    public static int getClosestResampleSize(int cx, int cy, int maxDim) {
        // Stops at the last doubling that keeps the longer side at or above maxDim. Example: 4000
        // x 3000 with maxDim 1024 gives 2 (2000 >= 1024, 1000 < 1024). A picture already under 2 x
        // maxDim gets 1.
        int max = Math.max(cx, cy);
        int sampleSize = 1;
        while (max / (sampleSize * 2) >= maxDim) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The size, in outWidth and outHeight, of a cx by cy picture scaled so its longer side is
     * maxDim.
     */
    public static BitmapFactory.Options getResampling(int cx, int cy, int maxDim) {
        // Example: 2000 x 1000 with maxDim 1000 scales by 0.5 to 1000 x 500.
        float scale = (float) maxDim / Math.max(cx, cy);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = Math.round(cx * scale);
        options.outHeight = Math.round(cy * scale);
        return options;
    }

    /**
     * The media store's file path for a content uri, as the image library reads it.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        return UriToUrl.get(context, contentUri);
    }
}
