/*
 * Returns the app's memory class in megabytes minus 24, floored at 1: a class of 64 gives 40, a
 * class of 16 gives 1.
 */
package com.cyrarix.imagetasklib.bitmaputils;

import android.app.ActivityManager;
import android.content.Context;

@SuppressWarnings("ALL")
public class MemoryManagement {
    public static float free(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass() - 24;
        return memoryClass < 1 ? 1 : memoryClass;
    }
}
