package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinalActivityTest.Wallpaper.class)
public class FinalActivityTest {
    /**
     * This shadow keeps the last bitmap passed to WallpaperManager.setBitmap in a static; only the
     * wallpaper test reads it.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap bitmap;

        @Implementation
        public void setBitmap(Bitmap b) {
            bitmap = b;
        }
    }

    private FinalActivity activity;
    private MediaProviderStandIn media;

    @Before
    public void setUp() {
        media = MediaProviderStandIn.register();
        // The picture is 320 x 470, left half red and right half blue. assertPicture samples 10 px
        // in from each side at mid height.
        StaticData.SAVE_BITMAP_IMAGE = TestPictures.halves(320, 470, Color.RED, Color.BLUE);
        activity = Robolectric.buildActivity(FinalActivity.class).setup().get();
        TestPictures.idle();
    }

    private static void assertPicture(Bitmap b) {
        assertEquals(Color.RED, b.getPixel(10, b.getHeight() / 2));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 10, b.getHeight() / 2));
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPictures.idle();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTitleDlg)).getText().toString();
    }

    // Save, SAVE: PNG in the app folder and media provider, message shown, creations 4 s later.
    @Test
    public void save() {
        activity.findViewById(R.id.btn_save).performClick();
        confirm();
        File[] saved = new File(Environment.getExternalStorageDirectory(), Constant.appFolderName).listFiles();
        // Each test starts with an empty app folder, so one save leaves exactly one file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertPicture(BitmapFactory.decodeFile(saved[0].getPath()));
        // The inserted media row's "_data" column holds the saved file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), media.inserted.get(0).getAsString("_data"));
        assertEquals("Image saved", message());
        // The creations screen opens only after a 4 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(CreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // Save, SAVE, then Back within 4 s: the screen closes and the creations screen does not open.
    @Test
    public void saveThenBack() {
        activity.findViewById(R.id.btn_save).performClick();
        confirm();
        activity.onBackPressed();
        // Back within the delay cancels the pending start of the creations screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // Share and the four app buttons start a chooser sending the PNG, limited to the app's package.
    @Test
    public void share() {
        int[] buttons = {R.id.btn_share, R.id.btn_Facebook, R.id.btn_Messenger, R.id.btn_Instagram, R.id.btn_Whatsapp};
        // Null for the plain share button: no package limit is set.
        String[] packages = {null, "com.facebook.katana", "com.facebook.orca", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            TestPictures.idle();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream Uri points to a file that decodes back to the saved picture.
            assertPicture(BitmapFactory.decodeFile(stream.getPath()));
        }
    }

    // Set wallpaper, SET: the wallpaper manager holds the picture (own shadow: Robolectric's needs an SDK 36 class).
    @Test
    public void wallpaper() {
        activity.findViewById(R.id.btn_setWall).performClick();
        confirm();
        assertPicture(Wallpaper.bitmap);
        assertEquals("Wallpaper set", message());
    }
}
