/*
 * Blocks the Fun Team account and unblocks it again, checking the server's list through blocked
 * after each step. The first test blocks from a feed's menu and unblocks by selecting the row and
 * tapping the list's right button. The second blocks through the chat socket and unblocks by
 * swiping a row open, with swipeLeft feeding the RecyclerView a drawn touch gesture.
 */
package com.veltetro.fun.ui.setting;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tap;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.data.User;
import com.veltetro.fun.socket.ChatboxSocketApi;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class BlockListTest {

    /**
     * Nick names from one page of blocked users in server order, so tests can compare against
     * List.of.
     */
    private static List<String> blocked() {
        List<String> names = new ArrayList<>();
        for (User u : CCApplication.getInstance().getApiInterface().getBlockedUsers(1, 30).blockingFirst().getData().records) {
            names.add(u.getNick_name());
        }
        return names;
    }

    @Test
    public void blockAFeedsAuthorThenUnblockThemFromTheBlockList() {
        AppTesting.signUp("+86 139 1400 0021", "Ivy");
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        View home = main.findViewById(R.id.fragment_container);
        // The Welcome feed's author is Fun Team, the only name expected in the block list
        // afterward.
        waitUntil("welcome feed", () -> rowWith(home, "Welcome") != null);
        tap(rowWith(home, "Welcome"));
        Activity detail = follow(main);
        waitUntil("feed shown", () -> texts(detail.getWindow().getDecorView()).contains("Join circles"));
        // right_btn opens the feed's menu; blocking needs its block-list item and then the confirm
        // dialog's OK.
        tap(detail.findViewById(R.id.right_btn));
        AppTesting.tapInDialog(detail.getString(R.string.joined_block_list));
        AppTesting.tapInDialog(detail.getString(R.string.ok));
        waitUntil("blocked", () -> blocked().equals(List.of("Fun Team")));

        tap(main.findViewById(R.id.tab_profile));
        // The settings entry is the profile tab's toolbar menu, found on main once the tab has
        // inflated.
        waitUntil("profile tab", () -> main.findViewById(R.id.detail_circle_toolbar_menu) != null);
        tap(main.findViewById(R.id.detail_circle_toolbar_menu));
        Activity settings = follow(main);
        tap(settings.findViewById(R.id.privacy));
        Activity privacy = follow(settings);
        tap(privacy.findViewById(R.id.black_list));
        BlcokingListActivity list = (BlcokingListActivity) follow(privacy);
        // The list must hold exactly one row, and its text must start with Fun Team.
        waitUntil("block list", () -> list.adapter.getItemCount() == 1 && texts(list.mRecyclerView).startsWith("Fun Team"));

        // The first tap enters selection; after the row is selected the button reads remove2 with
        // a count of 1, and the second tap removes the selection.
        tap(list.rightBtn);
        AppTesting.tapText(list.mRecyclerView, "Fun Team");
        assertEquals(list.getString(R.string.remove2, 1), list.rightBtn.getText().toString());
        tap(list.rightBtn);
        // The empty-list message and an empty server list together confirm the unblock.
        waitUntil("unblocked", () -> texts(list.findViewById(R.id.empty_container)).contains(list.getString(R.string.black_list_empty))
                && blocked().isEmpty());
    }

    @Test
    public void unblockOneUserBySwipingTheirRow() {
        AppTesting.signUp("+86 139 1400 0022", "Jon");
        // Fun Team's uid comes from a user search, taking the first hit.
        long team = CCApplication.getInstance().getApiInterface().searchUsers(3, "Fun Team", 1, 20).blockingFirst().getData().records.get(0).getUid();
        // blockBuddy goes over the chat socket, so the test first waits until the socket is
        // connected and authenticated.
        waitUntil("chat socket signed in", () -> CCApplication.getSocketManager().isConnected() && CCApplication.getInstance().isSocketAuthenticated());
        // An error from the block call is rethrown as AssertionError.
        ChatboxSocketApi.blockBuddy(1, team).subscribe(rsp -> { }, error -> { throw new AssertionError(error); });
        waitUntil("blocked", () -> blocked().equals(List.of("Fun Team")));

        // The block list activity is built directly instead of being reached through settings.
        BlcokingListActivity list = Robolectric.buildActivity(BlcokingListActivity.class).setup().get();
        waitUntil("block list", () -> list.adapter.getItemCount() == 1 && texts(list.mRecyclerView).startsWith("Fun Team"));
        swipeLeft(list.mRecyclerView, list.mRecyclerView.getChildAt(0));
        // The first row's right menu must be open before its remove text can be tapped.
        waitUntil("swiped open", () -> ((SwipeMenuLayout) list.mRecyclerView.getChildAt(0)).isRightMenuOpen());
        AppTesting.tapText(list.mRecyclerView, list.getString(R.string.remove));
        waitUntil("unblocked", () -> list.adapter.getItemCount() == 0 && blocked().isEmpty());
    }

    /** A finger drawn from the right end of the row to its left end. */
    private static void swipeLeft(View list, View row) {
        // Coordinates are in the list's frame: y is the row's vertical middle, and the finger
        // starts 5 pixels in from the row's right edge.
        float y = row.getTop() + row.getHeight() / 2f, from = row.getWidth() - 5f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, 16 ms apart, step x evenly down to 5: for a 100-pixel row, from is 95 and
        // each step moves 9 pixels, giving 86, 77 and so on to 5 on the tenth.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, from - (from - 5f) * i / 10, y, 0));
        }
        // The finger lifts at x 5 after 200 ms, later than the last move at 160 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 5f, y, 0));
    }
}
