/*
 * Shows the finished picture and offers saving, sharing, per-app sharing and setting it as
 * wallpaper. Each action takes a bitmap from the rel_img layout through
 * StaticData.finalLoadBitmapFromView and hands it to ImageSet.imageSetTask with its own code
 * string. Save and wallpaper first open a native-ad dialog, and that dialog's OK callback
 * continues the action. Save also requests storage permissions and completes in
 * onPermissionsGranted under request code 200.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.SaveNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.WallpaperNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;
import com.cyrarix.imagetasklib.utils.ImageSet;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener, SaveNativeDialogUtils.OnSaveNativeDialogClick, WallpaperNativeDialogUtils.OnWallpaperNativeDialogClick {

    ConnectionDetector cd;

    LinearLayout imgBtnSave, imgBtnShare, imgbtn_Facebook, imgbtn_Instagram, imgbtn_Messenger, imgbtn_whatsapp, imgBtnSetWall;

    ImageView img_Next;
    RelativeLayout rel_img;

    ConnectionDetector connectionDetector;
    ImageSet imageSet;

    SaveNativeDialogUtils saveNativeDialogUtils;
    WallpaperNativeDialogUtils wallpaperNativeDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before setContentView, which must follow them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        // initial must run before setImage, which writes into the img_Next view found there.
        initial();

        requestForBannerAd();

        // Save Dialog Utils
        saveNativeDialogUtils = new SaveNativeDialogUtils(this);
        // Wallpaper Dialog Utils
        wallpaperNativeDialogUtils = new WallpaperNativeDialogUtils(this);

        connectionDetector = new ConnectionDetector(this);
        // ImageSet is built with the folder name and share text from Constant, and receives every
        // captured bitmap on this screen.
        imageSet = new ImageSet(this, Constant.appFolderName, Constant.strShareText);
        // A failure while showing the bitmap is printed and leaves the screen without the picture.
        try {
            setImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestForBannerAd() {
        MobileAds.initialize(this, getResources().getString(R.string.BANNER_TYPE));
        AdView mAdView = findViewById(R.id.adView0);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Code 200 matches startImageSaveCheck, so the view is captured and passed with code "1" only
     * after permission is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 200:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Sizes rel_img to the display's pixel width and height from DisplayMetrics; requestLayout
     * makes the changed parameters take effect.
     */
    private void initial() {

        rel_img = (RelativeLayout) findViewById(R.id.rel_img);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int imageHeight = mDisplayMetrics.heightPixels;
        int imagewidth = mDisplayMetrics.widthPixels;
        rel_img.getLayoutParams().height = imageHeight;
        rel_img.getLayoutParams().width = imagewidth;
        rel_img.requestLayout();

        imgBtnSave = (LinearLayout) findViewById(R.id.btn_save);
        imgBtnShare = (LinearLayout) findViewById(R.id.btn_share);

        imgbtn_Instagram = (LinearLayout) findViewById(R.id.btn_Instagram);
        imgbtn_Messenger = (LinearLayout) findViewById(R.id.btn_Messenger);
        imgbtn_Facebook = (LinearLayout) findViewById(R.id.btn_Facebook);
        imgbtn_whatsapp = (LinearLayout) findViewById(R.id.btn_Whatsapp);
        imgBtnSetWall = (LinearLayout) findViewById(R.id.btn_setWall);

        img_Next = (ImageView) findViewById(R.id.img_next);

        imgBtnSave.setOnClickListener(this);
        imgBtnShare.setOnClickListener(this);
        imgbtn_Facebook.setOnClickListener(this);
        imgbtn_Instagram.setOnClickListener(this);
        imgbtn_Messenger.setOnClickListener(this);
        imgbtn_whatsapp.setOnClickListener(this);
        imgBtnSetWall.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The share buttons capture rel_img at click time, so the bitmap matches the layout as
        // currently shown.
        switch (v.getId()) {
            case R.id.btn_Facebook:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "4");
                break;
            case R.id.btn_Instagram:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "6");
                break;
            case R.id.btn_Messenger:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "5");
                break;
            case R.id.btn_Whatsapp:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "7");
                break;
            case R.id.btn_save:
                // Save and wallpaper first call Utils.showInterstitialIfNeed and then open their
                // dialogs; the work waits for the dialog's OK callback.
                Utils.showInterstitialIfNeed(this);
                // Save Button Click Then Show Native Dilog
                saveNativeDialogUtils.setSaveNativeDialog();
                break;
            case R.id.btn_setWall:
                Utils.showInterstitialIfNeed(this);
                // Wallpaper Button Click Then Show Native Dilog
                wallpaperNativeDialogUtils.setWallpaperNativeDialog();
                break;
            case R.id.btn_share:
                imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "2");
                break;
            default:
                break;
        }
    }

    // When Ok button of save dialog is call from Save Dialog utils
    @Override
    public void onSaveOkNativeDialogClick() {
        // Saving goes through the permission request rather than running directly.
        startImageSaveCheck();
    }

    /**
     * When StaticData.SAVE_BITMAP_IMAGE is null, img_Next keeps whatever image the layout gives
     * it.
     */
    private void setImage() {
        try {
            if (StaticData.SAVE_BITMAP_IMAGE != null) {
                img_Next.setImageBitmap(StaticData.SAVE_BITMAP_IMAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressLint("HardwareIds")
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for write and read storage permissions with code 200, which onPermissionsGranted
     * matches to run the save.
     */
    public void startImageSaveCheck() {
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
        }, 200);
    }

    // When Ok button of wallpaper dialog is call from Wallpaper Dialog utils
    @Override
    public void onWallpaperOkNativeDialogClick() {
        // Captures rel_img and passes code "3"; any exception is printed and the call is
        // abandoned.
        try {
            imageSet.imageSetTask(StaticData.finalLoadBitmapFromView(rel_img), "3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
