/*
 * Shrinks the text size of a TextView so its current text fits the view's width minus horizontal
 * padding. Changes in measured width (onMeasure), actual width (onSizeChanged, only when the width
 * differs) and text (onTextChanged) all call resizeText. It measures the text at the maximum size
 * with a private Paint copied from the view's paint. Only if the text overflows does it
 * binary-search a smaller size with findTextSize, then clamps the result to the minimum. The
 * maximum is captured once in init from the size the view has at construction, so the sizes that
 * resizing later applies never raise that ceiling.
 */
package dorvenia.ru.calc.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutofitTextView extends TextView {
    // Minimum text size for this text view
    private float minTextSize;

    // Maximum text size for this text view
    private float maxTextSize;

    /**
     * Width of the size interval, in pixels, at which the binary search stops; init sets 0.5.
     */
    private float precision;

    /**
     * Scratch paint used only for measuring, so trial sizes never touch the view's own paint.
     */
    private Paint paint;

    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Binary search for the text size that fits the target width
    private float findTextSize(Resources resources, String text, float targetWidth, float currentSize, float maxSize) {
        // Tries the midpoint of [currentSize, maxSize]: for [0, 40] it tries 20, then recurses
        // into [0, 20] if the text at 20 is too wide, otherwise into [20, 40].
        float current = (currentSize + maxSize) / 2;

        // Update the text paint object
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, current, resources.getDisplayMetrics()));

        float nextTarget = paint.measureText(text);

        // Once the interval is narrower than precision, the lower bound is returned; if the
        // measured width equals the target exactly, neither recursive branch runs and the midpoint
        // is returned.
        if (maxSize - currentSize < precision) {
            current = currentSize;
        } else if (nextTarget > targetWidth) {
            current = findTextSize(resources, text, targetWidth, currentSize, current);
        } else if (nextTarget < targetWidth) {
            current = findTextSize(resources, text, targetWidth, current, maxSize);
        }

        return current;
    }

    private void init() {
        minTextSize = 8;
        // getTextSize reports pixels, which matches the pixel unit that resizeText later applies.
        maxTextSize = getTextSize();
        precision = 0.5f;
        paint = new Paint();
    }

    private void resizeText(String text, int targetWidth) {
        if (targetWidth > 0) {
            Context context = getContext();
            // Falls back to system resources when there is no context.
            Resources resources = Resources.getSystem();
            int width = targetWidth - getPaddingLeft() - getPaddingRight();
            float currentSize = maxTextSize;
            float maxSize = maxTextSize;

            if (context != null) {
                resources = context.getResources();
            }

            // Copying the view's paint first makes measurements use the same typeface and style as
            // the drawn text.
            paint.set(this.getPaint());
            paint.setTextSize(currentSize);

            if (paint.measureText(text) > width) {
                currentSize = findTextSize(resources, text, width, 0, maxSize);
                currentSize = (currentSize < minTextSize) ? minTextSize : currentSize;
            }

            // When the text fits at the maximum, this resets the size to the maximum, so shorter
            // text grows back after an earlier shrink.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width spec with size 0 makes resizeText do nothing.
        int targetWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        String text = getText().toString();
        resizeText(text, targetWidth);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        if (newWidth != oldWidth) {
            String text = getText().toString();
            resizeText(text, newWidth);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // getWidth is 0 before the first layout, so text set earlier is not resized here.
        resizeText(text.toString(), getWidth());
    }

    /**
     * The int is stored as a float; the new limit only applies at the next resize trigger.
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }
}
