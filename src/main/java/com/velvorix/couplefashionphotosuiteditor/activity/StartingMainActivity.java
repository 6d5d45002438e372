package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyrarix.imagetasklib.bitmaputils.Toaster;
import com.velvorix.couplefashionphotosuiteditor.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Start screen: picks the first photo for the editor, opens the saved creations, and leads to
 * the exit screen on back.
 */
public class StartingMainActivity extends RuntimePermissionsActivity {
    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * The picked photo, read by EditActivity when it opens.
     */
    public static Bitmap bitmap;
    /**
     * Other apps shown on the exit screen; the ad service that filled it is not part of this
     * build, so it stays empty.
     */
    public static ArrayList<InterAdModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_main);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only from onPermissionsGranted, once both storage permissions
                // are held.
                startGalleryCheck();
            }
        });
        findViewById(R.id.btn_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingMainActivity.this, CreationActivity.class));
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Other request codes are ignored here.
        if (requestCode == GALLERY_PERMISSION_REQUEST) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or no data leaves bitmap as it was and stays on this screen.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // bitmap must be set before EditActivity starts, as it reads it on opening. The
                // decode is fitted to the screen's pixel size.
                bitmap = EditActivity.getBitmapFromUri(this, data.getData(), metrics.widthPixels, metrics.heightPixels);
                startActivity(new Intent(this, EditActivity.class));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                Toaster.make(getApplicationContext(), R.string.error_went_wrong);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This screen closes, so it is not left beneath the exit screen.
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
