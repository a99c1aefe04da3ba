/*
 * Drives the signed-in user's own profile screens end to end. Each test signs up a fresh account,
 * opens the profile tab through openProfileTab, and taps through the edit, gallery, photo-picking
 * and crop screens. It then checks both what the views show and what the API reports for the user.
 * Setup that the UI need not exercise, such as liking or publishing a feed, is done first through
 * blocking API calls. Screens are reached with follow and handed results back with returnResult,
 * and waitUntil polls for asynchronous loads so the assertions after it see loaded state.
 */
package com.veltetro.fun.ui.profile;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.tap;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.api.FunApi;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.GalleryImage;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.view.FCImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


import me.nereo.multi_image_selector.DevicePhotos;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class ProfileTest {

    /**
     * Circle id that publishFeed posts into, both here and in UserProfileTest.
     */
    static final long OFFICIAL_CIRCLE = 815879544510611456L;

    /** Starts the app and opens its profile tab. */
    static ProfileFragment openProfileTab() {
        // StartActivity is built and set up, and for a signed-in user follow is expected to land
        // on MainActivity; the cast fails otherwise.
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        tap(main.findViewById(R.id.tab_profile));
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so this
        // names the page at position 3 of the fragment_container pager; it is looked up by tag
        // because it is added after the tab tap, not during it.
        String tag = "android:switcher:" + R.id.fragment_container + ":3";
        waitUntil("profile tab", () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void myProfileShowsMyPostsAndTheFeedsILike() {
        AppTesting.signUp("+86 139 1400 0001", "Ann");
        FunApi api = CCApplication.getInstance().getApiInterface();
        // Takes the first search hit for Welcome; liking it and publishing a post by Ann set up
        // one item for each of the two tabs checked below.
        Feed welcome = api.searchRecords(1, "Welcome", 1, 20).blockingFirst().getData().records.get(0);
        api.likeFeed(welcome.getId()).blockingFirst();
        api.publishFeed(OFFICIAL_CIRCLE, 1, null, "Ann's first post", null, 0, 0, null, null, 0, 0, 0).blockingFirst();

        ProfileFragment profile = openProfileTab();
        // postFragment stays null until the posts page exists, so the check guards it before
        // reading its views.
        waitUntil("posts", () -> profile.postFragment != null && texts(profile.postFragment.getView()).contains("Ann's first post"));
        // The liked Welcome feed must not appear among Ann's own posts, just as her post must not
        // appear among likes further down.
        assertFalse(texts(profile.postFragment.getView()).contains("Welcome"));
        assertEquals("Ann", profile.userName.getText().toString());

        // Selecting the like tab must move the pager to item 1 before the liked list is read.
        AppTesting.tapText(profile.detailCircleIndicator, profile.getString(R.string.like));
        waitUntil("liked feeds", () -> profile.detailCircleIndicatorViewpager.getCurrentItem() == 1
                && texts(profile.likeFragment.getView()).contains("Welcome"));
        assertFalse(texts(profile.likeFragment.getView()).contains("Ann's first post"));
    }

    @Test
    public void editMyNameSignatureBirthdayAndArea() {
        AppTesting.signUp("+86 139 1400 0002", "Bob");
        ProfileFragment profile = openProfileTab();
        tap(profile.profileTopBtn);
        ProfileEditActivity edit = (ProfileEditActivity) follow(profile.getActivity());
        // A fresh sign-up is expected to show the female gender text.
        assertTrue(texts(edit.name).contains("Bob") && texts(edit.gender).contains(edit.getString(R.string.female)));

        tap(edit.name);
        // Tapping the name row opens a separate editor activity, which saving then finishes.
        Activity editor = follow(edit);
        ((EditText) editor.findViewById(R.id.edit_info_mode2_edittext)).setText("Bobby");
        tap(editor.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("name saved", () -> editor.isFinishing() && texts(edit.name).contains("Bobby"));

        tap(edit.signatureLay);
        Activity signature = follow(edit);
        ((EditText) signature.findViewById(R.id.edit_info_edittext)).setText("Loves old maps");
        tap(signature.findViewById(R.id.edit_info_toolbar_save));
        waitUntil("signature saved", () -> "Loves old maps".contentEquals(edit.signatureText.getText()));

        tap(edit.birthday);
        // The birthday row shows an AlertDialog rather than an activity, so the picker is taken
        // from the latest dialog shown.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // collect walks the dialog's views depth first, so the wheels come out in layout order,
        // taken here as year, month, day.
        collect(picker.getWindow().getDecorView(), wheels);
        int[] date = {2001, 2, 14};
        for (int i = 0; i < date.length; i++) {
            // NumberPicker.setValue does not notify its value-change listener, while the private
            // setValueInternal with notifyChange true does, so the dialog sees each value as if
            // the wheel were scrolled.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal", from(int.class, date[i]), from(boolean.class, true));
        }
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // Values 2001, 2 and 14 must render as 2001-02-14, so the month wheel is one-based and
        // month and day are zero-padded.
        waitUntil("birthday saved", () -> texts(edit.birthday).contains("2001-02-14"));

        tap(edit.district);
        Activity area = follow(edit);
        // Each level appears only after the previous one is tapped, so the loop waits for it
        // before tapping.
        for (String level : new String[]{"China", "Shanghai", "Pudong"}) {
            waitUntil(level, () -> texts(area.findViewById(R.id.area_container)).contains(level));
            AppTesting.tapText(area.findViewById(R.id.area_container), level);
        }
        // The district row joins the levels with spaces, while the server keeps them
        // comma-separated, as the assertion below shows.
        waitUntil("area saved", () -> area.isFinishing() && texts(edit.district).contains("China Shanghai Pudong"));

        // Reads the user back from the API so the check covers what was saved, not only what the
        // screen shows.
        User saved = new User(CCApplication.getInstance().getHttpClient().getUserInfo().blockingFirst().getData().getUser());
        assertEquals("Bobby|Loves old maps|2001-02-14|China,Shanghai,Pudong",
                saved.getNick_name() + "|" + saved.getSignature() + "|" + saved.getBirthday() + "|" + saved.getArea());
        // Finishing the edit screen must refresh the profile header with the new name.
        edit.finish();
        waitUntil("profile header", () -> "Bobby".contentEquals(profile.userName.getText()));
    }

    @Test
    public void anEmptyNameIsRefusedWithTheAppsMessage() {
        AppTesting.signUp("+86 139 1400 0005", "Eli");
        ProfileFragment profile = openProfileTab();
        tap(profile.profileTopBtn);
        ProfileEditActivity edit = (ProfileEditActivity) follow(profile.getActivity());
        tap(edit.name);
        Activity editor = follow(edit);
        // Clearing the field and saving must be refused: the app's empty-data toast appears, the
        // editor stays open, and the server still has the old name.
        tap(editor.findViewById(R.id.edit_info_mode2_clear));
        tap(editor.findViewById(R.id.edit_info_toolbar_save));
        assertEquals(editor.getString(R.string.toast_save_info_data_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("Eli", CCApplication.getInstance().getHttpClient().getUserInfo().blockingFirst().getData().getUser().getNick_name());
    }

    @Test
    public void changeMyCoverFromTheStarGallery() {
        AppTesting.signUp("+86 139 1400 0003", "Cai");
        ProfileFragment profile = openProfileTab();
        tap(profile.detailCircleAppbarHeadMask);
        AppTesting.tapInDialog(profile.getString(R.string.star_gallery));
        StarGalleryActivity gallery = (StarGalleryActivity) follow(profile.getActivity());
        waitUntil("categories", () -> texts(gallery.categoryList).contains("Cities"));
        AppTesting.tapText(gallery.categoryList, "Cities");
        // The test expects the second image of this category, index 1, to be the one placed in
        // grid cell img2.
        GalleryImage city = CCApplication.getInstance().getApiInterface().getStarGalleryByCate(2).blockingFirst().getData().images.get(1);
        FCImageView second = gallery.galleryGrid.findViewById(R.id.img2);
        // The controller's string form includes the image URL once a load for it is set;
        // String.valueOf turns a controller not yet set into "null" instead of throwing.
        waitUntil("city images", () -> String.valueOf(second.getController()).contains(city.getFull_img_url()));
        tap(second);

        // Tapping the image opens a browser screen whose bottom button confirms the choice; its
        // result goes back to the gallery and from there to the profile's activity, in that order.
        Activity browser = follow(gallery);
        tap(browser.findViewById(R.id.btm_btn));
        AppTesting.returnResult(browser, gallery);
        AppTesting.returnResult(gallery, profile.getActivity());
        // The cover shown and saved is the image's top URL, not the full URL the grid loads.
        waitUntil("cover shown", () -> String.valueOf(profile.detailCircleAppbarHead.getController()).contains(city.getTop_img_url()));
        assertEquals(city.getTop_img_url(), CCApplication.getInstance().getHttpClient().getUserInfo().blockingFirst().getData().getUser().getCover_url());
    }

    @Test
    public void changeMyAvatarWithAPhotoFromThePhone() throws IOException {
        AppTesting.signUp("+86 139 1400 0004", "Dan");
        // The photo must exist before the picker screen opens so the grid has a first item.
        addPhonePhoto();

        ProfileFragment profile = openProfileTab();
        tap(profile.detailCircleAppbarHeadview);
        UserHeadPreviewActivity preview = (UserHeadPreviewActivity) follow(profile.getActivity());
        tap(preview.menuMore);
        AppTesting.tapInDialog(preview.getString(R.string.select_from_phont));
        Activity photos = follow(preview);
        GridView grid = photos.findViewById(R.id.photo_wall_grid);
        // Clicking position 0 picks the single photo added by addPhonePhoto.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppTesting.returnResult(photos, preview);
        Activity crop = follow(preview);
        // The crop screen is confirmed by tapping its OK text, and its result then goes back to
        // the preview.
        AppTesting.tapText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        AppTesting.returnResult(crop, preview);

        // The old URL is read after the crop returns; the wait ends when the app's cached user
        // holds a different URL, which must then equal the server's.
        String before = CCApplication.getInstance().getUser2().getAvatar_url();
        waitUntil("new avatar", () -> !before.equals(CCApplication.getInstance().getUser2().getAvatar_url()));
        String avatar = CCApplication.getInstance().getHttpClient().getUserInfo().blockingFirst().getData().getUser().getAvatar_url();
        assertEquals(avatar, CCApplication.getInstance().getUser2().getAvatar_url());
        waitUntil("preview shows it", () -> String.valueOf(preview.headPreviewImg.getController()).contains(avatar));
    }

    @Test
    public void changeMyCoverWithAPhotoFromThePhone() throws IOException {
        AppTesting.signUp("+86 139 1400 0006", "Fay");
        addPhonePhoto();
        ProfileFragment profile = openProfileTab();
        tap(profile.detailCircleAppbarHeadMask);
        AppTesting.tapInDialog(profile.getString(R.string.select_from_phont));
        Activity photos = follow(profile.getActivity());
        GridView grid = photos.findViewById(R.id.photo_wall_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppTesting.returnResult(photos, profile.getActivity());
        Activity crop = follow(profile.getActivity());
        AppTesting.tapText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        AppTesting.returnResult(crop, profile.getActivity());

        // String.valueOf makes a null cover URL compare as "null", so the wait does not throw
        // before the new cover arrives.
        String before = String.valueOf(CCApplication.getInstance().getUser2().getCover_url());
        waitUntil("new cover", () -> !before.equals(String.valueOf(CCApplication.getInstance().getUser2().getCover_url())));
        // The success toast is checked only after the cached cover has changed.
        assertEquals(profile.getString(R.string.toast_upload_photo_success), ShadowToast.getTextOfLatestToast());
        assertEquals(CCApplication.getInstance().getUser2().getCover_url(),
                CCApplication.getInstance().getHttpClient().getUserInfo().blockingFirst().getData().getUser().getCover_url());
    }

    /** Puts one picture on the phone and lets the app read the phone's storage. */
    private static void addPhonePhoto() throws IOException {
        DevicePhotos.take(1, 300, 200);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Appends every NumberPicker under view, depth first in child order; a picker's own children
     * are not searched.
     */
    private static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
