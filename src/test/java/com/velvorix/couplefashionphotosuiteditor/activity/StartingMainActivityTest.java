package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(start instanceof StartingMainActivity);
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_start).getVisibility());
        View root = start.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/start.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void pickedPhotoOpensEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri photo = TestPictures.write("picked.png", TestPictures.halves(120, 160, Color.RED, Color.BLUE));
        StartingMainActivity start = Robolectric.buildActivity(StartingMainActivity.class).setup().get();

        start.findViewById(R.id.btn_start).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Color.RED, StartingMainActivity.bitmap.getPixel(5, 5));
        assertEquals(Color.BLUE, StartingMainActivity.bitmap.getPixel(StartingMainActivity.bitmap.getWidth() - 5, 5));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        TestPictures.idle();
        RelativeLayout photos = editor.findViewById(R.id.relative_edit);
        assertEquals(1, photos.getChildCount());
        assertEquals(StartingMainActivity.bitmap, StaticData.arrShapeCount.get(0).getOriginalBitmap());
    }
}
