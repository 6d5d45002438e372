package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The erase view SecondEraseActivity builds: a HoverView of viewWidth x viewHeight showing the
 * bitmap centred.
 */
public class SecondHoverView extends HoverView {

    public SecondHoverView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // All sizes go to HoverView unchanged.
        super(context, bitmap, bitmapWidth, bitmapHeight, viewWidth, viewHeight);
    }
}
