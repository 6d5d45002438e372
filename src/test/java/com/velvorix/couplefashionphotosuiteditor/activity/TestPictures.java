package com.velvorix.couplefashionphotosuiteditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Pictures the tests make and hand to the app, and a wait for the app's posted work. */
public class TestPictures {

    /** A picture whose left half is one colour and right half another. */
    public static Bitmap halves(int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // The right colour starts at width / 2, so width 120 gives columns 0-59 left and 60-119
        // right.
        new Canvas(bitmap).drawRect(width / 2f, 0, width, height, paint);
        return bitmap;
    }

    /** Writes the picture as a PNG in the app's files and gives its uri, as a gallery would. */
    public static Uri write(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Runs every task queued on the main looper, which in paused looper mode waits until idled.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
