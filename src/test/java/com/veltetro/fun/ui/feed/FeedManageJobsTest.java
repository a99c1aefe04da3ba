/*
 * Drives the feed's management actions through the app's screens under Robolectric, then checks
 * each result both on screen and through the API. Each test signs in with loginAs, posts a feed
 * whose text carries a System.nanoTime suffix so it matches no other row, opens a list through
 * feedTab or circleFeeds, and picks items from the row's sheet with more. Results arrive
 * asynchronously, so on-screen changes are awaited with waitUntil before the next step. Server
 * state is then read back through feed, answerCode or recommended. In all but the first test, one
 * user posts and a second user signs in to act, so the order of loginAs calls matters.
 */
package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.loginAs;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.feed.FeedListJobsTest.feedTab;
import static com.veltetro.fun.ui.feed.FeedScreens.LILY;
import static com.veltetro.fun.ui.feed.FeedScreens.PW;
import static com.veltetro.fun.ui.feed.FeedScreens.TOM;
import static com.veltetro.fun.ui.feed.FeedScreens.api;
import static com.veltetro.fun.ui.feed.FeedScreens.dialogWith;
import static com.veltetro.fun.ui.feed.FeedScreens.circleId;
import static com.veltetro.fun.ui.feed.FeedScreens.download;
import static com.veltetro.fun.ui.feed.FeedScreens.pngFile;
import static com.veltetro.fun.ui.feed.FeedScreens.feed;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.post;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static com.veltetro.fun.ui.feed.FeedScreens.tapInDialog;
import static com.veltetro.fun.ui.feed.PostFeedJobsTest.circleFeeds;
import static com.veltetro.fun.ui.feed.PostFeedJobsTest.circleScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.veltetro.platform.WeiboShareActivity;
import com.veltetro.platform.model.ThirdShareInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.stream.Collectors;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class FeedManageJobsTest {

    /**
     * Resolves the text through the application's own resources, so an expected label is whatever
     * the app itself renders.
     */
    private static String string(int id) {
        return CCApplication.getInstance().getString(id);
    }

    /** Opens the row's "more" sheet and taps the item. */
    private static void more(RecyclerView list, String text, int item) {
        // row scrolls to the feed and waits up to 15 seconds for it, so the row may start off
        // screen. tapInDialog then finds the item by its exact text in the newest showing dialog.
        tap(row(list, text).findViewById(R.id.feed_arrow_down));
        tapInDialog(string(item));
    }

    private static int answerCode(long feedId) {
        // Returns the raw code without ok(), which would fail on any non-zero code. Only this way
        // can a test wait for the code a deleted feed gets.
        return api().getFeed(feedId).blockingFirst().getCode();
    }

    /** The ids of the feeds the server now recommends to the signed-in user. */
    private static java.util.List<Long> recommended() {
        // Reads a single call's records after ok asserts a zero code, so a feed outside what that
        // call returns counts as not recommended.
        return ok(api().getRecommendFeeds(1, 100).blockingFirst()).records.stream().map(Feed::getId).collect(Collectors.toList());
    }

    @Test
    public void makeMyFeedPrivateThenPublicThenDeleteIt() {
        loginAs(TOM, PW);
        String text = "Mine to manage " + System.nanoTime();
        long id = post("Indie Music", text);
        RecyclerView list = feedTab(0);
        // The row shows the self_see_onlay label while the feed is private. The label's presence
        // and absence are how the UI side of each switch is observed.
        more(list, text, R.string.set_to_privacy);
        waitUntil("private", () -> texts(row(list, text)).contains(string(R.string.self_see_onlay)));
        // The server's privacy_scope is 1 after the private switch and 0 after the public one
        // (checked below). Both are read only after the row has changed.
        assertEquals(1, feed(id).getPrivacy_scope());
        more(list, text, R.string.set_to_public);
        waitUntil("public", () -> !texts(row(list, text)).contains(string(R.string.self_see_onlay)));
        assertEquals(0, feed(id).getPrivacy_scope());
        more(list, text, R.string.delete);
        // Deletion is seen as the server answering 10034 for this feed. The check is polled, since
        // the request completes after the tap.
        waitUntil("deleted", () -> answerCode(id) == 10034);
        waitUntil("row gone", () -> !texts(list).contains(text));
    }

    @Test
    public void pinAndUnpinAFeedAsTheCirclesCreator() {
        loginAs(TOM, PW);
        String text = "Pin me " + System.nanoTime();
        long id = post("Indie Music", text);
        // Tom posts, but Lily does the pinning from the circle's own screen. There, the row's
        // sheet offers zhiding.
        loginAs(LILY, PW);
        DetailCircleActivity circle = circleScreen("Indie Music");
        RecyclerView list = circleFeeds(circle);
        more(list, text, R.string.zhiding);
        waitUntil("pinned", () -> feed(id).isCircle_stick());
        // A pinned feed moves to adapter position 0, so the row at position 0 must show this
        // feed's text.
        waitUntil("pinned first", () -> texts(list.findViewHolderForAdapterPosition(0).itemView).contains(text));
        assertEquals(View.VISIBLE, row(list, text).findViewById(R.id.lable_zhiding).getVisibility());
        // Once the feed is pinned, the same sheet offers zhiding_cancel in place of zhiding.
        more(list, text, R.string.zhiding_cancel);
        waitUntil("unpinned", () -> !feed(id).isCircle_stick());
    }

    @Test
    public void hideARecommendedFeedAndReportAnother() {
        loginAs(LILY, PW);
        String boring = "Boring " + System.nanoTime(), rude = "Rude " + System.nanoTime();
        // Lily posts both feeds so that Tom, signed in next, can find them in the second tab. Each
        // text is unique to this run.
        long boringId = post("Indie Music", boring), rudeId = post("Indie Music", rude);
        loginAs(TOM, PW);
        RecyclerView list = feedTab(1);
        more(list, boring, R.string.not_intrest);
        waitUntil("hidden", () -> !texts(list).contains(boring));
        // Hiding must also reach the server: the feed's id drops out of recommended().
        assertFalse(recommended().contains(boringId));

        more(list, rude, R.string.report);
        tapInDialog(string(R.string.report_other));
        // Picking report_other opens a second dialog with a submit button and an input for the
        // reason.
        Dialog reason = dialogWith(string(R.string.submit));
        tapInDialog(string(R.string.submit));
        // A submit with no reason typed leaves the dialog open.
        assertTrue(reason.isShowing());
        ((EditText) reason.findViewById(R.id.input)).setText("Insults people");
        // Clears earlier toasts, so the operate_sucess toast awaited next can only come from the
        // second submit.
        ShadowToast.reset();
        tapInDialog(string(R.string.submit));
        waitUntil("reported", () -> string(R.string.operate_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recommended().contains(rudeId));
    }

    @Test
    public void shareAFeedByLinkToQqAndToAFriend() {
        loginAs(LILY, PW);
        String text = "Share me " + System.nanoTime();
        long id = post("Indie Music", text);
        loginAs(TOM, PW);
        RecyclerView list = feedTab(0);
        // The share panel's views are looked up in this activity's view tree, not in the row.
        Activity main = (Activity) list.getContext();

        tap(row(list, text).findViewById(R.id.share));
        waitUntil("share panel", () -> main.findViewById(R.id.link_copy_item) != null);
        tap(main.findViewById(R.id.link_copy_item));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip must be FEED_PAGE_URL directly followed by the feed id. contentEquals compares
        // it with the CharSequence the clip item holds.
        waitUntil("link copied", () -> clipboard.hasPrimaryClip()
                && (ApiEndpoints.FEED_PAGE_URL + id).contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));

        // The share button is tapped again before each target, so every step starts from a newly
        // opened panel.
        tap(row(list, text).findViewById(R.id.share));
        waitUntil("share panel", () -> main.findViewById(R.id.share_qq_item) != null);
        tap(main.findViewById(R.id.share_qq_item));
        // Under this test setup, the QQ item ends in the toast_share_error toast, and that is what
        // the test waits for.
        waitUntil("QQ's answer", () -> string(R.string.toast_share_error).equals(ShadowToast.getTextOfLatestToast()));

        tap(row(list, text).findViewById(R.id.share));
        waitUntil("share panel", () -> main.findViewById(R.id.share_fun_item) != null);
        tap(main.findViewById(R.id.share_fun_item));
        // The share_fun_item tap starts an activity. follow then opens it, and it must be
        // UserFollowsActivity.
        waitUntil("friend picker", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(follow(main) instanceof UserFollowsActivity);
    }

    @Test
    public void shareAnImageFeedFromItsPageToWeibo() throws IOException {
        loginAs(LILY, PW);
        String text = "Sunset " + System.nanoTime();
        // A one-element array lets the lambda store the id. The upload's answer comes on the main
        // loop, so waitUntil polls until the id is above zero.
        long[] image = new long[1];
        UploadHelper.uploadImage(pngFile("sunset.png", 40, 30)).subscribe(e -> {
            if (e.getImage() != null) image[0] = e.getImage().getId();
        });
        waitUntil("upload", () -> image[0] > 0);
        ok(api().publishFeed(circleId("Indie Music"), 2, "", text, String.valueOf(image[0]), 0, 0, "", "", 0, 0, 0).blockingFirst());
        // Takes the first record of the circle's listing as the new feed. This relies on that
        // record being the post just made.
        long id = ok(api().getCircleFeeds(circleId("Indie Music"), 0, 2, 1, 1).blockingFirst()).records.get(0).getId();
        loginAs(TOM, PW);
        FeedDetailActivity page = FeedDetailJobsTest.open(id);
        tap(page.shareBtn);
        waitUntil("share panel", () -> page.findViewById(R.id.share_weibo_item) != null);
        tap(page.findViewById(R.id.share_weibo_item));
        waitUntil("weibo", () -> shadowOf(page).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent whose shareInfo extra holds the target URL
        // and a local image path.
        Intent toWeibo = shadowOf(page).getNextStartedActivity();
        ThirdShareInfo info = toWeibo.getParcelableExtra("shareInfo");
        assertEquals(ApiEndpoints.FEED_PAGE_URL + id, info.getTargetUrl());
        // The shared image file must match, byte for byte, what the server serves for the feed's
        // first image URL.
        assertArrayEquals(download(feed(id).getImageUrls().get(0)), Files.readAllBytes(new File(info.getImagePath()).toPath()));

        ActivityController<WeiboShareActivity> weibo = Robolectric.buildActivity(WeiboShareActivity.class, toWeibo).setup();
        // Hands WeiboShareActivity the intent it just started, as a new intent, after which it
        // must be finishing.
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        assertTrue(weibo.get().isFinishing());
        // Pausing and resuming the detail page is what brings up the toast_share_error toast
        // asserted next.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertEquals(string(R.string.toast_share_error), ShadowToast.getTextOfLatestToast());
    }
}
