package com.veltetro.fun.ui.setting;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.data.User;
import com.veltetro.fun.socket.ChatboxSocketApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class BlockListTest {

    private static List<String> blocked() {
        List<String> names = new ArrayList<>();
        for (User u : CCApplication.getInstance2().getApiInterface().getBlockedUsers(1, 30).blockingFirst().getData().records) {
            names.add(u.getNick_name());
        }
        return names;
    }

    @Test
    public void blockAFeedsAuthorThenUnblockThemFromTheBlockList() {
        AppTesting.signUp("+86 139 1400 0021", "Ivy");
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        View home = main.findViewById(R.id.fragment_container);
        waitUntil("welcome feed", () -> rowWith(home, "Welcome") != null);
        rowWith(home, "Welcome").performClick();
        Activity detail = follow(main);
        waitUntil("feed shown", () -> texts(detail.getWindow().getDecorView()).contains("Join circles"));
        detail.findViewById(R.id.right_btn).performClick();
        AppTesting.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.joined_block_list));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        waitUntil("blocked", () -> blocked().equals(List.of("Fun Team")));

        main.findViewById(R.id.tab_profile).performClick();
        waitUntil("profile tab", () -> main.findViewById(R.id.detail_circle_toolbar_menu) != null);
        main.findViewById(R.id.detail_circle_toolbar_menu).performClick();
        Activity settings = follow(main);
        settings.findViewById(R.id.privacy).performClick();
        Activity privacy = follow(settings);
        privacy.findViewById(R.id.black_list).performClick();
        BlcokingListActivity list = (BlcokingListActivity) follow(privacy);
        waitUntil("block list", () -> list.adapter.getItemCount() == 1 && texts(list.mRecyclerView).startsWith("Fun Team"));

        list.rightBtn.performClick();
        AppTesting.tapText(list.mRecyclerView, "Fun Team");
        assertEquals(list.getString(R.string.remove2, 1), list.rightBtn.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        list.rightBtn.performClick();
        waitUntil("unblocked", () -> texts(list.findViewById(R.id.empty_container)).contains(list.getString(R.string.black_list_empty)));
        assertEquals(List.of(), blocked());
    }

    @Test
    public void unblockOneUserBySwipingTheirRow() {
        AppTesting.signUp("+86 139 1400 0022", "Jon");
        long team = CCApplication.getInstance2().getApiInterface().searchUsers(3, "Fun Team", 1, 20).blockingFirst().getData().records.get(0).getUid();
        ChatboxSocketApi.blockBuddy(1, team).subscribe();
        waitUntil("blocked", () -> blocked().equals(List.of("Fun Team")));

        BlcokingListActivity list = Robolectric.buildActivity(BlcokingListActivity.class).setup().get();
        waitUntil("block list", () -> list.adapter.getItemCount() == 1 && texts(list.mRecyclerView).startsWith("Fun Team"));
        list.mRecyclerView.smoothOpenRightMenu(0);
        AppTesting.tapText(list.mRecyclerView, list.getString(R.string.remove));
        waitUntil("unblocked", () -> list.adapter.getItemCount() == 0 && blocked().isEmpty());
    }
}
