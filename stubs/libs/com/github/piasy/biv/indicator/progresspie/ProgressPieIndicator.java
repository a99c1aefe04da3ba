// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.indicator.progresspie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;

/** A ring in the middle that fills like a pie as the image loads. */
public class ProgressPieIndicator implements ProgressIndicator {
    private PieView pieView;

    @Override
    public View getView(BigImageView parent) {
        pieView = new PieView(parent.getContext());
        int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
        pieView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return pieView;
    }

    @Override
    public void onStart() {
        pieView.setProgress(0);
    }

    @Override
    public void onProgress(int progress) {
        pieView.setProgress(progress);
    }

    @Override
    public void onFinish() {
        pieView.setProgress(100);
    }

    private static class PieView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int progress;

        PieView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void setProgress(int progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawOval(inset, inset, getWidth() - inset, getHeight() - inset, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(2 * inset, 2 * inset, getWidth() - 2 * inset, getHeight() - 2 * inset,
                    -90, 360 * progress / 100f, true, paint);
        }
    }
}
