package com.cyrarix.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * The result of the crop screen (request code 203): the cropped picture's uri, carried as the
 * result intent's data.
 */
public final class CropImage {

    /**
     * Null when the crop screen returned no intent; the uri inside can still be null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? new ActivityResult(data.getData()) : null;
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
