/*
 * Returns fixed colour arrays for gradients. Every method builds a new array on each call, so a
 * caller that changes one array does not change what later calls return.
 */
package com.velvorix.couplefashionphotosuiteditor.utils;

import android.graphics.Color;

/**
 * The colour combinations of the text gradients, each read from top to bottom.
 */
public class ColorRandom {

    /**
     * Seven colours in rainbow order: red, orange, yellow, green, blue, indigo and violet. The
     * ones without a Color constant are built with Color.rgb from their usual RGB values.
     */
    public static int[] getRainbowColors() {
        return new int[]{Color.RED, Color.rgb(255, 165, 0), Color.YELLOW, Color.GREEN, Color.BLUE, Color.rgb(75, 0, 130), Color.rgb(238, 130, 238)};
    }

    /**
     * Each two-colour combination is an opaque start colour followed by an end colour; Color.rgb
     * sets alpha to 255.
     */
    public static int[] getYellowOrangeCombination() {
        return new int[]{Color.rgb(255, 235, 59), Color.rgb(255, 152, 0)};
    }

    public static int[] getRedBlueCombination() {
        return new int[]{Color.rgb(244, 67, 54), Color.rgb(33, 150, 243)};
    }

    public static int[] getOrangePinkCombination() {
        return new int[]{Color.rgb(255, 152, 0), Color.rgb(233, 30, 99)};
    }

    public static int[] getTealGreyCombination() {
        return new int[]{Color.rgb(0, 150, 136), Color.rgb(158, 158, 158)};
    }

    public static int[] getCyanBlueCombination() {
        return new int[]{Color.rgb(0, 188, 212), Color.rgb(63, 81, 181)};
    }

    public static int[] getYellowGreenCombination() {
        return new int[]{Color.rgb(255, 235, 59), Color.rgb(76, 175, 80)};
    }

    public static int[] getLightBlueGreenCombination() {
        return new int[]{Color.rgb(3, 169, 244), Color.rgb(139, 195, 74)};
    }

    public static int[] getDeepOrangeBlueGreyCombination() {
        return new int[]{Color.rgb(255, 87, 34), Color.rgb(96, 125, 139)};
    }

    public static int[] getDeepOrangePurpleCombination() {
        return new int[]{Color.rgb(255, 87, 34), Color.rgb(156, 39, 176)};
    }

    public static int[] getTealPinkCombination() {
        return new int[]{Color.rgb(0, 150, 136), Color.rgb(233, 30, 99)};
    }

    public static int[] getPurpleOrangeCombination() {
        return new int[]{Color.rgb(156, 39, 176), Color.rgb(255, 152, 0)};
    }

    public static int[] getTealLightBlueCombination() {
        return new int[]{Color.rgb(0, 150, 136), Color.rgb(3, 169, 244)};
    }

    /**
     * Cyan into light green; like the other pairs, a two-element array whose order decides which
     * end the gradient starts from.
     */
    public static int[] getCyanLightGreenCombination() {
        return new int[]{Color.rgb(0, 188, 212), Color.rgb(139, 195, 74)};
    }
}
