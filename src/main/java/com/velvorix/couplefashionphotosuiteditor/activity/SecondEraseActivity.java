/*
 * Lets the user erase, repair, zoom or mirror a bitmap through a SecondHoverView that can only be
 * built after the main layout has been measured. onCreate wires the buttons and registers a
 * global-layout listener. That listener reads the measured height and calls
 * setBitmapHeightAndWidth, which scales the bitmap to fit, adds the erase view and then calls
 * initTabLayout. initTabLayout builds the tabs, attaches the seek-bar listeners and restores saved
 * sizes from SharedPrefsss. Afterwards, tabs switch the view's mode and the visible control rows,
 * seek bars feed size, spacing and magic threshold to the view, and undo or redo refresh both
 * buttons.
 */
package com.velvorix.couplefashionphotosuiteditor.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvorix.couplefashionphotosuiteditor.R;

/**
 * Erase screen working on the shared bitmap EditActivity.eraseBitmap; on confirm it writes the
 * erased result back to the same field.
 */
public class SecondEraseActivity extends AppCompatActivity {
    private TabLayout simpleTabLayout;
    SecondHoverView mEraseView;

    double mDensity;
    LinearLayout llauto, lloffset, llsize;
    private AppCompatSeekBar sbAutoErasePortion;
    private AppCompatSeekBar sbOffset;
    private AppCompatSeekBar sbEraseSize;
    /**
     * Starts as the shared bitmap and is replaced by the scaled copy that the erase view draws.
     */
    Bitmap bitmap;
    private LinearLayout txtUndo;
    private LinearLayout txtRedo;
    Bitmap bm;
    public static Boolean boolseconderase = false;
    int viewWidth;
    private TextView txtTitleText;
    private RelativeLayout mainLayout;
    private LinearLayout lnvBottomLayout;
    /**
     * Placeholders until layout: final_width becomes the scaled width and image_height the
     * measured height of mainLayout.
     */
    int final_width = 350;
    int image_height = 350, viewHeight, actionBarHeight, bottombarHeight;

