/*
 * Checks the feed's rules at their edges: timeline paging and pull-to-refresh, the notices for a
 * deleted feed, a report-removed feed and a deleted comment, the 500-character comment limit, and
 * a refused post whose draft is kept for a retry. Data is set up through the API as the signed-in
 * user. Screens are then reached through the app or built directly with Robolectric. Outcomes are
 * awaited with waitUntil, since server answers arrive asynchronously. Which user is signed in
 * decides what each API call does, so every step that acts as someone comes after its loginAs.
 */
package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.loginAs;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.feed.FeedDetailJobsTest.comments;
import static com.veltetro.fun.ui.feed.FeedDetailJobsTest.open;
import static com.veltetro.fun.ui.feed.FeedDetailJobsTest.send;
import static com.veltetro.fun.ui.feed.FeedListJobsTest.feedTab;
import static com.veltetro.fun.ui.feed.FeedScreens.answer;
import static com.veltetro.fun.ui.feed.FeedScreens.FUN_TEAM;
import static com.veltetro.fun.ui.feed.FeedScreens.LILY;
import static com.veltetro.fun.ui.feed.FeedScreens.PW;
import static com.veltetro.fun.ui.feed.FeedScreens.TOM;
import static com.veltetro.fun.ui.feed.FeedScreens.api;
import static com.veltetro.fun.ui.feed.FeedScreens.circleId;
import static com.veltetro.fun.ui.feed.FeedScreens.dialogWith;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.post;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.swipe;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static com.veltetro.fun.ui.feed.PostFeedJobsTest.circleScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.rsp.RspFeedsParams;
import com.veltetro.fun.media.MedaiCaptureActivity;
import com.veltetro.fun.ui.circle.DetailCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class FeedRulesTest {

    private static String string(int id, Object... args) {
        // Takes format arguments, as input_too_long needs the limit filled in.
        return CCApplication.getInstance().getString(id, args);
    }

    /** The timeline as the server gives it to the signed-in user, newest first. */
    private static List<Feed> timeline() {
        // Reads one timeline call as RspFeedsParams. The tests use its order to know which feed a
        // given list position should show.
        return api().getFeedTimeline(0, 0, 100).blockingFirst().getData(RspFeedsParams.class).feeds;
    }

    @Test
    public void timelinePagesOnBelowTheLastShownFeedAndAPullStartsOverFromTheNewest() {
        loginAs(LILY, PW);
        // Posts 22 feeds; %02d gives texts "Trip day 00" to "Trip day 21", so each is distinct.
        for (int i = 0; i < 22; i++) post("Weekend Trips", String.format("Trip day %02d", i));
        loginAs(TOM, PW);
        List<Feed> all = timeline();
        assertTrue(all.size() > 20);
        RecyclerView list = feedTab(0);
        // The first page the tab loads holds 20 rows.
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 20);
        View layout = (View) list.getParent();
        // The list is scrolled to row 19, the last of the first page, before the upward drag on
        // its parent loads more.
        list.scrollToPosition(19);
        swipe(layout, -600);
        // Expects 40 rows, or fewer when the timeline has fewer feeds. With 25 feeds, for example,
        // it expects 25.
        waitUntil("next page", () -> list.getAdapter().getItemCount() == Math.min(40, all.size()));
        // Position 20 must show the timeline's 21st feed, so the next page continues right below
        // the last shown feed.
        assertEquals(row(list, all.get(20).getText()), list.findViewHolderForAdapterPosition(20).itemView);

        loginAs(LILY, PW);
        post("Weekend Trips", "Back home");
        loginAs(TOM, PW);
        list.scrollToPosition(0);
        swipe(layout, 600);
        // A pull from the top reloads from the newest. The list drops back to 20 rows, and row 0
        // shows "Back home".
        waitUntil("newest on top", () -> list.getAdapter().getItemCount() == 20
                && list.findViewHolderForAdapterPosition(0) != null
                && texts(list.findViewHolderForAdapterPosition(0).itemView).contains("Back home"));
    }

    @Test
    public void deletedOrReportRemovedFeedsShowTheirNoticeAndNoMenu() {
        loginAs(LILY, PW);
        long deleted = post("Indie Music", "Gone soon " + System.nanoTime());
        long reported = post("Indie Music", "Spam " + System.nanoTime());
        loginAs(TOM, PW);
        // The page is opened before the deletion, so only the later refresh can show the change.
        FeedDetailActivity page = open(deleted);
        // Each of the three users reports the second feed, and Lily, as its poster, also deletes
        // the first.
        for (String phone : new String[]{FUN_TEAM, LILY, TOM}) {
            loginAs(phone, PW);
            if (phone.equals(LILY)) ok(api().deleteFeed(deleted).blockingFirst());
            ok(api().reportFeed(reported, 1, "").blockingFirst());
        }
        swipe(page.smartRefreshLayout, 600);
        waitUntil("deleted notice", () -> texts(page.findViewById(R.id.empty_container)).contains(string(R.string.feed_deleted)));
        // The rightMenu is hidden on a deleted feed's page.
        assertEquals(View.GONE, page.rightMenu.getVisibility());

        Intent intent = new Intent(CCApplication.getInstance(), FeedDetailActivity.class).putExtra("feed_id", reported);
        // The reported feed's page is built fresh from its id alone, and it must show the
        // report_deleted notice.
        FeedDetailActivity removed = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        waitUntil("removed notice", () -> texts(removed.findViewById(R.id.empty_container)).contains(string(R.string.report_deleted)));
    }

    @Test
    public void aDeletedCommentsThreadShowsItsNotice() {
        loginAs(LILY, PW);
        long feedId = post("Indie Music", "Short thread " + System.nanoTime());
        ok(api().postComment(feedId, 0, "Soon deleted").blockingFirst());
        Comment comment = comments(feedId).get(0);
        ok(api().deleteComment(comment.getId()).blockingFirst());
        // Passes the comment as fetched before its deletion, so the thread screen can learn of the
        // deletion only from the server.
        Intent intent = new Intent(CCApplication.getInstance(), CommentDetailActivity.class).putExtra("comment_item", GsonUtils.toJson2(comment));
        CommentDetailActivity thread = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        waitUntil("notice", () -> texts(thread.findViewById(R.id.empty_container)).contains(string(R.string.comment_deleted)));
    }

    @Test
    public void aTooLongCommentShowsTheLimitAndSendsNothing() {
        loginAs(LILY, PW);
        long feedId = post("Indie Music", "Say little " + System.nanoTime());
        FeedDetailActivity page = open(feedId);
        // 501 characters, one over the limit: 501 '\0' chars, each replaced by 'a'.
        send(page.commentEdit, new String(new char[501]).replace('\0', 'a'));
        assertTrue(dialogWith(string(R.string.input_too_long, 500)).isShowing());
        // Nothing reached the server: the feed still has no comments.
        assertTrue(comments(feedId).isEmpty());
    }

    @Test
    public void aRefusedPostKeepsItsDraftToRetryOnceTheUserMayPost() throws IOException {
        loginAs(TOM, PW);
        DetailCircleActivity circle = circleScreen("Weekend Trips");
        tap(circle.findViewById(R.id.detail_circle_float_button));
        NewFeedActivity composer = (NewFeedActivity) follow(circle);
        String text = "Not a member yet " + System.nanoTime();
        composer.contentEdit.setText(text);
        // Grants camera permission before the camera tool is tapped.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        File video = new File(CCApplication.getInstance().getCacheDir(), "trip.mp4");
        Files.write(video.toPath(), "a trip clip".getBytes());
        tap(composer.toolCamera);
        // Returns the written file as the capture's pick, so the draft holds a video.
        answer(composer, MedaiCaptureActivity.class, new Intent().putExtra("SELECTED_TYPE_PARAM", 2).putExtra("SELECTED_FILE_PATH_PARAM", video.getPath()));
        tap(composer.rightBtn);
        waitUntil("failure shown", () -> {
            // publishPopup is a private field of the circle screen, read by reflection until it
            // shows publish_failed.
            PopupWindow popup = ReflectionHelpers.getField(circle, "publishPopup");
            return popup != null && popup.isShowing() && texts(popup.getContentView()).contains(string(R.string.publish_failed));
        });
        // Kept so its restore button can be tapped after Tom joins.
        PopupWindow popup = ReflectionHelpers.getField(circle, "publishPopup");
        tap(circle.findViewById(R.id.detail_circle_float_button));
        NewFeedActivity again = (NewFeedActivity) follow(circle);
        assertEquals(text, again.contentEdit.getText().toString());
        assertEquals(View.VISIBLE, again.selectedVideo.getVisibility());
        // With a video picked, the image tool is disabled.
        assertFalse("no images beside the video", again.toolImg.isEnabled());
        // The composer is closed without sending, so the kept draft is what restore publishes
        // next.
        again.finish();

        // Tom joins the circle, and only then is restore tapped.
        ok(api().joinCircle(circleId("Weekend Trips"), "").blockingFirst());
        tap(popup.getContentView().findViewById(R.id.restore));
        waitUntil("published", () -> ok(api().getCircleFeeds(circleId("Weekend Trips"), 0, 2, 1, 50).blockingFirst())
                .records.stream().anyMatch(f -> text.equals(f.getText())));
        // After the restore publishes, the circle's draft is cleared and FeedPaper no longer
        // reports publishing.
        waitUntil("draft cleared", () -> !FeedPaper.getInstance(circleId("Weekend Trips")).hasPendingDraft());
        assertFalse(FeedPaper.getInstance(circleId("Weekend Trips")).isPublishing());
    }
}
