/*
 * Draws an on/off switch: a rounded track, a white overlay that scales in or out, and a round knob
 * with an optional radial shadow. state is 1 for closed and 4 for open; a tap moves a resting
 * switch to 2 (from 1) or 3 (from 4) and calls the state listener, whose default then calls
 * animateTo. animateTo sets the progress values to 1 and enters the final state, and onDraw lowers
 * them by 0.1 per frame and invalidates itself until both are 0. onSizeChanged precomputes all
 * geometry, so nothing is drawn until there is room inside the padding. Only opened survives
 * instance-state save and restore.
 */
package com.veltetro.base.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.veltetro.base.R;

/**
 * switch button for iOS style
 * */

public class IosSwitchView extends View
{
    private int viewWidth;
    private int viewHeight;

    /**
     * Centre of the track; the white overlay scales around a pivot that starts here.
     */
    private float centerX;
    private float centerY;
    /**
     * Largest scale of the white overlay, leaving a rim of strokeWidth around the track edge.
     */
    private float pressScale;

    private float shadowOffset;
    private float glowRadius, knobSize;
    private float strokeWidth, knobInset;

    /**
     * Knob left edge when closed and when open; the Inner variants move toward the middle by
     * shadowOffset and serve as midpoints in knobOffset.
     */
    private float knobStartX, knobStartInner;
    private float knobEndX, knobEndInner;

    private float rectLeft, rectTop;
    private float rectRight, rectBottom;

    /**
     * Both run from 1 down to 0: toggleProgress drives the white overlay and colorProgress drives
     * the knob position and stretch.
     */
    private float toggleProgress, colorProgress;
    private RadialGradient glowShader;

    private final AccelerateInterpolator interpolator;

    private final Paint paint;
    private final Path trackPath, knobPath;
    private final RectF knobRect;

    private int primaryColor;
    private int primaryColorDark;

    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;

    private float trackWidth;
    private float trackHeight;
    private float trackLeft;
    private float trackTop;
    private float trackRight;
    private float trackBottom;
    private final int accentColor = 0xFF4CD964;
    private final int accentColorDark = 0xFF4CD964;
    /**
     * Height-to-width ratio of the drawn switch, used for default sizing and for fitting the
     * content box.
     */
    private final float aspectRatio = 0.68f; // aspect ratio
    private final float insetRatio = 0.1f;

    /**
     * False until onSizeChanged finds a positive content area; onDraw draws nothing while it is
     * false.
     */
    private boolean sizeValid;
    private boolean hasShadow;
    private boolean opened;
    /**
     * The difference state minus previousState selects the knob path in knobOffset.
     */
    private int state;
    private int previousState;

    /**
     * The default finishes a tap by animating to the final state. A replacement must call
     * animateTo or setOpened itself, or the switch stays in state 2 or 3, where onTouchEvent
     * ignores taps.
     */
    private OnStateChangedListener stateListener = new OnStateChangedListener() {

        @Override
        public void onOpened(IosSwitchView view) {
            animateTo(true);
        }

        @Override
        public void onClosed(IosSwitchView view) {
            animateTo(false);
        }
    };

    /**
     * Kept separately because onTouchEvent calls it after the state change on ACTION_UP.
     */
    private OnClickListener clickListener;

