/*
 * Robolectric tests, run against the stub server by ServerTestRunner, that check circle rules
 * through the app's own screens and API: the create wizard's next button, which circles are
 * recommended, joining from a recommended row, the online count, creator versus member settings,
 * name validation and how one fixed circle is shown. Each test signs a user in with
 * CircleScreens.login and often prepares data through api() calls that ok requires to answer code
 * 0. It then drives activities with click, tap and waitUntil and asserts on views, toasts or a
 * fresh server answer from circle(id). Sign-in order matters, because a circle made by newCircle
 * or createCircle belongs to whoever is signed in at that moment.
 */
package com.veltetro.fun.ui.circle;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.page;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.circle.CircleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Circle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class CircleRulesTest {

    /**
     * Circle id that the last test opens directly; nothing here creates it, so the test relies on
     * the server answering getCircleInfo for it with code 0, which detail and ok require.
     */
    private static final long OFFICIAL = 815879544510611456L;

    @Test
    public void theCreateWizardWaitsForATopicANameOfTwoWithACoverAndTheTickedAgreement() throws Exception {
        login(LILY);
        CreateCircleActivity create = Robolectric.buildActivity(CreateCircleActivity.class).setup().get();
        View next = create.findViewById(R.id.create_circle_next);
        // Next starts disabled because no topic on the first page has been tapped yet.
        assertFalse(next.isEnabled());
        // Page 0 of the wizard's pager lists topics; tap walks up from the "Music" text to the
        // nearest ancestor that has a click listener.
        tap(page(create, R.id.create_circle_viewpager, 0), "Music");
        click(next);

        EditText name = page(create, R.id.create_circle_viewpager, 1).findViewById(R.id.create_circle_fragment_item_input);
        name.setText("Jam Sessions");
        // A name of two or more characters is not enough on its own; next stays off until a cover
        // is uploaded.
        assertFalse("no cover yet", next.isEnabled());
        click(page(create, R.id.create_circle_viewpager, 1).findViewById(R.id.create_circle_fragment_item_head));
        pickPhoto(create);
        // pickPhoto answers the gallery request and, if one is made, the crop request; the upload
        // then finishes later, so the test waits instead of asserting at once.
        waitUntil("cover uploaded", next::isEnabled);
        // With the cover in place, the name length alone toggles next: "J" (one character)
        // disables it and "Jam" (three) enables it again.
        name.setText("J");
        assertFalse("a name of one", next.isEnabled());
        name.setText("Jam");
        assertTrue(next.isEnabled());
        click(next);

        ((EditText) page(create, R.id.create_circle_viewpager, 2).findViewById(R.id.create_circle_intro_edittext)).setText("Play together");
        // Next is already enabled after only the intro is filled, so the agreement box starts
        // ticked.
        assertTrue(next.isEnabled());
        click(create.findViewById(R.id.create_circle_notice_img));
        assertFalse("agreement not ticked", next.isEnabled());
        // A second tap ticks the agreement again, so the final click of next submits.
        click(create.findViewById(R.id.create_circle_notice_img));
        click(next);
        waitUntil("created", create::isFinishing);
        // follow gives the screen started after the wizard; its id extra (0 if absent) is read
        // back from the server to check that the saved name is the last one typed, "Jam".
        assertEquals("Jam", circle(follow(create).getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", 0)).getName());
    }

    @Test
    public void aPrivateCircleIsNotRecommendedToOthers() {
        login(TOM);
        // TOM creates this circle through the API with the arguments this test treats as private,
        // then LILY looks at her recommendations.
        Circle secret = ok(api().createCircle(2, "Secret Garden", 0, 0, "Members only", 1, 0).blockingFirst()).getCircle();
        login(LILY);
        View tab = circleTab(main());
        // Waiting for a known recommended circle first makes sure the list has loaded, so the
        // absence check below cannot pass on an empty list.
        waitUntil("recommendations", () -> texts(tab.findViewById(R.id.circle_recommend_list)).contains("Indie Music"));
        assertFalse(texts(tab.findViewById(R.id.circle_recommend_list)).contains(secret.getName()));
    }

    @Test
    public void aRecommendedRowsJoinButtonJoinsWithoutOpeningTheCircle() {
        login(LILY);
        // LILY owns the circle, so FUN_TEAM, who has not joined it, sees it among the
        // recommendations.
        long id = newCircle("Salsa Nights").getId();
        login(FUN_TEAM);
        MainActivity main = main();
        View tab = circleTab(main);
        View row = row(tab.findViewById(R.id.circle_recommend_list), "Salsa Nights");

        click(row.findViewById(R.id.recommend_item_join));
        // Joining should add the circle to the same tab's list of my circles.
        waitUntil("in my circles", () -> texts(tab.findViewById(R.id.circle_recommend_reclyclerview)).contains("Salsa Nights"));
        assertTrue(circle(id).isJoined());
        // The row is looked up again after the list changes, and its join icon must now be built
        // from recomend_joined_icon.
        assertEquals(R.drawable.recomend_joined_icon, shadowOf(((ImageView) row(tab.findViewById(R.id.circle_recommend_list),
                "Salsa Nights").findViewById(R.id.recommend_item_join_button)).getDrawable()).getCreatedFromResId());
        // No activity was started, which shows that joining did not open the circle's page.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMemberWhoHidesBeingOnlineIsNotCountedOnline() {
        login(LILY);
        long id = newCircle("Night Owls").getId();
        login(TOM);
        ok(api().joinCircle(id, "").blockingFirst());
        // TOM joins and then changes his own setting for this circle; LILY's screen is then
        // expected to count only one user online.
        ok(api().updateCircleSetting("", id, 0, 1).blockingFirst());
        login(LILY);
        DetailCircleActivity detail = detail(main(), id);
        waitUntil("online", () -> detail.findViewById(R.id.detail_circle_online_layout).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.online_user, 1), text(detail, R.id.detail_circle_online_person));
    }

    @Test
    public void settingsOfferTheCreatorAdvancedSettingsAndAMemberReportAndLeavingWhichTheCreatorMayNot() {
        login(LILY);
        long id = newCircle("Map Makers").getId();
        SettingsCircleProfileActivity mine = settings(detail(main(), id));
        assertEquals(mine.getString(R.string.high_settting), text(mine, R.id.settings_circle_high_setting_text));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.settings_circle_delete).getVisibility());
        // The server itself refuses to let the creator quit, answering with Server.NOT_ALLOWED.
        assertEquals(Server.NOT_ALLOWED, api().quitCircle(id).blockingFirst().getCode());

        login(TOM);
        ok(api().joinCircle(id, "").blockingFirst());
        SettingsCircleProfileActivity theirs = settings(detail(main(), id));
        // For a member who is not the creator, the same row reads as report, the leave button is
        // visible and the head layout is gone.
        assertEquals(theirs.getString(R.string.circle_report), text(theirs, R.id.settings_circle_high_setting_text));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.settings_circle_delete).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.settings_circle_headlayout).getVisibility());
    }

    @Test
    public void anEmptyNameShowsTheAppsMessageAndChangesNothing() {
        login(TOM);
        Circle mine = newCircle("Pottery");
        DetailCircleActivity detail = detail(main(), mine.getId());
        click(detail.findViewById(R.id.detail_circle_functioin_edit_view));
        EditCircleProfileActivity edit = (EditCircleProfileActivity) follow(detail);
        click(edit.findViewById(R.id.edit_circle_name_layout));
        EditCircleInfoActivity name = (EditCircleInfoActivity) follow(edit);

        // The name field is saved as opened, and it is expected to be empty; the app shows its
        // empty-data toast, keeps the screen open and the server keeps "Pottery".
        click(name.findViewById(R.id.edit_info_toolbar_save));
        assertEquals(name.getString(R.string.toast_save_info_data_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("Pottery", circle(mine.getId()).getName());
    }

    @Test
    public void theOfficialCircleShowsOneFeedListAndNoMenuOrOnlineBar() {
        login(TOM);
        DetailCircleActivity detail = detail(main(), OFFICIAL);
        // The indicator pager holds a single page of feeds, while the menu and the online bar are
        // hidden.
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.detail_circle_indicator_viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_circle_toolbar_menu).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_circle_online_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_circle_float_button).getVisibility());
    }
}