    private ImageView ic_img_back, img_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_activity);

        bm = EditActivity.eraseBitmap;
        txtTitleText = findViewById(R.id.txtTitleText);
        ic_img_back = findViewById(R.id.ic_img_back);
        img_ok = findViewById(R.id.img_ok);
        mainLayout = findViewById(R.id.mainLayout);
        lnvBottomLayout = findViewById(R.id.lnvBottomLayout);
        llauto = findViewById(R.id.llautoerase);
        lloffset = findViewById(R.id.lleraseoffset);
        llsize = findViewById(R.id.llerasesize);
        // Starting visibility matches the Erase tab, which initTabLayout selects later.
        llauto.setVisibility(View.GONE);
        lloffset.setVisibility(View.VISIBLE);
        llsize.setVisibility(View.VISIBLE);

        sbAutoErasePortion = findViewById(R.id.sb_AutoErasePortion);
        sbOffset = findViewById(R.id.sb_Offset);
        sbEraseSize = findViewById(R.id.sbEraseSize);
        txtUndo = findViewById(R.id.txtundo);
        txtRedo = findViewById(R.id.txtredo);

        ic_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves EditActivity.eraseBitmap as it was, since nothing is written back on this
                // path.
                finish();
            }
        });

        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the erase view is built does nothing.
                if (mEraseView == null) return;
                Utils.showInterstitialIfNeed(SecondEraseActivity.this);
                // The bitmap is stored and the done flag set before finish, so both are in place
                // when this screen closes.
                EditActivity.eraseBitmap = mEraseView.saveDrawnBitmap();
                EditActivity.isEraseDone = true;
                finish();
            }
        });

        simpleTabLayout = findViewById(R.id.simpleTabLayout);

        bitmap = bm;

        // The erase view is built later, after layout. Undo and redo start disabled in the
        // layout, and OK ignores taps, until it exists.
        initImageErase();
        initClickEvents();
    }

    private void initTabLayout() {
        try {
            // Tabs are added in order, giving the positions TabSelectedListener switches on: 0
            // Auto, 1 Erase, 2 Repair, 3 Zoom, 4 Mirror.
            TabLayout.Tab MagicTab = simpleTabLayout.newTab();
            MagicTab.setText("Auto");
            MagicTab.setIcon(R.drawable.ic_magic_tab);
            simpleTabLayout.addTab(MagicTab);

            TabLayout.Tab EraseTab = simpleTabLayout.newTab();
            EraseTab.setText("Erase");
            EraseTab.setIcon(R.drawable.ic_eraser_tab);

            simpleTabLayout.addTab(EraseTab);
            // Selected before any listener is attached, so no tab callback fires; the mode is
            // instead set directly below.
            EraseTab.select();

            TabLayout.Tab RepairTab = simpleTabLayout.newTab();
            RepairTab.setText("Repair");
            RepairTab.setIcon(R.drawable.ic_manual_tab);
            simpleTabLayout.addTab(RepairTab);

            TabLayout.Tab ZoomTab = simpleTabLayout.newTab();
            ZoomTab.setText("Zoom");
            ZoomTab.setIcon(R.drawable.ic_zoom_tab);
            simpleTabLayout.addTab(ZoomTab);

            TabLayout.Tab MirrorTab = simpleTabLayout.newTab();
            MirrorTab.setText("MirrorTab");
            MirrorTab.setIcon(R.drawable.mirror);
            simpleTabLayout.addTab(MirrorTab);

            // Replaces the MAGIC_MODE set when the view was built, so the view agrees with the
            // selected Erase tab.
            mEraseView.switchMode(0);
            // Listeners go on before the saved values are restored, so each setProgress call below
            // reaches the view.
            simpleTabLayout.setOnTabSelectedListener(new TabSelectedListener());
            sbOffset.setOnSeekBarChangeListener(new OffsetSeekBarListener());
            sbEraseSize.setOnSeekBarChangeListener(new EraseSizeSeekBarListener());
            sbAutoErasePortion.setOnSeekBarChangeListener(new AutoEraseSeekBarListener());
            resetCircleSize();
            // 50 unless a saved size was restored just above; the size listener is already
            // attached, so the view's erase offset follows it.
            if (!SharedPrefsss.contain(this, "eraser_size")) sbEraseSize.setProgress(50);
            mEraseView.setEraseOffset(sbEraseSize.getProgress());

            if (SharedPrefsss.contain(this, "eraser_offset")) {
                int progress = SharedPrefsss.getInt(this, "eraser_offset");
                // In mode 0 this fires OffsetSeekBarListener, which applies the value and saves it
                // again under the same key.
                sbOffset.setProgress(progress);
            }
            Log.e("TAG", "sb_offset:==>" + (sbOffset.getProgress() / 2));

            // Applied explicitly because setProgress fires no callback when the value is
            // unchanged; it also replaces the spacing of 20 set when the view was built.
            mEraseView.setCircleSpace(sbOffset.getProgress());
        } catch (Exception ex) {
            // Any failure while building tabs is only logged, and resetSeekBar still runs
            // afterwards.
            ex.printStackTrace();
        }
        resetSeekBar();
    }

    private void initImageErase() {
        ViewTreeObserver observer = mainLayout.getViewTreeObserver();

        // A dead observer cannot take listeners; in that case no erase view is ever built.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new GlobalLayoutListener());
        }
    }

    public void initClickEvents() {
        txtUndo.setOnClickListener(new UndoClickListener());
        txtRedo.setOnClickListener(new RedoClickListener());
    }

    public void resetCircleSize() {
        // The key read depends on the current mode: mode 0 restores "eraser_size" and UNERASE_MODE
        // restores "repair_size". Other modes, or a missing key, leave the bar unchanged.
        if (SharedPrefsss.contain(this, "eraser_size") && mEraseView.getMode() == 0) {
            int progress = SharedPrefsss.getInt(this, "eraser_size");
            sbEraseSize.setProgress(progress);
        } else if (SharedPrefsss.contain(this, "repair_size") && mEraseView.getMode() == HoverView.UNERASE_MODE) {
            int progress = SharedPrefsss.getInt(this, "repair_size");
            sbEraseSize.setProgress(progress);
        }
    }

    private void setBitmapHeightAndWidth() {

        try {
            // The scale source is the shared bitmap itself, while the aspect ratio below is read
            // from the bitmap field, which still equals it on this first pass.
            Bitmap myLogo = EditActivity.eraseBitmap;
            mDensity = getResources().getDisplayMetrics().density;
            // Converts dp to pixels; for example, density 3.0 gives 330 and 180.
            actionBarHeight = (int) (110 * mDensity);
            bottombarHeight = (int) (60 * mDensity);
            Log.e("TAG", "bottom bar height:==>" + lnvBottomLayout.getLayoutParams().height);

            // Deferred to the UI queue so the work runs after the current layout pass; the try
            // covers only this scheduling, not the Runnable's body.
            mainLayout.post(new Runnable() {
                @Override
                public void run() {
                    viewWidth = SecondEraseActivity.this.getResources().getDisplayMetrics().widthPixels;
                    viewHeight = image_height;
                    int mViewHeight = image_height;
                    // Integer height of the image when it fills the screen width. For example,
                    // width 1080 and a 800x1200 bitmap give 1080*1200/800 = 1620.
                    int actualHeight = AppUtililities.getScreenWidth() * bitmap.getHeight() / bitmap.getWidth();

                    // Caps the height at the measured area. With 1620 against a 1400-pixel area,
                    // HEIGHT becomes 1400.
                    if (actualHeight <= mViewHeight) {
                        ConstantImages.HEIGHT = actualHeight;
                    } else {
                        ConstantImages.HEIGHT = mViewHeight;
                    }

                    // Width that keeps the bitmap's aspect ratio at the chosen height
                    float fwidth = ConstantImages.HEIGHT;
                    float fvWidth = bitmap.getWidth();
                    float fvHeight = bitmap.getHeight();
                    // Continuing the example: 1400*800/1200 = 933.33, which ceil turns into a
                    // final_width of 934.
                    float newWidth = fwidth * fvWidth / fvHeight;

                    final_width = (int) Math.ceil(newWidth);

                    // Filtering is off, so scaling does no bilinear smoothing.
                    bitmap = Bitmap.createScaledBitmap(myLogo, final_width, ConstantImages.HEIGHT, false);

                    // The view spans the full screen width and measured height, centred, while the
                    // bitmap inside keeps its own scaled size.
                    mEraseView = new SecondHoverView(SecondEraseActivity.this, bitmap, final_width, ConstantImages.HEIGHT, viewWidth, viewHeight);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mEraseView.setLayoutParams(params);
                    mainLayout.addView(mEraseView);
                    mEraseView.switchMode(HoverView.MAGIC_MODE);
                    mEraseView.setCircleSpace(20);

                    // Must run after mEraseView exists, because it calls into the view directly.
                    initTabLayout();
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void updateUndoButton() {
        // Disabled buttons stay visible but dimmed to 30% opacity.
        if (mEraseView.checkUndoEnable()) {
            Log.e("TAG", "updateUndoButton if");
            txtUndo.setEnabled(true);
            txtUndo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateUndoButton else");
            txtUndo.setEnabled(false);
            txtUndo.setAlpha(0.3f);
        }
    }

    public void updateRedoButton() {
        if (mEraseView.checkRedoEnable()) {
            Log.e("TAG", "updateRedoButton if");
            txtRedo.setEnabled(true);
            txtRedo.setAlpha(1.0f);
        } else {
            Log.e("TAG", "updateRedoButton else");
            txtRedo.setEnabled(false);
            txtRedo.setAlpha(0.3f);
        }
    }

    public void resetSeekBar() {
        // If the bar was non-zero, this fires AutoEraseSeekBarListener with 0. The explicit call
        // below also sets a zero threshold when the bar was already at 0 and no callback fires.
        sbAutoErasePortion.setProgress(0);
        mEraseView.setMagicThreshold(0);
    }

    class UndoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Log.e("TAG", "onClickUndo");
            // After either action, both buttons are refreshed, since one undo can enable redo and
            // vice versa.
            mEraseView.undo();
            if (mEraseView.checkUndoEnable()) {
                Log.e("TAG", "if");
                txtUndo.setEnabled(true);
                txtUndo.setAlpha(1.0f);
            } else {
                Log.e("TAG", "else");
                txtUndo.setEnabled(false);
                txtUndo.setAlpha(0.3f);
            }
            updateUndoButton();
            updateRedoButton();
        }
    }

    class RedoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Log.e("TAG", "onClickRedo");
            mEraseView.redo();
            updateUndoButton();
            updateRedoButton();
        }
    }

    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // The body runs only on API 16 and later, where removeOnGlobalLayoutListener exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Removed before measuring, so later layout passes do not build a second erase
                // view.
                SecondEraseActivity.this.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                image_height = SecondEraseActivity.this.mainLayout.getMeasuredHeight();
                Log.e("TAG", "relative height view tree:==>" + image_height);

                Log.e("TAG", "isAlive baaar");
                setBitmapHeightAndWidth();
            }
        }
    }

    class TabSelectedListener implements TabLayout.OnTabSelectedListener {

        TabSelectedListener() {

        }

        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {

                case 0:
                    mEraseView.switchMode(HoverView.MAGIC_MODE);
                    // Switching to MAGIC_MODE first means a reset that fires the auto-erase
                    // listener reprocesses in magic mode at threshold 0.
                    resetSeekBar();
                    txtTitleText.setText("Magic Erase");

                    llauto.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the rows' space in the layout, unlike GONE, which is used on
                    // the other tabs.
                    lloffset.setVisibility(View.INVISIBLE);
                    llsize.setVisibility(View.INVISIBLE);

                    break;
                case 1:
                    mEraseView.switchMode(0);

                    txtTitleText.setText("Touch To Erase");

                    llauto.setVisibility(View.GONE);
                    lloffset.setVisibility(View.VISIBLE);
                    llsize.setVisibility(View.VISIBLE);

                    break;

                case 2:
                    mEraseView.switchMode(HoverView.UNERASE_MODE);

                    txtTitleText.setText("Touch To Repair");

                    llauto.setVisibility(View.GONE);
                    lloffset.setVisibility(View.VISIBLE);
                    llsize.setVisibility(View.VISIBLE);

                    break;

                case 3:
                    mEraseView.switchMode(HoverView.MOVING_MODE);

                    txtTitleText.setText("Touch To Zoom & Move");

                    llauto.setVisibility(View.GONE);
                    lloffset.setVisibility(View.VISIBLE);
                    llsize.setVisibility(View.VISIBLE);

                    break;

                case 4:
                    // Mirroring does not change the mode, so the previously active mode stays in
                    // effect while the controls are hidden.
                    mEraseView.mirrorImage();

                    txtTitleText.setText("Mirror Effect");

                    llauto.setVisibility(View.GONE);
                    lloffset.setVisibility(View.GONE);
                    llsize.setVisibility(View.GONE);

                    break;

                default:
                    break;
            }

        }

        public void onTabUnselected(TabLayout.Tab tab) {

        }

        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * This bar sets the circle spacing, saved under "eraser_offset", the key onCreate reads back.
     */
    class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.e("OFFSET MODE", "" + mEraseView.getMode());
            // Spacing changes apply and are saved only in erase (0) or repair mode; in every other
            // mode moving the bar has no effect.
            if (mEraseView.getMode() == 0 || HoverView.UNERASE_MODE == mEraseView.getMode()) {
                mEraseView.setCircleSpace(progress);
                SharedPrefsss.save(SecondEraseActivity.this, "eraser_offset", progress);
                Log.e("OFFSET", "" + progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class EraseSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Applies in any mode and is not saved here, unlike the spacing bar.
            mEraseView.setEraseOffset(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class AutoEraseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The threshold is always updated, but the bitmap is reprocessed only in the two magic
            // modes.
            mEraseView.setMagicThreshold(seekBar.getProgress());
            if (mEraseView.getMode() == HoverView.MAGIC_MODE) {
                mEraseView.magicEraseBitmap();
            } else if (mEraseView.getMode() == HoverView.MAGIC_MODE_RESTORE) {
                mEraseView.magicRestoreBitmap();
            }
            // Redraws the view whether or not any reprocessing happened.
            mEraseView.invalidateView();

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
