/*
 * Exercises the feed's media: a video watched full screen and then liked and commented on in its
 * panel, a voice feed played from the timeline, and an image feed opened in the image browser.
 * Lily sets up each feed through the API. upload sends a small cache file through UploadHelper and
 * waits for the stored id, and publish creates the feed and reads it back from the circle's
 * listing. Tom then signs in and works in the UI. fullScreen first sets a connected Wi-Fi network,
 * then waits for the JZVideoPlayerManager player showing this feed. Playback is observed through
 * Robolectric's ShadowMediaPlayer, which gets media info for the voice URL and a listener that
 * collects each player created.
 */
package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.loginAs;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.feed.FeedDetailJobsTest.comments;
import static com.veltetro.fun.ui.feed.FeedDetailJobsTest.send;
import static com.veltetro.fun.ui.feed.FeedListJobsTest.feedTab;
import static com.veltetro.fun.ui.feed.FeedScreens.LILY;
import static com.veltetro.fun.ui.feed.FeedScreens.PW;
import static com.veltetro.fun.ui.feed.FeedScreens.TOM;
import static com.veltetro.fun.ui.feed.FeedScreens.api;
import static com.veltetro.fun.ui.feed.FeedScreens.circleId;
import static com.veltetro.fun.ui.feed.FeedScreens.feed;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.pngFile;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.media.video.FunVideoPlayer;
import com.veltetro.http.download.DownloadEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.jzvd.JZVideoPlayerManager;
import io.reactivex.Observable;
import me.nereo.multi_image_selector.MISImageBrowserActivity;
import me.nereo.multi_image_selector.bean.MISImageBean;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class FeedMediaJobsTest {

    /** Uploads through the app's upload helper (whose answer comes on the main loop) and gives the stored file's id. */
    private static long upload(Observable<DownloadEvent> upload) {
        // Any event that carries an image overwrites the id. The answer comes on the main loop, so
        // waitUntil polls until the id is above zero, and only a positive id counts as done.
        long[] id = new long[1];
        upload.subscribe(e -> {
            if (e.getImage() != null) id[0] = e.getImage().getId();
        });
        waitUntil("upload", () -> id[0] > 0);
        return id[0];
    }

    private static File file(String name, String content) throws IOException {
        // The content is written into the app's cache directory. Reusing a name overwrites the
        // earlier file.
        File file = new File(CCApplication.getInstance().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /** Publishes as the signed-in user and gives the new feed. */
    private static Feed publish(int type, String text, String images, long video, long voice) {
        // Always posts into "Indie Music" as whoever is signed in. ok fails the test on any
        // non-zero code.
        ok(api().publishFeed(circleId("Indie Music"), type, "", text, images, video, voice, "", "", 0, 0, 0).blockingFirst());
        // Returns the first record of the circle's listing, so it relies on the just-published
        // feed coming first.
        return ok(api().getCircleFeeds(circleId("Indie Music"), 0, 2, 1, 1).blockingFirst()).records.get(0);
    }

    /** Tom on Wi-Fi taps the video feed with the text in his timeline; gives the full-screen player. */
    private static FunVideoPlayer fullScreen(String text) {
        loginAs(TOM, PW);
        ConnectivityManager network = (ConnectivityManager) CCApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to a connected Wi-Fi network before the tap.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView list = feedTab(0);
        tap(row(list, text).findViewById(R.id.thumb));
        // Requires the full-screen player both to exist and to show this feed's text, so a player
        // left from another feed does not match.
        waitUntil("full screen", () -> JZVideoPlayerManager.getSecondFloor() != null
                && text.contentEquals(((TextView) JZVideoPlayerManager.getSecondFloor().findViewById(R.id.feed_text_content)).getText()));
        return (FunVideoPlayer) JZVideoPlayerManager.getSecondFloor();
    }

    /** Opens the player's comment panel. */
    private static CommentListFragment commentPanel(FunVideoPlayer full) {
        tap(full.findViewById(R.id.comment_video));
        // The panel is a fragment in the player's activity, found by its tag once the tap has
        // added it.
        FragmentManager fragments = ((FragmentActivity) full.getContext()).getSupportFragmentManager();
        waitUntil("comment panel", () -> fragments.findFragmentByTag("video_comment_list") != null);
        return (CommentListFragment) fragments.findFragmentByTag("video_comment_list");
    }

    private static Feed postVideo(String text) throws IOException {
        loginAs(LILY, PW);
        // Publishes with type 3 and the uploaded video's id, with no images and no voice.
        return publish(3, text, "", upload(UploadHelper.uploadVideo(file("concert.mp4", "video bytes").getPath())), 0);
    }

    @Test
    public void watchAVideoFullScreenThenLikeAndCommentOnIt() throws IOException {
        String text = "Concert clip " + System.nanoTime();
        Feed feed = postVideo(text);
        // The comment is posted before Tom opens the player, so the panel must show a comment that
        // already exists.
        ok(api().postComment(feed.getId(), 0, "Great sound").blockingFirst());
        FunVideoPlayer full = fullScreen(text);
        assertEquals(2, full.currentScreen);
        // The player plays the proxy URL that createClient gives for the feed's display video
        // path, not the raw path.
        assertEquals(CCApplication.createClient().getProxyUrl(feed.getDisplayVideoPath()), full.getCurrentUrl());
        // The circle_name view in the player shows the poster's name, here "Lily".
        assertEquals("Lily", ((TextView) full.findViewById(R.id.circle_name)).getText().toString());

        tap(full.findViewById(R.id.approve_video));
        waitUntil("liked", () -> feed(feed.getId()).isApproved());
        CommentListFragment panel = commentPanel(full);
        // Used as an assertion: row throws if no row shows the text within 15 seconds.
        row(panel.commentList, "Great sound");
        send(panel.commentEdit, "Loud");
        // The new comment is confirmed on the server first, and then as a row in the panel.
        waitUntil("commented", () -> comments(feed.getId()).stream().anyMatch(c -> "Loud".equals(c.getContent())));
        row(panel.commentList, "Loud");
    }

    @Test
    public void readAThreadInTheVideosCommentPanelAndReplyThere() throws IOException {
        String text = "Panel thread " + System.nanoTime();
        Feed feed = postVideo(text);
        ok(api().postComment(feed.getId(), 0, "Which song?").blockingFirst());
        // Takes the feed's only comment as the root for the reply below.
        long rootId = comments(feed.getId()).get(0).getId();
        ok(api().replyComment(feed.getId(), rootId, 0, "The second one").blockingFirst());
        CommentListFragment panel = commentPanel(fullScreen(text));
        // sub_comments_text is a list inside the comment's row. Tapping the reply row there opens
        // the thread fragment.
        tap(row(row(panel.commentList, "Which song?").findViewById(R.id.sub_comments_text), "The second one"));
        // The thread fragment is looked up through the panel's fragment manager under its own tag.
        FragmentManager fragments = panel.getFragmentManager();
        waitUntil("thread", () -> fragments.findFragmentByTag("video_comment_list_detail") != null);
        CommentDetailFragment thread = (CommentDetailFragment) fragments.findFragmentByTag("video_comment_list_detail");
        assertEquals("Which song?", thread.commentText.getText().toString());
        row(thread.commentList, "The second one");
        send(thread.commentEdit, "Agreed");
        waitUntil("reply shown", () -> texts(thread.commentList).contains("Agreed"));
        // The new reply is expected first among the root's sub-comments, ahead of "The second
        // one".
        assertEquals("Agreed", ok(api().getSubComments(feed.getId(), rootId, 0, 0, 20).blockingFirst()).get("comments").get(0).getContent());
    }

    @Test
    public void playAVoiceFeedFromTheTimeline() throws IOException {
        loginAs(LILY, PW);
        String text = "Listen " + System.nanoTime();
        // Publishes with type 4 and the uploaded voice id.
        Feed feed = publish(4, text, "", 0, upload(UploadHelper.uploadVoice(file("hum.m4a", "voice bytes").getPath())));
        // Registers media info for the voice URL with ShadowMediaPlayer, 3000 ms long and prepared
        // after 10 ms, so the player created for it can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(feed.getVoice().getVoice_url()), new ShadowMediaPlayer.MediaInfo(3000, 10));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected, and the most recent one is the one
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        loginAs(TOM, PW);
        RecyclerView list = feedTab(0);
        tap(row(list, text).findViewById(R.id.audio_content));
        waitUntil("playing", () -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(feed.getVoice().getVoice_url()), shadowOf(player).getDataSource());
    }

    @Test
    public void viewAFeedsImagesFullScreen() {
        loginAs(LILY, PW);
        String text = "Three photos " + System.nanoTime();
        // Three PNGs of widths 10, 20 and 30 pixels.
        List<String> files = Arrays.asList(pngFile("p1.png", 10, 10), pngFile("p2.png", 20, 10), pngFile("p3.png", 30, 10));
        // Uploads one after another, joining the ids with commas in file order. That order is what
        // getImageUrls is compared against below.
        String ids = files.stream().map(f -> String.valueOf(upload(UploadHelper.uploadImage(f)))).collect(Collectors.joining(","));
        Feed feed = publish(2, text, ids, 0, 0);
        loginAs(TOM, PW);
        RecyclerView list = feedTab(0);
        RecyclerView images = row(list, text).findViewById(R.id.img_list);
        // Taps the second image, at adapter position 1.
        tap(images.findViewHolderForAdapterPosition(1).itemView);
        MISImageBrowserActivity browser = (MISImageBrowserActivity) follow((android.app.Activity) list.getContext());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.mis_imagebrowser_svp_pager)).getCurrentItem());
        // The browser opens at index 1, and its title reads " 2/3" with a leading space.
        assertEquals(" 2/3", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        List<?> shown = (List<?>) browser.getIntent().getSerializableExtra("media");
        // The "media" extra's paths must equal the feed's image URLs, in the same order.
        assertEquals(feed.getImageUrls(), shown.stream().map(m -> ((MISImageBean) m).path).collect(Collectors.toList()));
    }
}
