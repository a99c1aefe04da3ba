package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.api.FunApi;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Feed;
import com.veltetro.http.rsp.CommonRsp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** What the feed job tests share: the server's answers through the app's API, list rows, taps, other screens' results. */
final class FeedScreens {

    static final String FUN_TEAM = "+86 138 0000 0001", LILY = "+86 138 0000 0002", TOM = "+86 138 0000 0003", PW = "pass1234";

    private FeedScreens() {
    }

    static FunApi api() {
        return CCApplication.getInstance().getApiInterface();
    }

    static <T> T ok(CommonRsp<T> rsp) {
        assertEquals(rsp.getMsg(), 0, rsp.getCode());
        return rsp.getData();
    }

    static long circleId(String name) {
        for (Circle c : ok(api().search(2, name, 1, 20).blockingFirst()).records) {
            if (c.getName().equals(name)) return c.getId();
        }
        throw new AssertionError("no circle " + name);
    }

    /** The feed as the signed-in user now gets it from the server. */
    static Feed feed(long id) {
        return ok(api().getFeed(id).blockingFirst()).values().iterator().next();
    }

    /** Publishes a text feed as the signed-in user and gives its id. */
    static long post(String circle, String text) {
        ok(api().publishFeed(circleId(circle), 1, "", text, "", 0, 0, "", "", 0, 0, 0).blockingFirst());
        for (Feed f : ok(api().getCircleFeeds(circleId(circle), 0, 2, 1, 50).blockingFirst()).records) {
            if (text.equals(f.getText())) return f.getId();
        }
        throw new AssertionError("not published: " + text);
    }

    /** The shown row of the list whose texts contain the text, scrolled to, waiting for it to come. */
    static View row(RecyclerView list, String text) {
        long end = System.currentTimeMillis() + 15000;
        StringBuilder seen = new StringBuilder();
        while (System.currentTimeMillis() < end) {
            seen.setLength(0);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                String shown = h == null ? "" : texts(h.itemView);
                if (shown.contains(text)) return h.itemView;
                seen.append(i).append(": ").append(shown.replace('\n', '|')).append('\n');
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + seen);
    }

    /** Opens the screen the activity started for a result, lets the user act on it, and hands its result back. */
    static <T extends Activity> T forResult(Activity from, Class<T> type, Consumer<T> use) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        use.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Answers the outside screen (camera, photo wall) the activity started, as that screen returns its pick. */
    static void answer(Activity from, Class<?> type, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        shadowOf(from).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** A PNG file of the given size in the app's cache, as a camera or the photo wall leaves one. */
    static String pngFile(String name, int width, int height) {
        File file = new File(CCApplication.getInstance().getCacheDir(), name);
        try {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }

    /** The bytes the server serves at the URL. */
    static byte[] download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Taps the view, then lets the main loop run as it does before a person's next tap (ButterKnife's
     * click debounce is re-armed there; a test that ended before that would leave it off for the next).
     */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A finger's drag down (positive dy) or up across the view's middle, in a few moves. */
    static void swipe(View view, float dy) {
        ShadowLooper.idleMainLooper();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - dy / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap (down, up) on a view that reads touches itself. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The newest shown dialog (sheet, confirmation) with a text that reads so. */
    static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) return dialogs.get(i);
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** Taps the item with that text in the newest shown dialog that has one. */
    static void tapInDialog(String text) {
        tap(find(dialogWith(text).getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
