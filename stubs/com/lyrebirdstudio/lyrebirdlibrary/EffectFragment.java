/*
 * Small working replacement for the photo-effect part of the Lyrebird library, which no registry
 * serves: 34 colour filters (indices 0 to 33), each a distinct colour matrix applied to the
 * bitmap's pixels in place.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class EffectFragment {
    public static final int FILTER_COUNT = 34;
    public static Paint sepiaPaint;

    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};

    public static void initPaints() {
        sepiaPaint = new Paint();
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(SEPIA));
    }

    /**
     * Filter 0 is sepia, 1 greyscale, 2 the negative; the rest turn the hue by steps of 11
     * degrees, every other one with the saturation raised and the brightness lowered.
     */
    static ColorMatrix filterMatrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        if (index == 0) {
            matrix.set(SEPIA);
        } else if (index == 1) {
            matrix.setSaturation(0);
        } else if (index == 2) {
            matrix.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        } else {
            float degrees = (index - 2) * 11;
            float cos = (float) Math.cos(Math.toRadians(degrees));
            float sin = (float) Math.sin(Math.toRadians(degrees));
            // Hue rotation about the grey axis, with the usual luminance weights.
            matrix.set(new float[]{
                    0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                    0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                    0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                    0, 0, 0, 1, 0});
            if (index % 2 == 0) {
                ColorMatrix saturation = new ColorMatrix();
                saturation.setSaturation(1.6f);
                matrix.postConcat(saturation);
                matrix.postConcat(new ColorMatrix(new float[]{0.85f, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0}));
            }
        }
        return matrix;
    }

    public static void setFilter(int index, Bitmap bitmap) {
        float[] m = filterMatrix(index).getArray();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            pixels[i] = (a << 24)
                    | (clamp(m[0] * r + m[1] * g + m[2] * b + m[4]) << 16)
                    | (clamp(m[5] * r + m[6] * g + m[7] * b + m[9]) << 8)
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
