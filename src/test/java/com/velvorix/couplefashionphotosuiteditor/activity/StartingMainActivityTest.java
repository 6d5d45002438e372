/*
 * Tests StartingMainActivity, the screen the launcher opens, and the photo loading it leads to. It
 * checks how the start button, storage permissions, the gallery pick and the hand-off to
 * EditActivity fit together. The pick hand-off passes the decoded photo through the static
 * StartingMainActivity.bitmap. One test also draws the start screen to a PNG file. Another checks
 * how EditActivity.getBitmapFromUri turns and scales a large photo that carries Exif rotation.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartingMainActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StaticData.arrShapeCount.clear();
    }

    /** The start command: the manifest's launcher activity, drawn to target/start.png. */
    @Test
    public void launcherShowsStartScreen() throws Exception {
        // The launcher activity is found from the manifest through the package manager, not named
        // in the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(start instanceof StartingMainActivity);
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_start).getVisibility());
        // The whole window is drawn into a bitmap and written as PNG to target/start.png, relative
        // to the working directory.
        View root = start.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/start.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void pickedPhotoOpensEditor() throws Exception {
        // With both storage permissions granted, the start button goes straight to the gallery
        // pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri photo = TestPictures.write("picked.png", TestPictures.halves(120, 160, Color.RED, Color.BLUE));
        StartingMainActivity start = Robolectric.buildActivity(StartingMainActivity.class).setup().get();

        start.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Plays the gallery's answer: RESULT_OK with the written file's uri as data.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The decoded photo is in the static field, red near the left edge and blue near the right
        // edge.
        assertEquals(Color.RED, StartingMainActivity.bitmap.getPixel(5, 5));
        assertEquals(Color.BLUE, StartingMainActivity.bitmap.getPixel(StartingMainActivity.bitmap.getWidth() - 5, 5));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        TestPictures.idle();
        RelativeLayout photos = editor.findViewById(R.id.relative_edit);
        // Exactly one photo is placed in the editor, built from that same static bitmap.
        assertEquals(1, photos.getChildCount());
        assertEquals(StartingMainActivity.bitmap, StaticData.arrShapeCount.get(0).getOriginalBitmap());
    }

    /** Without storage the start button asks for it; a refusal opens nothing, a grant opens the gallery. */
    @Test
    public void storageIsAskedBeforeGallery() {
        // No permissions are granted here, so the button asks for storage instead of opening the
        // gallery.
        StartingMainActivity start = Robolectric.buildActivity(StartingMainActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(RuntimePermissionsActivity.GALLERY_PERMISSION_REQUEST, request.requestCode);
        // Takes any activity the click may have started off the queue, so the assertNull below
        // sees only what the permission result starts.
        shadowOf(start).getNextStartedActivity();

        // One of the two permissions denied: no gallery opens.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(start).getNextStartedActivity());
        // Both granted: the gallery pick intent is started.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(start).getNextStartedActivityForResult().intent.getAction());
    }

    /** A photo larger than the 320 x 470 screen, with Exif "turn 90", comes in upright within 470 px. */
    @Test
    public void largeTurnedPhotoIsFittedUpright() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A 1200 x 800 JPEG, red left and blue right, marked with Exif rotate 90.
        TestPictures.halves(1200, 800, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap bitmap = EditActivity.getBitmapFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 320, 470);

        // Turned upright the photo is 800 x 1200. It is fitted to a height of 470, so the width is
        // 800 × 470 / 1200 ≈ 313.3, which gives 313.
        assertEquals(313, bitmap.getWidth());
        assertEquals(470, bitmap.getHeight());
        // A quarter turn clockwise puts the left half on top, so the top is red and the bottom is
        // blue. Loose thresholds allow for JPEG loss.
        assertTrue(Color.red(bitmap.getPixel(156, 20)) > 200 && Color.blue(bitmap.getPixel(156, 20)) < 60);
        assertTrue(Color.blue(bitmap.getPixel(156, 450)) > 200 && Color.red(bitmap.getPixel(156, 450)) < 60);
    }
}
