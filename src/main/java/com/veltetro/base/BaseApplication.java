/*
 * Abstract application base that keeps itself as a static singleton. It counts started activities
 * to fire onAppForeground and onAppBackground, which subclasses implement. It also lazily builds
 * and caches a shared video proxy cache server and a private preferences file. Every static getter
 * reads the singleton, so none of them work before onCreate has run.
 */
package com.veltetro.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;

import com.danikula.videocache.HttpProxyCacheServer;

public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate; until then getApp, getInstance and the helpers that use them see null.
     */
    private static BaseApplication instance;
    /**
     * Number of activities that are started and not yet stopped, so it is above zero only while
     * something is visible.
     */
    public static int activityCount = 0;
    private static boolean inForeground = false;
    private SharedPreferences prefs;
    private HttpProxyCacheServer client;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        instance = this;
    }

    public static Application getApp() {
        return instance;
    }

    public static HttpProxyCacheServer getClient() {
        // Builds the server on the first call and hands the same object back on later calls.
        return instance.client == null ? (instance.client = instance.createClient()) : instance.client;
    }

    private HttpProxyCacheServer createClient() {
        HttpProxyCacheServer client = new HttpProxyCacheServer(this);
        return client;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 fires foreground. When one activity opens another, the new one
        // starts before the old one stops, so the count goes 1, 2, 1 and neither callback fires.
        if (activityCount == 0) {
            inForeground = true;

            onAppForeground();
        }
        activityCount++;
    }


    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            inForeground = false;
            onAppBackground();
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static int getColorCompat(@ColorRes int resId) {

        // Context.getColor(int) exists only from API 23, so older devices go through
        // Resources.getColor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return BaseApplication.getInstance().getColor(resId);
        } else {
            return BaseApplication.getInstance().getResources().getColor(resId);
        }
    }

    public SharedPreferences getPrefs() {
        // Opened once and cached; every caller shares the "app.independent" file in private mode.
        if (prefs == null)
            prefs = getSharedPreferences("app.independent", MODE_PRIVATE);
        return prefs;
    }

    public void onInit() {
    }

    public abstract void onAppForeground();

    public abstract void onAppBackground();
}
