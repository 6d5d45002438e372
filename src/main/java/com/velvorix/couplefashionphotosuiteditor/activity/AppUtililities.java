/*
 * Keeps a context with a ProgressDialog built on it, and reports the screen width without needing
 * any context.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

public class AppUtililities {
    Context mContext;
    ProgressDialog pDialog;

    public AppUtililities(Context context) {
        mContext = context;
        pDialog = new ProgressDialog(mContext);
    }

    /**
     * Resources.getSystem() reads the system display metrics, so the pixel width is available
     * without an activity or context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Dialog click listener whose onClick ignores both the dialog and the button index.
     */
    class EmptyClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog,
                            int which) {

        }
    }
}
