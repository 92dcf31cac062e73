// Stand-in for the outside view library com.dinuscxj:circleprogressbar (not served): a ProgressBar
// that draws its progress as a ring whose colour runs from a start colour to an end colour.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startColor = Color.WHITE;
    private int endColor = Color.WHITE;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no custom XML attributes from attrs: the stroke is always 4 dp and both
     * colours start white. The library instead reads its progress_* attributes, such as its
     * colours and stroke width.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        // the horizontal style is determinate; the default spinner style ignores progress
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (oval.width() <= 0 || oval.height() <= 0) {
            return;
        }
        // faint full track, then the progress arc from 12 o'clock
        paint.setShader(null);
        paint.setColor(startColor);
        paint.setAlpha(0x33);
        canvas.drawArc(oval, 0, 360, false, paint);
        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        if (sweep > 0) {
            paint.setAlpha(0xFF);
            SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), new int[]{startColor, endColor}, new float[]{0f, Math.max(sweep / 360f, 0.01f)});
            Matrix m = new Matrix();
            m.setRotate(-90, oval.centerX(), oval.centerY());
            gradient.setLocalMatrix(m);
            paint.setShader(gradient);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
