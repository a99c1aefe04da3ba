/*
 * Exercises the search page reached from the home feeds: openSearch taps the search button and
 * waits for the fragment tagged search_fragment, and search types a keyword and fires the
 * keyboard's search action. The first test checks the feed, circle and user result tabs and opens
 * a found user's profile; the second checks the empty circle result and its create-circle link.
 */
package com.veltetro.fun.ui.search;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tap;
import static com.veltetro.fun.AppTesting.rowWith;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.ui.circle.CreateCircleActivity;
import com.veltetro.fun.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class SearchTest {

    /** Starts the app and opens the search page from the home feeds' search button. */
    static SearchFragment openSearch(MainActivity main) {
        // The search button exists only once the home feeds are shown.
        waitUntil("home", () -> main.findViewById(R.id.search_brn) != null);
        tap(main.findViewById(R.id.search_brn));
        waitUntil("search page", () -> main.getSupportFragmentManager().findFragmentByTag("search_fragment") != null);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("search_fragment");
    }

    static void search(SearchFragment search, String key) {
        search.editSearch.setText(key);
        // onEditorAction with IME_ACTION_SEARCH acts like pressing the keyboard's search key after
        // the text is set.
        search.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFeedsCirclesAndUsersByKeyword() {
        AppTesting.signUp("+86 139 1400 0041", "Pat");
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        SearchFragment search = openSearch(main);
        search(search, "console");
        waitUntil("feeds found", () -> texts(search.feedFragment.getView()).contains("Which console?"));
        // Welcome does not match console, so the feed tab must hold only matching feeds.
        assertFalse(texts(search.feedFragment.getView()).contains("Welcome"));

        AppTesting.tapText(search.searchResultIndicator, search.getString(R.string.circle));
        waitUntil("circles found", () -> rowWith(search.circleFragment.getView(), "Retro Games") != null);
        // Exactly one circle matches console.
        assertEquals(1, search.circleFragment.adapter.getItemCount());

        AppTesting.tapText(search.searchResultIndicator, search.getString(R.string.user));
        // The keyword is entered again after switching to the user tab, so the query runs for
        // users.
        search(search, "Lily");
        waitUntil("users found", () -> rowWith(search.userFragment.getView(), "Lily") != null);
        tap(rowWith(search.userFragment.getView(), "Lily"));
        // Tapping a user row opens UserProfileActivity from main, and Music and trips is text
        // expected on Lily's profile.
        UserProfileActivity lily = (UserProfileActivity) follow(main);
        waitUntil("Lily's profile", () -> texts(lily.getWindow().getDecorView()).contains("Music and trips"));
    }

    @Test
    public void aCircleSearchWithoutMatchesSaysSoAndOffersToCreateTheCircle() {
        AppTesting.signUp("+86 139 1400 0042", "Ria");
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        SearchFragment search = openSearch(main);
        // The circle tab is chosen before searching, so the empty result shows there.
        AppTesting.tapText(search.searchResultIndicator, search.getString(R.string.circle));
        search(search, "Knitting");
        View empty = search.circleFragment.getView().findViewById(R.id.fragment_container);
        // The empty text resource is rendered with Html.fromHtml and compared as plain text, with
        // the keyword filled in.
        waitUntil("nothing found", () -> texts(empty).contains(Html.fromHtml(search.getString(R.string.search_empty_circle, "Knitting")).toString()));
        AppTesting.tapText(empty, search.getString(R.string.create_circle_by_me));
        // Only the intent is checked: getNextStartedActivity reports the activity main was asked
        // to start, without opening it.
        assertEquals(CreateCircleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
