/*
 * Drives the app from sign-up through the profile tab to the star gallery, where it taps the third
 * image of the first row. It then checks that the image browser opens on that image and that its
 * bottom button makes the image the user's cover. The expected URL is read from the gallery the
 * API returns, before any screen starts. Results are handed back manually at each step: browser to
 * gallery, then gallery to main. The test passes once the user's cover URL matches.
 */
package me.nereo.multi_image_selector;

import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.github.piasy.biv.view.BigImageView;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.data.GalleryImage;
import com.veltetro.fun.ui.profile.StarGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class MISImageBrowserActivityTest {

    /** The page the pager has scrolled into view. */
    private static BigImageView shownPage(ViewPager pager) {
        // The pager keeps off-screen pages as children too. The shown page is the one whose left
        // edge equals the scroll offset: with 1080 px pages and item 2 current, scrollX is 2160,
        // matching the third page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (BigImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    private static void returnResult(Activity from, Activity to) {
        // A result exists only once the screen has finished, so delivering it earlier would pass
        // an empty result.
        assertTrue(from.isFinishing());
        // The original intent goes along, so the receiver can match the result to the request that
        // started it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void theBrowserOpensOnTheTappedGalleryImageWhichBecomesTheCover() throws Exception {
        AppTesting.signUp("+86 138 0000 0502", "Gallery");
        // Waits for the first response from the gallery API. Index 2 of this list is the image
        // tapped below.
        List<GalleryImage> scenery = CCApplication.getInstance().getApiInterface().getStarGallery().blockingFirst().getData().images;
        MainActivity main = (MainActivity) AppTesting.follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        main.findViewById(com.veltetro.fun.R.id.tab_profile).performClick();
        // The profile is page 3 of the fragment container. Tapping on it before the latest dialog
        // has closed could hit the dialog instead.
        waitUntil("my profile", () -> AppTesting.page(main, com.veltetro.fun.R.id.fragment_container, 3) != null
                && !ShadowDialog.getLatestDialog().isShowing());
        AppTesting.page(main, com.veltetro.fun.R.id.fragment_container, 3).findViewById(com.veltetro.fun.R.id.detail_circle_appbar_head_mask).performClick();
        // Tapping the head mask opens a dialog; its star-gallery entry leads to the gallery
        // screen.
        AppTesting.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(com.veltetro.fun.R.string.star_gallery));
        StarGalleryActivity gallery = (StarGalleryActivity) AppTesting.follow(main);
        RecyclerView rows = gallery.findViewById(com.veltetro.fun.R.id.gallery_grid);
        waitUntil("the gallery", () -> rows.getChildCount() > 0);
        // img3 in the first row is the third image, which is index 2 in the list.
        rows.getChildAt(0).findViewById(com.veltetro.fun.R.id.img3).performClick();

        MISImageBrowserActivity browser = (MISImageBrowserActivity) AppTesting.follow(gallery);
        ViewPager pager = browser.findViewById(R.id.mis_imagebrowser_svp_pager);
        // The browser opens on the tapped image rather than the first one, and its title counts
        // from 1.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Scenery 3/3", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        assertTrue(AppTesting.shows((DraweeView<?>) shownPage(pager).getChildAt(0), Uri.parse(scenery.get(2).getTop_img_url())));

        // The bottom button finishes the browser with a result; the cover change travels back
        // through both screens below.
        browser.findViewById(R.id.btm_btn).performClick();
        returnResult(browser, gallery);
        returnResult(gallery, main);
        // The cover is updated asynchronously after the results arrive, so the test waits for it.
        waitUntil("the new cover", () -> scenery.get(2).getTop_img_url().equals(CCApplication.getInstance().getUser2().getCover_url()));
    }
}
