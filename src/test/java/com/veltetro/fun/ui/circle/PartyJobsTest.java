/*
 * Robolectric tests for circle parties, which are public chatboxes tied to a circle: listing and
 * paging them, creating one with a cover, guest and member chat, voice chat through AgoraManager,
 * the owner's edits, reporting, leaving and dissolving. The app runs as LILY (or a new sign-up)
 * and signIn waits for its socket login, while TOM is an OtherUser that talks to the server
 * directly through request and reads pushes and snaps. Every OtherUser made by other is kept in
 * others, so closeOthers can close it and drop the app's socket after each test. Screens are
 * reached as a user would reach them: parties opens a circle's strip from the main screen, enter
 * taps a party row, and results are checked against the server through api() or info.
 */
package com.veltetro.fun.ui.circle;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.circle.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetro.agoralib.AgoraManager;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.rsp.Party;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.ui.im.ImMessageRoomActivity;
import com.veltetro.fun.ui.im.OtherUser;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.veltetro.proto.im.ImObject.Snap.SnapType;

import com.google.protobuf.Any;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class PartyJobsTest {

    /**
     * OtherUser connections opened during one test; only other adds to it, and closeOthers closes
     * each one.
     */
    private final List<OtherUser> others = new ArrayList<>();

    @After
    public void closeOthers() {
        others.forEach(OtherUser::close);
        // Also disconnects the app's own socket, which signIn authenticated, so the next test does
        // not start with a live session left over.
        CCApplication.getSocketManager().disconnect();
    }

    private OtherUser other(String phone) {
        OtherUser user = new OtherUser(phone);
        others.add(user);
        return user;
    }

    /** Signs the app in and waits for its socket's login. */
    private static void signIn(String phone) {
        login(phone);
        // Adds the camera permission to the storage ones login grants; waiting for the socket
        // login lets later socket calls, such as ChatboxSocketApi.createChatbox in ownParty, run
        // on an authenticated socket.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
    }

    /** A party the other user opens in the circle. */
    private static long party(OtherUser owner, String circle, String name) {
        // The chatbox is created on TOM's own connection as a public FROM_PARTY box with his uid
        // as its only member and the circle id packed as an extension; its id is the party id used
        // later. circleId resolves the name through the app's API, so the app must be signed in
        // first.
        return owner.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder().setSourceType(SourceType.FROM_PARTY).addMemberIds(owner.uid)
                .setIsPublic(true).setName(name).setDescription("Come along")
                .setExtensions(Any.pack(FunObject.CreateChatboxReqExtension.newBuilder().setCircleId(circleId(circle)).build())).build(),
                AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
    }

    private static void say(OtherUser from, long chatboxId, String text) {
        // Each message gets a fresh local id from System.nanoTime, and any nonzero response code
        // fails the test.
        assertEquals(0, from.request(1, 400, AuvSnap.CreateSnapReq.newBuilder().setChatboxId(chatboxId).setSnapType(SnapType.TXT_SNAP)
                .setTextContent(text).setLocalId(System.nanoTime()).build(), AuvSnap.CreateSnapRsp.class).getCode());
    }

    /** The circle's party screen, as its strip in the main screen's list of my circles opens it. */
    private static PartyCircleActivity parties(String circle) {
        MainActivity main = main();
        RecyclerView joined = circleTab(main).findViewById(R.id.circle_recommend_reclyclerview);
        // shown waits until the circle appears in my circles before its row is looked up.
        shown(joined, circle);
        // item_bottom_layout is the party strip inside the circle's row.
        click(row(joined, circle).findViewById(R.id.item_bottom_layout));
        PartyCircleActivity parties = (PartyCircleActivity) follow(main);
        // Drains every other intent main started, so later checks on main do not see them.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the row under the strip opens the circle's page too; that screen is not followed here
        }
        return parties;
    }

    /** The party's room, as a tap on it in the list opens it. */
    private static ImMessageRoomActivity enter(PartyCircleActivity parties, String party) {
        tap(parties.findViewById(R.id.party_content_recyclerview), party);
        // The room opens only after the tap's work is done, so the test waits for a started intent
        // before following it.
        waitUntil("the room", () -> shadowOf(parties).peekNextStartedActivity() != null);
        return (ImMessageRoomActivity) follow(parties);
    }

    private static List<String> partyNames(String circle) {
        List<String> names = new ArrayList<>();
        // Names of the first page of up to 50 parties the server lists for the circle, in the
        // server's order.
        for (Party p : ok(api().getCircleParties(circleId(circle), -1, 1, 50).blockingFirst()).records) names.add(p.getName());
        return names;
    }

    @Test
    public void aCirclesPartiesAndItsOnlineUsers() {
        signIn(LILY);
        OtherUser tom = other(TOM);
        List<String> newestFirst = new ArrayList<>();
        // 51 parties are made so that the list needs a second page. Each name goes to the front of
        // newestFirst, which ends as [Vinyl night, Jam 50, ..., Jam 1].
        for (int i = 1; i <= 50; i++) {
            party(tom, "Indie Music", "Jam " + i);
            newestFirst.add(0, "Jam " + i);
        }
        party(tom, "Indie Music", "Vinyl night");
        newestFirst.add(0, "Vinyl night");
        // The online total reported by the API for the circle, asked with a page size of 4; at
        // least two users are expected, the app and TOM's connection.
        int online = ok(api().getCircleOnlineMembers(circleId("Indie Music"), 1, 4).blockingFirst()).getTotal();
        assertTrue(online >= 2);

        PartyCircleActivity parties = parties("Indie Music");
        assertEquals(parties.getString(R.string.online_party_user, online), text(parties, R.id.party_online_count));
        RecyclerView list = parties.findViewById(R.id.party_content_recyclerview);
        View row = row(list, "Vinyl night");
        // A party that has just been made counts one person, its creator.
        assertEquals(parties.getString(R.string.person_count, 1), ((TextView) row.findViewById(R.id.party_content_count)).getText().toString());
        // "Jam 1" is the oldest of the 51 parties, so it shows only after the list loads its
        // second page; shown asks the RecyclerView for a layout on each try.
        shown(list, "Jam 1"); // the second page of 50
        List<String> names = new ArrayList<>();
        // Reads the name of every child the RecyclerView holds; the equality below needs all 51
        // rows bound at once, newest first.
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.party_content_name)).getText().toString());
        assertEquals(newestFirst, names);
    }

    @Test
    public void createAPartyWithAnUploadedCover() throws Exception {
        signIn(LILY);
        PartyCircleActivity parties = parties("Weekend Trips");
        click(parties.findViewById(R.id.party_circle_create_layout));
        CreatePartyActivity create = (CreatePartyActivity) follow(parties);
        View done = create.findViewById(R.id.create_party_done);
        click(create.findViewById(R.id.create_party_head));
        // The party's cover comes from the same photo flow as the circle wizard's.
        pickPhoto(create);
        ((EditText) create.findViewById(R.id.create_party_name_editext)).setText("Picnic club");
        ((EditText) create.findViewById(R.id.create_party_intro_editext)).setText("Sandwiches by the lake");
        // Once the upload finishes, the cover's image request points at a path containing
        // "/files/", which image reads from the controller's description.
        waitUntil("cover uploaded", () -> image(create.findViewById(R.id.create_party_head)).contains("/files/"));
        // Cover, name and intro are set, yet done stays off; unlike the circle wizard, this
        // agreement starts unticked.
        assertTrue(!done.isEnabled());
        click(create.findViewById(R.id.create_party_notice_img));
        assertTrue(done.isEnabled());
        click(done);
        waitUntil("created", create::isFinishing);
        assertEquals(create.getString(R.string.toast_create_party_success), ShadowToast.getTextOfLatestToast());
        assertTrue(partyNames("Weekend Trips").contains("Picnic club"));
        // The party must also reach the server and appear in the party list that was left open
        // behind the create screen.
        shown(parties.findViewById(R.id.party_content_recyclerview), "Picnic club");
    }

    @Test
    public void enterAPartyAsAGuestChatJoinAndChatAsAMember() {
        signIn(LILY);
        OtherUser tom = other(TOM);
        long id = party(tom, "Fun Official", "Open mic");
        PartyCircleActivity parties = parties("Fun Official");
        ImMessageRoomActivity room = enter(parties, "Open mic");
        View joinBar = room.findViewById(R.id.im_message_func_join_layout);
        // As a guest, LILY first sees the join bar, and the input bar is hidden.
        waitUntil("guest's join bar", () -> joinBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.im_message_func_layout).getVisibility());
        say(tom, id, "Welcome all");
        // A message TOM sends from his own connection must reach the guest's room.
        shown(room.findViewById(R.id.im_message_recycler_view), "Welcome all");

        click(joinBar);
        waitUntil("member's input", () -> room.findViewById(R.id.im_message_func_layout).getVisibility() == View.VISIBLE);
        // After joining, the input bar replaces the join bar, and the title counts two members.
        assertEquals(room.getString(R.string.im_message_room_title, "Open mic", 2), text(room, R.id.common_toolbar_title));
        TextView input = room.findViewById(R.id.im_message_func_layout_edittext_view);
        input.setText("Hi party");
        // The send action of the keyboard posts the text; TOM reads back two snaps of the chatbox,
        // and the second is expected to be LILY's, after his "Welcome all".
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Hi party", tom.snaps(id, 2).get(1).getTextContent());
    }

    /** A party of the signed-in user in the circle, with the other user in it. */
    private static long ownParty(String circle, String name, OtherUser guest) {
        List<Long> me = new ArrayList<>();
        me.add(CCApplication.getInstance().getUid());
        // The chatbox is created from the app's own socket with LILY's uid as its only member, so
        // LILY owns the party; signIn must have completed so that the socket is authenticated.
        long id = ChatboxSocketApi.createChatbox(0, null, me, SourceType.FROM_PARTY, circleId(circle), true, name, "Bring snacks")
                .blockingFirst().getRsp(AuvChatbox.CreateChatboxRsp.class).getChatbox().getId();
        // TOM joins through his own connection, so the owner has a guest for voice updates and
        // member removal.
        guest.request(1, 310, AuvChatbox.JoinChatboxReq.newBuilder().setChatboxId(id).build(), AuvChatbox.JoinChatboxRsp.class);
        return id;
    }

    /** The video chat members in the next party update the other user gets. */
    private static List<Long> nextVoiceMembers(OtherUser user) {
        List<Long> uids = new ArrayList<>();
        // Waits on TOM's connection for the next party update push and lists the uids of its video
        // chat members. Each call takes the next push, so calls must line up with the updates the
        // test expects.
        for (FunObject.PartyMember m : user.push(2, 1003, FunParty.PartyUpdatePSH.class).getParty().getVideoChatMembersList()) uids.add(m.getUid());
        return uids;
    }

    private static int icon(ImageView view) {
        // The resource id the view's current drawable was created from, used to tell the mute
        // icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void joinThePartysVoiceMuteUnmuteAndLeaveWhileOthersSeeIt() {
        signIn(LILY);
        long me = CCApplication.getInstance().getUid();
        OtherUser tom = other(TOM);
        ownParty("Retro Games", "Game night", tom);
        ImMessageRoomActivity room = enter(parties("Retro Games"), "Game night");
        View voice = room.findViewById(R.id.im_message_top_layout_voice_view);
        waitUntil("the owner's voice button", voice::isShown);
        click(voice);
        TextView join = room.findViewById(R.id.msg_viewstub_join_text);
        // The first tap joins the channel without going on air: the engine's local uid matches the
        // app user's ucode while the text still offers to join.
        waitUntil("in the channel", () -> AgoraManager.getInstance().getEngineHelper() != null
                && AgoraManager.getInstance().getEngineHelper().getLocalUserState().uid == CCApplication.getInstance().getUser2().getUcode());
        assertTrue(join.isShown());
        assertEquals(room.getString(R.string.join), join.getText().toString());

        click(room.findViewById(R.id.msg_viewstub_join_layout));
        // Going on air sends TOM an update listing only LILY, turns the engine into a broadcaster
        // and switches the text to pick_off.
        assertEquals(Arrays.asList(me), nextVoiceMembers(tom));
        waitUntil("on the air", () -> AgoraManager.getInstance().isBroadcaster());
        assertEquals(room.getString(R.string.pick_off), join.getText().toString());
        ImageView mute = room.findViewById(R.id.msg_viewstub_mute_view);
        // The mute icon starts as mute_on_icon and flips on each tap, so two taps bring it back.
        assertEquals(R.drawable.mute_on_icon, icon(mute));
        click(room.findViewById(R.id.msg_viewstub_mute_layout));
        assertEquals(R.drawable.mute_off_icon, icon(mute));
        click(room.findViewById(R.id.msg_viewstub_mute_layout));
        assertEquals(R.drawable.mute_on_icon, icon(mute));

        click(room.findViewById(R.id.msg_viewstub_join_layout));
        // Leaving the air sends an update with no members; closing then needs the confirm_quit
        // dialog before the engine helper becomes null and the voice button shows again.
        assertEquals(Arrays.asList(), nextVoiceMembers(tom));
        waitUntil("off the air", () -> !AgoraManager.getInstance().isBroadcaster());
        click(room.findViewById(R.id.msg_viewstub_closed_view));
        tap(dialog(room.getString(R.string.confirm_quit)), room.getString(R.string.confirm_quit));
        waitUntil("out of the channel", () -> AgoraManager.getInstance().getEngineHelper() == null);
        assertTrue(voice.isShown());
    }

    @Test
    public void aMemberJoinsTheOwnersVoiceChatThroughTheTipsBar() {
        signIn(LILY);
        long me = CCApplication.getInstance().getUid();
        OtherUser tom = other(TOM);
        long id = party(tom, "Retro Games", "Boss rush");
        ImMessageRoomActivity room = enter(parties("Retro Games"), "Boss rush");
        click(room.findViewById(R.id.im_message_func_join_layout));
        // The server's member count of two confirms that LILY joined before TOM starts a video
        // chat on his connection.
        waitUntil("member", () -> info(tom, id).getMembersCount() == 2);
        tom.request(2, 1001, FunParty.PartyOptReq.newBuilder().setChatboxId(id).setOpt(FunParty.PartyOptReq.Opt.START_VIDEO_CHAT).build(),
                FunParty.PartyOptRsp.class);
        View tips = room.findViewById(R.id.im_message_tips_layout);
        // Once the owner's video chat starts, the tips bar appears for the member, and tapping it
        // brings her into the channel.
        waitUntil("the tips bar", tips::isShown);
        click(tips);
        waitUntil("in the channel", () -> room.findViewById(R.id.msg_viewstub_join_layout).isShown() && AgoraManager.getInstance().getEngineHelper() != null);
        click(room.findViewById(R.id.msg_viewstub_join_layout));
        // Reads one update after another until one lists LILY's uid.
        while (!nextVoiceMembers(tom).contains(me)) {
            // earlier updates (the owner alone on the air) come first
        }
        waitUntil("on the air", () -> AgoraManager.getInstance().isBroadcaster());
        click(room.findViewById(R.id.msg_viewstub_closed_view));
        tap(dialog(room.getString(R.string.confirm_quit)), room.getString(R.string.confirm_quit));
        waitUntil("out of the channel", () -> AgoraManager.getInstance().getEngineHelper() == null);
    }

    @Test
    public void theOwnerRenamesRedressesStarsMutesRemovesAMemberAndDissolves() throws Exception {
        signIn(LILY);
        OtherUser tom = other(TOM);
        long id = ownParty("Indie Music", "Book club", tom);
        ImMessageRoomActivity room = enter(parties("Indie Music"), "Book club");
        // The toolbar menu shows once the room is ready for its owner, and it opens the party's
        // details.
        waitUntil("menu", () -> room.findViewById(R.id.common_toolbar_menu).isShown());
        click(room.findViewById(R.id.common_toolbar_menu));
        DetailPartyActivity detail = (DetailPartyActivity) follow(room);

        click(detail.findViewById(R.id.detail_party_namelayout));
        EditCircleInfoActivity edit = (EditCircleInfoActivity) follow(detail);
        ((EditText) edit.findViewById(R.id.edit_info_mode2_edittext)).setText("Poetry club");
        click(edit.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("renamed", () -> text(detail, R.id.detail_party_name_text).equals("Poetry club"));
        click(detail.findViewById(R.id.detail_party_introlayout));
        edit = (EditCircleInfoActivity) follow(detail);
        ((EditText) edit.findViewById(R.id.edit_info_edittext)).setText("Verses on Fridays");
        click(edit.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("described", () -> text(detail, R.id.detail_party_intro_desc).equals("Verses on Fridays"));
        click(detail.findViewById(R.id.detail_party_headlayout));
        pickPhoto(detail);
        waitUntil("new cover", () -> image(detail.findViewById(R.id.detail_party_head_image)).contains("/files/"));
        // TOM reads the chatbox from the server, so the check does not depend on the app's cache;
        // the shown image's request must contain the cover URL the server stored.
        ImObject.Chatbox box = info(tom, id);
        assertEquals("Poetry club", box.getName());
        assertEquals("Verses on Fridays", box.getDescription());
        assertTrue(image(detail.findViewById(R.id.detail_party_head_image)).contains(box.getCoverUrl()));

        // flip sends touches because these switches do not react to clicks; the chatbox row in the
        // local database should then show weight 1 and muted.
        flip(detail.findViewById(R.id.detail_party_toplayout_switch));
        flip(detail.findViewById(R.id.detail_party_disturbinglayout_switch));
        ChatBoxDao boxes = DatabaseManager.getInstance().getDaoSession().getChatBoxDao();
        waitUntil("starred and muted by the server", () -> boxes.load(id).getWeight() == 1 && boxes.load(id).getMuted());

        click(detail.findViewById(R.id.detail_party_memberslayout));
        MembersCircleActivity members = (MembersCircleActivity) follow(detail);
        shown(members.findViewById(R.id.members_circle_list), "Tom");
        // The toolbar's more button lets the owner select members; Tom is tapped, then deleted,
        // and the server's count drops to 1.
        click(members.findViewById(R.id.members_circle_toolbar_more));
        tap(members.findViewById(R.id.members_circle_list), "Tom");
        click(members.findViewById(R.id.members_circle_toolbar_delete));
        waitUntil("Tom removed", () -> info(tom, id).getMembersCount() == 1);

        // For the owner the warning row reads "Dissolve party", and tapping it closes both the
        // details screen and the room.
        assertEquals("Dissolve party", text(detail, R.id.detail_party_warninglayout_out_text));
        click(detail.findViewById(R.id.detail_party_warninglayout));
        waitUntil("dissolved", () -> detail.isFinishing() && room.isFinishing());
        assertFalse(partyNames("Indie Music").contains("Poetry club"));
    }

    @Test
    public void aMemberReportsThePartyAndLeavesIt() {
        signIn(LILY);
        OtherUser tom = other(TOM);
        long id = party(tom, "Fun Official", "Quiz hour");
        ImMessageRoomActivity room = enter(parties("Fun Official"), "Quiz hour");
        click(room.findViewById(R.id.im_message_func_join_layout));
        // The test waits for both the server's member count and the menu, so the details screen
        // opens for a member.
        waitUntil("member", () -> info(tom, id).getMembersCount() == 2 && room.findViewById(R.id.common_toolbar_menu).isShown());
        click(room.findViewById(R.id.common_toolbar_menu));
        DetailPartyActivity detail = (DetailPartyActivity) follow(room);

        click(detail.findViewById(R.id.detail_party_warninglayout));
        // For a member, the warning row opens a sheet whose report_other entry leads to a reason
        // dialog.
        tap(dialog(detail.getString(R.string.report_other)), detail.getString(R.string.report_other));
        View reason = dialog(detail.getString(R.string.report_reason));
        click(reason.findViewById(R.id.ok_btn));
        // OK with an empty reason leaves the dialog showing, and only a typed reason goes through.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((EditText) reason.findViewById(R.id.input)).setText("Spam links");
        click(reason.findViewById(R.id.ok_btn));
        // The test waits for the exact toast text that follows a successful report.
        waitUntil("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        click(detail.findViewById(R.id.detail_party_delete));
        waitUntil("left", () -> detail.isFinishing() && room.isFinishing());
        // Tapping leave closes both screens, and the server is back to one member, the owner.
        assertEquals(1, info(tom, id).getMembersCount());
    }

    private static ImObject.Chatbox info(OtherUser user, long id) {
        // TOM's view of the chatbox, read straight from the server on his connection, used to
        // check member counts and edits.
        return user.request(1, 315, AuvChatbox.GetChatboxInfoReq.newBuilder().setChatboxId(id).build(), AuvChatbox.GetChatboxInfoRsp.class).getChatboxInfo();
    }

    @Test
    public void aGuestWhoLeavesKeepsNothingOfThePartyAndADissolvedPartyClosesTheRoom() {
        signIn(LILY);
        OtherUser tom = other(TOM);
        long first = party(tom, "Fun Official", "Tea time");
        ImMessageRoomActivity room = enter(parties("Fun Official"), "Tea time");
        say(tom, first, "Milk or lemon?");
        shown(room.findViewById(R.id.im_message_recycler_view), "Milk or lemon?");
        click(room.findViewById(R.id.im_message_back_view));
        assertTrue(room.isFinishing());
        // A guest who backs out of the room keeps no chatbox row and no stored snaps for that
        // party in the local database.
        assertEquals(null, DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(first));
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getSnapDao().queryBuilder()
                .where(SnapDao.Properties.ChatboxId.eq(first)).count());

        long second = party(tom, "Fun Official", "Night owls");
        ImMessageRoomActivity other = enter(parties("Fun Official"), "Night owls");
        waitUntil("in the room", () -> other.findViewById(R.id.im_message_func_join_layout).getVisibility() == View.VISIBLE);
        // TOM dissolves the second party from his connection, and the guest's room must close with
        // the party_dissolved toast.
        tom.request(2, 1001, FunParty.PartyOptReq.newBuilder().setChatboxId(second).setOpt(FunParty.PartyOptReq.Opt.DISSOLVED).build(),
                FunParty.PartyOptRsp.class);
        waitUntil("closed", other::isFinishing);
        assertEquals(other.getString(R.string.party_dissolved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void someoneOutsideTheCircleJoinsItFromTheOfferAndEntersTheParty() {
        // A new account that has not joined Retro Games, signed up rather than logged in, so its
        // socket login is awaited here directly.
        AppTesting.signUp("+86 139 5600 0001", "Fay");
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
        OtherUser tom = other(TOM);
        long circle = circleId("Retro Games");
        party(tom, "Retro Games", "Speedruns");
        DetailCircleActivity detail = detail(main(), circle);
        waitUntil("online bar", () -> detail.findViewById(R.id.detail_circle_online_layout).isShown());
        // The circle page's online bar leads to the party list even for someone outside the
        // circle.
        click(detail.findViewById(R.id.detail_circle_online_layout));
        PartyCircleActivity parties = (PartyCircleActivity) follow(detail);
        tap(parties.findViewById(R.id.party_content_recyclerview), "Speedruns");
        PopupWindow[] offer = new PopupWindow[1];
        // The offer is the activity's private popup field, read by reflection; the test waits
        // until it exists and is showing.
        waitUntil("the offer to join", () -> (offer[0] = ReflectionHelpers.getField(parties, "popup")) != null && offer[0].isShowing());
        click(offer[0].getContentView().findViewById(R.id.notify_add));
        waitUntil("the room", () -> shadowOf(parties).peekNextStartedActivity() != null);
        assertTrue(follow(parties) instanceof ImMessageRoomActivity);
        // Accepting the offer opens the room and also joins the circle on the server.
        assertTrue(circle(circle).isJoined());
    }
}
