/*
 * Watches one activity through the application-wide lifecycle callbacks. When that activity is
 * destroyed, it unregisters itself and then runs the subclass's onActivityEnd. The caller must
 * register it with the application, and every other callback is left empty.
 */
package net.lantavel.visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Calls onActivityEnd once, when the watched activity is destroyed, and then stops watching.
 */
public abstract class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;

    public ActivityLifecycleWatcher(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onActivityEnd();

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Compared by identity, so destroys of any other activity are ignored.
        if (destroyed == activity) {
            // Unregistering before onActivityEnd runs means no later callback can reach it a
            // second time.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onActivityEnd();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
