package com.velvorix.couplefashionphotosuiteditor.StickUtils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size is the largest, up to the size last set, at which the whole text fits
 * its bounds without breaking a word. It is fitted again on every measure and text change, so it
 * keeps fitting while the view is resized.
 */
public class AutoResizeTextView extends TextView {

    /**
     * Lower end of the search. If even this size does not fit, the text is still set to 4 px.
     */
    private static final float MIN_TEXT_SIZE_PX = 4;

    // The size asked for through setTextSize, in pixels; the shown size never goes above it.
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        // Until setTextSize is called, the ceiling is the size the TextView has at construction.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        // Refits at once. Before the first layout the width and height are 0, so nothing changes
        // then.
        fitText(getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fitted before super measures, so the measure uses the fitted size.
        fitText(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    /**
     * Binary search between MIN_TEXT_SIZE_PX and maxTextSize for the largest size that fits the
     * given view size less its padding. Nothing changes until the view has a size.
     */
    private void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (availableWidth <= 0 || availableHeight <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy, so trying sizes leaves the view's own paint alone.
        TextPaint paint = new TextPaint(getPaint());
        float low = MIN_TEXT_SIZE_PX;
        float high = maxTextSize;
        // When the full size fits, low equals high and the search loop is skipped.
        if (fits(paint, high, availableWidth, availableHeight)) {
            low = high;
        }
        // Stops once the range is within half a pixel. low always holds a size that fits, or the 4
        // px floor.
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            if (fits(paint, mid, availableWidth, availableHeight)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    private boolean fits(TextPaint paint, float size, int availableWidth, int availableHeight) {
        paint.setTextSize(size);
        String text = getText().toString();
        // A word wider than the line would be broken by the layout, so that counts as not fitting.
        for (String word : text.split("\\s+")) {
            if (paint.measureText(word) > availableWidth) {
                return false;
            }
        }
        StaticLayout layout = new StaticLayout(text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= availableHeight;
    }
}
