/*
 * Undoes KeyboardVisibilityHelper.attach by removing the stored layout listener from the
 * activity's content view. Both are held weakly so the holder itself keeps neither alive. release
 * also clears its references, so calling it again does nothing.
 */
package net.lantavel.visibility;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ListenerHolder implements Releasable {

    private WeakReference<Activity> activityRef;
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public ListenerHolder(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void release() {
        final Activity activity = activityRef.get();
        final ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();

        // If either reference was already collected, there is nothing left to remove and only the
        // references are cleared.
        if(activity != null && listener != null){
            final View contentView = KeyboardVisibilityHelper.getContentView(activity);
            // removeOnGlobalLayoutListener exists from API 16; older versions only have the
            // removeGlobalOnLayoutListener spelling.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }else{
                //noinspection deprecation
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
        activityRef.clear();
        listenerRef.clear();
    }
}
