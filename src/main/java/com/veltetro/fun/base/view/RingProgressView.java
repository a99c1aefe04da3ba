/*
 * Draws a grey full ring and, over it, a round-capped teal arc for the progress. setProgeress
 * stores the clamped value and calls invalidate, so onDraw repaints from the stored field.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.base.util.DensityUtils;

/**
 * A ring filled clockwise from the top by a progress of 0 to 100.
 */
public class RingProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DensityUtils.dp2px(context, 3);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#39DFDF"));
    }

    public void setProgeress(int progress) {
        // Clamps to 0..100, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view. The bounds follow the
        // view's size, so a non-square view draws an ellipse.
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, trackPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise: 25 gives 25 * 360 / 100 =
        // 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, progressPaint);
    }
}
