/*
 * Checks the exit screen: its grid built from the static StartingMainActivity.list, the store
 * links it opens through a chooser, its two leave buttons and the dialog shown on back.
 * storeTarget pops the latest started intent, requires it to be a chooser and returns the data Uri
 * of the wrapped intent.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvorix.couplefashionphotosuiteditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @After
    public void tearDown() {
        // The list is static, so the app added here must not leak into other tests.
        StartingMainActivity.list.clear();
    }

    private static String storeTarget(ExitActivity exit) {
        Intent chooser = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString();
    }

    /** The grid lists the other apps and opens their store pages; rate, no and yes do their jobs. */
    @Test
    public void exitScreenButtons() {
        InterAdModel app = new InterAdModel();
        app.setAppName("Other app");
        app.setAppPackages("com.example.other");
        StartingMainActivity.list.add(app);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        TestPictures.idle();

        RecyclerView grid = exit.findViewById(R.id.rectrenapps);
        assertEquals(1, grid.getChildCount());
        assertEquals("Other app", ((TextView) grid.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.App).performClick();
        // Another app opens with the market scheme and its own package name, while rate opens the
        // https store page for this app.
        assertEquals("market://details?id=com.example.other", storeTarget(exit));

        exit.findViewById(R.id.btnrate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + exit.getPackageName(), storeTarget(exit));

        // No returns to the start screen and finishes; yes, on a second screen, only finishes.
        exit.findViewById(R.id.btnno).performClick();
        assertEquals(StartingMainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ExitActivity again = Robolectric.buildActivity(ExitActivity.class).setup().get();
        again.findViewById(R.id.btnyes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void backOpensDialogWhoseContinueOpensStart() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.onBackPressed();
        // Runs main-looper tasks due within 10 ms so the dialog is showing before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButtoncontinue).performClick();
        assertEquals(StartingMainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }
}
