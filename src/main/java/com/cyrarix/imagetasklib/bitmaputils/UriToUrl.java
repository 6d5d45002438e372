package com.cyrarix.imagetasklib.bitmaputils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriToUrl {

    /**
     * A path BitmapLoader can read: the file path of a file uri, the media store's path of a
     * content uri where the provider gives one, else the uri itself as text.
     */
    public static String get(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for its data column. A provider without one may throw or return no
            // row, and every such case falls back to the uri text.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A content uri as text, which BitmapLoader opens through the resolver because it contains
        // "://".
        return uri.toString();
    }
}
