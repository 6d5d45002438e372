/*
 * Robolectric tests of BitmapParser.getImageBitmapParser, fed through each activity's intent data
 * uri and its "e1" extra. One test checks that an image is scaled into the 320 x 470 screen with
 * its colours in place. The other checks the null results for a non-image file and a missing file,
 * and that only the missing file raises a toast.
 */
package com.cyrarix.imagetasklib.bitmaputils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.velvorix.couplefashionphotosuiteditor.activity.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitmapParserTest {

    private static Activity activityFor(Uri uri) {
        return Robolectric.buildActivity(Activity.class, new Intent().putExtra("e1", 7).setData(uri)).create().get();
    }

    /** An image uri comes back fitted within the 320 x 470 screen, its sides in proportion. */
    @Test
    public void imageIsFittedWithinScreen() throws Exception {
        Uri uri = TestPictures.write("wide.png", TestPictures.halves(1000, 600, Color.RED, Color.BLUE));
        BitmapParser parser = new BitmapParser();

        Bitmap bitmap = parser.getImageBitmapParser(activityFor(uri));

        // The 7 comes from the "e1" extra that activityFor puts on every intent.
        assertEquals(7, parser.source_id);
        assertEquals(320, bitmap.getWidth());
        // The scale is min(320 / 1000, 470 / 600) = 0.32, so 1000 x 600 becomes 320 x 192; the
        // width bound is the tighter one.
        assertEquals(192, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(10, 96));
        // Checked on the middle row near each edge, so the left and right halves must stay in
        // order.
        assertEquals(Color.BLUE, bitmap.getPixel(310, 96));
    }

    /** A file with no picture gives null; a file that can't be read gives null and says so. */
    @Test
    public void uriWithoutImageGivesNull() throws Exception {
        Activity activity = activityFor(Uri.parse("file:///nothing"));
        File text = new File(activity.getFilesDir(), "notes.txt");
        FileWriter writer = new FileWriter(text);
        writer.write("no picture here");
        writer.close();

        // A file that exists but holds no picture decodes to null; the test then checks that the
        // file is left in place and that no toast was shown.
        assertNull(new BitmapParser().getImageBitmapParser(activityFor(Uri.fromFile(text))));
        assertTrue(text.exists());
        assertNull(ShadowToast.getTextOfLatestToast());

        assertNull(new BitmapParser().getImageBitmapParser(activityFor(Uri.fromFile(new File(activity.getFilesDir(), "gone.png")))));
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }
}
