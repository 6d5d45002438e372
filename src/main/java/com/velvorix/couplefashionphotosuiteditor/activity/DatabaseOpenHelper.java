/*
 * Opens the LoveQuotes.sqlite database through SQLiteAssetHelper at schema version 1, which copies
 * it from the app's assets on first use.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "LoveQuotes.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

}