    @TargetApi(11)
    public IosSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        interpolator = new AccelerateInterpolator(2);
        paint = new Paint();
        trackPath = new Path();
        knobPath = new Path();
        knobRect = new RectF();
        sizeValid = false;

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.iosswitchview);
        primaryColor = styledAttrs.getColor(R.styleable.iosswitchview_primaryColor, accentColor);
        primaryColorDark = styledAttrs.getColor(R.styleable.iosswitchview_primaryColorDark, accentColorDark);
        hasShadow = styledAttrs.getBoolean(R.styleable.iosswitchview_hasShadow, true);
        opened = styledAttrs.getBoolean(R.styleable.iosswitchview_isOpened, false);
        // The initial state comes from the isOpened attribute, and previousState matches it so
        // knobOffset starts at rest.
        state = opened ? 4 : 1;
        previousState = state;
        styledAttrs.recycle();

        // Only when both colours are still the built-in defaults, on Lollipop and later, the
        // theme's colorPrimary and colorPrimaryDark replace them; a resolved value of 0 keeps the
        // default.
        if (primaryColor == accentColor && primaryColorDark == accentColorDark)
        {
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
                    if (typedValue.data != 0) primaryColor = typedValue.data;

                    TypedValue typedValue2 = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue2, true);
                    if (typedValue2.data != 0) primaryColorDark = typedValue2.data;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        // onTouchEvent handles taps only while the view is clickable.
        setClickable(true);
    }

    public IosSwitchView(Context context)
    {
        this(context, null);
    }

    public void setShadow(boolean hasShadow)
    {
        this.hasShadow = hasShadow;
        invalidate();
    }

    /**
     * get on/off state
     *
     * @return on/off
     */
    public boolean isOpened()
    {
        return opened;
    }

    /**
     * set on/off without animating
     *
     * @param opened on/off
     */
    public void setOpened(boolean opened)
    {
        // The progress values are left untouched, so the knob jumps straight to its end position
        // unless an animation is already running.
        int targetState = opened ? 4 : 1;

        if (targetState != state)
            setState(targetState);
    }

    /**
     * set on/off with animating
     *
     * @param opened on/off
     */
    public void animateTo(boolean opened)
    {
        int targetState = opened ? 4 : 1;

        if (targetState != state)
        {
            // The overlay animation restarts only when moving from the opposite side, such as 1 or
            // 2 to 4; the knob animation always restarts.
            if (targetState == 4 && (state == 1 || state == 2) || targetState == 1 && (state == 4 || state == 3))
            {
                toggleProgress = 1;
            }

            colorProgress = 1;
            setState(targetState);
        }
    }

    private void setState(int state)
    {
        // opened changes only on reaching 4 or 1; the intermediate states 2 and 3 leave it as it
        // was.
        if (!opened && state == 4)
            opened = true;
        else if (opened && state == 1) opened = false;

        previousState = this.state;
        this.state = state;
        // postInvalidate, unlike invalidate, may be called from outside the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        /* Measure view size */
        // Get specified width value
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // If the width is not exact, the default is 56dp plus horizontal padding, capped by an
        // AT_MOST limit; at density 2 that is 112 px plus padding.
        int measureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        if (measureSpecMode != MeasureSpec.EXACTLY)
        {
            // Set minimum width for view - 56dp
            float scaledDensity = getResources().getDisplayMetrics().density;
            int minWidth = (int) (56 * scaledDensity + 0.5f) + getPaddingLeft() + getPaddingRight();

            // Take minimum or set value as specified
            if (measureSpecMode == MeasureSpec.AT_MOST)
            {
                width = Math.min(minWidth, width);
            } else
            {
                width = minWidth;
            }
        }

        // Get specified height value
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // If the height is not exact, it is derived from the width: 112 px wide gives 76 px plus
        // vertical padding.
        if (measureSpecMode != MeasureSpec.EXACTLY)
        {
            // Set minimum height for view depending on width and aspect ratio
            int minHeight = (int) (width * aspectRatio) + getPaddingTop() + getPaddingBottom();

            // Take minimum or set value as specified
            if (measureSpecMode == MeasureSpec.AT_MOST)
            {
                height = Math.min(minHeight, height);
            } else
            {
                height = minHeight;
            }
        }

        // Notify measured sizes to parent view
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // Both content dimensions must be positive, otherwise no geometry is computed and onDraw
        // returns early.
        sizeValid = viewWidth > getPaddingLeft() + getPaddingRight() && viewHeight > getPaddingTop() + getPaddingBottom();

        if (sizeValid)
        {
            int contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int contentHeight = viewHeight - getPaddingTop() - getPaddingBottom();

            // Fits a box with the 0.68 ratio into the content area and centres it. Example
            // 200x100: 200*0.68 = 136 is at least 100, so the width is trimmed by 200 - 147 = 52,
            // which is 26 on each side.
            if (contentWidth * aspectRatio < contentHeight)
            {
                contentLeft = getPaddingLeft();
                contentRight = viewWidth - getPaddingRight();

                int horizonPadding = (int) (contentHeight - contentWidth * aspectRatio);

                contentTop = getPaddingTop() + horizonPadding / 2;
                contentBottom = getHeight() - getPaddingBottom() - horizonPadding / 2;
            } else
            {
                int verticalPadding = (int) (contentWidth - contentHeight / aspectRatio);
                contentLeft = getPaddingLeft() + verticalPadding / 2;
                contentRight = getWidth() - getPaddingRight() - verticalPadding / 2;

                contentTop = getPaddingTop();
                contentBottom = getHeight() - getPaddingBottom();
            }

            // Track insets are 9% of the content height; a content height of 100 gives 9 top and
            // bottom and an 82 px track.
            knobInset = (int) ((contentBottom - contentTop) * 0.09f);

            trackLeft = contentLeft;
            trackTop = contentTop + knobInset;
            trackRight = contentRight;
            trackBottom = contentBottom - knobInset;

            trackWidth = trackRight - trackLeft;
            trackHeight = trackBottom - trackTop;

            centerX = (trackRight + trackLeft) / 2;
            centerY = (trackBottom + trackTop) / 2;

            rectLeft = trackLeft;
            rectTop = trackTop;

            knobStartX = trackLeft;
            // The knob diameter equals the track height. With 82: glowRadius 38.95, shadowOffset
            // 7.79, strokeWidth 4.1 (5% of the diameter) and pressScale 0.95.
            knobSize = trackBottom - trackTop;

            rectRight = knobStartX + knobSize;
            glowRadius = knobSize / 2.0f * 0.95f;

            shadowOffset = glowRadius * 0.2f;
            strokeWidth = (knobSize / 2.0f - glowRadius) * 2;

            knobEndX = trackRight - knobSize;
            knobEndInner = knobEndX - shadowOffset;
            rectBottom = trackBottom;
            knobStartInner = knobStartX + shadowOffset;
            pressScale = 1.0f - strokeWidth / trackHeight;

            // Joins two half circles whose diameter is the track height, one at each end, into a
            // stadium shape.
            trackPath.reset();
            RectF oval = new RectF();
            oval.top = trackTop;
            oval.bottom = trackBottom;
            oval.left = trackLeft;
            oval.right = trackLeft + trackHeight;
            trackPath.arcTo(oval, 90, 180);
            oval.left = trackRight - trackHeight;
            oval.right = trackRight;
            trackPath.arcTo(oval, 270, 180);
            trackPath.close();

            knobRect.left = rectLeft;
            knobRect.right = rectRight;
            knobRect.top = rectTop + strokeWidth / 2.0f;
            knobRect.bottom = rectBottom - strokeWidth / 2.0f;

            float cx = (rectRight + rectLeft) / 2.0f;
            float cy = (rectBottom + rectTop) / 2.0f;
            // The shadow gradient is centred on the knob's closed position; the canvas translation
            // in onDraw carries it along with the knob.
            glowShader = new RadialGradient(cx, cy, glowRadius, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        }
    }

    /**
     * The left half circle stays put while the right half shifts by shadowOffset*progress,
     * stretching the knob into a pill in mid-animation.
     */
    private void buildKnobPath(float animatedProgress)
    {
        knobPath.reset();

        knobRect.left = rectLeft + strokeWidth / 2.0f;
        knobRect.right = rectRight - strokeWidth / 2.0f;
        knobPath.arcTo(knobRect, 90, 180);
        knobRect.left = rectLeft + shadowOffset * animatedProgress + strokeWidth / 2.0f;
        knobRect.right = rectRight + shadowOffset * animatedProgress - strokeWidth / 2.0f;
        knobPath.arcTo(knobRect, 270, 180);
        knobPath.close();
    }
    /**
     * Returns the knob's x shift from its closed position. progress falls from 1 to 0, so each
     * formula begins at the origin of the transition and ends at its target. Example, tap from
     * closed: 1 to 2 holds at knobStartX, then 2 to 4 moves from knobStartX to knobEndX. For 3 to
     * 1 the knob moves from knobEndInner to knobStartX.
     */
    private float knobOffset(float progress)
    {
        float v = 0;

        switch (state - previousState)
        {
            case 1:
                if (state == 2)
                {
                    v = knobStartX;
                } else if (state == 4)
                {
                    v = (knobEndX - (knobEndX - knobEndInner) * progress);
                }
                break;

            case 2:
                if (state == 4)
                {
                    v = (knobEndX - (knobEndX - knobStartX) * progress);
                } else if (state == 4)
                {
                    v = (knobEndInner - (knobEndInner - knobStartX) * progress);
                }
                break;

            case 3:
                v = (knobEndX - (knobEndX - knobStartX) * progress);
                break;

            case -3:
                v = knobStartX + (knobEndX - knobStartX) * progress;
                break;

            case -1:
                if (state == 3)
                {
                    v = (knobEndInner + (knobEndX - knobEndInner) * progress);
                } else if (state == 1)
                {
                    v = knobStartX;
                }
                break;

            case -2:
                if (state == 1)
                {
                    v = (knobStartX + (knobEndInner - knobStartX) * progress);
                } else if (state == 2)
                {
                    v = (knobStartInner + (knobEndX - knobStartInner) * progress);
                }
                break;

            // With no state change the knob rests at the end that matches the state.
            default:
                if (state == 1)
                    v = knobStartX;
                else if (state == 4) v = knobEndX;
                break;
        }

        return v - knobStartX;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!sizeValid) return;

        paint.setAntiAlias(true);
        // States 3 and 4 both use the on colours.
        boolean turnedOn = state == 4 || state == 3;

        /* Draw background */
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(turnedOn ? primaryColor : 0xFFE3E3E3);
        canvas.drawPath(trackPath, paint);
        // A step of 0.1 per draw, clamped at 0, makes each animation about ten frames long.
        toggleProgress = toggleProgress - 0.1f > 0 ? toggleProgress - 0.1f : 0;
        colorProgress = colorProgress - 0.1f > 0 ? colorProgress - 0.1f : 0;

        float togglePos = interpolator.getInterpolation(toggleProgress);
        float colorPos = interpolator.getInterpolation(colorProgress);
        // When on, the overlay shrinks from full size to nothing and its pivot moves from the
        // centre toward the right end; when off, it grows back to pressScale around a pivot that
        // returns to the centre.
        float scale = turnedOn ? togglePos : (1 - togglePos);
        scale *= pressScale;

        float translateX = turnedOn ? (1 - togglePos) : togglePos;
        float backOffset = trackRight - centerX - glowRadius;
        translateX *= backOffset;
        translateX += centerX;

        canvas.save();
        canvas.scale(scale, scale, translateX, centerY);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        /* Translate canvas to a place for button */
        canvas.save();
        // The shadow is drawn knobInset lower than the knob; the translate back below puts the
        // knob itself on the track line.
        canvas.translate(knobOffset(colorPos), knobInset);


        /* Draw shadow */
        {
            // In the intermediate states the stretch uses 1 - colorPos, so the knob lengthens
            // while moving instead of shrinking.
            boolean isEnable = state == 3 || state == 2;
            buildKnobPath(isEnable ? 1.0f - colorPos : colorPos);

            if (hasShadow)
            {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF333333);
                paint.setShader(glowShader);
                canvas.drawPath(knobPath, paint);
                paint.setShader(null);
            }
        }

        /* Draw button */
        canvas.translate(0, -knobInset);
        // Slightly shrinks the knob so the shadow shows around it.
        canvas.scale(0.98f, 0.98f, knobSize / 2.0f, knobSize / 2.0f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(knobPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 0.5f);
        paint.setColor(turnedOn ? primaryColorDark : 0xFFBFBFBF);
        canvas.drawPath(knobPath, paint);

        canvas.restore();
        // The paint is reset after each frame, which is why anti-aliasing and style are set again
        // at the start of every draw.
        paint.reset();

        // Redraw continues while either progress value is above zero.
        if (toggleProgress > 0 || colorProgress > 0) invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result;

        if (!isClickable())
            result = super.onTouchEvent(event);
        else
        {
            // Taps count only while resting in 1 or 4 and when at least one progress value has
            // reached 0. ACTION_DOWN returns true so the view receives the matching ACTION_UP.
            if ((state == 4 || state == 1) && toggleProgress * colorProgress == 0)
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        return true;

                    case MotionEvent.ACTION_UP:
                        // The tap moves into the intermediate state before the listener runs, so
                        // the default listener's animateTo sees state 2 or 3.
                        previousState = state;
                        colorProgress = 1;

                        if (state == 1)
                        {
                            setState(2);
                            stateListener.onOpened(this);
                        } else if (state == 4)
                        {
                            setState(3);
                            stateListener.onClosed(this);
                        }

                        if (clickListener != null)
                            clickListener.onClick(this);
                        break;
                }

            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        super.setOnClickListener(listener);
        this.clickListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener)
    {
        // Rejecting null keeps stateListener non-null for onTouchEvent.
        if (listener == null)
            throw new IllegalArgumentException("empty listener");

        this.stateListener = listener;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable savedState = super.onSaveInstanceState();
        SavedState customState = new SavedState(savedState);
        customState.opened = opened;

        return customState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // The cast expects a SavedState from onSaveInstanceState. The state is assigned directly,
        // bypassing setState, so previousState and the progress values stay as they were.
        SavedState customState = (SavedState) state;
        super.onRestoreInstanceState(customState.getSuperState());

        opened = customState.opened;
        this.state = opened ? 4 : 1;
        invalidate();
    }

    @SuppressLint("ParcelCreator")
    static final class SavedState extends BaseSavedState
    {
        private boolean opened;

        SavedState(Parcelable savedState)
        {
            super(savedState);
        }

        private SavedState(Parcel parcel)
        {
            super(parcel);
            // The boolean is stored as 1 for open and 0 for closed, matching writeToParcel.
            opened = 1 == parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel parcel)
            {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    public interface OnStateChangedListener
    {
        void onOpened(IosSwitchView view);
        void onClosed(IosSwitchView view);
    }
}
