package com.velvorix.couplefashionphotosuiteditor.activity;

import com.velvorix.couplefashionphotosuiteditor.R;

/**
 * Fixed values shared by the screens: the shape masks and their thumbnails (same order and
 * length), the eight sticker categories, the save folder and the share text.
 */
public class Constant {

    /**
     * The frame index a watched reward video unlocks next; frames 0 to 14 are open from the start.
     */
    public static int intRateUsLIMIT = 16;

    public static Integer[] arrShape = {R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_4};
    public static Integer[] arrShape_thumb = {R.drawable.shape_thumb_1, R.drawable.shape_thumb_2, R.drawable.shape_thumb_3, R.drawable.shape_thumb_4};

    /**
     * Four stickers per category, in the order of their drawable numbers.
     */
    public static Integer[] SMILEY_CATAGORY_1 = {R.drawable.sticker_1_1, R.drawable.sticker_1_2, R.drawable.sticker_1_3, R.drawable.sticker_1_4};
    public static Integer[] SMILEY_CATAGORY_2 = {R.drawable.sticker_2_1, R.drawable.sticker_2_2, R.drawable.sticker_2_3, R.drawable.sticker_2_4};
    public static Integer[] SMILEY_CATAGORY_3 = {R.drawable.sticker_3_1, R.drawable.sticker_3_2, R.drawable.sticker_3_3, R.drawable.sticker_3_4};
    public static Integer[] SMILEY_CATAGORY_4 = {R.drawable.sticker_4_1, R.drawable.sticker_4_2, R.drawable.sticker_4_3, R.drawable.sticker_4_4};
    public static Integer[] SMILEY_CATAGORY_5 = {R.drawable.sticker_5_1, R.drawable.sticker_5_2, R.drawable.sticker_5_3, R.drawable.sticker_5_4};
    public static Integer[] SMILEY_CATAGORY_6 = {R.drawable.sticker_6_1, R.drawable.sticker_6_2, R.drawable.sticker_6_3, R.drawable.sticker_6_4};
    public static Integer[] SMILEY_CATAGORY_7 = {R.drawable.sticker_7_1, R.drawable.sticker_7_2, R.drawable.sticker_7_3, R.drawable.sticker_7_4};
    public static Integer[] SMILEY_CATAGORY_8 = {R.drawable.sticker_8_1, R.drawable.sticker_8_2, R.drawable.sticker_8_3, R.drawable.sticker_8_4};

    /**
     * Folder name under which saved pictures are grouped.
     */
    public static String appFolderName = "CoupleFashionPhotoSuit";
    public static String strShareText = "Made with Couple Fashion Photo Suit Editor";
}
