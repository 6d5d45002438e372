/*
 * Builds a photo collage editor: picked photos become shape-masked views in relativeEdit, a frame
 * image sits in relative_editFrame, and text and clip-art stickers go into relativeStickerView. On
 * create, a background task loads the frame bitmaps; its completion adds the starting bitmap as
 * the first shape and attaches the frame, shape and filter adapters. Each shape is recorded in
 * StaticData.arrShapeCount under its view id. Tapping a shape stores that id through
 * setPrefShapePosition, and the shape and filter lists use it to find the record to remask. Extra
 * photos pass through a permission request, a bounded decode, the erase screen and then onResume.
 * Confirm renders both layers into StaticData.SAVE_BITMAP_IMAGE for FinalActivity.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.LibUtility;
import com.lyrebirdstudio.lyrebirdlibrary.MyRecyclerViewAdapter;
import com.velvorix.couplefashionphotosuiteditor.DcDataUtils.IMGUtils;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.ConfirmationNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.NativeExpressUtils.UnlockFrameNativeDialogUtils;
import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.ShapeUtils.ShapeGetSet;
import com.velvorix.couplefashionphotosuiteditor.ShapeUtils.ShapeView;
import com.velvorix.couplefashionphotosuiteditor.StickUtils.ClipArt;
import com.velvorix.couplefashionphotosuiteditor.StickUtils.StickerTextView;
import com.velvorix.couplefashionphotosuiteditor.StickUtils.StickerView;
import com.velvorix.couplefashionphotosuiteditor.utils.BitmapImageCompression;
import com.velvorix.couplefashionphotosuiteditor.utils.PrefUtils;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticBitmapUtils;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;
import com.cyrarix.crop.CropImage;
import com.cyrarix.imagetasklib.bitmaputils.Toaster;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

/**
 * Handles its own button clicks, the confirmation dialog's OK callback and rewarded-ad events.
 * Views and flags are mostly static so the static helpers (setNewTextt, disableall,
 * disableallText, disableallSticker) and other screens can reach them without an instance.
 */
