/*
 * End-to-end tests of the circle screens. Each test logs in as a seeded account, drives real views
 * under Robolectric with helpers imported from CircleScreens and AppTesting, and cross-checks what
 * the server holds through api(). Each test waits with waitUntil until a view, a toast or server
 * data reaches its expected state, rather than asserting straight away, so asynchronous loads can
 * finish. Some tests first create a circle as Lily and then switch account, so the viewer is a
 * member or a stranger as needed.
 */
package com.veltetro.fun.ui.circle;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.page;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.circle.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.Topic;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.CircleOnlineData;
import com.veltetro.fun.ui.feed.NewFeedActivity;
import com.veltetro.fun.ui.feed.NewSubjectActivity;
import com.veltetro.fun.ui.feed.SubjectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class CircleJobsTest {

    /**
     * Intent extra under which the circle screens receive the circle id.
     */
    private static final String ID_KEY = "com.veltetro.fun.ui.circle.DetailCircleActivity_id_key";

    /**
     * Waits until the latest toast equals the given string resource. An earlier toast with the
     * same text would already satisfy it, so tests call ShadowToast.reset() before expecting it
     * again.
     */
    private static void toast(Activity activity, int text) {
        waitUntil(activity.getString(text), () -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void circleTabShowsMyCirclesWithTheirOnlineMembersAndRecommendations() {
        login(TOM);
        View tab = circleTab(main());
        View joined = tab.findViewById(R.id.circle_recommend_reclyclerview), liked = tab.findViewById(R.id.circle_recommend_list);
        Circle retro = circle(circleId("Retro Games"));
        // The server's online count for Retro Games gives the expected third line of its row.
        CircleOnlineData online = ok(api().getCircleOnlineData(String.valueOf(retro.getId())).blockingFirst()).getList().get(0);
        assertTrue(online.getTotal() > 0);

        // A joined circle's row reads its name, then its member count, then the chatroom_in text
        // with the online total.
        waitUntil("joined circles with their online strips", () -> texts(row((RecyclerView) joined, "Retro Games")).equals(
                "Retro Games\n" + retro.getDisplayMemberCount() + "\n" + tab.getContext().getString(R.string.chatroom_in, online.getTotal())));
        for (Circle c : ok(api().getJoinedCircles(1, 100).blockingFirst()).records) assertTrue(texts(joined).contains(c.getName()));
        // Each recommended circle's text must show its name directly followed by its follow count.
        for (Circle c : ok(api().getRecommendCircles(1, 500).blockingFirst()).records) {
            waitUntil(c.getName() + " recommended", () -> texts(liked).contains(c.getName() + "\n" + c.getFollow_count()));
        }
        // Tapping the row opens the circle's detail screen with its id.
        tap(joined, "Retro Games");
        MainActivity main = (MainActivity) tab.getContext();
        assertEquals(retro.getId(), follow(main).getIntent().getLongExtra(ID_KEY, 0));
        // Clicking the row's bottom strip opens PartyCircleActivity instead, with the same id.
        click(row((RecyclerView) joined, "Retro Games").findViewById(R.id.item_bottom_layout));
        assertTrue(follow(main) instanceof PartyCircleActivity);
        assertEquals(retro.getId(), follow(main).getIntent().getLongExtra(ID_KEY, 0));
    }

    @Test
    public void createACircleWithTopicNameCoverAndIntroThenSeeIt() throws Exception {
        login(TOM);
        MainActivity main = main();
        click(circleTab(main).findViewById(R.id.circle_create_image));
        CreateCircleActivity create = (CreateCircleActivity) follow(main);
        View next = create.findViewById(R.id.create_circle_next);

        // Page 0 picks the topic; page 1 takes the name and cover; page 2 takes the intro. Each
        // Next click moves on one page, and the third one creates the circle.
        tap(page(create, R.id.create_circle_viewpager, 0), "Games");
        click(next);
        View step1 = page(create, R.id.create_circle_viewpager, 1);
        ((EditText) step1.findViewById(R.id.create_circle_fragment_item_input)).setText("Night Hikes");
        click(step1.findViewById(R.id.create_circle_fragment_item_head));
        pickPhoto(create);
        // Next only becomes enabled once the chosen cover has finished uploading.
        waitUntil("cover uploaded", next::isEnabled);
        click(next);
        ((EditText) page(create, R.id.create_circle_viewpager, 2).findViewById(R.id.create_circle_intro_edittext)).setText("Walks under the stars");
        click(next);

        waitUntil("created", create::isFinishing);
        toast(create, R.string.toast_create_circle_success);
        DetailCircleActivity detail = (DetailCircleActivity) follow(create);
        waitUntil("circle shown", () -> text(detail, R.id.detail_circle_name).equals("Night Hikes"));
        Circle made = circle(detail.getIntent().getLongExtra(ID_KEY, 0));
        assertEquals("Games", made.getTopicName());
        assertEquals("Walks under the stars", made.getDescription());
        assertTrue(made.isCreator());
        // The cover URL must point at the server's web base, proving the upload's URL was saved,
        // not a local path.
        assertTrue(made.getCover_url().startsWith(ApiEndpoints.getWebBaseUrl()));
        assertTrue(image(detail.findViewById(R.id.detail_circle_appbar_headview)).contains(made.getCover_url()));
    }

    @Test
    public void viewACircleWithItsInfoFeedsSubjectsAndOnlineMembers() {
        login(LILY);
        long id = circleId("Indie Music");
        Circle music = circle(id);
        DetailCircleActivity detail = detail(main(), id);

        // Expected values come from the seeded Indie Music circle.
        assertEquals("Share the songs you love", text(detail, R.id.detail_circle_desc));
        assertEquals(music.getDisplayMemberCount(), text(detail, R.id.detail_circle_person_count));
        assertEquals("Music", text(detail, R.id.detail_circle_subtitle_text));
        waitUntil("subjects", () -> texts(detail.findViewById(R.id.recommend_viewpager)).contains("Song of the week"));
        waitUntil("hot feeds", () -> page(detail, R.id.detail_circle_indicator_viewpager, 0) != null
                && texts(page(detail, R.id.detail_circle_indicator_viewpager, 0)).contains("My new record corner"));
        // Only page 1 of size 4 is fetched, but getTotal gives the full count that the detail
        // screen's text shows.
        int online = ok(api().getCircleOnlineMembers(id, 1, 4).blockingFirst()).getTotal();
        waitUntil("online members", () -> text(detail, R.id.detail_circle_online_person).equals(detail.getString(R.string.online_user, online)));
    }

    @Test
    public void joinARecommendedCircle() {
        login(LILY);
        // Lily creates the circle so that Fun Team sees it as a stranger; the toolbar menu stays
        // invisible until Fun Team joins.
        long id = newCircle("Tea Lovers").getId();
        login(FUN_TEAM);
        MainActivity main = main();
        View tab = circleTab(main);
        tap(tab.findViewById(R.id.circle_recommend_list), "Tea Lovers");
        DetailCircleActivity detail = (DetailCircleActivity) follow(main);
        waitUntil("loaded", () -> text(detail, R.id.detail_circle_name).equals("Tea Lovers"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_circle_toolbar_menu).getVisibility());

        // For a non-member, this view's click joins the circle; the menu becoming visible shows
        // the join took effect.
        click(detail.findViewById(R.id.detail_circle_functioin_edit_view));
        waitUntil("joined", () -> detail.findViewById(R.id.detail_circle_toolbar_menu).getVisibility() == View.VISIBLE);
        assertTrue(circle(id).isJoined());
        waitUntil("in my circles", () -> texts(tab.findViewById(R.id.circle_recommend_reclyclerview)).contains("Tea Lovers"));
    }

    @Test
    public void leaveACircle() {
        login(LILY);
        long id = newCircle("Chess Club").getId();
        login(TOM);
        // Tom joins through the API first, so the settings screen shows the member's options,
        // including leaving.
        ok(api().joinCircle(id, "").blockingFirst());
        SettingsCircleProfileActivity settings = settings(detail(main(), id));

        click(settings.findViewById(R.id.settings_circle_delete));
        waitUntil("left", settings::isFinishing);
        toast(settings, R.string.toast_quit_circle_success);
        assertFalse(circle(id).isJoined());
    }

    @Test
    public void editMyCirclesNameCoverAndBanner() throws Exception {
        login(TOM);
        Circle mine = newCircle("Kite Fliers");
        DetailCircleActivity detail = detail(main(), mine.getId());
        click(detail.findViewById(R.id.detail_circle_functioin_edit_view));
        EditCircleProfileActivity edit = (EditCircleProfileActivity) follow(detail);

        // Renames through the edit screen. The description must stay unchanged, so the save sends
        // only the name.
        click(edit.findViewById(R.id.edit_circle_name_layout));
        EditCircleInfoActivity name = (EditCircleInfoActivity) follow(edit);
        ((EditText) name.findViewById(R.id.edit_info_mode2_edittext)).setText("Kite Club");
        click(name.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("renamed", name::isFinishing);
        assertEquals("Kite Club", text(edit, R.id.edit_circle_name));
        waitUntil("shown renamed", () -> text(detail, R.id.detail_circle_name).equals("Kite Club"));
        assertEquals("Kite Club", circle(mine.getId()).getName());
        assertEquals(mine.getDescription(), circle(mine.getId()).getDescription());

        click(edit.findViewById(R.id.edit_circle_head_layout));
        pickPhoto(edit);
        toast(edit, R.string.toast_upload_photo_success);
        String cover = circle(mine.getId()).getCover_url();
        assertNotEquals(mine.getCover_url(), cover);
        waitUntil("new cover shown", () -> image(detail.findViewById(R.id.detail_circle_appbar_headview)).contains(cover));

        // The cover step already showed the same success toast, so it is cleared before waiting
        // for the banner's.
        ShadowToast.reset();
        click(detail.findViewById(R.id.detail_circle_appbar_head_mask));
        pickPhoto(detail);
        toast(detail, R.string.toast_upload_photo_success);
        Circle now = circle(mine.getId());
        assertTrue(now.getBanner_url().startsWith(ApiEndpoints.getWebBaseUrl()));
        // Uploading the banner must not change the cover set just before.
        assertEquals(cover, now.getCover_url());
    }

    @Test
    public void turnMyCirclePrivateAndAllowAnonymousPosts() {
        login(TOM);
        Circle mine = newCircle("Quiet Readers");
        SettingsCircleProfileActivity settings = settings(detail(main(), mine.getId()));
        click(settings.findViewById(R.id.settings_circle_high_setting_layout));
        CircleHighSettingActivity advanced = (CircleHighSettingActivity) follow(settings);

        // Each switch saves its own flag. The private flag must still be 1 after the anonymity
        // switch is flipped.
        flip(advanced.findViewById(R.id.high_settings_circle_private_switch));
        waitUntil("private", () -> circle(mine.getId()).getIs_private() == 1);
        flip(advanced.findViewById(R.id.high_settings_circle_anonymity_switch));
        waitUntil("anonymous posts", () -> circle(mine.getId()).isAllowAnonymous());
        assertEquals(1, circle(mine.getId()).getIs_private());
    }

    @Test
    public void myCardNameNewPostNoticeAndOnlineShowingInACircle() {
        login(LILY);
        long id = newCircle("Bird Watchers").getId();
        login(TOM);
        ok(api().joinCircle(id, "").blockingFirst());
        SettingsCircleProfileActivity settings = settings(detail(main(), id));

        flip(settings.findViewById(R.id.settings_circle_article_notice_switch));
        // Both settings come back from the server as the string "0" once switched off.
        waitUntil("no new-post notice", () -> circle(id).getUser_setting().getFeed_notify().equals("0"));
        flip(settings.findViewById(R.id.settings_circle_online_notice_switch));
        waitUntil("not shown online", () -> circle(id).getUser_setting().getShow_online().equals("0"));
        assertEquals("0", circle(id).getUser_setting().getFeed_notify());

        click(settings.findViewById(R.id.settings_circle_card_layout));
        EditCircleInfoActivity card = (EditCircleInfoActivity) follow(settings);
        ((EditText) card.findViewById(R.id.edit_info_mode2_edittext)).setText("Tommy");
        click(card.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("card name saved", card::isFinishing);
        assertEquals("Tommy", text(settings, R.id.settings_circle_card_name));
        assertEquals("Tommy", circle(id).getUser_setting().getNick_name());
        assertEquals("Bird Watchers", circle(id).getName());
    }

    @Test
    public void seeMembersAndOnlineMembersAndRemoveOneAsTheCreator() {
        login(TOM);
        // Tom's User is captured while he is signed in, so the end of the test can check his uid
        // is gone from the member list.
        User tom = CCApplication.getInstance().getUser2();
        login(LILY);
        long id = newCircle("Film Nights").getId();
        login(TOM);
        ok(api().joinCircle(id, "").blockingFirst());
        login(FUN_TEAM);
        ok(api().joinCircle(id, "").blockingFirst());
        login(LILY);
        DetailCircleActivity detail = detail(main(), id);
        SettingsCircleProfileActivity settings = settings(detail);
        waitUntil("members' heads", () -> ((RecyclerView) settings.findViewById(R.id.settings_circle_members_recyclerview))
                .getAdapter().getItemCount() >= 3);

        click(settings.findViewById(R.id.settings_circle_members_head));
        MembersCircleActivity members = (MembersCircleActivity) follow(settings);
        // Lily is listed as host, and the regex accepts Tom and Fun Team under Members in either
        // order.
        waitUntil("members", () -> texts(members.findViewById(R.id.members_circle_list)).matches(
                "Host\nLily\nMembers\n(Tom\nFun Team|Fun Team\nTom)"));
        assertEquals(members.getString(R.string.circle_members_title, 3), text(members, R.id.members_circle_toolbar_title));

        waitUntil("online bar", () -> detail.findViewById(R.id.detail_circle_online_layout).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.detail_circle_online_layout));
        Activity party = follow(detail);
        click(party.findViewById(R.id.party_online_all));
        MembersCircleActivity online = (MembersCircleActivity) follow(party);
        waitUntil("online members", () -> text(online, R.id.members_circle_toolbar_title).equals(online.getString(R.string.circle_online_members_title, 3)));
        // More switches the list into selection, after which the delete button shows how many
        // members are selected.
        click(online.findViewById(R.id.members_circle_toolbar_more));
        tap(online.findViewById(R.id.members_circle_list), "Tom");
        assertEquals(online.getString(R.string.delete_count, 1), text(online, R.id.members_circle_toolbar_delete));
        click(online.findViewById(R.id.members_circle_toolbar_delete));
        waitUntil("removed", () -> !texts(online.findViewById(R.id.members_circle_list)).contains("Tom"));
        assertTrue(texts(online.findViewById(R.id.members_circle_list)).contains("Fun Team"));
        // Tom's removal must also hold on the server, not just in the list.
        for (User u : ok(api().getCircleMembers(id, 1, 100).blockingFirst()).records) assertNotEquals(tom.getUid(), u.getUid());

        // The all-members screen opened earlier is still alive beneath; removing Fun Team there
        // leaves only Lily, so one member remains.
        click(members.findViewById(R.id.members_circle_toolbar_more));
        tap(members.findViewById(R.id.members_circle_list), "Fun Team");
        click(members.findViewById(R.id.members_circle_toolbar_delete));
        waitUntil("removed from all members", () -> !texts(members.findViewById(R.id.members_circle_list)).contains("Fun Team"));
        assertEquals(1, ok(api().getCircleMembers(id, 1, 100).blockingFirst()).records.size());
    }

    @Test
    public void reportACircleForAReasonOrInMyOwnWords() {
        login(LILY);
        long id = newCircle("Odd Deals").getId();
        login(TOM);
        long tom = CCApplication.getInstance().getUid();
        ok(api().joinCircle(id, "").blockingFirst());
        SettingsCircleProfileActivity settings = settings(detail(main(), id));
        assertEquals(settings.getString(R.string.circle_report), text(settings, R.id.settings_circle_high_setting_text));

        click(settings.findViewById(R.id.settings_circle_high_setting_layout));
        // The cheat reason is sent at once. The other reason opens a second dialog for free text.
        tap(dialog(settings.getString(R.string.report_cheat)), settings.getString(R.string.report_cheat));
        toast(settings, R.string.operate_sucess);
        click(settings.findViewById(R.id.settings_circle_high_setting_layout));
        tap(dialog(settings.getString(R.string.report_other)), settings.getString(R.string.report_other));
        View reason = dialog(settings.getString(R.string.report_reason));
        ((EditText) reason.findViewById(R.id.input)).setText("Sells fake tickets");
        // The first report produced the same success toast, so it is cleared first.
        ShadowToast.reset();
        tap(reason, settings.getString(R.string.submit));
        toast(settings, R.string.operate_sucess);
        // The server records each report as uid:reason code:text. The cheat report arrives with
        // code 1 and empty text, and the typed one with code 4.
        assertEquals(List.of(tom + ":1:", tom + ":4:Sells fake tickets"), ServerTestRunner.SERVER.circleReports(id));
    }

    @Test
    public void shareACircleByLinkOrThroughAShareService() {
        login(LILY);
        long id = circleId("Indie Music");
        DetailCircleActivity detail = detail(main(), id);
        View content = detail.findViewById(android.R.id.content);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);

        click(detail.findViewById(R.id.detail_circle_functioin_share));
        tap(content, detail.getString(R.string.link_copy));
        waitUntil("link copied", clipboard::hasPrimaryClip);
        // The copied link is CIRCLE_PAGE_URL followed by the id, and copying shows no toast.
        assertEquals(ApiEndpoints.CIRCLE_PAGE_URL + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.detail_circle_functioin_share));
        // Sharing through QQ ends in the share error toast.
        tap(content, "QQ");
        toast(detail, R.string.toast_share_error);
    }

    @Test
    public void browseACirclesSubjects() {
        login(LILY);
        long id = circleId("Indie Music");
        DetailCircleActivity detail = detail(main(), id);
        click(detail.findViewById(R.id.detail_circle_all));
        SubJectsCircleActivity subjects = (SubJectsCircleActivity) follow(detail);

        // The toolbar title must show the subject count the server reports.
        int count = ok(api().getCircleSubjects(id).blockingFirst()).getSubjects().size();
        waitUntil("subjects", () -> text(subjects, R.id.common_toolbar_title).equals(subjects.getString(R.string.subject_count, count)));
        tap(subjects.findViewById(R.id.subjects_circle_reclerview), "Song of the week");
        SubjectDetailActivity subject = (SubjectDetailActivity) follow(subjects);
        // The subject screen receives the circle it came from under circle_id.
        assertEquals(id, subject.getIntent().getLongExtra("circle_id", 0));
        waitUntil("subject shown", () -> text(subject, R.id.subject_title).contains("Song of the week"));
    }

    @Test
    public void viewASubjectWithItsFeedsThenJoinItsCircleToPostInIt() throws Exception {
        login(LILY);
        Circle circle = newCircle("Jazz Corner");
        File png = File.createTempFile("banner", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        long[] banner = new long[1];
        // Keeps the id from any event that carries an image, so the wait ends once the upload
        // reports one.
        UploadHelper.uploadImage(png.getPath()).subscribe(e -> banner[0] = e.getImage() != null ? e.getImage().getId() : banner[0]);
        waitUntil("banner uploaded", () -> banner[0] > 0);
        Subject subject = ok(api().createSubject(circle.getId(), "Best solo", "Your favourite solo", banner[0]).blockingFirst());
        ok(api().publishFeed(circle.getId(), 1, "", "Coltrane, always", "", 0, 0, "", "", subject.getId(), 0, 0).blockingFirst());
        login(FUN_TEAM);
        MainActivity main = main();
        // Opens the subject directly, since Fun Team is not a member of Jazz Corner.
        Navigator.openSubject(main, subject);
        SubjectDetailActivity screen = (SubjectDetailActivity) follow(main);

        waitUntil("subject", () -> text(screen, R.id.subject_content).equals("Your favourite solo"));
        assertTrue(text(screen, R.id.subject_title).contains("Best solo"));
        waitUntil("its feeds", () -> page(screen, R.id.detail_circle_indicator_viewpager, 0) != null
                && texts(page(screen, R.id.detail_circle_indicator_viewpager, 0)).contains("Coltrane, always"));

        // For a non-member, this button shows a dialog titled with the circle's name. Confirming
        // it joins, and the same button then opens the post screen for this subject.
        click(screen.findViewById(R.id.join_ime));
        click(dialog("Jazz Corner").findViewById(R.id.ok_btn));
        toast(screen, R.string.operate_sucess);
        assertTrue(circle(circle.getId()).isJoined());
        click(screen.findViewById(R.id.join_ime));
        NewFeedActivity post = (NewFeedActivity) follow(screen);
        assertEquals(subject.getId(), post.getIntent().getLongExtra("subject_id", 0));
    }

    @Test
    public void createASubjectInMyCircle() throws Exception {
        login(TOM);
        long id = newCircle("Model Trains").getId();
        DetailCircleActivity detail = detail(main(), id);
        click(detail.findViewById(R.id.detail_circle_float_button));
        NewFeedActivity post = (NewFeedActivity) follow(detail);
        click(post.findViewById(R.id.tool_subject));
        NewSubjectActivity create = (NewSubjectActivity) follow(post);

        ((EditText) create.findViewById(R.id.title_edit)).setText("Layouts");
        ((EditText) create.findViewById(R.id.content_edit)).setText("Show your layout");
        click(create.findViewById(R.id.right_btn));
        // Without a banner the server's message is shown as the toast text, and the screen stays
        // open.
        waitUntil("told the banner is missing", () -> "missing banner_img_id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        click(create.findViewById(R.id.select_subject_img));
        pickPhoto(create);
        // The picked image only becomes visible once its upload finishes, so posting before that
        // would again lack a banner.
        waitUntil("banner uploaded", () -> create.findViewById(R.id.subject_img).getVisibility() == View.VISIBLE);
        click(create.findViewById(R.id.right_btn));
        waitUntil("posted", create::isFinishing);
        toast(create, R.string.post_suncess);

        // The circle is new, so the only subject it has is the one just created.
        Subject made = ok(api().getCircleSubjects(id).blockingFirst()).getSubjects().get(0);
        assertEquals("Layouts", made.getName());
        assertEquals("Show your layout", made.getDescription());
        assertTrue(made.getBanner_url().startsWith(ApiEndpoints.getWebBaseUrl()));
        waitUntil("shown in the circle", () -> texts(detail.findViewById(R.id.recommend_viewpager)).contains("Layouts"));
    }

    /** Nothing in the app opens this list (no one builds CirclePagerAdapter's topic pages), so the test hosts it. */
    @Test
    public void browseTheCirclesOfATopicAndJoinOne() {
        login(LILY);
        long id = ok(api().createCircle(5, "Rail Journeys", 0, 0, "Trains to far places", 0, 0).blockingFirst()).getCircle().getId();
        login(FUN_TEAM);
        Topic travel = null;
        // Looks up the Travel topic by name; travel stays null if no topic has that name.
        for (Object t : ok(api().getTopicsList().blockingFirst()).topics) if (((Topic) t).getTopic_name().equals("Travel")) travel = (Topic) t;
        MainActivity main = main();
        CircleRecommendFragment topic = CircleRecommendFragment.newInstance(travel);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topic).commitNow();
        View list = topic.getView().findViewById(R.id.circle_recommend_list);

        waitUntil("the topic's circles", () -> texts(list).contains("Weekend Trips") && texts(list).contains("Rail Journeys"));
        // Indie Music must be absent, showing the list holds only this topic's circles.
        assertFalse(texts(list).contains("Indie Music"));
        // Tapping a circle in this list joins it directly, and the circle tab's joined list must
        // then show it.
        tap(list, "Rail Journeys");
        waitUntil("joined", () -> circle(id).isJoined());
        waitUntil("in my circles", () -> texts(circleTab(main).findViewById(R.id.circle_recommend_reclyclerview)).contains("Rail Journeys"));
    }
}
