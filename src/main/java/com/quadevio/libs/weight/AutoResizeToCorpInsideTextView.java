package com.quadevio.libs.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This custom textview shrinks its font so that Chinese text fits inside the view bounds.
 *
 */
public class AutoResizeToCorpInsideTextView extends TextView {

    /**
     * Set by onSizeChanged, read in onLayout, and cleared at the end of resizeText.
     */
    private boolean needsResize = false;

    /**
     * Interface definition for a callback to be invoked when the text size of a
     * AutoResizeToCorpInsideTextView is changed.
     */
    public interface OnResizeListener {

        /**
         * Called when the text size changes.
         *
         * @param textView AutoResizeToCorpInsideTextView whose text size changed
         * @param oldSize  size of the text as reported by the paint
         * @param newSize  new size of the text
         */
        void onTextResize(TextView textView, float oldSize, float newSize);
    }

    // default maximum text size in pixels
    private float maxTextSize = 99;

    // default minimum text size in pixels
    private float minTextSize = 10;

    // default scale multiplier of line spacing
    private float spacingMultiplier = 1.0f;

    // default extra size added to the line height
    private float spacingAdd = 1.0f;

    // maximum number of lines before autoresizing is performed
    private int maxLines = 1;

    // the current size of the text
    private float currentTextSize;

    // listener of the text size change
    private OnResizeListener resizeListener;

    // typeface of current view
    private Typeface typeface;

    /**
     * Constructor for AutoResizeToCorpInsideTextView.
     */
    public AutoResizeToCorpInsideTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for AutoResizeToCorpInsideTextView.
     *
     * @param context the context
     * @param attrs   AttributeSet
     */
    public AutoResizeToCorpInsideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for AutoResizeToCorpInsideTextView.
     *
     * @param context  the context
     * @param attrs    AttributeSet
     * @param defStyle Extra Style
     */
    public AutoResizeToCorpInsideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This size is the starting point for every search. It is re-read only when setTextSize is
        // called, never from a resize result.
        currentTextSize = getTextSize();

