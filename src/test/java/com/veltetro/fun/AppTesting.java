package com.veltetro.fun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.data.User;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the job tests share: waiting for the app's background work, logging in, following screens. */
public final class AppTesting {

    private AppTesting() {
    }

    /** Runs the main looper until the condition holds (HTTP and socket answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in with phone and password, then stores the session as LoginActivity does on success. */
    public static User loginAs(String phone, String password) {
        CCApplication app = CCApplication.getInstance2();
        CommonRsp<CommonLoginData> rsp = app.getHttpClient()
                .phoneLogin(phone, "", password, ClientInfo.getClientInfo("yingyongbao").toJson())
                .blockingFirst();
        assertEquals(rsp.getMsg(), 0, rsp.getCode());
        AppPreferences.saveMyUserInfo(new User(rsp.getData().getUser()));
        AppPreferences.setSession(rsp.getData().getSession());
        AppPreferences.setSecretKey(rsp.getData().getSecret());
        app.refreshUser();
        app.onLogin();
        return app.getUser2();
    }

    /** Starts the activity the given one asked for, as Android would, and brings it to the front. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the page a pager (of a FragmentPagerAdapter) shows at the position. */
    public static View page(FragmentActivity activity, int pagerId, int position) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return page == null ? null : page.getView();
    }

    /** The texts of the view and its shown children, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
