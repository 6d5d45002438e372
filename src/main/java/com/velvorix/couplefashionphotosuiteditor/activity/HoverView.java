package com.velvorix.couplefashionphotosuiteditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Erase view of the erase screen: shows the bitmap centred in a view of fixed size and edits it by
 * touch in one of the modes below. Mode 0 (touch to erase) has no constant; callers pass 0. Every
 * finished stroke, magic pass and mirror is one undo step.
 */
public class HoverView extends View {
    /**
     * On touch, picks the colour under the finger; the threshold then clears every close pixel.
     */
    public static final int MAGIC_MODE = 1;
    public static final int UNERASE_MODE = 2;
    public static final int MOVING_MODE = 3;
    public static final int MAGIC_MODE_RESTORE = 4;

    Bitmap bitmap;
    // The picture as it came in, flipped along with the mirror; repair draws from it.
    Bitmap originalBitmap;
    // The bitmap as it was after the last step, so a finished stroke can cut its "before" region.
    Bitmap lastState;
    // The bitmap as it was when the magic colour was picked; every magic pass starts from it.
    Bitmap magicSource;
    int magicColor;
    Step magicStep;

    int mode = 0;
    /**
     * eraseSize and circleSpace are in dp; magicThreshold is on the 0 to 100 scale of its bar.
     */
    int eraseSize = 50, circleSpace = 20, magicThreshold = 0;
    float density;
    // Maps bitmap pixels to view coordinates: centring, then any pan and zoom.
    Matrix matrix = new Matrix();
    Paint brushPaint, circlePaint, copyPaint, bitmapPaint;
    boolean showCircle;
    // Brush centre in view coordinates, while touching.
    float touchX, touchY;
    // Last brush point in bitmap coordinates, and the area the current stroke covers.
    float lastBx, lastBy;
    RectF strokeBounds = new RectF();
    // Last focus point and finger distance in moving mode.
    float lastX, lastY, pinchDistance;
    ArrayList<Step> undoSteps = new ArrayList<>();
    ArrayList<Step> redoSteps = new ArrayList<>();

    /**
     * One undo step: the region of the bitmap before and after it, or a mirror when rect is null.
     */
    static class Step {
        Rect rect;
        Bitmap before, after;
    }

    protected HoverView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        // Three separate mutable copies: the working picture, the repair source and the last-step
        // snapshot. The bitmap passed in is not drawn on here.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        lastState = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        density = getResources().getDisplayMetrics().density;
        // Centres using the sizes passed in, not the bitmap's own. E.g. a 600x400 picture in a
        // 1000x800 view starts at 200,200.
        matrix.setTranslate((viewWidth - bitmapWidth) / 2f, (viewHeight - bitmapHeight) / 2f);

        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        // A white ring with a dark shadow stays visible on light and dark pictures.
        circlePaint.setColor(Color.WHITE);
        circlePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        copyPaint = new Paint();
        // SRC copies pixels with their alpha, so pasting a region brings back transparency too.
        copyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public void switchMode(int mode) {
        this.mode = mode;
        magicSource = null;
        magicStep = null;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    /**
     * Brush diameter in dp, from the size bar.
     */
    public void setEraseOffset(int size) {
        eraseSize = size;
    }

    /**
     * How far above the finger the brush sits, in dp, from the offset bar.
     */
    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    public void invalidateView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (showCircle) {
            // Drawn in view coordinates, so the ring keeps its screen size at any zoom.
            canvas.drawCircle(touchX, touchY, brushDiameter() / 2, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MOVING_MODE) {
            moveAndZoom(event);
        } else if (mode == MAGIC_MODE || mode == MAGIC_MODE_RESTORE) {
            // Only touch-down counts, so there is one pick per touch.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                pickColor(event.getX(), event.getY());
            }
        } else {
            drawStroke(event);
        }
        invalidate();
        return true;
    }

