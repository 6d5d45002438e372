/*
 * Checks a set of runtime permissions and reports the outcome to the subclass through one of two
 * abstract callbacks, tagged with the caller's request code. When everything is already granted,
 * the granted callback runs at once. Otherwise the system dialog is shown, and its answer arrives
 * in onRequestPermissionsResult, which feeds the same two callbacks.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that need runtime permissions: the subclass hears onPermissionsGranted
 * or onPermissionsDenied for the request code it asked with.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    public static final int GALLERY_PERMISSION_REQUEST = 200;

    public void requestAppPermissions(String[] permissions, int requestCode) {
        // An empty permissions array leaves this true, so the granted callback fires without
        // asking.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            // The whole array is requested again, including permissions already held.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system gives when the request is interrupted, counts as
        // denied rather than granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }

    /**
     * Asks for storage before the gallery opens; the subclass opens it in onPermissionsGranted.
     */
    public void startGalleryCheck() {
        requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_PERMISSION_REQUEST);
    }

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);
}
