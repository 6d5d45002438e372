/*
 * Implements a sticker that can be dragged, resized and rotated on a RelativeLayout parent: a
 * bitmap is drawn as the background of an inner ImageView, with handle buttons for delete, resize,
 * rotate, erase and opacity. Dragging the body moves the sticker by changing its RelativeLayout
 * margins, the resize handle changes its width and height, and the rotate handle changes its view
 * rotation. While freeze is true, dragging, resizing, rotating, deleting, the opacity button,
 * setOpacity and setColor do nothing. Deleting or erasing removes the view from its parent and
 * from the shared StaticData.arrShapeCount list, and brings back the navigation menu when it was
 * the last shape. The opacity button shows the opacity panel and binds the shared seek bar to this
 * sticker's background alpha.
 */
package com.velvorix.couplefashionphotosuiteditor.ShapeUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.velvorix.couplefashionphotosuiteditor.R;
import com.velvorix.couplefashionphotosuiteditor.activity.EditActivity;
import com.velvorix.couplefashionphotosuiteditor.activity.SecondEraseActivity;
import com.velvorix.couplefashionphotosuiteditor.utils.StaticData;

import java.util.ArrayList;

public class ShapeView extends RelativeLayout {
    public LayoutInflater mInflater;
    Context cntx;
    RelativeLayout clip;
    /**
     * Set through setFreeze; when true the gesture and button handlers skip their work, though a
     * touch still shows the handles.
     */
    boolean freeze = false;
    ImageButton btndel, btnresize, btnerase;
    ImageButton rotateeimage, btnopa;
    ImageView imgring;
    /**
     * Margins captured on the resize handle's ACTION_DOWN, so each move is computed from the start
     * of the gesture and changes do not pile up.
     */
    int margl, margt;
    /**
     * Rotation at the start of a rotate gesture; each move adds its angle to this value.
     */
    float startDegree;
    /**
     * The drag, resize and rotate gestures share these fields, and each gesture resets them on
     * ACTION_DOWN. Drag stores the finger's offset from the margins, resize stores the raw start
     * point and the size, and rotate stores the pivot and the start vector from it.
     */
    int pivx, pivy, basex, basey, basew, baseh;
    RelativeLayout layBg;
    /**
     * Last seek bar progress, applied directly as the drawable's alpha, which Drawable treats on a
     * 0 to 255 scale.
     */
    int seekValue = 0;
    LinearLayout navigationMenu;
    LinearLayout layoutShape;
    LinearLayout layoutFrame;
    LinearLayout layoutEffect;
    LinearLayout layoutOpacity;
    SeekBar seekOpacity;
    Bitmap originalBitmap;
    Bitmap bmp;
    int shapeProgressShape;
    ImageView image;
    RelativeLayout layGroup;
    /**
     * The drag handler changes this object in place; the resize and rotate handlers first reload
     * it from getLayoutParams.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Added to the group's id in setImageId, so repeated calls give the inner image a new id each
     * time.
     */
    int imageIdCounter;

