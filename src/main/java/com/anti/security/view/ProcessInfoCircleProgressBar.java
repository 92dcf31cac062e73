/*
 * Draws a ring gauge sized to the smaller side of its content area and centred in it. setProgess
 * clamps and stores the value and setTypeColor fixes the arc colour; both only invalidate, and
 * onDraw rebuilds stroke width, colour and bounds each pass.
 */
package com.anti.security.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring gauge: a faint full circle with an arc over it from the top, clockwise, for the progress
 * (0 to 100). The arc has the type colour once one is set; until then it follows the value like
 * ColorChangeTextView.
 */
public class ProcessInfoCircleProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Always between 0 and 100 after setProgess.
     */
    private float mProgress;
    private int mTypeColor;
    private boolean mHasTypeColor;

    public ProcessInfoCircleProgressBar(Context context) {
        this(context, null);
    }

    public ProcessInfoCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(0x33000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTypeColor(int color) {
        mTypeColor = color;
        mHasTypeColor = true;
        invalidate();
    }

    public void setProgess(float progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller padded side so the circle fits; a view with no room draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a twelfth of the size but at least 2 px, so a 240 px gauge gets a 20 px
        // ring.
        float stroke = Math.max(2f, size / 12f);
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setColor(mHasTypeColor ? mTypeColor : ColorChangeTextView.levelColor(mProgress));
        // Centres the square in the content area and insets by half the stroke so the ring stays
        // inside; 300 by 240 with no padding gives size 240, stroke 20 and an oval from 40,10 to
        // 260,230.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // At 0 progress only the track is drawn.
        if (mProgress > 0) {
            // -90 degrees starts the arc at 12 o'clock; the sweep is 360 times progress over 100,
            // so 25 sweeps 90 degrees to 3 o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mArcPaint);
        }
    }
}