public class EditActivity extends RuntimePermissionsActivity implements
        View.OnClickListener, ConfirmationNativeDialogUtils.OnConfirmNativeDialogClick, RewardedVideoAdListener {

    /**
     * Container for ShapeView children only; its child count is the test for whether any shape
     * exists yet.
     */
    static RelativeLayout relativeEdit;
    /**
     * Holds only the most recently created text sticker; each new text replaces the reference,
     * while earlier ones stay in the layout.
     */
    static StickerTextView stickerTextView;

    /**
     * Layer for text and clip-art stickers; it is captured together with relative_editFrame when
     * the collage is saved.
     */
    static RelativeLayout relativeStickerView;
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Source bitmap for the erase screen; onResume passes it to addNewShape once isEraseDone has
     * been set.
     */
    public static Bitmap eraseBitmap;

    /**
     * Ad unit identifier passed to every rewarded-video load request.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    UnlockFrameNativeDialogUtils unlockFrameNativeDialogUtils;
    RecyclerView recyclerViewEffect;
    MyRecyclerViewAdapter filterAdapter;
    int selectedFilterIndex;
    /**
     * Unmasked source bitmap of the shape chosen last; set by addNewShape and by a tap on a shape,
     * and copied afresh each time a filter is applied.
     */
    static Bitmap bitmapSelectedSourceEffect;
    static LinearLayout layoutEffect;
    /**
     * Mutable ARGB_8888 copy that EffectFragment.setFilter changes in place; it becomes the
     * selected shape's effect bitmap.
     */
    Bitmap filterSelectedSourceEffect;
    static ShapeView shapeView;
    /**
     * Resource id chosen on the frame screen; onResume loads it only while isFrameSelected is
     * true.
     */
    public static int selectedFrameId;
    /**
     * Output and scaled mask of the most recent SHAPE_MASKING_PROCESSING call; callers set them to
     * null once the result has been placed in a drawable.
     */
    static Bitmap resultMaskingProcessBitmap, getMaskingProcessBitmap;
    FrameLayout relative_editFrame;

    ClipArt ca;

    /* RECYCLERVIEW VARIABLE DECLARATION */
    RecyclerView recyclerViewShape;
    RecyclerView recyclerViewFrame;
    /**
     * Set by other screens and read once: onResume resets each flag to false before acting on it,
     * so a single return triggers the action once.
     */
    public static Boolean isFrameSelected = false;
    public static Boolean isEraseDone = false;

    /*SHAPE */
    static LinearLayout layoutShape, layoutFrame;

    /**
     * These panels and the seek bar are passed into ShapeView, StickerTextView and ClipArt
     * constructors, so those views can switch panels themselves.
     */
    static LinearLayout layoutNavMenu;
    static SeekBar seekBarShapeOpacity;

    /**
     * Index into Constant.arrShape used as the mask for every newly added shape.
     */
    static int defaultShapePosition = 1;

    /**
     * countSmileyID is incremented before use, so the first shape gets id 1, the second id 2, and
     * so on. The text and clip-art counters are post-incremented and start at id 0.
     */
    static int countSmileyID = 0, countTextID = 0, currentSelectedMaskingPosition = 0;
    /**
     * The three "added" flags only ever become true here, and once one is true
     * isCheckDisableSelected acts. isSelected is true only after a shape is tapped; any text,
     * clip-art or background tap clears it, and the shape and effect tools refuse to work while it
     * is false.
     */
    static boolean isShapeAdded = false, isSmileyAdded = false, chkaddText = false, isSelected = false;
    Bitmap bitmapFilterMaskingResult;

    //LIST
    ArrayList<Bitmap> arrBitmapBgList;
    ConfirmationNativeDialogUtils confirmationNativeDialogUtils;
    String strConfirmDlgTitle = "";
    Uri strImageMainUri;

    ImageView imageCurrentFrame, btnBackShape, btnBackFrame, btnBackEffect;

    LinearLayout btnShapeNAVMENU, btnFrameNAVMENU, btnEffectNAVMENU, btnStickerNAVMENU, btnTextNAVMENU, btnConfirmNAVMENU, btnAddPhotoNAVMENU;

    /* RECYCLERVIEW GALLERY ADAPTER REFERENCES */
    GalleryShapeAdapter galleryShapeAdapter;
    GalleryFrameAdapter galleryFrameAdapter;

    /**
     * prefShapePosition holds the view id of the selected shape, or -1 after a background tap. Its
     * starting value 0 matches no record, because shape ids start at 1.
     */
    int defaultFramePosition = 0, countStickerID = 0, prefShapePosition = 0, currentFrameBgPosition = 0;
    static LinearLayout layoutShapeOpacity;

    com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector connectionDetector;

    /**
     * Screen pixel size; the larger side becomes the bound for decoding picked photos in
     * sendImageUri.
     */
    int height;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        connectionDetector = new com.velvorix.couplefashionphotosuiteditor.utils.ConnectionDetector(this);
        confirmationNativeDialogUtils = new ConfirmationNativeDialogUtils(this);
        unlockFrameNativeDialogUtils = new UnlockFrameNativeDialogUtils(this);

        // Must run before the layout managers are set below, since it is what finds the three
        // RecyclerViews.
        initial();

        // The listener is registered before the first load, so the reward and other ad events
        // reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // layout managers set below are already in place when the adapters are attached.
        FirstTimeImageLoadingTask mAppStartupTask = new FirstTimeImageLoadingTask(StartingMainActivity.bitmap);
        mAppStartupTask.execute();

        RecyclerView.LayoutManager layoutManagerShape = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView.LayoutManager layoutManagerFrame = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerViewShape.setLayoutManager(layoutManagerShape);
        recyclerViewFrame.setLayoutManager(layoutManagerFrame);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewEffect.setLayoutManager(layoutManager);
    }

    /**
     * Requests a new rewarded video only when none is loaded; called at start-up and again after
     * each show attempt.
     */
    private void loadRewardedVideoAd() {
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    /**
     * Static form of setNewText for callers holding only a Context: it builds the sticker with
     * that context's assets and skips the interstitial check.
     */
    public static void setNewTextt(Context context, String _strText, int _intTextColor, int _intTypefacePos, int _intPatternPos, boolean _isEnabledPattern, int _intShaderPos, boolean _isShaderEnabled) {
        try {
            stickerTextView = new StickerTextView(context, seekBarShapeOpacity, layoutShapeOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);

            stickerTextView.settext(_strText);
            stickerTextView.settextcolor(_intTextColor);
            // The typeface file is read from the "style/" assets folder by index into
            // StaticData.arrTextTypeface, so the position must lie inside that array; an index
            // outside it is caught below and no text is added.
            stickerTextView.settypeface(Typeface.createFromAsset(context.getAssets(), "style/" + StaticData.arrTextTypeface[_intTypefacePos]));
            stickerTextView.setshader(_intPatternPos, _isEnabledPattern);
            stickerTextView.setColorCombinationShaderAddText(_intShaderPos, _isShaderEnabled);

            // Every new text sticker starts as a 400 by 250 pixel box centered in the sticker
            // layer.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            relativeStickerView.addView(stickerTextView, params);
            stickerTextView.setId(countTextID++);
            chkaddText = true;
            // Adding text clears the shape selection, so the shape and effect tools stay refused
            // until a shape is tapped again.
            isSelected = false;
            isCheckDisableSelected();

            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = false;
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initial() {
        imageCurrentFrame = (ImageView) findViewById(R.id.imageFrame);
        relativeEdit = (RelativeLayout) findViewById(R.id.relative_edit);
        relative_editFrame = (FrameLayout) findViewById(R.id.relative_editFrame);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;

        // The frame container is forced to the full screen width and height before anything is
        // placed in it.
        relative_editFrame.getLayoutParams().height = height;
        relative_editFrame.getLayoutParams().width = width;
        relative_editFrame.requestLayout();

        relativeStickerView = (RelativeLayout) findViewById(R.id.relative_stickerview);
        recyclerViewFrame = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        recyclerViewShape = (RecyclerView) findViewById(R.id.recyclerViewShape);
        recyclerViewEffect = (RecyclerView) findViewById(R.id.recyclerViewEffect);

        layoutNavMenu = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        layoutShape = (LinearLayout) findViewById(R.id.layout_shape);
        layoutFrame = (LinearLayout) findViewById(R.id.layout_frame);
        layoutEffect = (LinearLayout) findViewById(R.id.layout_effect);
        layoutShapeOpacity = (LinearLayout) findViewById(R.id.layout_opacity_shape);

        btnAddPhotoNAVMENU = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        btnShapeNAVMENU = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        btnFrameNAVMENU = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        btnEffectNAVMENU = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        btnStickerNAVMENU = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        btnTextNAVMENU = (LinearLayout) findViewById(R.id.btn_textNAVMENU);
        btnConfirmNAVMENU = (LinearLayout) findViewById(R.id.btn_confirmNAVMENU);

        btnBackShape = (ImageView) findViewById(R.id.btn_back_shape);
        btnBackFrame = (ImageView) findViewById(R.id.btn_back_frame);
        btnBackEffect = (ImageView) findViewById(R.id.btn_back_effect);

        seekBarShapeOpacity = (SeekBar) findViewById(R.id.seekbar_opacity_shape);

        btnAddPhotoNAVMENU.setOnClickListener(this);
        btnShapeNAVMENU.setOnClickListener(this);
        btnFrameNAVMENU.setOnClickListener(this);
        btnEffectNAVMENU.setOnClickListener(this);
        btnStickerNAVMENU.setOnClickListener(this);
        btnTextNAVMENU.setOnClickListener(this);
        btnConfirmNAVMENU.setOnClickListener(this);

        btnBackShape.setOnClickListener(this);
        btnBackFrame.setOnClickListener(this);
        btnBackEffect.setOnClickListener(this);

        // Registering relativeEdit lets a tap on empty editing space act as deselect-all in
        // onClick.
        layoutNavMenu.setOnClickListener(this);
        layoutShape.setOnClickListener(this);
        layoutFrame.setOnClickListener(this);
        relativeEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addNAVMENU:
                Utils.showInterstitialIfNeed(this);
                isSelected = false;
                // Starting a new photo pick drops the remembered mask index of the earlier
                // selection.
                currentSelectedMaskingPosition = 0;
                // The starting photo is already the first record, so this limit allows two more
                // photos to be added.
                if (StaticData.arrShapeCount.size() == 3) {
                    Toaster.make(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                } else {
                    startGalleryCheck();
                }
                break;
            case R.id.btn_back_effect:
                Utils.showInterstitialIfNeed(this);
                recyclerViewFrame.scrollToPosition(0);
                layoutEffect.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_frame:
                Utils.showInterstitialIfNeed(this);
                recyclerViewFrame.scrollToPosition(1);
                layoutFrame.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_back_shape:
                Utils.showInterstitialIfNeed(this);
                recyclerViewShape.scrollToPosition(0);
                layoutShape.setVisibility(View.GONE);
                layoutNavMenu.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_confirmNAVMENU:
                Utils.showInterstitialIfNeed(this);
                try {
                    confirmationNativeDialogUtils.setConfirmNativeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_effectNAVMENU:
                Utils.showInterstitialIfNeed(this);

                // The effect panel needs at least one shape and a shape that has been tapped;
                // either toast explains which requirement failed.
                if (relativeEdit.getChildCount() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Add More 2 Shape", Toast.LENGTH_SHORT).show();
                } else if (!isSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    layoutNavMenu.setVisibility(View.GONE);
                    layoutEffect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_frameNAVMENU:
                Utils.showInterstitialIfNeed(this);
                // The menu is hidden while the frame screen is open; onResume shows it again only
                // when isFrameSelected has been set.
                layoutNavMenu.setVisibility(View.GONE);
                Intent intent = new Intent(this, AddMoreImagesActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_shapeNAVMENU:
                Utils.showInterstitialIfNeed(this);
                if (relativeEdit.getChildCount() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                } else if (!isSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    layoutNavMenu.setVisibility(View.GONE);
                    layoutShape.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_stickerNAVMENU:
                Utils.showInterstitialIfNeed(this);
                Intent iChooseSmiley = new Intent(getApplicationContext(), SmileyActivity.class);
                // Request codes used here and in onActivityResult: 1 gallery pick, 2 text, 3
                // sticker, and 203 for the crop result.
                startActivityForResult(iChooseSmiley, 3);
                break;
            case R.id.btn_textNAVMENU:
                Utils.showInterstitialIfNeed(this);
                // Control handles on every shape, sticker and text are hidden before the text
                // screen opens.
                disableall();
                disableallSticker();
                disableallText();
                Intent iChooseText = new Intent(getApplicationContext(), AddtextActivity.class);
                startActivityForResult(iChooseText, 2);
                break;
            case R.id.relative_edit:
                Utils.showInterstitialIfNeed(this);
                layoutShapeOpacity.setVisibility(View.GONE);

                if (layoutShape.getVisibility() == View.VISIBLE || layoutFrame.getVisibility() == View.VISIBLE) {
                    layoutNavMenu.setVisibility(View.GONE);
                } else {
                    layoutNavMenu.setVisibility(View.VISIBLE);
                }
                isSelected = false;
                isCheckDisableSelected();
                // Setting -1 makes the shape and filter click handlers skip their lookup until a
                // shape is tapped again.
                setPrefShapePosition(-1);
                break;
            case R.id.relative_stickerview:
                Utils.showInterstitialIfNeed(this);
                disableallSticker();
                break;
        }
    }

    @Override
    public void onConfirmOkNativeDialogClick() {
        try {
            // Every shape, text and clip-art view is deselected before the two layers are drawn
            // into one bitmap, so the capture shows them in that state.
            disableall();
            disableallText();
            disableallSticker();

            // The rendered collage is handed to FinalActivity through the shared static field
            // rather than through the intent.
            StaticData.SAVE_BITMAP_IMAGE = StaticData.loadBitmapFromView(relative_editFrame, relativeStickerView);
            Intent iNext = new Intent(this, FinalActivity.class);
            startActivity(iNext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the loader task's background thread. The list is new and so always empty, which
     * means IMGUtils.IMGDataFrame is always called. If it throws IOException or
     * NoSuchPaddingException, the list stays empty; setImageFrame then does nothing, and no frame
     * adapter is attached.
     */
    private void setDCUtilsData() {
        try {
            arrBitmapBgList = new ArrayList<>();
            if (arrBitmapBgList.size() == 0) {
                arrBitmapBgList = IMGUtils.IMGDataFrame(getApplicationContext());
            }

        } catch (IOException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty list this does nothing; an index outside the list is caught and shown as an
     * error toast.
     */
    private void setImageFrame(int position) {
        try {
            if (arrBitmapBgList.size() != 0) {
                imageCurrentFrame.setImageBitmap(arrBitmapBgList.get(position));
            }
        } catch (Exception e) {
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    /**
     * Every shape first gets the default mask. Its record keeps the original photo, the masked
     * result and the mask index, and it starts with the original as its effect bitmap, so a later
     * mask change without a filter still starts from the unfiltered photo.
     */
    public void addNewShape(Bitmap bitmapEditSelection) {
        disableall();
        try {
            if (relativeEdit.getChildCount() != 0) {
                disableall();
            }

            bitmapSelectedSourceEffect = bitmapEditSelection;
            // Masking reuses the static result fields, so the bitmap returned here must be taken
            // before any other masking call.
            Bitmap bitmapMainMasking = SHAPE_MASKING_PROCESSING(defaultShapePosition, bitmapEditSelection);
            shapeView = new ShapeView(getApplicationContext(), bitmapMainMasking, seekBarShapeOpacity, layoutShapeOpacity,
                    layoutNavMenu, layoutShape, layoutFrame, layoutEffect);

            relativeEdit.addView(shapeView);
            countSmileyID++;
            shapeView.setId(countSmileyID); // DYNAMICALLY SET ID OF EVERY SHAPE

            ShapeGetSet shapeGetSet = new ShapeGetSet();
            shapeGetSet.setImage(shapeView.getImageView());
            shapeGetSet.setImageID(countSmileyID);
            shapeGetSet.setOriginalBitmap(bitmapEditSelection);
            shapeGetSet.setMaskBitmap(bitmapMainMasking);
            shapeGetSet.setMaskingShapePosition(defaultShapePosition);
            shapeGetSet.setEffectBitmap(bitmapSelectedSourceEffect);

            // The record's image id equals the view id, which is how the click handlers below and
            // the adapters find this shape again.
            StaticData.arrShapeCount.add(shapeGetSet);
            isShapeAdded = true;
            isCheckDisableSelected();

            // A tap selects the shape and finds its record by view id: with three shapes, tapping
            // the one with id 2 sets prefShapePosition to 2. It then restores that shape's
            // original bitmap and mask index as the current source for filtering.
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = true;
                    isCheckDisableSelected();
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                        if (StaticData.arrShapeCount.get(i).getImageID() == v.getId()) {
                            int shapePos = v.getId();
                            setPrefShapePosition(shapePos);
                            ShapeGetSet clickShapeGetSet = StaticData.arrShapeCount.get(i);
                            bitmapSelectedSourceEffect = clickShapeGetSet.getOriginalBitmap();
                            currentSelectedMaskingPosition = clickShapeGetSet.getMaskingShapePosition();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the filter list only when a source bitmap exists; otherwise filterAdapter keeps its
     * earlier value. EffectFragment's paints are set up on first use, because setFilter relies on
     * them.
     */
    public void setImageFilterFragment() {
        try {
            if (bitmapSelectedSourceEffect != null) {
                if (filterSelectedSourceEffect == null) {
                    filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                }
                if (EffectFragment.sepiaPaint == null) {
                    EffectFragment.initPaints();
                }

                filterAdapter = new MyRecyclerViewAdapter(LibUtility.filterResThumb, new MyRecyclerViewAdapter.RecyclerAdapterIndexChangedListener() {
                    @Override
                    public void onIndexChanged(int position) {
                        Utils.showInterstitialIfNeed(EditActivity.this);

                        // The selected shape's id, or -1 after a background tap.
                        int shapePosition = getPrefShapePosition();

                        if (relativeEdit.getChildCount() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!isSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else if (shapePosition != -1) {
                            for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                if (StaticData.arrShapeCount.get(i).getImageID() == shapePosition) {
                                    ShapeGetSet shapeGetSet = StaticData.arrShapeCount.get(i);

                                    if (filterSelectedSourceEffect != null) {
                                        // A fresh copy of the unfiltered source is taken before
                                        // each filter, so filters never stack: choosing index 5
                                        // and then 7 leaves only filter 7 applied.
                                        filterSelectedSourceEffect = bitmapSelectedSourceEffect.copy(Bitmap.Config.ARGB_8888, true);
                                    }

                                    // For an index above 33 the fresh unfiltered copy is stored
                                    // unchanged, so the shape goes back to the look of its
                                    // original photo.
                                    if (position <= 33) { //FILTERS APPLIED ONLY UP TO INDEX 33
                                        EffectFragment.setFilter(position, filterSelectedSourceEffect);
                                    }

                                    // The filtered bitmap becomes the record's effect bitmap, so a
                                    // later mask change from the shape list remasks the filtered
                                    // image instead of the original.
                                    StaticData.arrShapeCount.get(i).setEffectBitmap(filterSelectedSourceEffect);
                                    bitmapFilterMaskingResult = SHAPE_MASKING_PROCESSING(shapeGetSet.getMaskingShapePosition(), shapeGetSet.getEffectBitmap());

                                    Drawable effectDrawable = new BitmapDrawable(getResources(), bitmapFilterMaskingResult);
                                    ImageView image = shapeGetSet.getImage();
                                    image.setBackground(null);
                                    image.setBackground(effectDrawable);
                                    // The new background takes the opacity seek bar's current
                                    // progress as its alpha, so it keeps the opacity the user set;
                                    // drawable alpha runs from 0 to 255.
                                    image.getBackground().setAlpha(seekBarShapeOpacity.getProgress());
                                    image.invalidate();

                                    //FREE IMAGE REFERENCES
                                    if (bitmapFilterMaskingResult != null) {
                                        bitmapFilterMaskingResult = null;
                                        resultMaskingProcessBitmap = null;
                                        getMaskingProcessBitmap = null;
                                    }
                                }
                            }
                        }
                    }
                }, R.color.colorWhite
                        , R.color.colorWhite
                        , 100, false);

                filterAdapter.setSelectedIndexChangedListener(new MyRecyclerViewAdapter.SelectedIndexChangedListener() {
                    @Override
                    public void selectedIndexChanged(int index) {
                        // Records the index the filter list reports as selected.
                        selectedFilterIndex = index;
                    }
                });

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker for images in external storage; the choice returns with request code
     * 1.
     */
    private void startGallery() {
        try {
            Utils.showInterstitialIfNeed(this);
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.make(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    public int getPrefShapePosition() {
        return prefShapePosition;
    }

    public void setPrefShapePosition(int prefShapePosition) {
        this.prefShapePosition = prefShapePosition;
    }

    /**
     * Deselects every ShapeView in the editing area; other child types are skipped.
     */
    public static void disableall() {
        for (int i = 0; i < relativeEdit.getChildCount(); i++) {
            if (relativeEdit.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) relativeEdit.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Creates a blank ARGB_8888 bitmap the size of the source and scales mask
     * Constant.arrShape[intImagePos] to that size. It draws the source, then the mask with DST_IN,
     * which keeps source pixels only where the mask is opaque and scales their alpha by the mask's
     * alpha. For a 600 by 800 photo the mask is stretched to 600 by 800, and every pixel under a
     * transparent mask area becomes transparent. With a null source, or after an OutOfMemoryError,
     * nothing new is drawn and the static result field is returned as it stands.
     */
    private Bitmap SHAPE_MASKING_PROCESSING(int intImagePos, Bitmap originalBitmap) {
        if (originalBitmap != null) {
            try {
                int intWidth = originalBitmap.getWidth();
                int intHeight = originalBitmap.getHeight();

                resultMaskingProcessBitmap = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
                getMaskingProcessBitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(getResources(), Constant.arrShape[intImagePos]),
                        intWidth,
                        intHeight,
                        true);

                Canvas mCanvas = new Canvas(resultMaskingProcessBitmap);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                //DRAW ORIGINAL BITMAP (IMAGE) ON CANVAS
                mCanvas.drawBitmap(originalBitmap, 0, 0, null);

                mCanvas.drawBitmap(getMaskingProcessBitmap, 0, 0, paint);

                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError o) {
                o.printStackTrace();
            }
        }
        return resultMaskingProcessBitmap;
    }

    ///////////////// ON ACTIVITY RESULT ///////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // The picked image's URI goes to sendImageUri; any failure, including a
                    // missing URI, ends in an error toast.
                    sendImageUri(data.getData());

                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.make(getApplicationContext(), R.string.error_went_wrong);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Utils.showInterstitialIfNeed(this);
                // Text extras are read with neutral defaults: color 0, typeface, pattern and
                // shader position 0, and both effects off.
                String _strText = data.getStringExtra("TEXT");
                int _intTextColor = data.getIntExtra("TEXT_COLOR", 0);
                int _intTypefacePos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int _intPatternPos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean _isEnabledPattern = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);

                int _intShaderPos = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean _isShaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                setNewText(_strText, _intTextColor, _intTypefacePos, _intPatternPos
                        , _isEnabledPattern, _intShaderPos, _isShaderEnabled);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                Utils.showInterstitialIfNeed(this);
                // The category name is a digit string that selectSmileyCatagoryChoose maps to one
                // of the eight sticker arrays.
                String _strSelectedCatagoryName = data.getStringExtra("CATAGORY_NAME");
                int _intSmileySelectedPosition = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
                selectSmileyCatagoryChoose(_strSelectedCatagoryName, _intSmileySelectedPosition);
            }
        }

        // The crop result is handled after the other request codes are checked. The cropped file
        // is compressed to a new path, and that path is parsed as a URI for StaticBitmapUtils to
        // decode.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Utils.showInterstitialIfNeed(this);

                    Uri getMoreShapeImageUri = result.getUri();
                    String strPath = BitmapImageCompression.compressImage(getApplicationContext(), getMoreShapeImageUri.getPath());
                    Uri uri = Uri.parse(strPath);

                    //BITMAP SCALING
                    StaticBitmapUtils.decodeFileFromUriToBitmap(uri);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == 204) {
                Toast.makeText(this, R.string.error_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps category names "1" to "8" to the matching array and reads the sticker at the given
     * position. Any other name leaves arraySmileyID null, so unboxing it throws, the catch prints
     * it, and no sticker is added. mutate gives this sticker its own drawable state, separate from
     * other uses of the same resource.
     */
    private void selectSmileyCatagoryChoose(String selectedCatagoryName, int intSmileySelectedPosition) {
        try {
            Integer arraySmileyID = null;
            Utils.showInterstitialIfNeed(this);
            if (selectedCatagoryName.equalsIgnoreCase("1")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_1[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("2")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_2[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("3")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_3[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("4")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_4[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("5")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_5[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("6")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_6[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("7")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_7[intSmileySelectedPosition];
            } else if (selectedCatagoryName.equalsIgnoreCase("8")) {
                arraySmileyID = Constant.SMILEY_CATAGORY_8[intSmileySelectedPosition];
            }

            Drawable myIcon = ContextCompat.getDrawable(getApplicationContext(), arraySmileyID).mutate();
            setNewSmiley(myIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the control items of every StickerView in the sticker layer; ClipArt views are handled
     * by disableallSticker.
     */
    public static void disableallText() {
        try {
            for (int i = 0; i < relativeStickerView.getChildCount(); i++) {
                if (relativeStickerView.getChildAt(i) instanceof StickerView) {
                    ((StickerView) relativeStickerView.getChildAt(i)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance form of setNewTextt: it also runs the interstitial check and uses this activity's
     * assets, but builds and places the text sticker the same way.
     */
    private void setNewText(String _strText, int _intTextColor, int _intTypefacePos, int _intPatternPos, boolean _isEnabledPattern, int _intShaderPos, boolean _isShaderEnabled) {
        try {
            Utils.showInterstitialIfNeed(this);
            stickerTextView = new StickerTextView(this, seekBarShapeOpacity, layoutShapeOpacity, layoutNavMenu, layoutShape, layoutFrame, layoutEffect);
            stickerTextView.settext(_strText);
            stickerTextView.settextcolor(_intTextColor);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + StaticData.arrTextTypeface[_intTypefacePos]));

            stickerTextView.setshader(_intPatternPos, _isEnabledPattern);
            stickerTextView.setColorCombinationShaderAddText(_intShaderPos, _isShaderEnabled);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            relativeStickerView.addView(stickerTextView, params);
            // Post-increment, so the first text sticker gets id 0 and each later one the next
            // number.
            stickerTextView.setId(countTextID++);
            chkaddText = true;
            isSelected = false;
            isCheckDisableSelected();

            stickerTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelected = false;
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendImageUri(Uri getImageUri) throws IOException {
        // The picked picture is handed over through a static field; the erase screen later sets
        // isEraseDone so onResume adds it as a new shape.
        eraseBitmap = getBitmapFromUri(this, getImageUri, width, height);
        Intent intent = new Intent(this, SecondEraseActivity.class);
        startActivity(intent);
    }

    /**
     * Decodes in two passes. The first reads only the image bounds. The second decodes with a
     * sample size from ImageUtilities.getClosestResampleSize aimed at maxDim, the larger screen
     * side; on a 1080 by 1920 screen maxDim is 1920. If the result is still larger than maxDim on
     * either side, the matrix scales it down to the size getResampling computes. Then any EXIF
     * rotation read from the file's real path is added before one filtered createBitmap applies
     * both.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float screenWidth, float screenHeight) throws IOException {
        Bitmap returnBitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // decode image size but return null bmp with fileDescriptor
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bfo);

            BitmapFactory.Options optsDownSample = new BitmapFactory.Options();
            int maxDim = (int) (screenWidth > screenHeight ? screenWidth : screenHeight);
            optsDownSample.inSampleSize = ImageUtilities.getClosestResampleSize(bfo.outWidth, bfo.outHeight, maxDim);

            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, optsDownSample);
            Matrix m = new Matrix();
            if (image.getWidth() > maxDim || image.getHeight() > maxDim) {
                // scale down so neither side exceeds maxDim
                BitmapFactory.Options optsScale = ImageUtilities.getResampling(image.getWidth(), image.getHeight(), maxDim);
                m.postScale((float) optsScale.outWidth / (float) image.getWidth(), (float) optsScale.outHeight / (float) image.getHeight());

            }

            String pathInput = ImageUtilities.getRealPathFromURI(uri, context);

            // Rotation is read only on SDK levels above 4, and only a nonzero angle is added to
            // the matrix.
            if (Build.VERSION.SDK_INT > 4) {
                int rotation = ExifUtilities.getExifRotation(pathInput);
                if (rotation != 0) {
                    m.postRotate(rotation);
                }
            }

            //Use fully resampled data
            returnBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);

        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        } finally {
            if (parcelFileDescriptor != null) parcelFileDescriptor.close();
        }

        // Returns null when decoding runs out of memory; the descriptor is closed on every path.
        return returnBitmap;
    }

    @Override
    public void startGalleryCheck() {
        requestAppPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    @Override
    public void onPermissionsGranted(final int requestCode) {
        switch (requestCode) {
            case 200: {
                // Only request code 200 leads to the gallery; other codes fall through and nothing
                // happens.
                startGallery();
            }
            break;
        }
    }

    /**
     * A refusal leaves the editor unchanged with no message.
     */
    @Override
    public void onPermissionsDenied(final int requestCode) {
    }

    /**
     * The back key never closes the screen directly; after a 10 ms delay a dialog is shown
     * instead.
     */
    @Override
    public void onBackPressed() {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(EditActivity.this);
                dialog.setContentView(R.layout.customeditbackpressdailog);
                dialog.setTitle(R.string.app_name);

                // The button with id dialogbtnno opens StartingMainActivity and finishes this
                // screen; the one with id dialogbtnyes only closes the dialog and stays here.
                TextView dialogButton = (TextView) dialog.findViewById(R.id.dialogbtnno);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(EditActivity.this, StartingMainActivity.class);
                        startActivity(i);
                        finish();
                        dialog.dismiss();
                    }
                });

                TextView dialogButtonYes = (TextView) dialog.findViewById(R.id.dialogbtnyes);
                dialogButtonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, 10);

    }

    /**
     * Opens the app's store page through the market scheme and falls back to the web page when no
     * app handles that scheme. Either way rateus_status becomes true, which unlocks every frame in
     * GalleryFrameAdapter.
     */
    private void dlgRateUsProcess() {
        try {
            Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.photosuiteditor.couplefashionphotosuiteditor"));
            startActivity(intentRate);
            PrefUtils.setPref(getApplicationContext(), "rateus_status", true);
        } catch (ActivityNotFoundException ae) {
            Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.photosuiteditor.couplefashionphotosuiteditor"));
            startActivity(intentRate);
            PrefUtils.setPref(getApplicationContext(), "rateus_status", true);
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, "You have Unlocked a Frame", Toast.LENGTH_SHORT).show();
        // The value of Constant.intRateUsLIMIT before the post-increment is saved as "rewaredads",
        // the first locked frame index that GalleryFrameAdapter reads. The activity is then
        // restarted so the frame list is rebuilt with the new limit.
        PrefUtils.setIntPref(getApplicationContext(), "rewaredads", Constant.intRateUsLIMIT++);
        finish();
        startActivity(getIntent());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Lists the mask choices. Its item count comes from the array passed in, but thumbnails are
     * read from Constant.arrShape_thumb at the same position, so that array needs at least as many
     * entries.
     */
    public class GalleryShapeAdapter extends RecyclerView.Adapter<GalleryShapeAdapter.GalleryViewHolder> {
        private Context context;
        private Integer[] imagesGallery;

        public GalleryShapeAdapter(Context context, Integer[] imagesGallery) {
            this.context = context;
            this.imagesGallery = imagesGallery;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);

            return new GalleryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
            Glide.with(context)
                    .load(Constant.arrShape_thumb[position])
                    .crossFade()
                    .into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.showInterstitialIfNeed(EditActivity.this);

                        // The list position of the tapped thumbnail becomes the selected shape's
                        // mask index. The record's effect bitmap is then remasked, so an applied
                        // filter survives a mask change.
                        int shapePosition = getPrefShapePosition();
                        if (relativeEdit.getChildCount() == 0) {
                            Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                        } else if (!isSelected) {
                            Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                        } else {
                            if (shapePosition != -1) {
                                for (int i = 0; i < StaticData.arrShapeCount.size(); i++) {
                                    if (StaticData.arrShapeCount.get(i).getImageID() == shapePosition) {

                                        ShapeGetSet shapeGetSet = StaticData.arrShapeCount.get(i);
                                        // The mask index is written to the record first, so the
                                        // masking call on the next line reads the new value.
                                        StaticData.arrShapeCount.get(i).setMaskingShapePosition(holder.getAdapterPosition());
                                        Bitmap bitmap = SHAPE_MASKING_PROCESSING(shapeGetSet.getMaskingShapePosition(), shapeGetSet.getEffectBitmap());

                                        ImageView image = shapeGetSet.getImage();
                                        image.setBackground(null);
                                        Drawable d = new BitmapDrawable(getResources(), bitmap);
                                        image.setBackground(d);
                                        // The shape keeps the opacity currently set on the seek
                                        // bar.
                                        image.getBackground().setAlpha(seekBarShapeOpacity.getProgress());

                                        // Only the static references are dropped; the new drawable
                                        // still holds the result bitmap.
                                        if (resultMaskingProcessBitmap != null) {
                                            resultMaskingProcessBitmap = null;
                                            getMaskingProcessBitmap = null;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row for each entry in the array passed in, which is Constant.arrShape when the
            // loader task builds this adapter.
            return imagesGallery.length;
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            GalleryViewHolder(View itemView) {
                super(itemView);

                // Each row shows only the thumbnail image; the tap handler is attached in
                // onBindViewHolder.
                imageView = (ImageView) itemView.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once after the erase screen: the flag is cleared before the shape is added, so a
        // later resume does not add it again.
        if (isEraseDone) {
            isEraseDone = false;
            addNewShape(eraseBitmap);
        }
        if (isFrameSelected) {
            isFrameSelected = false;
            // selectedFrameId holds a resource id chosen on the frame screen, which Glide loads
            // directly into the frame view.
            Glide.with(this)
                    .load(selectedFrameId)
                    .into(imageCurrentFrame);
            // Brings back the menu that the frame button hid.
            layoutNavMenu.setVisibility(View.VISIBLE);
        }
        try {
            galleryFrameAdapter = new GalleryFrameAdapter(this);
            // After a rating the frame list is scrolled back to its first item.
            Boolean isRateUs = PrefUtils.getPref(getApplicationContext(), "rateus_status", false);
            if (isRateUs) {
                recyclerViewFrame.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNewSmiley(Drawable myIcon) {
        try {
            // The clip-art gets the shared panels and seek bar so it can switch panels itself, and
            // is placed in the sticker layer above the shapes.
            ca = new ClipArt(this, myIcon, seekBarShapeOpacity, layoutNavMenu, layoutShapeOpacity, layoutShape, layoutFrame, layoutEffect);

            relativeStickerView.addView(ca);
            isSelected = false;
            isSmileyAdded = true;
            // Clip-art ids are post-incremented from 0, apart from the text and shape counters.
            ca.setId(countStickerID++);
            isCheckDisableSelected();
            ca.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showInterstitialIfNeed(EditActivity.this);
                    isSelected = false;
                    if (layoutShapeOpacity.getVisibility() == View.VISIBLE) {
                        layoutShapeOpacity.setVisibility(View.GONE);
                        layoutNavMenu.setVisibility(View.VISIBLE);
                    }
                    isCheckDisableSelected();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a shape, text or clip-art has been added; after that it deselects every
     * shape and hides the controls of all stickers and texts.
     */
    private static void isCheckDisableSelected() {
        if (chkaddText || isShapeAdded || isSmileyAdded) {
            disableall();
            disableallSticker();
            disableallText();
        }
    }

    /**
     * Deselects every ClipArt in the sticker layer; other children are left alone.
     */
    public static void disableallSticker() {
        for (int i = 0; i < relativeStickerView.getChildCount(); i++) {
            if (relativeStickerView.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) relativeStickerView.getChildAt(i)).disableAll();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared shape list so the next editing session starts with no records. The
        // other fields are reset only when the list held at least one entry.
        if (StaticData.arrShapeCount.size() != 0) {
            StaticData.arrShapeCount.clear();
            arrBitmapBgList.clear();
            bitmapSelectedSourceEffect = null;
            filterSelectedSourceEffect = null;
            isSelected = false;
            currentSelectedMaskingPosition = 0;
        }
    }

    /**
     * Shows the frame thumbnails from the activity's frame list. Frames below the saved limit are
     * free; frames at or past it are locked until the app is rated or a rewarded video is watched.
     */
    public class GalleryFrameAdapter extends RecyclerView.Adapter<GalleryFrameAdapter.GalleryViewHolder> {

        Context context;
        ArrayList<Bitmap> imagesGallery;

        public GalleryFrameAdapter(Context context) {
            this.context = context;
            // Shares the activity's list rather than copying it, so it sees whatever
            // setDCUtilsData loaded.
            imagesGallery = arrBitmapBgList;
        }

        @Override
        public GalleryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);

            return new GalleryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GalleryViewHolder holder, final int position) {
            final Boolean isRateUs = PrefUtils.getPref(getApplicationContext(), "rateus_status", false);
            // A fresh 200 by 250 thumbnail is scaled from the full frame bitmap on every bind.
            Bitmap bitmap2 = Bitmap.createScaledBitmap(imagesGallery.get(position), 200, 250, false);
            holder.imageView.setImageBitmap(bitmap2);

            holder.layoutRateUs.setVisibility(View.GONE);
            // The first locked index defaults to 15, so frames 0 to 14 are free until a reward
            // raises the saved value.
            final int pos = PrefUtils.getIntPref(getApplicationContext(), "rewaredads", 15);

            // The lock overlay is hidden first, because row views are reused, and then shown only
            // on locked rows while the app is unrated.
            if (position >= pos && !isRateUs) {
                holder.layoutRateUs.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.showInterstitialIfNeed(EditActivity.this);
                    currentFrameBgPosition = position;

                    // With the limit at 15 and no rating: tapping 14 sets that frame, tapping 15
                    // starts a rewarded video, and tapping 16 or later does nothing. After a
                    // rating, every index sets its frame.
                    if (position < pos) {
                        setImageFrame(position);
                    } else if (position >= pos) {
                        if (isRateUs) {
                            setImageFrame(position);
                        } else if (position == pos) {
                            showRewardedVideo();
                        }
                    } else {
                        setImageFrame(position);
                    }
                }
            });
        }

        /**
         * Shows the video only if one is ready, then asks for the next one; that request is
         * skipped while a video is still loaded.
         */
        private void showRewardedVideo() {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            }
            loadRewardedVideoAd();
        }

        @Override
        public int getItemCount() {
            return imagesGallery.size();
        }

        /**
         * Each row holds the frame thumbnail and the lock overlay that onBindViewHolder shows or
         * hides.
         */
        public class GalleryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout layoutRateUs;

            public GalleryViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
                layoutRateUs = (LinearLayout) itemView.findViewById(R.id.layout_rateframe);
            }
        }
    }

    /* FirstTimeImageLoadingTask class for loading image in background*/
    private class FirstTimeImageLoadingTask extends AsyncTask<Object, Void, Bitmap> {

        /**
         * The dialog blocks taps and cannot be cancelled, so the editor cannot be used before the
         * frames and first shape are ready.
         */
        ProgressDialog progressDialog;
        private Bitmap bitmap;

        public FirstTimeImageLoadingTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Only the frame list is loaded off the main thread. The bitmap given at construction is
         * passed through, so a null starting bitmap ends in the error branch of onPostExecute.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap getFirstImageLoadBitmap = null;

            try {
                setDCUtilsData();
                getFirstImageLoadBitmap = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return getFirstImageLoadBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap resultFirstBitmap) {
            if (resultFirstBitmap != null) {
                // The frame is set before the first shape is added, and the filter list is built
                // afterwards, because setImageFilterFragment needs the source bitmap that
                // addNewShape stores.
                setImageFrame(defaultFramePosition);
                addNewShape(StartingMainActivity.bitmap);

                //SET FRAME GALLERY ADAPTER
                if (arrBitmapBgList.size() != 0) {
                    galleryFrameAdapter = new GalleryFrameAdapter(EditActivity.this);
                    recyclerViewFrame.setAdapter(galleryFrameAdapter);
                }

                //SET SHAPE GALLERY ADAPTER
                if (Constant.arrShape.length > 0) {
                    galleryShapeAdapter = new GalleryShapeAdapter(getApplicationContext(), Constant.arrShape);
                    recyclerViewShape.setAdapter(galleryShapeAdapter);
                }

                //SET FILTER/EFFECT ITEM (DEFAULT)
                setImageFilterFragment();
                // filterAdapter is only built when a source bitmap exists, which addNewShape has
                // just set from the starting bitmap.
                recyclerViewEffect.setAdapter(filterAdapter);

            } else {
                Toaster.make(getApplicationContext(), R.string.error_went_wrong);
            }

            // The dialog is dismissed on both the success and error paths.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
