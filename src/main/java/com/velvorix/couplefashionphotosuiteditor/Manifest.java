package com.velvorix.couplefashionphotosuiteditor;

/**
 * Permission name string kept under the app's own package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velvorix.couplefashionphotosuiteditor.permission.C2D_MESSAGE";
    }
}
