/*
 * Plays a list of drawable resources as a frame animation inside an ImageView. Handler message 1
 * ticks every frameDuration ms: each tick shows the bitmap last decoded into currentFrame,
 * advances frameIndex, and submits work to a single-thread executor. That work decodes the current
 * frame, reusing the prefetched nextFrame when the indices match, decodes the following frame, and
 * posts both back to the handler. reset bumps a generation counter, so results from an earlier run
 * are dropped. stop (message 2, a visibility change or detaching) shuts down the executor, clears
 * everything and notifies the completion listener if playback was running.
 */
package com.veltetro.base.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.veltetro.base.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 序列帧动画
 */

public class FrameAnimationDrawableImageView extends AppCompatImageView {

    /**
     * Drawable ids in play order; reset empties this list, so a stopped view needs setFrames again
     * before it can play.
     */
    protected ArrayList<Integer> frameResources = new ArrayList<>();

    /**
     * Index of the frame being decoded; it will be displayed on the following tick.
     */
    protected int frameIndex = 0;

    protected int frameDuration = 100;
    protected boolean loop = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Message 1
     * advances one frame and message 2 stops; both are ignored once the view is detached.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (FrameAnimationDrawableImageView.this.detached) {
                return;
            }
            switch (msg.what) {
                case 1:// next frame
                    showNextFrame();
                    break;
                case 2://stop
                    stop();
                    break;
            }
        }
    };

    /**
     * currentFrame is shown on the next tick; nextFrame is a prefetched decode that is reused only
     * when its index matches the frame requested.
     */
    protected Frame currentFrame;
    protected Frame nextFrame;

    /**
     * Captured by every decode task and compared on the UI thread; a reset in the meantime changes
     * it, so stale bitmaps never replace the new run's frames.
     */
    private int frameGeneration = 0;

    protected ExecutorService executor;

    protected Resources resources;


    public FrameAnimationDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrameAnimationDrawableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.resources = context.getResources();
    }

    /**
     *  必须在UI线程中调用
     * @param drawableResources 动画帧的资源id
     * @param frameDuration 动画帧持续时间，单位毫秒
     */
    public void setFrames(ArrayList<Integer> drawableResources, int frameDuration) {
        // reset runs first so old ids and pending ticks are gone before the new ids are appended;
        // it also clears loop, which start sets again.
        reset();
        this.frameResources.addAll(drawableResources);
        this.frameDuration = frameDuration;
    }


    /**
     *  必须在UI线程中调用
     */
    public void reset() {
        frameResources.clear();
        frameIndex = 0;
        // Only pending ticks are removed; a stop message already queued still runs.
        handler.removeMessages(1);
        currentFrame = null;
        nextFrame = null;
        frameGeneration++;
        loop = false;
    }

    protected void showNextFrame() {
        // The bitmap shown here was decoded for the previous index, so the display lags one tick
        // behind frameIndex; if that decode has not finished, or produced null, the old image
        // stays.
        if (currentFrame != null && currentFrame.bitmap != null) {
            setImageBitmap(currentFrame.bitmap);
        }
        int nextFrameIndex = getNextFrameIndex();
        // The end of a non-looping run is handled by a queued stop message rather than a direct
        // stop call.
        if (nextFrameIndex == -1) {// no more frames
            handler.sendEmptyMessage(2);
            return;
        }
        frameIndex = nextFrameIndex;
        loadFrameAsync();
        handler.sendEmptyMessageDelayed(1, frameDuration);
    }

    public void play(boolean loop) {
        start(loop);
    }

    /**
     * 在UI线程中，只有一个线程用于执行加载任务
     * @param loop 是否循环
     */
    public void start(boolean loop) {
        // With no frames nothing is scheduled and playing stays false, so a later stop fires no
        // callback.
        if (frameResources.isEmpty()) {
            return;
        }
        this.loop = loop;
        // playing must be true for stop to notify the listener and for visibility changes to take
        // effect.
        playing = true;
        ensureExecutor();
        handler.removeMessages(1);
        // Frame 0 is decoded before the first tick, which comes frameDuration ms later and shows
        // it.
        frameIndex = 0;
        loadFrameAsync();
        handler.sendEmptyMessageDelayed(1, frameDuration);
    }

    /**
     * must be called at UI thread
     */
    protected void loadFrameAsync() {
        // Without an executor (before start or after stop) nothing is decoded. The fields are
        // copied into finals here on the UI thread so the worker never reads state that the UI
        // thread changes.
        if (executor != null) {
            final int index = frameIndex;
            final int resource = frameResources.get(index);
            final int nextFrameIndex = getNextFrameIndex();
            final int nextResource = nextFrameIndex != -1 ? frameResources.get(nextFrameIndex) : 0;
            final Frame prepared = nextFrame;
            final int generation = frameGeneration;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // create current frame
                    final Frame current;
                    // Reusing the prefetched frame means each steady tick costs one new decode
                    // instead of two.
                    if (prepared != null && prepared.index == index) {
                        current = prepared;
                    } else {
                        current = createFrame(index, resource);
                    }
                    // create next frame
                    final Frame next = nextFrameIndex != -1 ? createFrame(nextFrameIndex, nextResource) : null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A different generation means reset ran after this task was
                            // submitted, so the result is discarded.
                            if (generation != frameGeneration) {
                                return;
                            }
                            currentFrame = current;
                            // When there is no following frame, the earlier prefetch is left in
                            // place.
                            if (next != null) {
                                nextFrame = next;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Example with 3 frames and frameIndex 2: 3 is out of range, so the result is 0 when looping
     * and -1 otherwise.
     */
    protected int getNextFrameIndex() {
        int nextFrameIndex = frameIndex + 1;
        if (nextFrameIndex >= frameResources.size()) {
            nextFrameIndex = loop ? 0 : -1;
        }
        return nextFrameIndex;
    }

    /**
     * 停止并且回收内存
     */
    public void stop(){
        // shutdownNow interrupts the worker, and reset bumps the generation so any result it still
        // posts is ignored; the listener fires only when playback was active, so repeated stop
        // calls notify once.
        shutdownExecutor();
        reset();
        if (completeListener != null && playing) {
            completeListener.onComplete();
        }
        playing = false;
    }

    private OnAnimationCompleteListener completeListener;

    public void setCompleteListener(OnAnimationCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    protected void shutdownExecutor(){
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * One thread means decodes finish in the order they were submitted.
     */
    protected void ensureExecutor(){
        if (executor == null) {
            executor = Executors.newFixedThreadPool(1);
        }
    }

    /**
     * Decodes scaled to the view's measured width; before measurement that width is 0 and
     * calculateInSampleSize then keeps full size.
     */
    protected Frame createFrame(int index, int drawableRes){
        Frame frame = new Frame();
        frame.index = index;
        frame.bitmap = decodeBitmap(drawableRes, getMeasuredWidth());
        return frame;
    }

    protected class Frame{
        public int index;
        public Bitmap bitmap;
    }



    public interface OnAnimationCompleteListener {
        void onComplete();
    }

    private boolean playing = false;

    /**
     * Becoming visible again reschedules the next tick; any other visibility sends a stop, which
     * ends playback and clears the frames instead of pausing.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!playing || this.detached)
            return;
        if(visibility == VISIBLE){
            AppLog.debug("onVisibilityChanged:start animation");
            FrameAnimationDrawableImageView.this.handler.removeMessages(1);
            FrameAnimationDrawableImageView.this.handler.sendEmptyMessageDelayed(1, frameDuration);
        }else{
            AppLog.debug("onVisibilityChanged:stop animation");
            FrameAnimationDrawableImageView.this.handler.removeMessages(1);
            FrameAnimationDrawableImageView.this.handler.sendEmptyMessage(2);
        }
    }

    private boolean detached = false;

    /**
     * detached is set first so the handler ignores anything already queued; stop is still called
     * directly.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.handler.removeMessages(1);
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }


    /**
     * Two passes: the first reads only the bounds to get outWidth, the second decodes with the
     * derived sample size. An OutOfMemoryError or exception yields null, which showNextFrame
     * skips.
     */
    public Bitmap decodeBitmap(int res, int targetWidth) {
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, res, options);
        options.inSampleSize = calculateInSampleSize(options, targetWidth);
        options.inJustDecodeBounds = false;

        try {
            bmp = BitmapFactory.decodeResource(resources, res, options);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 计算缩放系数
     *
     * @param optsWithBounds optsWithBounds
     * @param targetWidth    targetWidth
     * @return inSampleSize 1说明不缩放
     */
    public static int calculateInSampleSize(final BitmapFactory.Options optsWithBounds, final int targetWidth) {
        // Example: outWidth 1080 and target 360 give 3; outWidth 300 and target 360 give 0.83,
        // truncated to 0 and raised to 1. A target of 0 always gives 1.
        int inSampleSize = 1;
        if (targetWidth != 0) {
            float scale = (float) optsWithBounds.outWidth / targetWidth;
            inSampleSize = Math.max((int) (scale * 1.0), 1);
        }
        return inSampleSize;
    }

}
