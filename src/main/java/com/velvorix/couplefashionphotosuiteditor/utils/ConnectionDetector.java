package com.velvorix.couplefashionphotosuiteditor.utils;

import android.content.Context;

/**
 * Network state helper that the screens create with their context; they ask it nothing yet.
 */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        // Only keeps the context; an activity passed in stays reachable while the detector is
        // held.
        this.context = context;
    }
}