        //Set Attribute
        int[] textSizeAttr = new int[]{android.R.attr.maxLines};
        TypedArray a = context.obtainStyledAttributes(attrs, textSizeAttr);
        maxLines = a.getInt(0, 1);
        a.recycle();
    }

    /**
     * Measures the text height (for a chinese word), when it is within certain width.
     *
     * @param textPaint the paint to use for measuring
     * @param maxHeight the width available for the layout (in pixels)
     * @return the height of the text when placed in a textview
     */
    private int measureTextHeight(final TextPaint textPaint, final int maxHeight) {
        // Measures the height of one line using a single CJK character laid out in the width
        // passed as maxHeight.
        StaticLayout textLayout = new StaticLayout("國", textPaint, maxHeight, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        return textLayout.getHeight();
    }

    private int measureLineWidth(final CharSequence text,  final TextPaint textPaint) {
        // Estimates the per-line width as the single-line width divided by maxLines. For example,
        // 300px of text with maxLines 3 gives 100.
        return (int) (textPaint.measureText(text.toString()) / maxLines);
    }

    /**
     * Re size the font so the specified text finally fits within the bounds of the
     * View.
     */
    public void autoResize() {
        // Uses plain padding, while onLayout uses compound padding, which also covers compound
        // drawables. Before layout the width is 0 and nothing changes.
        int textViewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int textViewHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        resizeText(textViewWidth, textViewHeight);
    }

    /**
     * Resize the text size with specified width and height
     *
     * @param width  the width to resize
     * @param height the height to resize
     */
    public void resizeText(int width, int height) {
        // made sure that minimum line is always 1
        if (maxLines < 1) {
            // The line count is clamped here rather than in setMaxLines, so 0 or negative values
            // are corrected only when a resize runs.
            maxLines = 1;
        }

        if (height <= 0 || width <= 0) {
            return;
        }

        // keep the text size to between min and max
        float currentSize = currentTextSize;
        float minSize = minTextSize;
        float maxSize = maxTextSize;
        // Clamps the start into [min, max]. For example, a 120px XML size with max 99 starts at
        // 99.
        if (currentSize < minSize) {
            currentSize = minSize;
        }
        if (currentSize > maxSize) {
            currentSize = maxSize;
        }

        // get the text view's paint object
        TextPaint textPaint = getPaint();
        float oldTextSize = textPaint.getTextSize();

        // apply the typeface of this view
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        CharSequence text = getText();
        // For texts longer than 5 characters, adds two CJK characters per extra line as wrapping
        // slack. With maxLines 3 that adds 4 characters. Only the local copy used for measuring is
        // padded; the displayed text is unchanged.
        if (text.length() > 5) {
            for (int i = 1; i < maxLines; i++) {
                text = text + "國國";
            }
        }

        // For example, height 120 with maxLines 2 gives 60px per line.
        float targetTextHeight = (height * 1.0f) / maxLines;
        int textHeight = measureTextHeight(textPaint, width);
        int textLineWidth = measureLineWidth(text, textPaint);

        float higherBound = maxSize;
        float lowerBound = minSize;
        // Binary search between minSize and maxSize. A size that doesn't fit becomes the upper
        // bound and one that fits becomes the lower bound. The loop stops once the next step would
        // be 1px or less.
        while (true) {
            // apply the size being tried
            textPaint.setTextSize(currentSize);

            // measure the text height
            textHeight = measureTextHeight(textPaint, width);

            // measure the text with
            textLineWidth = measureLineWidth(text, textPaint);

            // True if the text does not fit at the current size.
            float nextSize;
            if ((textHeight > targetTextHeight) || (textLineWidth > width)) {
                higherBound = currentSize;
                nextSize = (currentSize + lowerBound) / 2.0f;
            } else {
                lowerBound = currentSize;
                nextSize = (currentSize + higherBound) / 2.0f;
            }

            if (Math.abs(nextSize - currentSize) <= 1.0f) {
                // When the last tried size fit, the final size steps 1px below the midpoint, with
                // a floor of 10 here regardless of minTextSize. For example, 20 fits with an upper
                // bound of 21.5: the midpoint is 20.75, so the final size is 19.75.
                if (nextSize > currentSize) {
                    nextSize -= 1;
                    if (nextSize < 10) {
                        nextSize = 10;
                    }
                }
                currentSize = nextSize;
                break;
            }
            currentSize = nextSize;
        }

        // set text and resize it
        textPaint.setTextSize(currentSize);
        // Reapplies the spacing values that measureTextHeight used, so the drawn lines match the
        // measurement.
        setLineSpacing(spacingAdd, spacingMultiplier);

        // notify the listener of the text size change
        if (resizeListener != null) {
            // oldSize is the paint's size before this resize started.
            resizeListener.onTextResize(AutoResizeToCorpInsideTextView.this, oldTextSize, currentSize);
        }

        // reset the need resize flag
        needsResize = false;
    }

    /**
     * Get the maximum text size (in pixels)
     *
     * @return maximum text size in pixels
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Get the minimum text size (in pixels)
     *
     * @return minimum text size in pixels
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // resize text if the view's bounds are changed
        if (changed || needsResize) {

            // calculate available view bounds
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();

            // resize text
            resizeText(widthLimit, heightLimit);

            if (isVerticalScrollBarEnabled()) {
                scrollTo(0, 5);
            } else if (isHorizontalScrollBarEnabled()) {
                scrollTo(5, 0);
            }
        }
        // Runs after the resize so that the layout uses the new paint size.
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * This method will handle the size change of the View (If Necessary)
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only flags the view; the resize itself happens on the next onLayout.
        if (width != oldWidth || height != oldHeight) {
            needsResize = true;
        }
    }

    /**
     * This method will update the new spacing size
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    /**
     * Override the set max lines to keep the line count used for resizing.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Kept for the per-line target height and width estimate in resizeText.
        this.maxLines = maxLines;
    }

    /**
     * Set the upper text size limit and invalidate the view
     *
     * @param maxTextSize the maximum text size
     */
    public void setMaxTextSize(float maxTextSize) {
        // Read in resizeText, so the new limit applies on the next resize.
        this.maxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Set the lower text size limit and invalidate the view
     *
     * @param minTextSize the minimum text size
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Register listener for text size changes
     *
     * @param onResizeListener the listener to be invoked
     */
    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.resizeListener = onResizeListener;
    }

    /**
     * Set the text size of the text view.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels after unit conversion, so the min and max clamps compare
        // pixels with pixels.
        currentTextSize = getTextSize();
    }

    /**
     * Set the text size of the text view.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        currentTextSize = getTextSize();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        // Kept so resizeText can apply it to the paint before measuring.
        typeface = tf;
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        typeface = tf;
    }

}
