package com.veltetro.fun.ui.circle;

import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.veltetro.base.ui.crop.CropImageActivity;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.api.FunApi;
import com.veltetro.fun.data.Circle;
import com.veltetro.http.rsp.CommonRsp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What the circle job tests share: the server's answers through the app's API, taps on texts, a photo picked. */
final class CircleScreens {

    static final String FUN_TEAM = "+86 138 0000 0001", LILY = "+86 138 0000 0002", TOM = "+86 138 0000 0003";

    private CircleScreens() {
    }

    static void login(String phone) {
        AppTesting.loginAs(phone, "pass1234");
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static FunApi api() {
        return CCApplication.getInstance().getApiInterface();
    }

    static <T> T ok(CommonRsp<T> rsp) {
        assertEquals(rsp.getMsg(), 0, rsp.getCode());
        return rsp.getData();
    }

    /** The circle as the signed-in user now gets it from the server. */
    static Circle circle(long id) {
        return ok(api().getCircleInfo(id).blockingFirst()).getCircle();
    }

    static long circleId(String name) {
        for (Circle c : ok(api().getRecommendCircles(1, 500).blockingFirst()).records) {
            if (c.getName().equals(name)) return c.getId();
        }
        throw new AssertionError("no circle " + name);
    }

    /** A circle of the signed-in user's own, made through the API, so a test may change it freely. */
    static Circle newCircle(String name) {
        return ok(api().createCircle(4, name, 0, 0, "A circle for a test", 0, 0).blockingFirst()).getCircle();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The circle's screen as Navigator opens it from a link, a feed or a profile, once loaded. */
    static DetailCircleActivity detail(Activity from, long circleId) {
        Navigator.openCircle(from, circleId);
        DetailCircleActivity detail = (DetailCircleActivity) AppTesting.follow(from);
        String name = circle(circleId).getName();
        waitUntil("circle loaded", () -> text(detail, R.id.detail_circle_name).equals(name));
        return detail;
    }

    static SettingsCircleProfileActivity settings(DetailCircleActivity detail) {
        click(detail.findViewById(R.id.detail_circle_toolbar_menu));
        return (SettingsCircleProfileActivity) AppTesting.follow(detail);
    }

    /** The circle tab of a new main screen. */
    static View circleTab(MainActivity main) {
        waitUntil("circle tab", () -> AppTesting.page(main, R.id.fragment_container, 0) != null);
        return AppTesting.page(main, R.id.fragment_container, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown text view under root, waiting for it to come. */
    static View shown(View root, String text) {
        View[] found = new View[1];
        waitUntil("\"" + text + "\" in " + texts(root), () -> {
            if (root instanceof RecyclerView) {
                ((RecyclerView) root).getLayoutManager().requestLayout();
            }
            found[0] = find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the shown text under root (or its nearest parent that takes taps), waiting for it to come. */
    static void tap(View root, String text) {
        View view = shown(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        View view = shown(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap, then the main looper's due work (taps bound by ButterKnife take one tap per looper turn). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on a switch (IosSwitchView takes touches, not clicks). */
    static void flip(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** What an image view was last told to show (its request's address is in the controller's description). */
    static String image(View view) {
        return String.valueOf(((DraweeView<?>) view).getController());
    }

    /** The newest dialog on screen that shows the text (a loading dialog may come and go over it). */
    static View dialog(String text) {
        View[] found = new View[1];
        waitUntil("a dialog with " + text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                View decor = shown.get(i).getWindow().getDecorView();
                if (shown.get(i).isShowing() && find(decor, text) != null) found[0] = decor;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * From the photo sheet the activity shows: "choose from gallery", a new picture as the phone's photo
     * wall hands it back, and the crop screen's OK when the activity asks for a crop.
     */
    static void pickPhoto(Activity activity) throws Exception {
        tap(dialog(activity.getString(R.string.select_from_phont)), activity.getString(R.string.select_from_phont));
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult wall = startedFor(screen, 3013);
        File png = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        screen.receiveResult(wall.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        ShadowActivity.IntentForResult crop = startedFor(screen, ImageCropper.REQUEST_CROP);
        if (crop != null) {
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            tap(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok));
            screen.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        }
    }

    /** The newest screen the activity started for that result, or null. */
    private static ShadowActivity.IntentForResult startedFor(ShadowActivity screen, int requestCode) {
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult next; (next = screen.getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == requestCode) found = next;
        }
        return found;
    }
}
