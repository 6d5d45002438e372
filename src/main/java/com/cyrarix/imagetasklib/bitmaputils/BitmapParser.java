/*
 * Loads an image as a Bitmap sized against the screen, from a Uri that is either taken from the
 * launching activity's intent or passed in directly. Both public entry points store the activity,
 * a source id and the Uri in fields, then call loadImage, which runs BitmapWorkerTask and waits
 * for its result. The task turns the Uri into a string through UriToUrl in its constructor, so
 * those fields must be set before it is created. A failed load shows a toast and returns null.
 */
package com.cyrarix.imagetasklib.bitmaputils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.cyrarix.R;

@SuppressWarnings("ALL")
public class BitmapParser {

    private Uri imageUri;
    private String imageUrl;
    Activity mActivity;
    public int source_id;

    public Bitmap getImageBitmapParser(Activity _act) {
        mActivity = _act;
        // These reads sit outside the try, so an exception here goes to the caller instead of
        // becoming a toast.
        source_id = mActivity.getIntent().getExtras().getInt("e1");
        imageUri = mActivity.getIntent().getData();
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = loadImage();
        } catch (Exception e) {
            Toaster.make(mActivity, R.string.error_img_not_found);
        }
        return resizedBitmap;
    }

    public Bitmap getImageBitmapParserSameAct(int _source_id, Uri _uri, Activity _act) {

        mActivity = _act;
        source_id = _source_id;
        imageUri = _uri;
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = loadImage();
        } catch (Exception e) {
            Toaster.make(mActivity, R.string.error_img_not_found);
        }
        return resizedBitmap;
    }

    private Bitmap loadImage() throws Exception {
        BitmapWorkerTask bitmapWorker = new BitmapWorkerTask();
        // get() blocks the calling thread until doInBackground returns, so the caller receives the
        // bitmap directly despite the AsyncTask.
        Bitmap bitmapResized = bitmapWorker.execute().get();
        // A failed load is thrown here, on the caller's thread, so its catch shows the toast.
        if (bitmapWorker.error != null) throw bitmapWorker.error;
        return bitmapResized;
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Read when the task is created, from the activity the entry point just stored.
         */
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        BitmapLoader bitmapLoader;
        /**
         * Set only when doInBackground fails; loadImage checks it after get() returns.
         */
        Exception error;

        public BitmapWorkerTask() {
            // Fills the shared imageUrl field before execute, so doInBackground reads a string
            // that is already set.
            imageUrl = UriToUrl.get(mActivity, imageUri);
            bitmapLoader = new BitmapLoader();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap resizedBitmap = null;
            try {
                // Passes the screen width and height in pixels as the target size; a failure
                // leaves the result null and is kept for loadImage.
                resizedBitmap = bitmapLoader.load(mActivity, new int[]{metrics.widthPixels, metrics.heightPixels}, imageUrl);
            } catch (Exception e) {
                error = e;
            }
            return resizedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
        }
    }
}
