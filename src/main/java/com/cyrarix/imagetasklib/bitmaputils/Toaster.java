/*
 * Shows a short toast from either a string resource id or literal text; the two overloads differ
 * only in the message type.
 */
package com.cyrarix.imagetasklib.bitmaputils;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

	public static void make(Context context, int text_id) {
		Toast.makeText(context, text_id, Toast.LENGTH_SHORT).show();
	}

	public static void make(Context context, String text_id) {
		Toast.makeText(context, text_id, Toast.LENGTH_SHORT).show();
	}
}
