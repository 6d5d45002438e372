// A test stand-in for the device's media provider: it records inserts and deletes files by _data,
// or, with indexed false, holds no rows and deletes nothing.
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class MediaProviderStandIn extends ContentProvider {
    /**
     * Values from each insert, in order; the list size becomes the id appended to the returned
     * Uri, so the first insert gives uri/1.
     */
    public final List<ContentValues> inserted = new ArrayList<>();
    /**
     * Set it to false before the activity acts, to make deletes remove nothing.
     */
    public boolean indexed = true;

    /** Mounted storage, granted storage permissions, inline AsyncTasks and this provider as "media". */
    public static MediaProviderStandIn register() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The "media" authority is the one MediaStore Uris use, so the app's media calls are
        // routed here.
        return Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns 1 and deletes the file named by args[0] only when indexed is true and the
        // selection is exactly "_data=?"; otherwise it returns 0 and the file stays.
        return indexed && "_data=?".equals(selection) && new File(args[0]).delete() ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null cursor means no query here ever returns rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
