/*
 * Walks the app's login and onboarding screens in Robolectric against the runner's server. It
 * covers phone sign-up with an SMS code, password login and reset, sign-in through WeChat and
 * other services, the country code picker, profile creation with a cropped avatar, circle picking,
 * logout, sessions ended by the server and update offers. Most tests start at StartActivity
 * through open, which expects a forward to LoginActivity and keeps the controller so the WeChat
 * flows can stop and restart the screen. SMS codes are read back with lastSmsCode, and accounts
 * needed beforehand are made directly over HTTP by register and bindBySns. Static state is reset
 * before each test.
 */
package com.veltetro.fun.ui.login;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.ui.setting.SettingActivity;
import com.veltetro.fun.wxapi.WXEntryActivity;
import com.veltetro.http.ApiService;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.SnsLoginData;
import com.veltetro.http.rsp.CommonRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.server.Server;
import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class LoginJobsTest {

    /**
     * Controller of the login screen built by open; the WeChat tests drive its lifecycle through
     * it while the app is left for WeChat.
     */
    private ActivityController<LoginActivity> screen;

    /** What a new process starts with, whatever an earlier test left in static fields. */
    @Before
    public void newProcess() {
        // isNewUser is static, so a value set by an earlier test would otherwise carry over.
        LoginActivity.isNewUser = false;
        // ButterKnife's debounce flag is static too; setting it true lets this test's first click
        // through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static String newNumber() {
        // Always 11 digits starting with 139: 10000000 plus 0..89999999 gives 10000000..99999999,
        // so nextInt 5 yields 13910000005. Random numbers keep tests from reusing accounts the
        // server already holds.
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    /** The app's start, logged out: the login screen. */
    private LoginActivity open() {
        Robolectric.buildActivity(StartActivity.class).setup();
        // StartActivity launches the next screen through the application, and that intent is
        // replayed to build the login screen with its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(LoginActivity.class, next).setup();
        return screen.get();
    }

    /** A tap, then the pause before the next one (ButterKnife drops a click that follows another at once). */
    private static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        // Running the main looper's queued tasks lets posted work, such as ButterKnife reopening
        // its click gate, happen before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Phone page: types the number and taps next once the button is enabled. */
    private static void enterPhone(LoginActivity login, String number) {
        type(login, R.id.phone_number, number);
        // The button's enabled state changes after typing, so it is polled before the tap.
        waitUntil("next enabled", () -> login.findViewById(R.id.next_step).isEnabled());
        tap(login, R.id.next_step);
    }

    /** Code page: types the code digit by digit as the keyboard sends it. */
    private static void enterCode(LoginActivity login, String code) {
        for (char digit : code.toCharArray()) {
            // Appended one character at a time so the code view reacts to each digit as it would
            // to key input.
            login.captcha.editText.append(String.valueOf(digit));
        }
    }

    @Test
    public void newNumberGetsCodeSetsPasswordAndGoesOnToProfileCreation() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        String number = newNumber();
        enterPhone(login, number);
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        // The number was typed without a country code, so the +86 the screen starts with is
        // prefixed for the lookup.
        enterCode(login, ServerTestRunner.SERVER.lastSmsCode("+86" + number));
        waitUntil("password page", () -> shown(login, R.id.psw_setting_page));
        type(login, R.id.pws_input, "secret99");
        tap(login, R.id.psw_next_step);
        waitUntil("logged in", () -> login.isFinishing());
        assertTrue(CCApplication.getInstance().isLoggedIn());
        // A new account is sent to profile creation, not home.
        assertTrue(follow(login) instanceof CreateProfileActivity);
    }

    @Test
    public void knownNumberLogsInWithPassword() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        // An account that already has password pass1234 goes straight to the password page with no
        // code.
        enterPhone(login, "13800000002");
        waitUntil("password page", () -> shown(login, R.id.psw_setting_page));
        type(login, R.id.pws_input, "pass1234");
        tap(login, R.id.psw_next_step);
        waitUntil("logged in", () -> login.isFinishing());
        assertEquals("Lily", CCApplication.getInstance().getUser2().getNick_name());
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndLogsIn() {
        String number = newNumber();
        // The account is made over HTTP first, so the screen sees a known number.
        register(number, "old-pass");
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        enterPhone(login, number);
        waitUntil("password page", () -> shown(login, R.id.forget_psw_btn));
        tap(login, R.id.forget_psw_btn);
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        enterCode(login, ServerTestRunner.SERVER.lastSmsCode("+86" + number));
        // After a reset code, the password page also shows the repeat field.
        waitUntil("new password page", () -> shown(login, R.id.psw_reinput_lay));
        type(login, R.id.pws_input, "new-pass");
        type(login, R.id.pws_re_input, "new-pass");
        tap(login, R.id.psw_next_step);
        waitUntil("logged in", () -> login.isFinishing());
        assertTrue(follow(login) instanceof MainActivity);
        // The new password logs in, and the old one now gets the server's bad-login code.
        assertEquals(0, passwordLogin(number, "new-pass"));
        assertEquals(Server.BAD_LOGIN, passwordLogin(number, "old-pass"));
    }

    @Test
    public void weChatSignInOfABoundAccountGoesHome() {
        String code = "wx-" + newNumber();
        // The random WeChat code is tied to an account with a bound phone beforehand, so signing
        // in with the same code finds a bound account.
        long uid = bindBySns(code, newNumber());
        LoginActivity login = open();
        serviceInstalled("com.tencent.mm");
        tap(login, R.id.wx_login);
        // The screen is stopped while WeChat answers and restarted afterwards, as when the user
        // comes back to the app.
        screen.pause().stop();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
        screen.restart().resume();
        waitUntil("logged in", () -> login.isFinishing());
        assertEquals(uid, CCApplication.getInstance().getUid());
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void j4j5QqSignInOfANewAccountBindsAPhone() {
        LoginActivity login = open();
        serviceInstalled("com.tencent.mobileqq");
        tap(login, R.id.qq_login);
        String openId = "qq-" + newNumber();
        // The login screen starts the service's login activity for a result; answer replays its
        // reply, with the open id and token in JSON.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("key_response", "{\"openid\":\"" + openId + "\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}"));
        // An unknown account must bind a phone, so the phone page appears.
        waitUntil("phone page to bind", () -> shown(login, R.id.phone_page));
        String number = newNumber();
        enterPhone(login, number);
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        enterCode(login, ServerTestRunner.SERVER.lastSmsCode("+86" + number));
        waitUntil("logged in", () -> login.isFinishing());
        assertTrue(follow(login) instanceof CreateProfileActivity);
        // Signing in again with a different token finds the account already bound: need_bind is 0,
        // and the uid matches the one the app signed in with.
        CommonRsp<SnsLoginData> again = api().snsLoginByToken(2, openId, "t2", "", "{}").blockingFirst();
        assertEquals(0, again.getData().getNeed_bind());
        assertEquals(CCApplication.getInstance().getUid(), again.getData().getUser().getUid());
    }

    @Test
    public void weiboSignInOfANewAccountAsksForAPhone() {
        LoginActivity login = open();
        serviceInstalled("com.sina.weibo");
        tap(login, R.id.weibo_login);
        Bundle token = new Bundle();
        token.putString("uid", "wb-" + newNumber());
        token.putString("access_token", "t1");
        token.putString("expires_in", "7776000");
        // This service's reply is carried as Bundle extras rather than JSON.
        answer(login, Activity.RESULT_OK, new Intent().putExtras(token));
        waitUntil("phone page to bind", () -> shown(login, R.id.phone_page));
        // The registration page is hidden, so the phone page is shown only to bind the account.
        assertTrue(!shown(login, R.id.reg_page));
    }

    @Test
    public void pickedCountryCodeIsUsedForTheNumber() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        tap(login, R.id.region_lay);
        CountryCodeActivity picker = (CountryCodeActivity) follow(login);
        picker.editSearch.requestFocus();
        // The search action is sent only after the field holds focus, both in the view and in the
        // shadow's current focus.
        shadowOf(picker).setCurrentFocus(picker.editSearch);
        type(picker, R.id.edit_search, "japan");
        picker.editSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Results include letter heads, so one match reads as the head, the name and the code.
        waitUntil("search result", () -> AppTesting.texts(list).equals("J\n日本\n+81"));
        // Child 0 is the J head, so child 1 is the country row below it.
        list.getChildAt(1).performClick();
        // The picker's finished result is handed back to the login screen as its activity result.
        answer(login, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+81", ((TextView) login.findViewById(R.id.quhao)).getText().toString());
        enterPhone(login, "9012345678");
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        // A code recorded for the +81 number shows that the picked country code was sent with the
        // number.
        assertTrue(ServerTestRunner.SERVER.lastSmsCode("+81 90 1234 5678") != null);
    }

    @Test
    public void countriesAreListedUnderLetterHeadsAndTheLetterStripJumpsToOne() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        tap(login, R.id.region_lay);
        CountryCodeActivity picker = (CountryCodeActivity) follow(login);
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        assertTrue(AppTesting.texts(list).startsWith("A\n阿富汗\n+93\n奥兰群岛\n+358\n"));
        List<String> letters = List.of(AppTesting.texts(picker.letterLayout).split("\n"));
        // Assumes the strip divides its height evenly among its letters. With a strip 520 high
        // holding 26 letters, slot is 20, and J at index 9 is touched at y = 9 * 20 + 10 = 190,
        // the middle of its slot.
        int slot = picker.letterLayout.getHeight() / letters.size();
        picker.letterLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, slot * letters.indexOf("J") + slot / 2f, 0));
        // Runs the scroll that the touch posted, so the list has moved before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTesting.texts(list).startsWith("J\n牙买加\n+1\n日本\n+81\n"));
    }

    @Test
    public void newUserFillsProfileWithCroppedAvatarThenGoesOnToPickCircles() throws Exception {
        String number = newNumber();
        register(number, "pass1234");
        AppTesting.loginAs("+86" + number, "pass1234");
        // Set as a sign-up would leave it, before the profile screen is built.
        LoginActivity.isNewUser = true;
        CreateProfileActivity profile = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        type(profile, R.id.name_input, "Mia");
        tap(profile, R.id.birthday_layout);
        // Accepts the date picker's preset date, which the final check expects to be 1998-01-01.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(profile, R.id.sex_female);
        // Storage permission is granted first, so choosing from the gallery asks for nothing.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(profile, R.id.touxiang_lay);
        AppTesting.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.select_from_phont));
        // Fakes the gallery picker's result: a list holding the path of the PNG that photo writes.
        answer(profile, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo().getPath()))));
        // Picking the photo opens the crop screen, whose OK result is passed back to the profile
        // screen.
        Activity crop = follow(profile);
        AppTesting.tapText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok));
        answer(profile, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Next becomes enabled only once the avatar upload has finished, so it is polled.
        waitUntil("avatar uploaded", () -> profile.findViewById(R.id.psw_next_step).isEnabled());
        tap(profile, R.id.psw_next_step);
        waitUntil("profile saved", () -> profile.isFinishing());
        User me = CCApplication.getInstance().getUser2();
        // One string checks the name, the gender code that sex_female gives (2) and the birthday
        // together.
        assertEquals("Mia 2 1998-01-01", me.getNick_name() + " " + me.getGender() + " " + me.getBirthday());
        assertTrue(me.getAvatar_url().startsWith(ServerTestRunner.SERVER.baseUrl()));
        assertTrue(follow(profile) instanceof SelectFunctivity);
    }

    @Test
    public void newUserJoinsRecommendedCirclesThenReachesMain() {
        String number = newNumber();
        register(number, "pass1234");
        AppTesting.loginAs("+86" + number, "pass1234");
        LoginActivity.isNewUser = true;
        SelectFunctivity select = Robolectric.buildActivity(SelectFunctivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.circle_list);
        // At least two rows must be present before picking; open_fun stays disabled until circles
        // are picked.
        waitUntil("recommended circles", () -> list.getChildCount() >= 2);
        assertTrue(!select.findViewById(R.id.open_fun).isEnabled());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.circle_name)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.circle_name)).getText().toString();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        tap(select, R.id.open_fun);
        waitUntil("joined", () -> select.isFinishing());
        assertTrue(follow(select) instanceof MainActivity);
        Set<String> mine = new HashSet<>();
        // Page 1 with up to 50 entries; set equality means exactly the two picked circles were
        // joined, and no others.
        for (Circle circle : CCApplication.getInstance().getApiInterface().getJoinedCircles(1, 50).blockingFirst().getData().records) {
            mine.add(circle.getName());
        }
        assertEquals(Set.of(first, second), mine);
    }

    @Test
    public void logOutFromSettingsClearsCredentialsAndShowsLogin() {
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.quit);
        assertTrue(!CCApplication.getInstance().isLoggedIn());
        // Logout stores an empty session in preferences.
        assertEquals("", AppPreferences.getSession());
        assertTrue(follow(settings) instanceof LoginActivity);
        // A fresh start after logout also goes to login, so the cleared credentials persist across
        // launches.
        assertTrue(follow(Robolectric.buildActivity(StartActivity.class).setup().get()) instanceof LoginActivity);
    }

    @Test
    public void sessionEndedByTheServerClosesMainAndShowsLogin() {
        String number = newNumber();
        register(number, "pass1234");
        AppTesting.loginAs("+86" + number, "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session is ended only after the socket has authenticated, so the server has a live
        // connection to notify.
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
        ServerTestRunner.SERVER.invalidateSessions(CCApplication.getInstance().getUid(), "signed in elsewhere");
        waitUntil("main closed", main::isFinishing);
        assertTrue(!CCApplication.getInstance().isLoggedIn());
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void updateReportedAtSocketLoginIsOfferedAndUpgradeOpensItsUrl() {
        String url = ServerTestRunner.SERVER.baseUrl() + "files/fun-9.9.apk";
        // The release is published before login because the update flag is set during socket
        // login; the finally block clears it so later tests see no release.
        ServerTestRunner.SERVER.publishRelease("9.9", url, "Faster chats", false);
        try {
            AppTesting.loginAs("+86 138 0000 0003", "pass1234");
            waitUntil("update reported", () -> AppPreferences.getAppUpdateNeeded() == 1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Picks the showing dialog whose text has the release notes; get fails the test if
            // none is shown.
            Dialog update = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && AppTesting.texts(d.getWindow().getDecorView()).contains("Faster chats")).findFirst().get();
            assertFalse(update.findViewById(R.id.input).isShown());
            update.findViewById(R.id.ok_btn).performClick();
            // Upgrade starts an activity whose data is the apk url.
            assertEquals(url, shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            ServerTestRunner.SERVER.publishRelease(null, null, null, false);
        }
    }

    @Test
    public void aBlankNumberAndAWrongCodeAreRefusedTheCodeCanBeRetypedAndBackRetracesThePages() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        // A blank number is refused with a toast, and the phone page stays.
        enterPhone(login, "   ");
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.phone_page));
        String number = newNumber();
        enterPhone(login, number);
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        String code = ServerTestRunner.SERVER.lastSmsCode("+86" + number);
        // Makes a wrong code by raising the first digit by one, modulo 10: 4821 becomes 5821 and
        // 9821 becomes 0821, so it differs in exactly one digit.
        enterCode(login, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        waitUntil("refused", () -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.yanzhengma_page) && !CCApplication.getInstance().isLoggedIn());
        // One delete key press per character empties the code view.
        for (int i = 0; i < code.length(); i++) {
            login.captcha.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("", login.captcha.getTextContent());
        enterCode(login, code);
        waitUntil("password page", () -> shown(login, R.id.psw_setting_page));
        // Each back button on page i must lead to page i + 1: password to code, code to phone,
        // then phone to the registration page.
        int[] back = {R.id.page_back_psw_setting, R.id.page_back_yanzhengma, R.id.page_back};
        int[] pages = {R.id.psw_setting_page, R.id.yanzhengma_page, R.id.phone_page, R.id.reg_page};
        for (int i = 0; i < back.length; i++) {
            tap(login, back[i]);
            assertTrue(shown(login, pages[i + 1]) && !shown(login, pages[i]));
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theCodesDigitsFitTheirBoxesOnADenseScreen() {
        LoginActivity login = open();
        TextView digit = (TextView) ((ViewGroup) login.captcha.findViewById(R.id.container_et)).getChildAt(0);
        // On an xxhdpi screen, the first digit's text size in pixels must be below its box's max
        // width; the message reports both.
        assertTrue(digit.getTextSize() + "px in a box of " + digit.getMaxWidth(), digit.getTextSize() < digit.getMaxWidth());
    }

    @Test
    public void aWrongPasswordAndDifferingNewPasswordsAreRefused() {
        LoginActivity login = open();
        tap(login, R.id.login_witg_phone);
        enterPhone(login, "13800000002");
        waitUntil("password page", () -> shown(login, R.id.psw_setting_page));
        // The known password with one extra character is refused.
        type(login, R.id.pws_input, "pass12345");
        tap(login, R.id.psw_next_step);
        waitUntil("refused", () -> "wrong number or password".equals(ShadowToast.getTextOfLatestToast()));
        tap(login, R.id.forget_psw_btn);
        waitUntil("code page", () -> shown(login, R.id.yanzhengma_page));
        enterCode(login, ServerTestRunner.SERVER.lastSmsCode("+86 138 0000 0002"));
        waitUntil("new password page", () -> shown(login, R.id.psw_reinput_lay));
        type(login, R.id.pws_input, "new-pass");
        type(login, R.id.pws_re_input, "new-pas");
        tap(login, R.id.psw_next_step);
        // The toast is checked right after the tap, with no wait; the old password still logs in
        // afterwards.
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(!CCApplication.getInstance().isLoggedIn());
        assertEquals(0, passwordLogin("13800000002", "pass1234"));
    }

    @Test
    public void noSignInWithoutPermissionOrWeChatOrWhenTheUserCancelsOrRefuses() {
        LoginActivity login = open();
        tap(login, R.id.wx_login);
        // Without READ_PHONE_STATE, the first tap asks for it.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tap(login, R.id.wx_login);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        serviceInstalled("com.tencent.mm");
        // A cancel shows no toast, so the toast count stays the same.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.wx_login);
        screen.pause().stop();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        screen.restart().resume();
        assertEquals(toasts, ShadowToast.shownToastCount());
        tap(login, R.id.wx_login);
        screen.pause().stop();
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        screen.restart().resume();
        // A refusal shows a failure toast and leaves the user logged out on the registration page.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign-in failed"));
        assertTrue(shown(login, R.id.reg_page) && !CCApplication.getInstance().isLoggedIn());
    }

    /** A picture in the device's gallery. */
    private static File photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // A blank 64 by 48 RGB image written as PNG into the app's files directory.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Answers the last activity this one started for a result, as that activity would. */
    private static void answer(Activity activity, int resultCode, Intent data) {
        // Uses the last intent started for a result, so the result goes back to its request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    private static ApiService api() {
        return CCApplication.getInstance().getHttpClient();
    }

    /** The service's app is on the device, and the user lets the app read the phone state. */
    private static void serviceInstalled(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        // Also grants READ_PHONE_STATE, which the sign-in buttons ask for before anything else.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** WeChat's answer to the sign-in request, sent to the app's WXEntryActivity as WeChat sends it. */
    private static void weChatAnswers(int errCode, String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "com.veltetro.flashchat.auth";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Sent from a context that reports WeChat's package name, so the SDK builds the intent as
        // WeChat would; that started intent then builds WXEntryActivity, which handles the answer.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Binds a phone to a sign-in service's account (WeChat code), as the bind path does; the account's uid. */
    private static long bindBySns(String weChatCode, String number) {
        // Signing in with a code whose account is not yet bound returns a bind token.
        String token = api().snsLoginByCode(1, 1, weChatCode, "{}").blockingFirst().getData().getBind_token();
        assertEquals(0, api().getMessageCode("+86" + number, "bind").blockingFirst().getCode());
        // The bind uses the code the server recorded for the bind request above.
        CommonRsp<CommonLoginData> bound = api().bindPhone("+86" + number, ServerTestRunner.SERVER.lastSmsCode("+86" + number), token).blockingFirst();
        return bound.getData().getUser().getUid();
    }

    /** A new account with a password, made as the phone-code path makes it. */
    private static void register(String number, String password) {
        // Requests a login code and then logs in with the code and the password; for a new number
        // this creates the account with that password.
        assertEquals(0, api().getMessageCode("+86" + number, "login").blockingFirst().getCode());
        String code = ServerTestRunner.SERVER.lastSmsCode("+86" + number);
        assertEquals(0, api().phoneLogin("+86" + number, code, password, "{}").blockingFirst().getCode());
    }

    private static int passwordLogin(String number, String password) {
        // An empty code means password-only login; the result is the server's response code, 0 on
        // success.
        return api().phoneLogin("+86" + number, "", password, "{}").blockingFirst().getCode();
    }
}
