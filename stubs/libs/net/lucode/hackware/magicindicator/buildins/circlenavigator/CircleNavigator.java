// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/** One ring per page in a centred row, with a filled dot that slides to the current page. */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Spacing stays 8 dp and the ring stroke 1 dp, unlike the library's CircleNavigator, which
     * also has setters for both.
     */
    private final int spacing;
    private final int strokeWidth;
    private int circleCount;
    private int radius;
    private int circleColor;
    private int position;
    private float positionOffset;

    public CircleNavigator(Context context) {
        super(context);
        spacing = UIUtil.dip2px(context, 8);
        strokeWidth = UIUtil.dip2px(context, 1);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    /** In pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = circleCount * 2 * radius + Math.max(circleCount - 1, 0) * spacing + 2 * strokeWidth;
        int height = 2 * radius + 2 * strokeWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount == 0) {
            return;
        }
        int step = 2 * radius + spacing;
        float firstX = (getWidth() - circleCount * step + spacing) / 2f + radius;
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(firstX + i * step, y, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(firstX + (position + positionOffset) * step, y, radius, paint);
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