    public ShapeView(Context context, Bitmap _bmp, SeekBar _seek_Opacity, LinearLayout _layoutOpacity,
                     LinearLayout _navigationMenu, LinearLayout _layoutShape,
                     LinearLayout _layout_Frame, LinearLayout _layout_Effect) {
        super(context);
        this.cntx = context;
        layGroup = this;
        this.bmp = _bmp;
        this.layoutOpacity = _layoutOpacity;
        this.seekOpacity = _seek_Opacity;
        this.navigationMenu = _navigationMenu;
        this.layoutShape = _layoutShape;
        this.layoutFrame = _layout_Frame;
        this.layoutEffect = _layout_Effect;

        basex = 10;
        basey = 0;
        pivx = 10;
        pivy = 0;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view makes the layout's children its own, which is why the
        // findViewById calls below work on this view.
        mInflater.inflate(R.layout.shape, this, true);

        btndel = (ImageButton) findViewById(R.id.del);
        btnresize = (ImageButton) findViewById(R.id.rotate);
        btnerase = (ImageButton) findViewById(R.id.sacle);
        rotateeimage = (ImageButton) findViewById(R.id.rotateeimage);
        btnopa = (ImageButton) findViewById(R.id.opacity);
        imgring = (ImageView) findViewById(R.id.image);
        // The sticker starts at 500 by 500 px; the resize handle later accepts only sizes above
        // 250 px.
        layoutParams = new RelativeLayout.LayoutParams(
                500, 500);
        layGroup.setLayoutParams(layoutParams);

        image = (ImageView) findViewById(R.id.clipart);
        Drawable dr = new BitmapDrawable(getResources(), bmp);
        // The bitmap is set as the background, not the image source, so the opacity and color code
        // all act on getBackground().
        image.setBackground(dr);

        setOnTouchListener(new OnTouchListener() {

            // Receives only ACTION_DOWN events, and its double-tap callback returns false.
            final GestureDetector gestureDetector = new GestureDetector(
                    ShapeView.this.cntx,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {

                            return false;
                        }
                    });

            public boolean onTouch(View v, MotionEvent event) {
                // Handles reappear on every touch, even while the sticker is frozen.
                visiball();
                if (freeze != true) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);
                            layGroup.bringToFront();
                            layGroup.performClick();
                            // Stores the finger's offset from the current margins so the grabbed
                            // point stays under the finger. For example, rawX 300 with leftMargin
                            // 100 gives basex 200, and moving the finger to 350 sets leftMargin to
                            // 150.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int x = (int) event.getRawX();
                            int y = (int) event.getRawY();
                            layBg = (RelativeLayout) getParent();
                            // A new margin is accepted only if at least a third of the sticker
                            // stays inside the parent on each axis; out-of-range moves leave the
                            // old margin in place instead of clamping it. For width 300 in a
                            // parent 1000 px wide, the left margin must stay between -200 and 900.
                            if (x
                                    - basex > -(layGroup.getWidth() * 2 / 3)
                                    && x - basex < layBg
                                    .getWidth()
                                    - layGroup.getWidth() / 3)
                                layoutParams.leftMargin = x - basex;

                            if (y
                                    - basey > -(layGroup.getHeight() * 2 / 3)
                                    && y - basey < layBg
                                    .getHeight()
                                    - layGroup.getHeight() / 3)
                                layoutParams.topMargin = y - basey;
                            layoutParams.rightMargin = cntx
                                    .getResources().getInteger(
                                            R.integer.layout_group_margin);
                            layoutParams.bottomMargin = cntx
                                    .getResources().getInteger(
                                            R.integer.layout_group_margin);
                            layGroup.setLayoutParams(layoutParams);
                            break;
                    }
                }
                // Consuming the event keeps the MOVE events for this gesture coming to this
                // listener.
                return true;
            }
        });

        btnerase.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The bitmap is handed to SecondEraseActivity through a static field on
                // EditActivity; the intent carries no extras.
                EditActivity.eraseBitmap = bmp;
                Intent intent = new Intent(ShapeView.this.cntx, SecondEraseActivity.class);
                // NEW_TASK lets startActivity work even when cntx is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ShapeView.this.cntx.startActivity(intent);
                // The erase activity starts even while frozen; only the removal below is skipped.
                if (!freeze) {
                    layBg = (RelativeLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                    ArrayList<ShapeGetSet> array = StaticData.arrShapeCount;
                    // The size is checked before removal, so 1 means this is the last shape and
                    // the panels switch back to the navigation menu.
                    if (StaticData.arrShapeCount.size() == 1) {
                        navigationMenu.setVisibility(View.VISIBLE);
                        layoutShape.setVisibility(View.GONE);
                        layoutEffect.setVisibility(View.GONE);
                    }
                    if (array.size() != 0) {
                        for (int i = 0; i < array.size(); i++) {
                            if (array.get(i).getImageID() == layGroup.getId()) {
                                array.remove(i);
                            }
                        }
                    } else {
                        array.clear();
                        Log.e(" ShapeView Else Size", "0");
                    }

                }

            }
        });

        btnresize.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze != true) {
                    int rotatex = (int) event.getRawX();
                    int rotatey = (int) event.getRawY();
                    // Reloaded so that the margins and size come from the view's current state.
                    layoutParams = (RelativeLayout.LayoutParams) layGroup
                            .getLayoutParams();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = rotatex;
                            basey = rotatey;
                            // The baseline size and margins are saved once per gesture, so each
                            // MOVE is measured from where the gesture began.
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] location = new int[2];
                            layGroup.getLocationOnScreen(location);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Angle of the drag from its start point, brought into the range 0 to
                            // 360.
                            float angleoffset = (float) Math.toDegrees(Math.atan2(
                                    rotatey - basey, rotatex - basex));
                            while (angleoffset < 0.0f) {
                                angleoffset = angleoffset + 360;
                            }
                            rotatex -= basex;
                            rotatey -= basey;
                            // The drag length is projected onto the sticker's own axes by
                            // subtracting its current rotation. At rotation 0, a drag of (30, 40)
                            // gives a length of 50 and nowa and nowb of about 30 and 40.
                            double c = Math.sqrt(rotatex * rotatex + rotatey
                                    * rotatey);
                            int nowa = (int) (c * Math.cos(Math
                                    .toRadians(angleoffset - layGroup.getRotation())));
                            int nowb = (int) (c
                                    * Math.sin(Math
                                    .toRadians(angleoffset - layGroup.getRotation())));
                            // Width and height grow by twice the projection while the margins
                            // shift back by one projection, so the sticker grows evenly around its
                            // center. A drag of 30 adds 60 to the width and moves the left margin
                            // 30 px left.
                            final int width = basew + (nowa * 2);
                            final int height = baseh + (nowb * 2);
                            // Each axis is checked on its own; a size of 250 px or less is
                            // rejected and that axis keeps its last accepted size.
                            if (width > 250) {
                                layoutParams.width = width;
                                layoutParams.leftMargin = margl - (nowa);
                            }
                            if (height > 250) {
                                layoutParams.height = height;
                                layoutParams.topMargin = margt - (nowb);
                            }

                            layGroup.setLayoutParams(layoutParams);
                            // Fires any long-click listener after every resize step.
                            layGroup.performLongClick();
                            break;
                    }
                }
                return true;
            }
        });

        rotateeimage.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x;
                int y;
                if (freeze != true) {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup
                            .getLayoutParams();
                    layBg = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    layBg.getLocationOnScreen(location);
                    // Converted to the parent's coordinates, which is the space the margins use.
                    x = (int) event.getRawX() - location[0];
                    y = (int) event.getRawY() - location[1];
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();
                            // The pivot is the sticker's center in parent coordinates, found from
                            // the margins plus half the sticker's own size.
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;
                            basex = (int) (x - pivx);
                            // The y axis is flipped so that atan2 measures angles counterclockwise
                            // in the usual math sense.
                            basey = (int) (pivy - y);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The start angle minus the current angle gives a clockwise turn,
                            // which matches setRotation. A start vector pointing right (0°) and a
                            // finger straight below the pivot (-90°) give 90, a quarter turn
                            // clockwise.
                            int angleInDegreesnew = (int) (Math.toDegrees(Math.atan2(
                                    basey, basex)) - Math.toDegrees(Math.atan2(pivy - y,
                                    x - pivx)));
                            // The int cast truncates the angle; negative values are wrapped into 0
                            // to 359 before the start rotation is added and the total is taken
                            // modulo 360.
                            if (angleInDegreesnew < 0) {
                                angleInDegreesnew += 360;
                            }
                            final float finalAngle = (startDegree + angleInDegreesnew)
                                    % 360;
                            layGroup.setRotation(finalAngle);
                            break;
                    }
                }
                return true;
            }
        });

        btndel.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (freeze != true) {
                    // The parent must be a RelativeLayout, or this cast throws.
                    layBg = (RelativeLayout) getParent();
                    layBg.performClick();
                    layBg.removeView(layGroup);
                    ArrayList<ShapeGetSet> array = StaticData.arrShapeCount;
                    if (StaticData.arrShapeCount.size() == 1) {
                        navigationMenu.setVisibility(View.VISIBLE);
                        layoutShape.setVisibility(View.GONE);
                        layoutEffect.setVisibility(View.GONE);
                    }
                    if (array.size() != 0) {
                        for (int i = 0; i < array.size(); i++) {
                            if (array.get(i).getImageID() == layGroup.getId()) {
                                array.remove(i);
                            }
                        }
                    } else {
                        array.clear();
                        Log.e(" ShapeView Else Size", "0");
                    }
                }
            }
        });

        btnopa.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (freeze != true) {
                    // Hides the other panels and shows only the opacity panel.
                    navigationMenu.setVisibility(View.GONE);
                    layoutShape.setVisibility(View.GONE);
                    layoutFrame.setVisibility(View.GONE);
                    layoutEffect.setVisibility(View.GONE);
                    layoutOpacity.setVisibility(View.VISIBLE);

                    // Replaces the shared seek bar's listener, so the bar controls whichever
                    // sticker's opacity button was pressed last; the bar's position is not moved
                    // to match this sticker's alpha.
                    seekOpacity
                            .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                public void onProgressChanged(SeekBar arg0,
                                                              int arg1, boolean arg2) {
                                    seekValue = arg1;
                                    image.getBackground().setAlpha(seekValue);
                                    setShapeProgressValue(seekValue);
                                }

                                public void onStartTrackingTouch(SeekBar arg0) {
                                }

                                public void onStopTrackingTouch(SeekBar arg0) {
                                }
                            });
                }
            }
        });
    }

    /**
     * Returns the last value from the opacity seek bar, or 0 until the bar has been moved for this
     * sticker.
     */
    public int getShapeProgressValue() {
        return shapeProgressShape;
    }


    public void setShapeProgressValue(int i) {
        shapeProgressShape = i;
    }

    /**
     * Hides the handles and the ring; visiball shows them again, as does any touch on the
     * sticker's body.
     */
    public void disableAll() {
        btndel.setVisibility(View.INVISIBLE);
        btnresize.setVisibility(View.INVISIBLE);
        btnerase.setVisibility(View.INVISIBLE);
        rotateeimage.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
        btnopa.setVisibility(View.INVISIBLE);
    }

    public ImageView getImageView() {
        return image;
    }

    /**
     * Background alpha scaled to 0 to 1, so 255 gives 1.0 and 128 gives about 0.5.
     */
    public float getOpacity() {
        return image.getBackground().getAlpha() / 255f;
    }

    /**
     * Does nothing while frozen; val is used as the drawable's alpha.
     */
    public void setOpacity(int val) {
        if (freeze != true) {
            Log.e("freeze", freeze + "");
            image.getBackground().setAlpha(val);
        }

    }

    public void setColor(int colr) {
        if (freeze != true) {
            // Each output channel is 0.33 times the sum of R, G and B, plus that channel of colr
            // as an offset, and alpha is left unchanged, so the bitmap becomes gray tinted toward
            // colr. A pixel (90, 120, 150) tinted red (255, 0, 0) becomes about (255, 119, 119),
            // with red clipped to 255.
            ColorMatrix cm = new ColorMatrix(new float[]{0.33f, 0.33f, 0.33f,
                    0, Color.red(colr), 0.33f, 0.33f, 0.33f, 0,
                    Color.green(colr), 0.33f, 0.33f, 0.33f, 0, Color.blue(colr),
                    0, 0, 0, 1, 0});

            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            image.getBackground().setColorFilter(f);
            // The chosen color int is kept in the image's tag so other code can read it back.
            image.setTag(colr);
            layGroup.performLongClick();
        }
    }

    public void setFreeze(boolean b) {
        freeze = b;
    }

    public void setImageId() {
        // The result depends on the group's id, so the group id must be set before this is called.
        image.setId(layGroup.getId() + imageIdCounter);
        imageIdCounter++;
    }

    /**
     * Places the sticker at random inside the parent, leaving 400 px of margin. It needs the
     * parent to be laid out and its layout params to be RelativeLayout.LayoutParams. A 1000 by 800
     * parent gives a left margin in [0, 600) and a top margin in [0, 400).
     */
    public void setLocation() {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
                .getLayoutParams();
        layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(layoutParams);
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

    
    /**
     * Shows all handles and the ring; called at the start of every touch on the sticker's body.
     */
    public void visiball() {
        btndel.setVisibility(View.VISIBLE);
        btnresize.setVisibility(View.VISIBLE);
        btnerase.setVisibility(View.VISIBLE);
        rotateeimage.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);
        btnopa.setVisibility(View.VISIBLE);
    }
}
