/*
 * Drives the feed detail page end to end against the stub server that ServerTestRunner starts,
 * with each test switching between the LILY and TOM accounts. Setup data is created through api()
 * calls, and then the screens are driven with taps and typed text. Each test checks two things:
 * what the views show, and what the server returns afterwards. The open helper reaches a page the
 * way the app does, through Navigator and follow, and waits until the page has loaded its feed.
 * The comments helper reads the server's root comments back for those checks.
 */
package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.loginAs;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.feed.FeedScreens.LILY;
import static com.veltetro.fun.ui.feed.FeedScreens.PW;
import static com.veltetro.fun.ui.feed.FeedScreens.TOM;
import static com.veltetro.fun.ui.feed.FeedScreens.answer;
import static com.veltetro.fun.ui.feed.FeedScreens.api;
import static com.veltetro.fun.ui.feed.FeedScreens.circleId;
import static com.veltetro.fun.ui.feed.FeedScreens.feed;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.pngFile;
import static com.veltetro.fun.ui.feed.FeedScreens.post;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static com.veltetro.fun.ui.feed.FeedScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.VoteLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.PhotoWallActivity;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class FeedDetailJobsTest {

    /** The feed's page, opened as a tap on it in a list opens it. */
    static FeedDetailActivity open(long feedId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openFeed(main, feedId);
        FeedDetailActivity page = (FeedDetailActivity) follow(main);
        // The page's private feed field is read by reflection; it turns non-null once the feed has
        // loaded, so callers get a page whose views are already filled.
        waitUntil("feed " + feedId, () -> ReflectionHelpers.getField(page, "feed") != null);
        return page;
    }

    static List<Comment> comments(long feedId) {
        return ok(api().getComments(feedId, 0, 0, 20).blockingFirst()).root_comments;
    }

    /** Types the text and sends it with the keyboard's send key. */
    static void send(MaxLengthAlertEditText edit, String text) {
        edit.setText(text);
        // Calling onEditorAction with IME_ACTION_SEND runs the same send handling as the
        // keyboard's send key, so the test needs no soft keyboard.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void openAFeedFromTheTimelineAndFromALinkThatNamesIt() {
        loginAs(LILY, PW);
        // System.nanoTime makes the text unique, so row finds this run's post even though other
        // runs leave posts on the same server.
        String text = "Open me " + System.nanoTime();
        long id = post("Indie Music", text);
        ok(api().postComment(id, 0, "First comment").blockingFirst());
        loginAs(TOM, PW);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_home));
        // "android:switcher:<container id>:<position>" is the tag FragmentPagerAdapter gives its
        // fragments, so this looks up the pager's page at position 1.
        FeedFragment tab = (FeedFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_container + ":1");
        waitUntil("following page", () -> tab.followFragment != null);
        tap(row(tab.followFragment.feedList, text));
        FeedDetailActivity page = (FeedDetailActivity) follow(main);
        waitUntil("feed shown", () -> texts(page.getWindow().getDecorView()).contains(text));
        String shown = texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Lily") && shown.contains("Indie Music"));
        assertEquals("Lily", ((TextView) page.findViewById(R.id.circle_name)).getText().toString());
        // A plain text post must leave the video, audio, link and poll boxes hidden.
        for (int box : new int[]{R.id.video_content, R.id.audio_content, R.id.link_lay, R.id.vote_content}) assertFalse(page.findViewById(box).isShown());
        row(page.commentList, "First comment");

        // Opening the feed's web address goes through an activity that finishes itself and starts
        // the feed page, so the test follows two hops.
        Navigator.openWebPage(main, ApiEndpoints.FEED_PAGE_URL + id);
        Activity web = follow(main);
        assertTrue(web.isFinishing());
        FeedDetailActivity fromLink = (FeedDetailActivity) follow(web);
        waitUntil("feed from the link", () -> texts(fromLink.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void voteInAPollThenSeeTheResultAndWhoVoted() {
        loginAs(TOM, PW);
        VoteLocal poll = new VoteLocal();
        poll.setContent("Tea or coffee?");
        poll.setOptions(Arrays.asList("Tea", "Coffee"));
        poll.setRequired_option(1);
        String text = "Poll " + System.nanoTime();
        // The poll is turned into JSON with GsonUtils.toJson2 and sent along with the post.
        ok(api().publishFeed(circleId("Indie Music"), 5, "", text, "", 0, 0, GsonUtils.toJson2(poll), "", 0, 0, 0).blockingFirst());
        // The test takes the first record of the circle's feeds as the poll it just published.
        long id = ok(api().getCircleFeeds(circleId("Indie Music"), 0, 2, 1, 1).blockingFirst()).records.get(0).getId();

        loginAs(LILY, PW);
        FeedDetailActivity page = open(id);
        // The vote button stays disabled until an option is chosen.
        assertFalse(page.voteBtn.isEnabled());
        tap(row(page.voteList, "Coffee"));
        tap(page.voteBtn);
        // Lily is the only voter, so Coffee holds 1 of 1 votes and shows 100%, while the button is
        // hidden once the vote is in.
        waitUntil("result", () -> page.voteBtn.getVisibility() == View.GONE && texts(row(page.voteList, "Coffee")).contains("100%"));
        // Index 1 is Coffee, in the order given to setOptions.
        assertEquals(1, feed(id).getVote().getOptions().get(1).getVote_count());

        tap(row(page.voteList, "Coffee").findViewById(R.id.vote_player_lay));
        VoteOptionDetailActivity voters = (VoteOptionDetailActivity) follow(page);
        row(voters.findViewById(R.id.recycler_view), "Lily");
    }

    @Test
    public void commentWithAnImageThenReplyToAComment() {
        loginAs(LILY, PW);
        String text = "Comment here " + System.nanoTime();
        long id = post("Indie Music", text);
        ok(api().postComment(id, 0, "Lily's own note").blockingFirst());
        loginAs(TOM, PW);
        FeedDetailActivity page = open(id);
        // Storage permissions are granted first, so choosing an image does not stop at a
        // permission request.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(page.commentImg);
        tapInDialog(page.getString(R.string.select_from_phont));
        // answer returns a PhotoWallActivity result whose "select_result" list holds the path of a
        // 20 by 20 PNG.
        answer(page, PhotoWallActivity.class, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(pngFile("comment.png", 20, 20)))));
        assertEquals(View.VISIBLE, page.selectedImgLay.getVisibility());
        send(page.commentEdit, "Nice picture");
        waitUntil("comment listed", () -> texts(page.commentList).contains("Nice picture"));
        // The test expects Tom's new comment as the first root comment, ahead of Lily's earlier
        // note.
        Comment mine = comments(id).get(0);
        assertEquals("Nice picture", mine.getContent());
        // The image is uploaded, so its address must point at the stub server.
        assertTrue(mine.getImg_url().startsWith(ServerTestRunner.SERVER.baseUrl()));
        assertEquals(View.GONE, page.selectedImgLay.getVisibility());

        // Tapping a comment puts the input box into reply mode for that comment's author, which
        // the hint shows.
        tap(row(page.commentList, "Lily's own note"));
        assertEquals(page.getString(R.string.reply_to_sb, "Lily"), page.commentEdit.getHint().toString());
        send(page.commentEdit, "A reply");
        waitUntil("reply listed", () -> texts(row(page.commentList, "Lily's own note")).contains("A reply"));
        // The root comment is found by its text, because its position in the list changed when
        // Tom's comment arrived.
        Comment root = comments(id).stream().filter(c -> "Lily's own note".equals(c.getContent())).findFirst().get();
        assertEquals("A reply", root.getSub_comments().get(0).getContent());
    }

    @Test
    public void readACommentThreadThenLikeReplyAndDelete() {
        loginAs(LILY, PW);
        long id = post("Indie Music", "Thread " + System.nanoTime());
        ok(api().postComment(id, 0, "Root comment").blockingFirst());
        long rootId = comments(id).get(0).getId();
        ok(api().replyComment(id, rootId, 0, "Lily answers").blockingFirst());
        loginAs(TOM, PW);
        FeedDetailActivity page = open(id);
        // The reply is found inside the sub_comments_text block of its root comment's row, and
        // tapping it opens the thread page.
        tap(row(row(page.commentList, "Root comment").findViewById(R.id.sub_comments_text), "Lily answers"));
        CommentDetailActivity thread = (CommentDetailActivity) follow(page);
        waitUntil("thread", () -> texts(thread.getWindow().getDecorView()).contains("Root comment"));
        row(thread.commentList, "Lily answers");

        tap(thread.findViewById(R.id.star_icon));
        // The like is checked on the server: the first value in the comment detail must report
        // isLiked.
        waitUntil("liked", () -> ok(api().getCommentDetail(rootId).blockingFirst()).values().iterator().next().isLiked());

        send(thread.commentEdit, "Tom joins in");
        waitUntil("reply shown", () -> texts(thread.commentList).contains("Tom joins in"));

        // A long press opens the comment's dialog, where the delete entry is chosen.
        row(thread.commentList, "Tom joins in").performLongClick();
        tapInDialog(thread.getString(R.string.delete_comment));
        waitUntil("reply gone", () -> !texts(thread.commentList).contains("Tom joins in"));
        // After the delete, only Lily's answer remains under the root comment.
        assertEquals(1, ok(api().getSubComments(id, rootId, 0, 0, 20).blockingFirst()).get("comments").size());
    }
}
