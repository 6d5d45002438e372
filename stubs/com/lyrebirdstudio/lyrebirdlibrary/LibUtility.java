/*
 * Small working replacement for the Lyrebird library, which no registry serves: the labels of
 * the filter cells, one for each filter of EffectFragment.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

public class LibUtility {
    public static final String[] filterResThumb = new String[EffectFragment.FILTER_COUNT];

    static {
        filterResThumb[0] = "Sepia";
        filterResThumb[1] = "Grey";
        filterResThumb[2] = "Negative";
        for (int i = 3; i < filterResThumb.length; i++) {
            filterResThumb[i] = "Hue " + (i - 2);
        }
    }
}
