/*
 * Drives the feed composer end to end under Robolectric against the stub server that
 * ServerTestRunner provides. Each test signs in and opens a circle page from MainActivity. It
 * follows the page's float button into NewFeedActivity and fills it in. Most tests then call
 * publish, which taps publish, polls the server until a feed with the post's text appears, finds
 * that row in the circle's list and waits for the circle's FeedPaper to stop publishing. The tests
 * then check the returned Feed's fields. Each text ends in System.nanoTime(), so a run finds its
 * own post among older ones on the shared server.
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
import static com.veltetro.fun.ui.feed.FeedScreens.download;
import static com.veltetro.fun.ui.feed.FeedScreens.forResult;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.pngFile;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static com.veltetro.fun.ui.feed.FeedScreens.tapInDialog;
import static com.veltetro.fun.ui.feed.FeedScreens.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.VoteLocal;
import com.veltetro.fun.media.MedaiCaptureActivity;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.fun.ui.circle.widget.pager.CirclePagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.PhotoWallActivity;
import stubs.server.ServerTestRunner;

/**
 * ServerTestRunner also exposes SERVER, whose baseUrl() the link and poll tests compare against.
 */
@RunWith(ServerTestRunner.class)
public class PostFeedJobsTest {

    /** The circle's page, opened from the app's main screen. */
    static DetailCircleActivity circleScreen(String name) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // navigation.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openCircle(main, circleId(name));
        // follow turns the activity that openCircle started from main into the live circle screen.
        DetailCircleActivity screen = (DetailCircleActivity) follow(main);
        // The name view is filled only after the page loads, so the wait is needed; publish later
        // reads this same view to recover the circle id.
        waitUntil("circle " + name, () -> texts(screen.findViewById(R.id.detail_circle_name)).equals(name));
        return screen;
    }

    private static NewFeedActivity compose(DetailCircleActivity circle) {
        // The float button starts the composer, and follow hands back that started activity.
        tap(circle.findViewById(R.id.detail_circle_float_button));
        return (NewFeedActivity) follow(circle);
    }

    static RecyclerView circleFeeds(DetailCircleActivity circle) {
        // The feed list lives in the fragment at pager position 0; publish and the tests look up
        // rows there.
        ViewPager pager = circle.findViewById(R.id.detail_circle_indicator_viewpager);
        return ((CirclePagerAdapter) pager.getAdapter()).getFeedFragment(0).feedList;
    }

    /** Taps publish; the composer closes and the server gets the feed whose text it is, which the circle's list then shows. */
    private static Feed publish(NewFeedActivity composer, DetailCircleActivity circle, String text) {
        // rightBtn is the composer's publish button.
        tap(composer.rightBtn);
        // The composer must close at once after the tap; the upload then runs in the circle's
        // FeedPaper rather than in the composer.
        assertTrue(composer.isFinishing());
        // The circle id is derived from the name shown on the page, so callers pass only the
        // screen; this relies on circleScreen having waited for that name.
        long id = circleId(texts(circle.findViewById(R.id.detail_circle_name)));
        // A one-slot array lets the polling lambda hand back the match, since a lambda cannot
        // assign a local variable.
        Feed[] found = new Feed[1];
        waitUntil("published " + text, () -> {
            // Only the first 50 records of the circle's list are scanned; the unique text makes a
            // match there mean this run's post, and if the text somehow repeated, the last match
            // would be kept.
            for (Feed f : ok(api().getCircleFeeds(id, 0, 2, 1, 50).blockingFirst()).records) {
                if (text.equals(f.getText())) found[0] = f;
            }
            return found[0] != null;
        });
        // The server having the post is not enough; the circle's own list must also show a row
        // with the text.
        row(circleFeeds(circle), text);
        // FeedPaper is looked up by circle id, so later tests in the same circle share it, and
        // each test returns only after it is idle.
        waitUntil("publisher done", () -> !FeedPaper.getInstance(id).isPublishing());
        return found[0];
    }

    @Test
    public void postTextWithTitleAtANearbyPlaceAnonymously() {
        loginAs(LILY, PW);
        DetailCircleActivity circle = circleScreen("Retro Games");
        NewFeedActivity composer = compose(circle);
        String text = "Anyone still playing handhelds? " + System.nanoTime();
        composer.titleEdit.setText("Handhelds");
        composer.contentEdit.setText(text);

        // The location permissions are granted before locPoi is tapped, so the place picker can
        // read a position.
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) CCApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled so the simulated fix below is delivered through it.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        tap(composer.locPoi);
        // forResult runs the block on the LocationSelectActivity that the tap started, and the
        // picked place returns to the composer.
        forResult(composer, LocationSelectActivity.class, places -> {
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            here.setLongitude(116.4);
            here.setLatitude(39.91);
            // The fix is simulated only once the picker is open, and the place rows are looked up
            // after it.
            shadowOf(locations).simulateLocation(here);
            tap(row(places.recyclerView, "Riverside Cafe"));
        });
        // Choosing a row writes the place name into locPoi, which is why the same name appears
        // here and on the published feed.
        assertEquals("Riverside Cafe", texts(composer.locPoi));
        // touch toggles the anonymity switch; the result is checked through isAnonymous() and the
        // R.string.niming label in the list row.
        touch(composer.nimingSwitch);

        Feed feed = publish(composer, circle, text);
        assertEquals(1, feed.getType());
        assertEquals("Handhelds", feed.getTitle());
        assertEquals("Riverside Cafe", feed.getPoi().getName());
        assertTrue(feed.isAnonymous());
        assertTrue(texts(row(circleFeeds(circle), text)).contains(circle.getString(R.string.niming)));
    }

    @Test
    public void postImagesFromTheAlbumAndTheCamera() throws IOException {
        loginAs(TOM, PW);
        DetailCircleActivity circle = circleScreen("Indie Music");
        NewFeedActivity composer = compose(circle);
        String text = "My records " + System.nanoTime();
        composer.contentEdit.setText(text);
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The three PNGs have different widths, so their bytes differ and a wrong upload order
        // would fail the byte comparison below.
        String a = pngFile("album_a.png", 30, 20), b = pngFile("album_b.png", 40, 20), c = pngFile("photo_c.png", 50, 20);
        tap(composer.toolImg);
        // answer returns two album paths under "select_result" as if PhotoWallActivity had
        // finished.
        answer(composer, PhotoWallActivity.class, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(a, b))));
        tap(composer.toolCamera);
        // The camera result adds the third image; SELECTED_TYPE_PARAM 1 is what the shown tests
        // pair with a still picture.
        answer(composer, MedaiCaptureActivity.class, new Intent().putExtra("SELECTED_TYPE_PARAM", 1).putExtra("SELECTED_FILE_PATH_PARAM", c));

        Feed feed = publish(composer, circle, text);
        assertEquals(2, feed.getType());
        assertEquals(3, feed.getImages().size());
        for (int i = 0; i < 3; i++) {
            // Image i on the server must equal file i in the order a, b, c, so the album picks
            // come before the camera photo. For example, index 2 must download to the bytes of
            // photo_c.png.
            assertArrayEquals(Files.readAllBytes(new File(new String[]{a, b, c}[i]).toPath()), download(feed.getImageUrls().get(i)));
        }
    }

    @Test
    public void postAVideoFromTheCamera() throws IOException {
        loginAs(TOM, PW);
        DetailCircleActivity circle = circleScreen("Indie Music");
        NewFeedActivity composer = compose(circle);
        String text = "Live at the club " + System.nanoTime();
        composer.contentEdit.setText(text);
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        File video = new File(CCApplication.getInstance().getCacheDir(), "clip.mp4");
        // The clip holds plain text bytes, and the test checks only that the upload round-trips
        // them byte for byte.
        Files.write(video.toPath(), "a short clip".getBytes());
        tap(composer.toolCamera);
        // SELECTED_TYPE_PARAM 2 with the file path hands the video to the composer, which then
        // shows selectedVideo.
        answer(composer, MedaiCaptureActivity.class, new Intent().putExtra("SELECTED_TYPE_PARAM", 2).putExtra("SELECTED_FILE_PATH_PARAM", video.getPath()));
        assertEquals(View.VISIBLE, composer.selectedVideo.getVisibility());

        Feed feed = publish(composer, circle, text);
        assertEquals(3, feed.getType());
        assertArrayEquals(Files.readAllBytes(video.toPath()), download(feed.getDisplayVideoPath()));
    }

    @Test
    public void postAVoiceRecording() throws IOException {
        loginAs(TOM, PW);
        DetailCircleActivity circle = circleScreen("Indie Music");
        NewFeedActivity composer = compose(circle);
        String text = "Humming " + System.nanoTime();
        composer.contentEdit.setText(text);
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        tap(composer.toolAudio);
        // The first tap starts recording and sets the private audioPath, read here by reflection.
        tap(composer.audioRecordBt);
        String path = ReflectionHelpers.getField(composer, "audioPath");
        // Known bytes are written to the recording's path between the start and stop taps, so the
        // uploaded voice can be compared with them.
        Files.write(new File(path).toPath(), "the microphone's sound".getBytes());
        tap(composer.audioRecordBt);
        assertEquals(View.VISIBLE, composer.audioLayRecordDone.getVisibility());
        // audioBtnDone attaches the finished recording, which makes selectedAudio visible.
        tap(composer.audioBtnDone);
        assertEquals(View.VISIBLE, composer.selectedAudio.getVisibility());

        Feed feed = publish(composer, circle, text);
        assertEquals(4, feed.getType());
        assertArrayEquals(Files.readAllBytes(new File(path).toPath()), download(feed.getVoice().getVoice_url()));
    }

    @Test
    public void postACopiedLinkWithItsPageInfo() {
        loginAs(TOM, PW);
        // The link points at a page the stub server hosts, so fetching its title needs no outside
        // network.
        String url = ServerTestRunner.SERVER.baseUrl() + "files/sample_page.html";
        ClipboardManager clipboard = (ClipboardManager) CCApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is set before the composer opens, because linkTool must already be visible
        // when it is checked right after compose.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        DetailCircleActivity circle = circleScreen("Indie Music");
        NewFeedActivity composer = compose(circle);
        assertEquals(View.VISIBLE, composer.linkTool.getVisibility());
        tap(composer.linkToolUse);
        // The link card appears only after the page has been fetched, hence the wait before its
        // title is read.
        waitUntil("link card", () -> composer.selectedLink.getVisibility() == View.VISIBLE);
        assertEquals("A page on this machine", composer.linkTitle.getText().toString());
        String text = "Read this " + System.nanoTime();
        composer.contentEdit.setText(text);

        Feed feed = publish(composer, circle, text);
        assertEquals(7, feed.getType());
        assertEquals(url, feed.getPage_link().getLink_url());
        assertEquals("A page on this machine", feed.getPage_link().getTitle());
    }

    @Test
    public void postInASubjectFromTheSubjectPage() {
        loginAs(TOM, PW);
        long circleId = circleId("Indie Music");
        // The first subject the server lists for the circle is used.
        Subject subject = ok(api().getCircleSubjects(circleId).blockingFirst()).getSubjects().get(0);
        Intent intent = new Intent().putExtra("circle_id", circleId).putExtra("subject_id", subject.getId());
        SubjectDetailActivity page = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        tap(page.findViewById(R.id.new_subject_feed));
        // The start of the composer can lag behind the tap, so the test waits for a started intent
        // before following it.
        waitUntil("composer", () -> shadowOf(page).peekNextStartedActivity() != null);
        NewFeedActivity composer = (NewFeedActivity) follow(page);
        String text = "This week's song " + System.nanoTime();
        composer.contentEdit.setText(text);
        // publish() is not used here because no circle screen is open to hold the list row or the
        // circle name.
        tap(composer.rightBtn);
        waitUntil("in the subject", () -> {
            // Unlike publish, this query passes the subject's id as the second argument, so a
            // match means the post landed in that subject.
            for (Feed f : ok(api().getCircleFeeds(circleId, subject.getId(), 2, 1, 50).blockingFirst()).records) {
                if (text.equals(f.getText())) return true;
            }
            return false;
        });
        // the circle's publisher is shared by later tests and takes no new post while one is under way
        waitUntil("publisher done", () -> !FeedPaper.getInstance(circleId).isPublishing());
    }

    @Test
    public void createAMultipleChoicePollWithAnImageAndThreeOptions() {
        loginAs(TOM, PW);
        DetailCircleActivity circle = circleScreen("Indie Music");
        NewFeedActivity composer = compose(circle);
        String text = "Best album? " + System.nanoTime();
        composer.contentEdit.setText(text);
        shadowOf(CCApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(composer.toolVote);
        forResult(composer, NewVoteActivity.class, editor -> {
            editor.titleEdit.setText("Pick the best");
            option(editor, 0).setText("First");
            option(editor, 1).setText("Second");
            // The third option row is handled through its vote_seq view before its text is
            // written; the assertion below expects three options.
            tap(editor.voteOptionList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vote_seq));
            option(editor, 2).setText("Third");
            tap(editor.voteType);
            // The choice-type dialog is answered with the multiple-choice entry, later checked as
            // getAllow_multi() equal to 1.
            tapInDialog(editor.getString(R.string.muti_choice));
            tap(editor.findViewById(R.id.dead_line));
            assertEquals(View.VISIBLE, editor.findViewById(R.id.time_picker_container).getVisibility());
            // The first tap on the deadline opens the time picker; this second tap closes it again
            // before the image is picked.
            tap(editor.findViewById(R.id.dead_line));
            tap(editor.selectVoteImg);
            tapInDialog(editor.getString(R.string.select_from_phont));
            answer(editor, PhotoWallActivity.class, new Intent().putStringArrayListExtra("select_result",
                    new ArrayList<>(Arrays.asList(pngFile("poll.png", 20, 20)))));
            // voteLocal's image id turns positive only once the poll image is uploaded; tapping
            // rightBtn earlier would save the poll without it.
            waitUntil("poll image", () -> ReflectionHelpers.<VoteLocal>getField(editor, "voteLocal").getImg_id() > 0);
            tap(editor.rightBtn);
        });
        assertEquals(View.VISIBLE, composer.selectedVote.getVisibility());
        assertEquals("Pick the best", composer.voteContent.getText().toString());

        Feed feed = publish(composer, circle, text);
        assertEquals(5, feed.getType());
        // The options must come back in entry order.
        assertEquals(Arrays.asList("First", "Second", "Third"), Arrays.asList(feed.getVote().getOptions().stream().map(o -> o.getOption_desc()).toArray()));
        assertEquals(1, feed.getVote().getAllow_multi());
        assertTrue(feed.getVote().getVoteImg().startsWith(ServerTestRunner.SERVER.baseUrl()));
        assertTrue(texts(row(circleFeeds(circle), text)).contains("Third"));
    }

    private static EditText option(NewVoteActivity editor, int i) {
        // Idling the main looper lets the RecyclerView lay out the rows; without it a newly added
        // row's view holder can still be null.
        ShadowLooper.idleMainLooper();
        return editor.voteOptionList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.vote_text);
    }
}
