/*
 * Builds a movable sticker. It is a RelativeLayout that inflates an image with a ring and four
 * control buttons, and it responds to touch by dragging, resizing or rotating inside a parent
 * RelativeLayout, deleting itself, or tying a shared seek bar to the image alpha. Position and
 * size live in one LayoutParams object whose margins and dimensions each gesture rewrites.
 * basex/basey hold the touch reference recorded on ACTION_DOWN, so each gesture's move step
 * depends on its own down step having run first. The freeze flag blocks edits once set, and
 * visiball/disableAll show or hide the controls.
 */
package com.velvorix.couplefashionphotosuiteditor.StickUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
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

public class ClipArt extends RelativeLayout
{
    public interface DoubleTapListener
    {
        public void onDoubleTap();
    }

    /**
     * Shared geometry: basex/basey is the touch anchor of the current gesture, basew/baseh and
     * margl/margt are the size and margins captured when a resize starts, and pivx/pivy are the
     * rotation centre in parent coordinates.
     */
    int basew, baseh, margl, margt, basex, basey, pivx, pivy, iv, imageIdCounter, h;
    public LayoutInflater mInflater;
    ImageView image, imgring;
    ImageButton btndel, btnrot, btnscl, btnopa;
    int seekValue = 0;
    RelativeLayout.LayoutParams layoutParams;
    SeekBar seekOpacity;
    LinearLayout navigationMenu, layoutOpacity, layoutShape, layoutFrame, layoutEffect;
    Context cntx;
    Drawable bmp;
    RelativeLayout layGroup, clip;
    RelativeLayout layBg;
    Bitmap originalBitmap;
    /**
     * This constructor inflates nothing and leaves the buttons and image null, so the methods that
     * use them only work on instances made with the full constructor.
     */
    public ClipArt(Context context) {
        super(context);
    }

    int stickerProgressValue;
    int defaultSeekProgressSticker;

