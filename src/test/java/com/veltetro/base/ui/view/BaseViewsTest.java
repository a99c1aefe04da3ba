/*
 * Robolectric tests of two base views. IosSwitchView must toggle on taps and report to its click
 * and state listeners. AnchorPopupWindow must place itself above its anchor with its right edge
 * lined up with the anchor's. Taps are sent as raw touch events, followed by drawn frames.
 */
package com.veltetro.base.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseViewsTest {

    /**
     * Built once per test instance, and JUnit creates a new instance for each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A tap, then the frames its animation takes: a tap is taken only once the last one has settled. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up arrive 10 ms apart at (5, 5), inside the 100x60 bounds laid out next.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        view.layout(0, 0, 100, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            view.draw(canvas);
        }
    }

    @Test
    public void switchTapTogglesAndTellsItsListeners() {
        // A null AttributeSet builds the switch with its default attributes.
        IosSwitchView view = new IosSwitchView(activity, null);
        List<String> events = new ArrayList<>();
        view.setOnClickListener(v -> events.add("click"));
        tap(view);
        assertTrue("the default listener completes the tap to on", view.isOpened());
        tap(view);
        assertFalse(view.isOpened());
        // Both taps reached the click listener.
        assertEquals(2, events.size());

        view.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView v) {
                events.add("opened");
            }

            @Override
            public void onClosed(IosSwitchView v) {
                events.add("closed");
            }
        });
        // The third recorded event must be the state listener's opened.
        tap(view);
        assertEquals("opened", events.get(2));
        assertFalse("a listener that doesn't complete the tap leaves it off", view.isOpened());
        // setOpened switches it on directly, with no tap.
        view.setOpened(true);
        assertTrue(view.isOpened());
    }

    @Test
    public void anchoredPopupIsPlacedAboveAndRightAlignedToItsAnchor() {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(50, 40));
        activity.setContentView(root);
        // Idling the main looper lets the content lay out, so the anchor has a position in the
        // window.
        shadowOf(Looper.getMainLooper()).idle();
        View content = new View(activity);
        // The content's minimum size, 200x100, is what the wrap-content popup measures to.
        content.setMinimumWidth(200);
        content.setMinimumHeight(100);
        int[] shownAt = new int[2];
        AnchorPopupWindow popup = new AnchorPopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                shownAt[0] = x;
                shownAt[1] = y;
                super.showAtLocation(parent, gravity, x, y);
            }
        };

        // With the anchor at (ax, ay), x is ax + 50 - 200 + 7 = ax - 143: the 200-wide popup's
        // right edge meets the 50-wide anchor's, shifted by 7. y is ay - 100 + 3, so the popup
        // sits above the anchor, shifted by 3.
        popup.showAnchored(anchor, 1, 4, 7, 3, false);

        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        assertTrue(popup.isShowing());
        assertEquals("right edges lined up", at[0] + 7 - 150, shownAt[0]);
        assertEquals("bottom meets the anchor's top", at[1] + 3 - 100, shownAt[1]);
    }
}