    private float brushDiameter() {
        // At least 1 px, so a size of 0 still paints.
        return Math.max(1, eraseSize * density);
    }

    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /**
     * Erases (mode 0) or repairs from the original (UNERASE_MODE) along the finger's path; the
     * finished stroke becomes one step.
     */
    private void drawStroke(MotionEvent event) {
        touchX = event.getX();
        // The brush sits circleSpace dp above the finger, so the finger does not cover it.
        touchY = event.getY() - circleSpace * density;
        float[] p = toBitmap(touchX, touchY);
        Canvas canvas = new Canvas(bitmap);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float[] values = new float[9];
            matrix.getValues(values);
            // Divided by the zoom so the brush keeps its screen size. E.g. 50 dp at density 2 and
            // zoom 2 gives 50 bitmap px.
            brushPaint.setStrokeWidth(brushDiameter() / values[Matrix.MSCALE_X]);
            if (mode == UNERASE_MODE) {
                // SRC with the original as shader copies the original's pixels back, transparency
                // included. CLEAR makes pixels fully transparent.
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                brushPaint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                brushPaint.setShader(null);
            }
            // A dot at touch-down, so a tap without moving still paints.
            brushPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p[0], p[1], brushPaint.getStrokeWidth() / 2, brushPaint);
            strokeBounds.set(p[0], p[1], p[0], p[1]);
            showCircle = true;
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            brushPaint.setStyle(Paint.Style.STROKE);
            // Each event draws a segment from the previous point, so fast moves leave no gaps.
            canvas.drawLine(lastBx, lastBy, p[0], p[1], brushPaint);
            strokeBounds.union(p[0], p[1]);
        }
        lastBx = p[0];
        lastBy = p[1];
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            showCircle = false;
            // Grows the bounds by the brush radius plus 2 px for antialiasing. The part outside
            // the bitmap is cut off, and a stroke wholly outside makes no step.
            float r = brushPaint.getStrokeWidth() / 2 + 2;
            strokeBounds.inset(-r, -r);
            Rect rect = new Rect();
            strokeBounds.roundOut(rect);
            if (rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                pushStep(rect);
            }
        }
    }

    /**
     * One finger pans, two fingers pan and pinch-zoom around their midpoint.
     */
    private void moveAndZoom(MotionEvent event) {
        int action = event.getActionMasked();
        float[] xs = new float[2], ys = new float[2];
        int n = 0;
        // No more than two fingers are used.
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            // A lifting finger is left out, so the focus does not jump on the next move.
            if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                continue;
            }
            xs[n] = event.getX(i);
            ys[n++] = event.getY(i);
        }
        float x = xs[0], y = ys[0], distance = 0;
        if (n == 2) {
            x = (xs[0] + xs[1]) / 2;
            y = (ys[0] + ys[1]) / 2;
            distance = (float) Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);
        }
        // Only moves change the matrix. Down and up just reset the anchors, so adding or lifting a
        // finger causes no jump.
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            // Zoom needs two fingers on both this event and the last one.
            if (distance > 0 && pinchDistance > 0) {
                // Zooms about the midpoint; e.g. fingers going from 100 to 150 px apart zoom by
                // 1.5.
                matrix.postScale(distance / pinchDistance, distance / pinchDistance, x, y);
            }
        }
        lastX = x;
        lastY = y;
        pinchDistance = distance;
    }

    /**
     * Keeps a copy of the picture as it is now and the colour under the finger (from the original
     * in restore mode); the magic passes work from these.
     */
    private void pickColor(float x, float y) {
        float[] p = toBitmap(x, y);
        int px = (int) p[0], py = (int) p[1];
        // A touch outside the picture picks nothing and leaves any earlier pick in place.
        if (px < 0 || py < 0 || px >= bitmap.getWidth() || py >= bitmap.getHeight()) {
            return;
        }
        magicColor = (mode == MAGIC_MODE_RESTORE ? originalBitmap : bitmap).getPixel(px, py);
        // An immutable snapshot. Later passes read from it, not from the bitmap they have already
        // changed.
        magicSource = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        magicStep = null;
        // At 0 nothing would match, so no pass runs until the bar moves.
        if (magicThreshold > 0) {
            if (mode == MAGIC_MODE) {
                magicEraseBitmap();
            } else {
                magicRestoreBitmap();
            }
        }
    }

    public void magicEraseBitmap() {
        magicPass(false);
    }

    public void magicRestoreBitmap() {
        magicPass(true);
    }

    /**
     * Starts from the picture as it was at the pick and clears (or, restoring, brings back from
     * the original) every pixel within the threshold of the picked colour. Passes from one pick
     * replace each other as a single step.
     */
    private void magicPass(boolean restore) {
        if (magicSource == null) {
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        magicSource.getPixels(pixels, 0, w, 0, 0, w, h);
        // Erasing compares the pick-time pixels; restoring compares and copies the original's
        // pixels.
        int[] reference = pixels;
        if (restore) {
            reference = new int[w * h];
            originalBitmap.getPixels(reference, 0, w, 0, 0, w, h);
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = reference[i];
            // The largest single channel difference, with alpha not counted.
            int distance = Math.max(Math.abs(Color.red(c) - Color.red(magicColor)),
                    Math.max(Math.abs(Color.green(c) - Color.green(magicColor)), Math.abs(Color.blue(c) - Color.blue(magicColor))));
            // The bar runs 0 to 100 over the 0 to 255 channel range; at 0 nothing matches.
            if (distance * 100 < magicThreshold * 255) {
                // E.g. at threshold 20 a difference of 50 matches and 51 does not.
                pixels[i] = restore ? c : Color.TRANSPARENT;
            }
        }
        // The whole picture is rewritten from the pick-time copy. Nothing else can change in
        // between, because every other step clears the pick.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        // pushStep clears magicSource and magicStep, so they are kept here and set back after it.
        Bitmap source = magicSource;
        Rect full = new Rect(0, 0, w, h);
        // A later pass from the same pick drops the earlier step and rolls lastState back, so the
        // new step's before is the picture at the pick.
        if (magicStep != null) {
            undoSteps.remove(magicStep);
            paste(lastState, source, full);
        }
        Step step = pushStep(full);
        magicSource = source;
        magicStep = step;
    }

    public void mirrorImage() {
        flip(bitmap);
        flip(originalBitmap);
        flip(lastState);
        // A mirror step stores no pixels; undo and redo flip again.
        pushStep(null);
        invalidate();
    }

    public boolean checkUndoEnable() {
        return !undoSteps.isEmpty();
    }

    public boolean checkRedoEnable() {
        return !redoSteps.isEmpty();
    }

    public void undo() {
        if (undoSteps.isEmpty()) {
            return;
        }
        // Undo and redo both go through apply, which also ends any magic pick.
        Step step = undoSteps.remove(undoSteps.size() - 1);
        apply(step, step.before);
        redoSteps.add(step);
    }

    public void redo() {
        if (redoSteps.isEmpty()) {
            return;
        }
        Step step = redoSteps.remove(redoSteps.size() - 1);
        apply(step, step.after);
        undoSteps.add(step);
    }

    /**
     * The edited picture at the bitmap's own size, transparent where erased.
     */
    public Bitmap saveDrawnBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void apply(Step step, Bitmap part) {
        // A mirror is its own inverse, so all three bitmaps are flipped again.
        if (step.rect == null) {
            flip(bitmap);
            flip(originalBitmap);
            flip(lastState);
        } else {
            paste(bitmap, part, step.rect);
            // lastState follows the bitmap, so the next step's before region matches.
            paste(lastState, part, step.rect);
        }
        magicSource = null;
        magicStep = null;
        invalidate();
    }

    /**
     * Records the change of rect since the last step (a mirror when rect is null) and lets the
     * screen update its undo and redo buttons.
     */
    private Step pushStep(Rect rect) {
        Step step = new Step();
        step.rect = rect;
        if (rect != null) {
            // before comes from the last snapshot and after from the current bitmap; the snapshot
            // then takes the new region.
            step.before = Bitmap.createBitmap(lastState, rect.left, rect.top, rect.width(), rect.height());
            step.after = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            paste(lastState, step.after, rect);
        }
        undoSteps.add(step);
        // A new step ends the redo history.
        redoSteps.clear();
        magicSource = null;
        magicStep = null;
        // The buttons update only when the view is hosted by SecondEraseActivity.
        if (getContext() instanceof SecondEraseActivity) {
            ((SecondEraseActivity) getContext()).updateUndoButton();
            ((SecondEraseActivity) getContext()).updateRedoButton();
        }
        return step;
    }

    private void paste(Bitmap target, Bitmap part, Rect rect) {
        new Canvas(target).drawBitmap(part, rect.left, rect.top, copyPaint);
    }

    private void flip(Bitmap b) {
        // Drawing a bitmap onto itself needs a separate source, hence the copy.
        Bitmap copy = b.copy(Bitmap.Config.ARGB_8888, false);
        Matrix m = new Matrix();
        // Mirrors about the vertical centre line: x becomes width minus x.
        m.setScale(-1, 1, b.getWidth() / 2f, 0);
        new Canvas(b).drawBitmap(copy, m, copyPaint);
    }
}
