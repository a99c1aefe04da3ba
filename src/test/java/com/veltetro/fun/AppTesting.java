package com.veltetro.fun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.veltetro.base.model.ClientInfo;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.data.User;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.rsp.CommonRsp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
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
        CCApplication app = CCApplication.getInstance();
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

    /** Opens an account for the phone with the server's SMS code, password pass1234, and the nick name, and logs in as it. */
    public static User signUp(String phone, String nick) {
        CCApplication app = CCApplication.getInstance();
        app.getHttpClient().getMessageCode(phone, "login").blockingFirst();
        String code = stubs.server.ServerTestRunner.SERVER.lastSmsCode(phone);
        String client = ClientInfo.getClientInfo("yingyongbao").toJson();
        assertEquals(0, app.getHttpClient().phoneLogin(phone, code, "pass1234", client).blockingFirst().getCode());
        loginAs(phone, "pass1234");
        assertEquals(0, app.getHttpClient().updateProfile(nick, "", "2", "1995-05-20").blockingFirst().getCode());
        return loginAs(phone, "pass1234");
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

    /** Hands the result the finished activity set back to the one that started it, as Android would. */
    public static void returnResult(Activity from, Activity to) {
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " is still open");
        }
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The view of the page a pager (of a FragmentPagerAdapter) shows at the position. */
    public static View page(FragmentActivity activity, int pagerId, int position) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
        return page == null ? null : page.getView();
    }

    /** Taps the shown text under root as a finger would: the innermost clickable view holding it takes the click. */
    public static void tapText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps the text in the newest shown dialog that holds it (a loading dialog may open over it meanwhile). */
    public static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && withText(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                tapText(dialogs.get(i).getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"");
    }

    /** Taps the view once the screen has settled, and lets the tap's posted work run (ButterKnife re-arms its clicks so). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown row of a list (RecyclerView, ListView) under root whose texts hold the given text. */
    public static View rowWith(View root, String text) {
        if (root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = rowWith(child, text);
            if (found != null) {
                return found;
            }
            if ((group instanceof RecyclerView || group instanceof AdapterView) && texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Whether the drawee view was given the image: Fresco can't decode on a host JVM, so its request is what it shows. */
    public static boolean shows(DraweeView<?> view, Uri image) {
        return ((PipelineDraweeController) view.getController()).isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(image).build());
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
