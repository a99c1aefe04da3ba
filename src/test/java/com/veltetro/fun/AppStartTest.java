/*
 * Robolectric tests of where StartActivity leads. Logged out, it goes to the login screen. Logged
 * in, it goes to MainActivity, and each of its four tabs brings up its own page showing the
 * expected text.
 */
package com.veltetro.fun;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.veltetro.fun.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class AppStartTest {

    /**
     * Builds StartActivity and returns the activity it started, built through follow.
     */
    private static Activity start() {
        return follow(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    @Test
    public void loggedOutStartShowsTheLoginScreen() {
        assertTrue(start() instanceof LoginActivity);
    }

    @Test
    public void loggedInStartShowsMainWhoseTabsShowTheirPages() {
        // Logs in first, so StartActivity goes to MainActivity.
        AppTesting.loginAs("+86 138 0000 0001", "pass1234");
        MainActivity main = (MainActivity) start();
        int[] tabs = {R.id.tab_circle, R.id.tab_home, R.id.tab_im, R.id.tab_profile};
        String[] shows = {"Fun Official", "Welcome", "Chats", "News from the team"};
        for (int i = 0; i < tabs.length; i++) {
            // An effectively final copy of the index, for the lambda.
            int page = i;
            main.findViewById(tabs[i]).performClick();
            // Waits for the pager to reach the tab's position and for that page's fragment to show
            // its expected text, which can depend on answers that arrive on other threads.
            AppTesting.waitUntil("tab " + i, () -> main.fragmentContainer.getCurrentItem() == page
                    && AppTesting.page(main, R.id.fragment_container, page) != null
                    && texts(AppTesting.page(main, R.id.fragment_container, page)).contains(shows[page]));
        }
    }
}
