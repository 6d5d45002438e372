package com.velvorix.couplefashionphotosuiteditor.StickUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvorix.couplefashionphotosuiteditor.R;

/**
 * A sticker that frames the view given by getMainView() inside a border, with a delete handle
 * (top left), an opacity handle (top right) and a scale and rotate handle (bottom right).
 * Dragging the body moves it by its translation; the handles are hidden by
 * setControlItemsHidden() and shown again when the sticker is touched.
 */
public abstract class StickerView extends FrameLayout {

    View viewBorder, btnDelete, btnOpacity, btnScale;

    // Anchors of one gesture: the touch-down point, translation, size, rotation and angle.
    float downX, downY, startX, startY, startDist, startAngle, startRotation;
    int startWidth, startHeight;

    // Centre in parent coordinates that a size change must keep, applied on the next layout.
    float centreX, centreY;
    boolean keepCentre = false;

    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The view framed by this sticker. It is asked for once, while this view is constructed.
     */
    public abstract View getMainView();

    /**
     * Called by the opacity handle. Subclasses open their own opacity control.
     */
    public void setTextOpacity() {
    }

    /**
     * Called on each size change of the scale handle, before the new size is applied.
     */
    protected void onScaling(boolean scalingUp) {
    }

    /**
     * Only hides the handles; they are shown again on the next touch of the body.
     */
    public void setControlItemsHidden() {
        setControlsVisibility(View.INVISIBLE);
    }

    private void setControlsVisibility(int visibility) {
        viewBorder.setVisibility(visibility);
        btnDelete.setVisibility(visibility);
        btnOpacity.setVisibility(visibility);
        btnScale.setVisibility(visibility);
    }

    private void init(Context context) {
        // The layout must supply sticker_main, sticker_border and the three handles. getMainView
        // runs here, before a subclass's own fields and constructor body.
        LayoutInflater.from(context).inflate(R.layout.sticker_view, this, true);
        ((FrameLayout) findViewById(R.id.sticker_main)).addView(getMainView());
        viewBorder = findViewById(R.id.sticker_border);
        btnDelete = findViewById(R.id.sticker_delete);
        btnOpacity = findViewById(R.id.sticker_opacity);
        btnScale = findViewById(R.id.sticker_scale);

        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.GRAY);
        viewBorder.setBackgroundDrawable(border);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The host's click listener hides every sticker's handles, so this
                        // sticker's own are shown after it.
                        performClick();
                        setControlsVisibility(View.VISIBLE);
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // getX and getY include the translation, so a drag continues from the
                        // current offset.
                        startX = getX();
                        startY = getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The centre stays inside the parent.
                        View parent = (View) getParent();
                        float x = startX + event.getRawX() - downX;
                        float y = startY + event.getRawY() - downY;
                        // Keeps the position between half the width out on the left and half out
                        // on the right. E.g. a 200 px sticker in a 1000 px parent stays within
                        // -100 to 900.
                        setX(Math.max(-getWidth() / 2f, Math.min(x, parent.getWidth() - getWidth() / 2f)));
                        setY(Math.max(-getHeight() / 2f, Math.min(y, parent.getHeight() - getHeight() / 2f)));
                        break;
                }
                return true;
            }
        });

        btnScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The centre in screen coordinates; rotation turns the box about it, so it is the
                // parent's position plus the centre in the parent.
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                float cx = location[0] + getX() + getWidth() / 2f;
                float cy = location[1] + getY() + getHeight() / 2f;
                float dx = event.getRawX() - cx;
                float dy = event.getRawY() - cy;
                float dist = (float) Math.hypot(dx, dy);
                // Degrees from -180 to 180; only the change since touch-down is added to the
                // rotation.
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startDist = dist;
                        startAngle = angle;
                        startRotation = getRotation();
                        startWidth = getWidth();
                        startHeight = getHeight();
                        // The centre in parent coordinates, translation included, that the resize
                        // keeps.
                        centreX = getX() + getWidth() / 2f;
                        centreY = getY() + getHeight() / 2f;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Size follows the distance from the centre, rotation the angle around
                        // it, both measured from the touch-down.
                        setRotation(startRotation + angle - startAngle);
                        ViewGroup.LayoutParams params = getLayoutParams();
                        int width = Math.round(startWidth * dist / startDist);
                        int height = Math.round(startHeight * dist / startDist);
                        // Neither side may drop below twice the handle's width, which keeps the
                        // handles apart. Sizes under it are ignored rather than clamped.
                        int minSize = btnScale.getWidth() * 2;
                        // Only a real width change triggers a new layout, so moves that keep the
                        // same distance do nothing.
                        if (width >= minSize && height >= minSize && width != params.width) {
                            // Compares against the size from before this change.
                            onScaling(width > params.width);
                            params.width = width;
                            params.height = height;
                            // Set before setLayoutParams so that the layout that follows restores
                            // the centre.
                            keepCentre = true;
                            setLayoutParams(params);
                        }
                        break;
                }
                return true;
            }
        });

        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });

        btnOpacity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextOpacity();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (keepCentre) {
            // The parent may place the resized box anywhere; the translation puts its centre back.
            keepCentre = false;
            // left to right come from the parent's layout without translation, so the translation
            // is the gap between the kept centre and the new box's centre.
            setTranslationX(centreX - (left + right) / 2f);
            setTranslationY(centreY - (top + bottom) / 2f);
        }
    }
}
