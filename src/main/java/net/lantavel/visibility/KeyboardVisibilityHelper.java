/*
 * Detects the soft keyboard opening or closing by watching global layout changes of an activity's
 * content view. When the visible window frame is much shorter than the root view, it treats the
 * keyboard as open. attach installs the layout listener and returns a Releasable that removes it;
 * register also releases it automatically when the lifecycle watcher reports the activity's end.
 */
package net.lantavel.visibility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.veltetro.base.util.DensityUtils;

/**
 * Helper used for notifying user
 * when keyboard becomes visible/hidden.
 *
 */
public class KeyboardVisibilityHelper {

    /**
     * @param activity {@link android.app.Activity}
     * @param listener {@link KeyboardStateListener}
     */
    public static void register(Activity activity, final KeyboardStateListener listener) {
        final Releasable releasable = attach(activity, listener);
        // Registers on the Application, so the watcher is told about every activity and must
        // filter by the one it was given.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(activity) {
            @Override
            protected void onActivityEnd() {
                releasable.release();
            }
        });
    }

    public static Releasable attach(final Activity activity, final KeyboardStateListener listener) {
        if(activity == null) throw new NullPointerException("Parameter:activity must not be null");
        if(listener == null) throw new NullPointerException("Parameter:listener must not be null");
        final View contentView = getContentView(activity);
        ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();
            private boolean visible = false;
            // The threshold is 100dp in pixels, so small frame changes such as a status bar do not
            // count as the keyboard.
            private final int threshold = Math.round(DensityUtils.dpToPx(activity, 100f));
            @Override
            public void onGlobalLayout() {
                contentView.getWindowVisibleDisplayFrame(rect);
                // For example, with a root height of 1920, a visible frame of 1100 and a threshold
                // of 263, the difference is 820, so the keyboard counts as open. A full-height
                // frame gives 0, so it counts as closed.
                boolean isOpen = contentView.getRootView().getHeight() - rect.height() > threshold;
                // The listener fires only on a change. Because visible starts false, nothing is
                // reported until the keyboard first opens.
                if(isOpen == visible)
                    return;

                visible = isOpen;

                listener.onVisibilityChanged(isOpen);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserver);
        return new ListenerHolder(activity, viewTreeObserver);
    }

    static View getContentView(Activity activity) {
        // The first child of android.R.id.content is the activity's own root layout; release looks
        // up the same view to remove the listener.
        return ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
