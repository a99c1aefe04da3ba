/*
 * Tests the chat features end to end under Robolectric against the stub server that
 * ServerTestRunner provides. The app either signs up a fresh account or logs in with an existing
 * one, then waits for its socket to authenticate. Other accounts are driven through OtherUser,
 * which sends protobuf requests to create chats and text snaps and reads snaps back. Tests open
 * the message tab's list and a chat room, act on their views, and check the local greenDAO store
 * and what the other account receives. Every OtherUser comes from other() and is closed after each
 * test, and the app's socket is disconnected too, so no connection leaks into the next test.
 */
package com.veltetro.fun.ui.im;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.media.MediaPaths;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.im.ImObject.Snap.SnapType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class ChatJobsTest {

    /**
     * These phones belong to accounts that already exist on the server: LILY signs the app in, and
     * the others are driven as OtherUser.
     */
    private static final String FUN_TEAM = "+86 138 0000 0001", LILY = "+86 138 0000 0002", TOM = "+86 138 0000 0003";

    /**
     * Each OtherUser created through other() is collected here so that closeOthers can close it.
     */
    private final List<OtherUser> others = new ArrayList<>();

    @After
    public void closeOthers() {
        others.forEach(OtherUser::close);
        // Disconnecting the app's socket as well means the next test's sign-in opens a new
        // connection.
        CCApplication.getSocketManager().disconnect();
    }

    /** Opens a new account, signs the app in as it and waits for its socket's login. */
    private static long signUp(String phone, String nick) {
        AppTesting.signUp(phone, nick);
        // Storage, camera and audio are granted once here, up front, because the room's image,
        // video and voice tools need them.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // The test returns only once the socket has logged in, so chats and snaps from other users
        // can reach this uid.
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
        return CCApplication.getInstance().getUid();
    }

    private OtherUser other(String phone) {
        OtherUser user = new OtherUser(phone);
        others.add(user);
        return user;
    }

    /** The one-to-one chat of the other user with uid (the server makes it on first asking). */
    private static long chatOf(OtherUser from, long uid) {
        // The chat is asked for as a FROM_BUDDY chat with the app's uid as member, and the new
        // chatbox's id is returned.
        return from.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder().setSourceType(SourceType.FROM_BUDDY)
                .addMemberIds(uid).build(), AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
    }

    /** The one-to-one chat of the other user with uid, and a text from them in it. */
    private static long chatWith(OtherUser from, long uid, String text) {
        long id = chatOf(from, uid);
        say(from, id, text);
        return id;
    }

    private static void say(OtherUser from, long chatboxId, String text) {
        // A response code of 0 is required, and each request gets a fresh nanoTime local id so
        // separate messages stay distinct.
        assertEquals(0, from.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(chatboxId).setSnapType(SnapType.TXT_SNAP)
                .setTextContent(text).setLocalId(System.nanoTime()).build(), AuvSnap.CreateSnapRsp.class).getCode());
    }

    /** The chat list of the main screen's message tab. */
    private static RecyclerView chatList() {
        // Each call builds a new MainActivity, and the message tab's pager and list appear only
        // after the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_im).performClick();
        waitUntil("chat list", () -> main.findViewById(R.id.im_pager) != null && main.findViewById(R.id.ta_recycler_view) != null);
        return main.findViewById(R.id.ta_recycler_view);
    }

    /** The chat the list shows with the text, opened by a tap on its row. */
    private static ImMessageRoomActivity open(RecyclerView list, String text) {
        click(row(list, text));
        // The list's context is the main activity, which is the one that started the room.
        return (ImMessageRoomActivity) follow((Activity) list.getContext());
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static View row(View list, String text) {
        View[] row = new View[1];
        waitUntil("a row with " + text, () -> {
            // A layout pass is requested on each poll so rows for newly arrived data get bound;
            // until then rowWith finds nothing.
            list.requestLayout();
            return (row[0] = rowWith(list, text)) != null;
        });
        return row[0];
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view reads as the empty string, so a hidden unread badge compares as "", as the
        // last test relies on.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void myChatsNewestFirstWithUnreadCountsAndDeleteOne() {
        long me = signUp("+86 139 5100 0001", "Ann");
        OtherUser tom = other(TOM), team = other(FUN_TEAM);
        // The other user's chat gets two texts, and the second chat is created after it and holds
        // one text.
        say(tom, chatWith(tom, me, "Are you there?"), "Lunch at noon?");
        long teamChat = chatWith(team, me, "Welcome to Fun");

        RecyclerView list = chatList();
        waitUntil("both chats", () -> {
            list.getLayoutManager().requestLayout();
            // The regex fixes the order: the newer chat with one text sits above the one with the
            // lunch question.
            return texts(list).matches("(?s).*Fun Team.*Welcome to Fun.*Tom.*Lunch at noon\\?.*");
        });
        assertEquals("2", text(row(list, "Tom"), R.id.chatbox_unread));
        assertEquals("1", text(row(list, "Fun Team"), R.id.chatbox_unread));
        Activity main = (Activity) list.getContext();
        // The toolbar shows the sum of the badges, 2 + 1 = 3, formatted through
        // R.string.chat_unread.
        assertEquals(main.getString(R.string.chat_unread, 3), ((TextView) main.findViewById(R.id.ta_toolbar_title)).getText().toString());

        // A long click opens the chat's options dialog, and the delete entry is chosen from it.
        row(list, "Fun Team").performLongClick();
        ShadowLooper.idleMainLooper();
        AppTesting.tapInDialog(main.getString(R.string.delete_chatbox));
        waitUntil("deleted", () -> {
            list.getLayoutManager().requestLayout();
            return !texts(list).contains("Fun Team");
        });
        assertTrue(texts(list).contains("Tom"));
        // Deleting removes the chat from the local database as well as from the list.
        assertEquals(null, DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(teamChat));
    }

    @Test
    public void sendAFeedToSomeoneIFollowWhichStartsOurChat() {
        AppTesting.loginAs(LILY, "pass1234");
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
        OtherUser tom = other(TOM);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_home));
        // Page 1 of the fragment container holds the home feed list.
        waitUntil("feeds", () -> AppTesting.page(main, R.id.fragment_container, 1) != null);
        View feed = row(AppTesting.page(main, R.id.fragment_container, 1), "My new record corner");
        click(feed.findViewById(R.id.share));
        waitUntil("share panel", () -> main.findViewById(R.id.share_fun_item) != null);
        click(main.findViewById(R.id.share_fun_item));
        UserFollowsActivity follows = (UserFollowsActivity) follow(main);
        // The socket is cut after the follows screen opens, so the first attempt to share to the
        // follow must fail.
        CCApplication.getSocketManager().disconnect();
        click(row(follows.findViewById(R.id.ta_recycler_view), "Tom"));
        waitUntil("refused offline", () -> follows.getString(R.string.app_net_error).equals(ShadowToast.getTextOfLatestToast()));
        // A failed share leaves the follows screen open so the user can try again.
        assertFalse("closed though the chat could not be made", follows.isFinishing());
        // The socket reconnects on its own, and the retry waits for that and for
        // re-authentication.
        waitUntil("socket back", () -> CCApplication.getSocketManager().isConnected() && CCApplication.getInstance().isSocketAuthenticated());
        click(row(follows.findViewById(R.id.ta_recycler_view), "Tom"));
        waitUntil("shared", follows::isFinishing);
        assertEquals(follows.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());

        // The other user reads the one snap in its chat with the app user and parses its JSON
        // content as the shared feed.
        ImFeedMessage sent = GsonUtils.fromJson(tom.snaps(chatOf(tom, CCApplication.getInstance().getUid()), 1).get(0).getJsonContent(), ImFeedMessage.class);
        assertEquals("My new record corner", sent.getContent());
        ImMessageRoomActivity room = open(chatList(), "Tom");
        row(room.findViewById(R.id.im_message_recycler_view), "My new record corner");
    }

    @Test
    public void chatWithTextEmojiImageVideoAndVoiceBothWaysAndResendAFailedMessage() throws Exception {
        long me = signUp("+86 139 5300 0001", "Bea");
        OtherUser tom = other(TOM);
        long chat = chatWith(tom, me, "Hi Bea");
        ImMessageRoomActivity room = open(chatList(), "Hi Bea");
        RecyclerView messages = room.findViewById(R.id.im_message_recycler_view);
        waitUntil("Tom's text and name", () -> texts(messages).contains("Hi Bea")
                && "Tom".equals(((TextView) room.findViewById(R.id.common_toolbar_title)).getText().toString()));

        TextView input = room.findViewById(R.id.im_message_func_layout_edittext_view);
        input.setText("Hello Tom");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Index 1 is the message just sent, since index 0 is the other user's opening text.
        assertEquals("Hello Tom", tom.snaps(chat, 2).get(1).getTextContent());
        click(room.findViewById(R.id.im_message_func_layout_emoji_view));
        waitUntil("emoji keyboard", () -> room.findViewById(R.id.chatbox_room_emoji_group) != null
                && ((ViewGroup) room.findViewById(R.id.chatbox_room_emoji_group)).getChildCount() > 0);
        ViewGroup keyboard = (ViewGroup) ((ViewGroup) room.findViewById(R.id.chatbox_room_emoji_group)).getChildAt(0);
        GridView emojis = (GridView) keyboard.getChildAt(0);
        emojis.performItemClick(null, 0, 0);
        // The text of the first emoji in the grid is read after tapping it and is expected to
        // arrive as the next text snap.
        String emoji = ((Emojicon) emojis.getAdapter().getItem(0)).getEmoji();
        AppTesting.tapText(keyboard, room.getString(R.string.send));
        assertEquals(emoji, tom.snaps(chat, 3).get(2).getTextContent());
        waitUntil("emoji keyboard closed", () -> room.findViewById(R.id.chatbox_room_emoji_group) == null);

        File photo = File.createTempFile("photo", ".png");
        // A real 64 by 48 PNG is written, so the image snap can report a width of 64.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        click(room.findViewById(R.id.im_message_func_layout_more_view));
        waitUntil("more panel", () -> room.findViewById(R.id.im_function_img) != null);
        click(room.findViewById(R.id.im_function_img));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The picked path comes back under the request code the room used to open the picker;
        // answer fails if nothing was started with it.
        answer(room, 3013, new Intent().putStringArrayListExtra("select_result", photos));
        ImObject.Snap image = tom.snaps(chat, 4).get(3);
        assertEquals(SnapType.IMG_SNAP, image.getSnapType());
        assertEquals(64, image.getImgWidth());

        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The more panel must close after the image is sent before it is reopened for the camera.
        waitUntil("more panel closed", () -> room.findViewById(R.id.im_function_camera) == null);
        click(room.findViewById(R.id.im_message_func_layout_more_view));
        waitUntil("more panel", () -> room.findViewById(R.id.im_function_camera) != null);
        click(room.findViewById(R.id.im_function_camera));
        answer(room, 3012, new Intent().putExtra("SELECTED_TYPE_PARAM", 2).putExtra("SELECTED_FILE_PATH_PARAM", video.getPath()));
        assertEquals(SnapType.VIDEO_SNAP, tom.snaps(chat, 5).get(4).getSnapType());

        // The type view switches the input bar to the hold-to-talk voice button.
        click(room.findViewById(R.id.im_message_func_layout_type_view));
        View talk = room.findViewById(R.id.im_message_func_layout_voice_view);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        // Pressing the button creates a local snap for the recording in this chat; unique() fails
        // if there is more than one such row.
        Snap recording = DatabaseManager.getInstance().getDaoSession().getSnapDao().queryBuilder()
                .where(SnapDao.Properties.ChatboxId.eq(chat), SnapDao.Properties.Type.eq(5)).unique();
        // Known bytes are written to the recording's file so there is audio to upload.
        Files.write(new File(recording.getVoice_url()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A'});
        long down = System.currentTimeMillis();
        // The button is held for over two seconds before release, so the recording is long enough
        // to be sent.
        waitUntil("two seconds of talk", () -> System.currentTimeMillis() - down > 2100);
        touch(talk, MotionEvent.ACTION_UP, 10);
        assertEquals(SnapType.VOICE_SNAP, tom.snaps(chat, 6).get(5).getSnapType());

        say(tom, chat, "Got them all");
        waitUntil("Tom's answer", () -> texts(messages).contains("Got them all"));
        File clip = File.createTempFile("reply", ".m4a");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A'});
        List<Long> uploaded = new ArrayList<>();
        // Only upload events that carry an image are kept, and the id of the first is used as the
        // voice id in the reply.
        UploadHelper.uploadVoice(clip.getPath()).filter(e -> e.getImage() != null).subscribe(e -> uploaded.add(e.getImage().getId()));
        waitUntil("Tom's recording uploaded", () -> !uploaded.isEmpty());
        tom.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(chat).setSnapType(SnapType.VOICE_SNAP).setVoiceId(uploaded.get(0))
                .setLocalId(System.nanoTime()).build(), AuvSnap.CreateSnapRsp.class);
        // The reply is the eighth snap, and the room must show eight items with its voice file
        // cached locally.
        String reply = tom.snaps(chat, 8).get(7).getVoiceUrl();
        waitUntil("Tom's voice fetched", () -> MediaPaths.isCached(reply) && messages.getAdapter().getItemCount() == 8);

        // Switching back to the text input makes the edit field usable again.
        click(room.findViewById(R.id.im_message_func_layout_type_view));
        // With the socket cut, the next text cannot go out and its row shows the fail marker.
        CCApplication.getSocketManager().disconnect();
        input.setText("Are you still there?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        View failed = row(messages, "Are you still there?").findViewById(R.id.chatroom_item_fail);
        waitUntil("failed", () -> failed.getVisibility() == View.VISIBLE);
        waitUntil("socket back", () -> CCApplication.getSocketManager().isConnected() && CCApplication.getInstance().isSocketAuthenticated());
        // Tapping the fail marker after reconnecting resends the message, which arrives as the
        // ninth snap.
        click(failed);
        assertEquals("Are you still there?", tom.snaps(chat, 9).get(8).getTextContent());
        waitUntil("sent", () -> row(messages, "Are you still there?").findViewById(R.id.chatroom_item_fail).getVisibility() != View.VISIBLE);
    }

    /** Hands the screen the room started for the request code the given result. */
    private static void answer(Activity room, int requestCode, Intent data) {
        ShadowActivity screen = shadowOf(room);
        ShadowActivity.IntentForResult started;
        // Started-for-result intents are drained until one has the wanted request code; the ones
        // skipped before it are discarded.
        while ((started = screen.getNextStartedActivityForResult()) != null && started.requestCode != requestCode) {
        }
        if (started == null) throw new AssertionError("nothing started for " + requestCode);
        // The result is delivered as RESULT_OK against the intent that was actually started.
        screen.receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        // The event is sent at x 10 and the given y, with the same down and event time, so only
        // the action and the height vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aBlankTextIsNotSentAVoiceUnderASecondOrDraggedAwayIsDroppedAndOneHeldStillIsSent() throws Exception {
        long me = signUp("+86 139 5400 0001", "Dee");
        OtherUser tom = other(TOM);
        long chat = chatWith(tom, me, "Say something");
        ImMessageRoomActivity room = open(chatList(), "Say something");
        TextView input = room.findViewById(R.id.im_message_func_layout_edittext_view);
        input.setText("   ");
        // A text of spaces only is not sent; the test checks the toast that the app shows instead.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入将要发送的文字内容", ShadowToast.getTextOfLatestToast());

        click(room.findViewById(R.id.im_message_func_layout_type_view));
        View talk = room.findViewById(R.id.im_message_func_layout_voice_view);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        // A press released at once is too short, so no voice is kept.
        touch(talk, MotionEvent.ACTION_UP, 10);
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        long down = System.currentTimeMillis();
        waitUntil("two seconds of talk", () -> System.currentTimeMillis() - down > 2100);
        // After a long hold, the finger moves to y 150 and is released there, 140 below the press,
        // so this recording is dropped as dragged away.
        touch(talk, MotionEvent.ACTION_MOVE, 150);
        touch(talk, MotionEvent.ACTION_UP, 150);
        SnapDao snaps = DatabaseManager.getInstance().getDaoSession().getSnapDao();
        // Only the opening text remains in the local store, and the server also holds just that
        // one snap.
        waitUntil("no voice kept", () -> snaps.queryBuilder().where(SnapDao.Properties.ChatboxId.eq(chat)).count() == 1);
        assertEquals(1, tom.snaps(chat, 1).size());

        // Held still low on the button, the voice is sent: the drag is measured from the press.
        touch(talk, MotionEvent.ACTION_DOWN, 150);
        Snap recording = snaps.queryBuilder().where(SnapDao.Properties.ChatboxId.eq(chat), SnapDao.Properties.Type.eq(5)).unique();
        Files.write(new File(recording.getVoice_url()).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A'});
        // recordDuration is read by reflection and must reach at least 1 before release, or the
        // recording would count as too short.
        waitUntil("a second of talk counted", () -> ReflectionHelpers.<Long>getField(room, "recordDuration") >= 1);
        touch(talk, MotionEvent.ACTION_UP, 150);
        assertEquals(SnapType.VOICE_SNAP, tom.snaps(chat, 2).get(1).getSnapType());
    }

    @Test
    public void aChatShowsItsNewestTwentyOlderOnesOnPullAndOpeningItClearsItsUnreadCount() {
        long me = signUp("+86 139 5500 0001", "Eve");
        OtherUser tom = other(TOM);
        long chat = chatWith(tom, me, "m1");
        // Twenty-four more texts after the first make 25 unread messages in the chat.
        for (int i = 2; i <= 25; i++) say(tom, chat, "m" + i);
        RecyclerView list = chatList();
        waitUntil("25 unread", () -> "25".equals(text(row(list, "m25"), R.id.chatbox_unread)));

        ImMessageRoomActivity room = open(list, "m25");
        RecyclerView messages = room.findViewById(R.id.im_message_recycler_view);
        // Opening the chat first loads only the newest 20 messages.
        waitUntil("the newest 20", () -> messages.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) room.findViewById(R.id.im_message_refreshLayout)).autoRefresh();
        waitUntil("all 25", () -> messages.getAdapter().getItemCount() == 25);
        // A pull that loads the last older messages ends with the toast this test checks.
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());

        room.finish();
        Activity main = (Activity) list.getContext();
        // Once the room closes, the chat's badge is hidden and the toolbar drops its count back to
        // the plain R.string.chat title.
        waitUntil("read", () -> text(row(list, "m25"), R.id.chatbox_unread).isEmpty()
                && main.getString(R.string.chat).contentEquals(((TextView) main.findViewById(R.id.ta_toolbar_title)).getText()));
    }
}
