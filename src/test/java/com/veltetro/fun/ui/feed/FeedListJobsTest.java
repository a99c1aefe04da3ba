/*
 * Drives the home tab's feed lists (following and recommended) against the stub server. The
 * feedTab helper opens the tab, switches its pager and waits until the chosen list has finished
 * loading. The tests then check the rows and the like button against server data. Every test
 * relies on feedTab being called after loginAs, so that the list loads for that account.
 */
package com.veltetro.fun.ui.feed;

import static com.veltetro.fun.AppTesting.loginAs;
import static com.veltetro.fun.AppTesting.page;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static com.veltetro.fun.ui.feed.FeedScreens.LILY;
import static com.veltetro.fun.ui.feed.FeedScreens.PW;
import static com.veltetro.fun.ui.feed.FeedScreens.TOM;
import static com.veltetro.fun.ui.feed.FeedScreens.api;
import static com.veltetro.fun.ui.feed.FeedScreens.feed;
import static com.veltetro.fun.ui.feed.FeedScreens.ok;
import static com.veltetro.fun.ui.feed.FeedScreens.post;
import static com.veltetro.fun.ui.feed.FeedScreens.row;
import static com.veltetro.fun.ui.feed.FeedScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class FeedListJobsTest {

    /** Opens the app's feed tab and gives the list of its page (0 following, 1 recommended). */
    static RecyclerView feedTab(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_home));
        // The home tab's fragment sits at position 1 of the container's pager.
        waitUntil("feed tab", () -> page(main, R.id.fragment_container, 1) != null);
        FeedFragment tab = (FeedFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_container + ":1");
        tab.feedFragmentContainer.setCurrentItem(page);
        // The pager creates its page fragment only after setCurrentItem, so the field is polled
        // until it is set.
        waitUntil("page " + page, () -> (page == 0 ? tab.followFragment : tab.recommendFragment) != null);
        RecyclerView list = page == 0 ? tab.followFragment.feedList : tab.recommendFragment.feedList;
        // Advancing the main looper by one second runs delayed tasks that start the list's load.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The list's parent has a private state field; the test reads "None" as the sign that
        // loading has finished.
        waitUntil("list loaded", () -> "None".equals(ReflectionHelpers.<Object>getField(list.getParent(), "state").toString()));
        return list;
    }

    @Test
    public void followingTimelineShowsWhatFollowedPeoplePostNewestFirst() {
        loginAs(LILY, PW);
        String text = "Lily's trip notes " + System.nanoTime();
        post("Weekend Trips", text);
        loginAs(TOM, PW);
        RecyclerView list = feedTab(0);
        View row = row(list, text);
        assertTrue(texts(row), texts(row).contains("Lily") && texts(row).contains("Weekend Trips"));
        // The newest post comes first, so the row just posted must be at adapter position 0.
        assertEquals(row, list.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void recommendedShowsPopularFeedsAndSuggestedCircles() {
        loginAs(TOM, PW);
        RecyclerView list = feedTab(1);
        View strip = row(list, "Fun Official");
        // The first row is the strip of suggested circles, and it shows as many circles as the
        // server's recommended-circles call returns.
        assertEquals(strip, list.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView circles = strip.findViewById(R.id.recommend_list);
        assertEquals(ok(api().getRecommendCircles(1, 12).blockingFirst()).records.size(), circles.getAdapter().getItemCount());
        // The recommended list also shows a popular post, "Which console?", from the server's
        // data.
        row(list, "Which console?");
    }

    @Test
    public void likeAndUnlikeAFeedFromTheTimeline() {
        loginAs(LILY, PW);
        String text = "Like me " + System.nanoTime();
        long id = post("Indie Music", text);
        loginAs(TOM, PW);
        RecyclerView list = feedTab(0);
        TextView approve = row(list, text).findViewById(R.id.approve);
        // Before any like, the button shows the word "Like"; after one like it shows the count,
        // "1".
        assertEquals("Like", approve.getText().toString());
        tap(approve);
        // The row is looked up again inside the wait, because the list may rebind its views after
        // the like.
        waitUntil("liked", () -> "1".equals(((TextView) row(list, text).findViewById(R.id.approve)).getText().toString()));
        assertEquals(1, feed(id).getLike_count());
        tap(row(list, text).findViewById(R.id.approve));
        waitUntil("unliked", () -> "Like".equals(((TextView) row(list, text).findViewById(R.id.approve)).getText().toString()));
        // After unliking, the feed reports liked as 0 on the server.
        assertEquals(0, feed(id).getLiked());
    }
}
