/*
 * Draws a square pie chart: a full disc in a background color, with a wedge that starts at the
 * top, sweeps clockwise and covers the share of the circle given by a percentage. onMeasure sizes
 * the view to a square and stores its extent in bounds, which onDraw then uses for both the disc
 * and the wedge. Every setter invalidates the view, so the next draw picks up the change.
 */
package dorvenia.ru.calc.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import dorvenia.ru.calc.R;

public class PieProgressView extends View {

    private Paint backgroundPaint;
    /**
     * Square drawing area, updated on each measure pass.
     */
    private RectF bounds = new RectF();
    /**
     * Percentage of the disc to fill, where 100 fills the whole circle.
     */
    private int progress;
    private Paint progressPaint;

    public PieProgressView(Context context) {
        super(context);
        init(null);
    }

    public PieProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PieProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PieProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Without attributes both paints keep Paint's default color until a setter is called.
     */
    private void init(AttributeSet attrs) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieProgressView);

            // The literals are the fallbacks when the attribute is absent.
            setBackgroundColor(typedArray.getColor(R.styleable.PieProgressView_pieBackgroundColor, 0xffd3d3d3));
            setProgressColor(typedArray.getColor(R.styleable.PieProgressView_pieProgressColor, 0xff3cb6e3));

            typedArray.recycle();
        }
    }

    public int getBackgroundColor() {
        return backgroundPaint.getColor();
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(bounds, backgroundPaint);

        float startAngle = 0;
        // A progress of 25 gives 0.25 * 360 = 90 degrees, a quarter wedge.
        float sweepAngle = 360 * (progress / 100f);
        // Arc angle 0 points to the right; rotating the canvas by -90 around the centre makes the
        // wedge start at the top.
        canvas.rotate(-90, bounds.centerX(), bounds.centerY());
        canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square using the larger dimension within the parent's limits, e.g. 100 wide
        // with no height limit becomes 100x100, but at most 100x60 becomes 60x60. bounds keeps
        // the disc matching the measured size.
        int size = Math.max(width, height);
        size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        bounds.set(0, 0, size, size);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size,
                MeasureSpec.EXACTLY));
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * The wedge size is recomputed from this value in the next onDraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);

        invalidate();
    }
}
