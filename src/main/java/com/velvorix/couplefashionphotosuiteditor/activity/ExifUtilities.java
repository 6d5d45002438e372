package com.velvorix.couplefashionphotosuiteditor.activity;

import android.media.ExifInterface;

/**
 * Reads how far a photo file must be turned to stand upright.
 */
public class ExifUtilities {

    /**
     * Degrees clockwise (0, 90, 180 or 270) from the file's Exif orientation; 0 when the file
     * has none or can't be read.
     */
    public static int getExifRotation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // Flipped and transposed orientations fall through to 0, so mirrored photos are
            // neither turned nor flipped.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