    /**
     * Inflates the layout into this view, starts it at 350 by 350 pixels and attaches the gesture
     * handlers; the panels and seek bar passed in are only stored here and used when the opacity
     * button is pressed.
     */
    public ClipArt(final Context context, Drawable _bmp, SeekBar _seekBar, LinearLayout _navigationMenu, LinearLayout _layoutOpacity, LinearLayout _layoutShape, LinearLayout _layoutFrame, LinearLayout _layoutEffect)
    {
        super(context);
        cntx = context;
        layGroup = this;
        bmp = _bmp;
        seekOpacity = _seekBar;
        navigationMenu = _navigationMenu;
        layoutOpacity = _layoutOpacity;
        layoutShape = _layoutShape;
        layoutFrame = _layoutFrame;
        layoutEffect = _layoutEffect;
        basex = 0;
        basey = 0;
        pivx = 0;
        pivy = 0;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);
        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        btnopa = (ImageButton) findViewById(R.id.opacity);
        imgring = (ImageView) findViewById(R.id.image);
        layoutParams = new RelativeLayout.LayoutParams(350, 350);
        layGroup.setLayoutParams(layoutParams);
        image = (ImageView) findViewById(R.id.clipart);
        image.setBackgroundDrawable(bmp);
        // The tag holds the last tint colour set by setColor, with 0 meaning no tint has been
        // applied.
        image.setTag(0);
        this.setOnTouchListener(new OnTouchListener()
        {
            private final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener()
            {

                @Override
                public boolean onDoubleTap(MotionEvent e)
                {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Controls are shown on every touch, even when frozen, while the position changes
                // below are skipped.
                visiball();
                if (!freeze) {
                    switch (event.getAction())
                    {

                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);
                            /** Bring the layout element to the view front */
                            layGroup.bringToFront();
                            layGroup.performClick();
                            // Stores the finger's offset from the current margins, so during the
                            // drag the sticker keeps that offset instead of snapping its corner to
                            // the finger.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();
                            // The parent is cast to RelativeLayout, so the sticker must be added
                            // to one.
                            layBg = (RelativeLayout) getParent();
                            // A new left margin is accepted only while at least a third of the
                            // sticker stays over the parent. Example: width 350 in a parent 1080
                            // wide allows margins above -233 and below 964; outside that range the
                            // horizontal position stays put while vertical movement still applies.
                            if (x_cord - basex > -(layGroup.getWidth() * 2 / 3) && x_cord - basex < layBg.getWidth() - layGroup.getWidth() / 3) {
                                layoutParams.leftMargin = x_cord - basex;
                            }
                            if (y_cord - basey > -(layGroup.getHeight() * 2 / 3) && y_cord - basey < layBg.getHeight() - layGroup.getHeight() / 3) {
                                layoutParams.topMargin = y_cord - basey;
                            }

                            layoutParams.rightMargin = cntx.getResources().getInteger(R.integer.layout_group_margin);
                            layoutParams.bottomMargin = cntx.getResources().getInteger(R.integer.layout_group_margin);
                            layGroup.setLayoutParams(layoutParams);
                            break;
                    }
                }
                // Returning true claims the whole gesture so that move events keep arriving.
                return true;
            }
        });
        btnscl.setOnTouchListener(new OnTouchListener()
        {
            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!freeze)
                {
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();

                    // Reloads the params from the view so that changes made elsewhere are seen
                    // before they are rewritten.
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

                    switch (event.getAction())
                    {

                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            // Captures the start touch, size and margins; every move is measured
                            // from these, not from the previous move event.
                            basex = x_cord;
                            basey = y_cord;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] loc = new int[2];
                            layGroup.getLocationOnScreen(loc);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            float angle = (float) Math.toDegrees(Math.atan2(y_cord - basey, x_cord - basex));

                            if (angle < 0)
                            {
                                angle = angle + 360;
                            }

                            int x = x_cord - basex;
                            int y = y_cord - basey;

                            double diagonalLength = Math.sqrt((x * x) + (y * y));
                            // Project the drag onto the view's rotated axes
                            int newWidth = (int) (diagonalLength * Math.cos(Math.toRadians(angle - layGroup.getRotation())));
                            int newHeight = (int) (diagonalLength * Math.sin(Math.toRadians(angle - layGroup.getRotation())));
                            // Each side grows by the projected drag, so the size changes by twice
                            // that amount while the margin moves back by it once, keeping the
                            // centre still. Example at rotation 0: dragging 30 px right and 0 down
                            // gives newWidth 30, width 350+60=410 and a left margin reduced by 30.
                            int width = basew + newWidth * 2;
                            int height = baseh + newHeight * 2;

							/*
                             * Image will not scale below minWidth and
							 * minHeight provided.
							 */

                            if (width > 160)
                            {
                                // A width of 160 or less leaves both the width and the left margin
                                // unchanged; height works the same way with 150.
                                layoutParams.width = width;
                                layoutParams.leftMargin = margl - newWidth;
                            }
                            if (height > 150)
                            {
                                layoutParams.height = height;
                                layoutParams.topMargin = margt - newHeight;
                            }
                            layGroup.setLayoutParams(layoutParams);
                            layGroup.performLongClick();
                            break;
                    }
                    return true;
                }
                // Reached only when frozen, so this returns true and the touch is still consumed.
                return freeze;
            }
        });

        btnrot.setOnTouchListener(new OnTouchListener()
        {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!freeze)
                {
                    layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                    layBg = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    layBg.getLocationOnScreen(location);
                    // Converts the raw touch into the parent's coordinates so that it matches the
                    // margin-based pivot.
                    int x_cord = (int) event.getRawX() - location[0];
                    int y_cord = (int) event.getRawY() - location[1];

                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();
                            // The pivot is the sticker's centre in parent coordinates; basey is
                            // written as pivy minus y so that upward is positive, as atan2
                            // expects.
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;
                            basex = x_cord - pivx;
                            basey = pivy - y_cord;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Angle between the start touch and the current touch around the pivot
                            int tempAngle = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(pivy - y_cord, x_cord - pivx)));

                            // Example: a start directly right of the pivot (0°) and a current
                            // point directly below it (-90°) give 0-(-90)=90, a 90° clockwise
                            // turn, which matches setRotation's direction. Negative results are
                            // shifted into 0 to 359, and the int cast drops fractions of a degree.
                            if (tempAngle < 0)
                            {
                                tempAngle = tempAngle + 360;
                            }

                            /** Adding the difference 'tempAngle' to existing angle. */
                            layGroup.setRotation((startDegree + tempAngle) % 360);

                            break;
                    }
                    return true;
                }
                return freeze;
            }
        });

        btndel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!freeze)
                {
                    layBg = (RelativeLayout) getParent();
                    // The parent is clicked before the sticker is removed, so the parent's click
                    // handler runs while it still contains this view.
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }
            }
        });

        btnopa.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!freeze)
                {
                    navigationMenu.setVisibility(GONE);
                    layoutShape.setVisibility(GONE);
                    layoutFrame.setVisibility(GONE);
                    layoutEffect.setVisibility(GONE);
                    layoutOpacity.setVisibility(VISIBLE);
                    // Each press replaces the shared seek bar's listener, so afterwards the bar
                    // drives only this sticker's image alpha, which the drawable takes in the
                    // range 0 to 255.
                    seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                    {
                        public void onStopTrackingTouch(SeekBar seekBar)
                        {
                        }

                        public void onStartTrackingTouch(SeekBar seekBar)
                        {
                        }

                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                        {
                            seekValue = progress;
                            image.getBackground().setAlpha(seekValue);
                        }
                    });
                }
            }
        });
    }

    public void disableAll()
    {
        btndel.setVisibility(INVISIBLE);
        btnrot.setVisibility(INVISIBLE);
        btnscl.setVisibility(INVISIBLE);
        imgring.setVisibility(INVISIBLE);
        btnopa.setVisibility(INVISIBLE);
    }

    public ImageView getImageView()
    {
        return image;
    }

    public float getOpacity()
    {
        // Converts the 0 to 255 drawable alpha to a fraction; for example, 128 gives about 0.50.
        return image.getBackground().getAlpha() / 255f;
    }

    public void setOpacity(int v)
    {
        if (!freeze)
        {
            Log.e("freeze", freeze + "");
            image.getBackground().setAlpha(v);
        }
    }

    public void resetImage()
    {
        // Drops the stored bitmap and fires any long-click listener so that it can react to the
        // reset.
        originalBitmap = null;
        layGroup.performLongClick();
    }

    public void setColor(int color)
    {
        if (!freeze)
        {

            // Each output channel is 0.33 times the sum of the source red, green and blue plus the
            // chosen colour's matching channel, which gives a tinted greyscale with alpha kept.
            // Example: a pixel (90, 60, 30) with tint red 100 gives red ≈ 0.33×180+100 = 159.4.
            ColorMatrixColorFilter cm = new ColorMatrixColorFilter(new float[]{0.33f, 0.33f, 0.33f, 0, Color.red(color), 0.33f, 0.33f, 0.33f, 0, Color.green(color), 0.33f, 0.33f, 0.33f, 0, Color.blue(color), 0f, 0f, 0f, 1f, 0f});
            image.getBackground().setColorFilter(cm);
            image.setTag(color);
            layGroup.performLongClick();
        }
    }

    boolean freeze = false;

    public void setFreeze(boolean freeze)
    {
        this.freeze = freeze;
    }

    float opacity = 1.0f;

    public void setImageId()
    {
        // The id is the group id plus a per-instance counter that grows by one on each call, so
        // repeated calls give consecutive ids.
        image.setId(layGroup.getId() + imageIdCounter);
        imageIdCounter++;
    }

    public void setLocation()
    {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        // Random margins fall in [0, parent size − 400), which needs the parent to be measured
        // first; a parent of 400 px or less in a dimension gives a zero or negative margin there.
        params.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        params.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(params);
    }

    float startDegree;

    public void visiball()
    {
        btndel.setVisibility(VISIBLE);
        btnrot.setVisibility(VISIBLE);
        btnscl.setVisibility(VISIBLE);
        imgring.setVisibility(VISIBLE);
        btnopa.setVisibility(VISIBLE);
    }
}
