/*
 * Pull-to-refresh header for SmartRefreshLayout that plays a frame animation: while the user
 * drags, a still frame chosen by drag percent is shown, and once refreshing starts a sequence of
 * drawables plays. Frame ids are resolved by name at construction into two lists, drag frames 0 to
 * 15 and animal frames 16 to 44. The layout drives the calls: onMoving during the pull,
 * onStartAnimator when refreshing begins, and onStateChanged returning to the idle frame on finish
 * or cancel.
 */
package com.veltetro.fun.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.AppLog;
import com.veltetro.fun.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;

public class FunPullRefreshHeader extends RelativeLayout implements RefreshHeader {
    FrameAnimationDrawableImageView animationView;

    /**
     * Shown whenever the header is not being dragged; it is the same image as the last drag frame,
     * so a full pull and the idle state look alike.
     */
    int idleDrawable = R.drawable.pull_refresh_drag_15;
    ArrayList<Integer> animalFrames;
    ArrayList<Integer> dragFrames;


    public FunPullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public FunPullRefreshHeader(Context context) {
        this(context, null);
    }

    public FunPullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.fun_pull_refresh_header, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        animationView = view.findViewById(R.id.loading_animation);
        loadFrames();
        this.addView(view, layoutParams);
    }

    private void loadFrames() {
        animalFrames = new ArrayList<>();
        // getIdentifier resolves names such as pull_refresh_animal_16 to ids at run time, and a
        // drawable that does not exist yields 0 in the list.
        for (int i=16; i<=44; ++i) {
            animalFrames.add(BaseApplication.getInstance().getResources().getIdentifier(
                    "pull_refresh_animal_" + i, "drawable", BaseApplication.getInstance().getPackageName()));
        }
        dragFrames = new ArrayList<>();
        for (int i=0; i<=15; ++i) {
            dragFrames.add(BaseApplication.getInstance().getResources().getIdentifier(
                    "pull_refresh_drag_" + i, "drawable", BaseApplication.getInstance().getPackageName()));
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // FixedBehind keeps the header still behind the content, which slides down to uncover it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        AppLog.debug("header", "isDragging=" + isDragging + ",percent=" + percent);
        // Not dragging means the layout is moving the header itself, for example springing back,
        // so the idle frame is shown instead of a drag frame.
        if (isDragging) {
            animationView.setImageResource(pickDragFrame(percent));
        } else {
            animationView.setImageResource(idleDrawable);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppLog.debug("header", "onReleased=" + height + ",maxDragHeight=" + maxDragHeight);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppLog.debug("header", "onStartAnimator=" + height + ",maxDragHeight=" + maxDragHeight);
        // Loads the 29 animal frame ids with a value of 100 and starts playback, which lasts until
        // onStateChanged resets the view.
        animationView.setFrames(animalFrames, 100);
        animationView.start(true);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The layout waits this many milliseconds after the refresh ends before retracting the
        // header, whether or not it succeeded.
        return 150;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Finish and cancel both stop the animation and return to the idle frame so the next pull
        // starts clean; every other state keeps the current image.
        switch (newState) {
            case RefreshFinish:
                animationView.reset();
                animationView.setImageResource(idleDrawable);
                break;
            case PullDownCanceled:
                animationView.reset();
                animationView.setImageResource(idleDrawable);
                break;
            default:
                break;
        }
    }

    private int pickDragFrame(float percent) {
        // Maps percent onto the 16 drag frames, offset by one and clamped: 0.5 gives 8-1=7, 0.05
        // gives -1 which clamps to 0, and 1.5 gives 23 which clamps to 15, while a full pull at
        // 1.0 gives 15, the last frame.
        int index = (int)(dragFrames.size()*percent) - 1;
        if (index <= 0) {
            index = 0;
        }
        if (index >= dragFrames.size()) {
            index = dragFrames.size() - 1;
        }
        return dragFrames.get(index);
    }
}
