/*
 * Decodes the file sampled down towards 1024 pixels on its longer side, then writes it as JPEG at
 * quality 80 to a new timestamped file in the cache directory and returns that file's absolute
 * path.
 */
package com.velvorix.couplefashionphotosuiteditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of a picture file into the app's cache and gives its path.
 */
public class BitmapImageCompression {
    private static final int JPEG_QUALITY = 80;

    public static String compressImage(Context context, String imagePath) throws IOException {
        Bitmap bitmap = StaticBitmapUtils.decodeFileFromUriToBitmap(Uri.fromFile(new File(imagePath)));
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
