/*
 * Draws a full ring as the track and, over it, an arc whose sweep follows progress. setProgress
 * clamps and stores the value and then invalidates the view. onDraw recomputes the ring's square
 * from the current size and padding on every draw, so it follows size changes without extra code.
 */
package com.mirino.appstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the download progress (0 to 100).
 */
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 2dp in pixels: at a density of 3.0 the stroke is 6 px.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF64D8EF);
    }

    /**
     * Values outside 0..100 are drawn as 0 or 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so one stroke width is taken off to keep half
        // a stroke inside each side. For example, a 100×60 view with a 6 px stroke gets a 54 px
        // ring at left 23, top 3. Nothing is drawn when the space is no larger than the stroke.
        float diameter = Math.min(width, height) - progressPaint.getStrokeWidth();
        if (diameter <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        ring.set(left, top, left + diameter, top + diameter);
        canvas.drawOval(ring, trackPaint);
        if (progress > 0) {
            // -90 degrees is the top, and the sweep is 360 * progress / 100 in float, so 25 gives
            // a clockwise quarter ring. At 0 only the track is drawn.
            canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
        }
    }
}
