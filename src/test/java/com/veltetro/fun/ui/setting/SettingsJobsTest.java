/*
 * Robolectric tests that drive the settings screens through their real views against the test
 * server from ServerTestRunner. They cover the privacy and general switches, the account overview,
 * QQ binding, phone and password changes by SMS code, cache clearing, the about page, web page
 * links and tapped pushes. Helpers open a screen by clicking a row and following the activity it
 * started, find the IosSwitchView inside a row and tap it with a touch down/up pair, and read
 * settings back from the server with blocking API calls. Each test signs up or logs in first, then
 * checks both what the screens show and what the server or AppPreferences holds. Many steps use
 * waitUntil because answers arrive asynchronously, and answered() treats the latest dialog closing
 * as the server having replied.
 */
package com.veltetro.fun.ui.setting;

import static com.veltetro.fun.AppTesting.follow;
import static com.veltetro.fun.AppTesting.signUp;
import static com.veltetro.fun.AppTesting.texts;
import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.ServerTestRunner.SERVER;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.StartActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.FuH5PageAc;
import com.veltetro.fun.data.BindInfo;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.fun.ui.view.IdentifyingCodeView;
import com.veltetro.push.PushManager;
import com.veltetro.push.PushMessage;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.ServerTestRunner;

/**
 * The runner provides the statically imported SERVER, which the tests ask for the SMS codes it
 * sent, its base URL and request bodies it received.
 */
@RunWith(ServerTestRunner.class)
public class SettingsJobsTest {

    /**
     * This circle id is appended to ApiEndpoints.CIRCLE_PAGE_URL both as a web page link and as a
     * push URL, and the push test expects the opened circle to show "Fun Official".
     */
    private static final long OFFICIAL_CIRCLE = 815879544510611456L;

    /**
     * Clicks the row with the given id on from, then returns what AppTesting.follow gives for
     * from, which is the screen that click started; if the id is absent, findViewById yields null
     * and the click throws.
     */
    private static Activity open(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return follow(from);
    }

    /**
     * setup() creates, starts and resumes a new SettingActivity, so each call builds a fresh
     * screen from current state, which the "again" checks rely on.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Depth-first search that returns the first IosSwitchView at or below view, or null if there
     * is none. The loop tests instanceof ViewGroup before casting, so a leaf that is not a switch
     * skips the loop and returns null.
     */
    private static IosSwitchView switchOf(View view) {
        if (view instanceof IosSwitchView) {
            return (IosSwitchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            IosSwitchView found = switchOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the switch of a row (or on a switch). */
    private static void flip(View row) {
        // The row must contain a switch, otherwise switchOf returns null and the first dispatch
        // throws.
        IosSwitchView view = switchOf(row);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point (1,1) in the switch's own coordinates and at the same
        // time, so the touch has no movement or duration.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Reads the privacy settings straight from the server with a blocking call, independent of any
     * screen, and returns the value under key as an int.
     */
    private static int serverPrivacy(String key) {
        return CCApplication.getInstance().getApiInterface().getPrivacySetting().blockingFirst().getData().get(key);
    }

    @Test
    public void privacySwitchesHideMyFollowsAndTheServerKeepsThem() {
        signUp("+86 137 1700 0060", "Privy");
        Activity privacy = open(settings(), R.id.privacy);
        View hideFollows = privacy.findViewById(R.id.not_other_see_my_focus);
        View hideFollowers = privacy.findViewById(R.id.not_other_see_focus_me);
        // For a freshly signed-up user, both switches start off.
        assertFalse(switchOf(hideFollows).isOpened() || switchOf(hideFollowers).isOpened());
        flip(hideFollows);
        waitUntil("follows hidden", () -> switchOf(hideFollows).isOpened());
        // The server stores the inverse of the switches: hiding follows writes show_follow 0,
        // while the untouched hide-followers switch leaves show_follower at 1.
        assertEquals(0, serverPrivacy("show_follow"));
        assertEquals(1, serverPrivacy("show_follower"));

        // A new privacy screen gets its state from the server, so the switch turns on only after
        // that request answers, hence the wait.
        Activity again = open(settings(), R.id.privacy);
        waitUntil("the server's setting shown", () -> switchOf(again.findViewById(R.id.not_other_see_my_focus)).isOpened());
        assertFalse(switchOf(again.findViewById(R.id.not_other_see_focus_me)).isOpened());
    }

    @Test
    public void generalSwitchesAreKeptOnThisDevice() {
        signUp("+86 137 1700 0061", "Gene");
        Activity general = open(settings(), R.id.general);
        // The play-video default is read first so the check holds whichever way it starts;
        // watermark is expected on after its flip and shake_screen, never touched, is expected
        // off.
        boolean video = AppPreferences.isPlayVideoAuto();
        flip(general.findViewById(R.id.play_video));
        flip(general.findViewById(R.id.water_img));
        // No waiting here: the taps are expected to have written AppPreferences by the time flip
        // returns.
        assertEquals(!video, AppPreferences.isPlayVideoAuto());
        assertTrue(AppPreferences.isWaterUploadImg());
        assertFalse(AppPreferences.isShakeScreen());

        // A fresh general screen must show the same values, so they were stored on the device and
        // not just held in the old views.
        Activity again = open(settings(), R.id.general);
        assertEquals(!video, switchOf(again.findViewById(R.id.play_video)).isOpened());
        assertTrue(switchOf(again.findViewById(R.id.water_img)).isOpened());
        assertFalse(switchOf(again.findViewById(R.id.shake_screen)).isOpened());
    }

    @Test
    public void accountOverviewShowsTheMaskedPhonePasswordAndBoundServices() {
        signUp("+86 137 1700 0062", "Acco");
        // Binds QQ (type 2 in bindAccountByToken, as the QQ indicator below shows) directly on the
        // server before any screen opens, so the account screen can only learn it from the bind
        // info request.
        assertEquals(0, CCApplication.getInstance().getApiInterface().bindAccountByToken(2, "qq-0062", "token").blockingFirst().getCode());
        // Reaches account settings the way a user does: start screen to main, profile tab, its
        // toolbar menu, then the account row.
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        main.findViewById(R.id.tab_profile).performClick();
        // The profile is page 3 of fragment_container; it is created asynchronously after the tab
        // click.
        waitUntil("profile", () -> AppTesting.page(main, R.id.fragment_container, 3) != null);
        AppTesting.page(main, R.id.fragment_container, 3).findViewById(R.id.detail_circle_toolbar_menu).performClick();
        Activity account = open(follow(main), R.id.account);
        // The QQ indicator turns selected only after bind info arrives, while WX and WB, never
        // bound, must stay unselected.
        waitUntil("bind info", () -> account.findViewById(R.id.user_account_bind_QQ).isSelected());
        assertFalse(account.findViewById(R.id.user_account_bind_WX).isSelected());
        assertFalse(account.findViewById(R.id.user_account_bind_WB).isSelected());
        String shown = texts(account.getWindow().getDecorView());
        // The phone appears with its middle four digits masked, so the number signed up above
        // shows as +86 137****0062.
        assertTrue(shown, shown.contains("+86 137****0062"));
        assertTrue(shown, shown.contains(account.getString(R.string.fix_password)));
    }

    /** The QQ app on the device, as the QQ sign-in finds it. */
    private static void installQq() {
        // Only the package name and a matching ApplicationInfo are set, which is enough for
        // Robolectric's package manager to list the package as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(CCApplication.getInstance().getPackageManager()).installPackage(qq);
    }

    private static int serverBound(String key) {
        // Blocking read of bind info from the server; any key other than "qq" or "wx" returns the
        // WB value.
        BindInfo info = CCApplication.getInstance().getApiInterface().getBindInfo().blockingFirst().getData();
        return key.equals("qq") ? info.getQq() : key.equals("wx") ? info.getWx() : info.getWb();
    }

    @Test
    public void bindQqWithTheQqAppsAnswerThenUnbindIt() throws Exception {
        signUp("+86 137 1700 0063", "Bindy");
        installQq();
        Activity account = open(settings(), R.id.account);
        // Waits for the account screen's latest dialog to close, that is, for its bind info
        // request to finish, before going deeper.
        waitUntil("bind info", () -> !ShadowDialog.getLatestDialog().isShowing());
        Activity bind = open(account, R.id.user_account_bind_layout);
        View qq = bind.findViewById(R.id.user_bind_qq_swith);
        assertFalse(switchOf(qq).isOpened());

        flip(qq);
        // Tapping the off switch starts the QQ app for a result; the intent targets QQ's package,
        // which is why installQq ran first.
        ShadowActivity.IntentForResult toQq = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQq.intent.getPackage());
        // The reply mirrors the QQ app's JSON answer, with openid, access_token and expires_in as
        // strings, returned under key_response with RESULT_OK.
        JSONObject answer = new JSONObject().put("openid", "qq-0063").put("access_token", "t0063").put("expires_in", "7776000");
        shadowOf(bind).receiveResult(toQq.intent, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));
        // Both this switch and the QQ indicator on the account screen underneath must update, so
        // the bind result also reaches the earlier screen.
        waitUntil("bound", () -> switchOf(qq).isOpened() && account.findViewById(R.id.user_account_bind_QQ).isSelected());
        assertEquals(bind.getString(R.string.toast_bind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverBound("qq"));

        // Flipping an on switch does not unbind at once; a confirm dialog carrying the unbind tips
        // must be accepted first.
        flip(qq);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(bind.getString(R.string.un_bind_tips)));
        confirm.findViewById(R.id.ok_btn).performClick();
        waitUntil("unbound", () -> !switchOf(qq).isOpened() && !account.findViewById(R.id.user_account_bind_QQ).isSelected());
        assertEquals(bind.getString(R.string.toast_unbind_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverBound("qq"));
    }

    private static void answered() {
        // Screens here show a dialog while a request runs, so the latest dialog no longer showing
        // is taken as the server having answered.
        waitUntil("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the code, digit by digit, into the code boxes and taps next. */
    private static void enterCode(Activity verify, String code) {
        IdentifyingCodeView boxes = verify.findViewById(R.id.captcha);
        // Digits go one at a time into the same editText, as typing would, and not the whole code
        // at once.
        for (char digit : code.toCharArray()) {
            boxes.editText.setText(String.valueOf(digit));
        }
        // Taps next and then blocks until the request's dialog closes, so callers can assert on
        // the result straight away.
        verify.findViewById(R.id.next_step_yanzhengma).performClick();
        answered();
    }

    /** Opens the verification screen from a row whose dialog offers to send a code. */
    private static Activity verifyFrom(Activity screen, int rowId) {
        screen.findViewById(rowId).performClick();
        // OK on the latest dialog confirms sending a code; follow then yields the verification
        // screen, and answered waits for the send request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Activity verify = follow(screen);
        answered();
        return verify;
    }

    @Test
    public void anAccountBoundToAnotherUserOrAMissingAppIsRefused() throws Exception {
        signUp("+86 137 1700 0163", "Owner");
        // The first user binds openid qq-taken, so when the second user returns the same openid
        // the server must refuse it.
        CCApplication.getInstance().getApiInterface().bindAccountByToken(2, "qq-taken", "token").blockingFirst();
        signUp("+86 137 1700 0263", "Late");
        installQq();
        // The bind screen is built directly, without the account screen, and answered waits for
        // its loading dialog.
        Activity bind = Robolectric.buildActivity(UserBindAccountActivity.class).setup().get();
        answered();

        // Only QQ is installed in this test, so tapping the WX switch just toasts the uninstalled
        // message and starts nothing.
        flip(bind.findViewById(R.id.user_bind_wx_swith));
        assertEquals(bind.getString(R.string.third_login_uninstall_weixin), ShadowToast.getTextOfLatestToast());
        View qq = bind.findViewById(R.id.user_bind_qq_swith);
        flip(qq);
        JSONObject answer = new JSONObject().put("openid", "qq-taken").put("access_token", "t").put("expires_in", "7776000");
        Intent toQq = shadowOf(bind).getNextStartedActivityForResult().intent;
        shadowOf(bind).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("key_response", answer.toString()));
        waitUntil("refused", () -> bind.getString(R.string.toast_bind_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the switch is back off and the server records no QQ binding for the
        // second user.
        assertFalse(switchOf(qq).isOpened());
        assertEquals(0, serverBound("qq"));
    }

    @Test
    public void changePhoneWithCodesSentToTheOldNumberThenTheNewOne() {
        // The two numbers differ in one digit of the last block, so the masked forms +86
        // 137****0064 and +86 137****1064 tell them apart.
        String old = "+86 137 1700 0064", number = "+86 137 1700 1064";
        signUp(old, "Mover");
        Activity account = open(settings(), R.id.account);
        Activity setPhone = open(account, R.id.user_account_phone_layout);
        assertTrue(texts(setPhone.getWindow().getDecorView()).contains("+86 137****0064"));
        Activity verify = verifyFrom(setPhone, R.id.user_setphone_fix);

        // The test server records the last SMS code sent to each number; the code sent to the old
        // number unlocks the new-number page.
        enterCode(verify, SERVER.lastSmsCode(old));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.phone_page).getVisibility());
        ((EditText) verify.findViewById(R.id.phone_number)).setText("137 1700 1064");
        // The new number is typed without the +86 prefix, and the test waits until next_step has
        // become enabled for that input.
        waitUntil("next enabled", () -> verify.findViewById(R.id.next_step).isEnabled());
        verify.findViewById(R.id.next_step).performClick();
        answered();
        // The second code is taken from the new number, so the server must have sent it there.
        enterCode(verify, SERVER.lastSmsCode(number));
        waitUntil("number changed", verify::isFinishing);
        assertEquals(verify.getString(R.string.toast_fix_bind_phone_success), ShadowToast.getTextOfLatestToast());
        // The set-phone screen finishes too, leaving the still-open account screen, which must
        // then show the new masked number.
        assertTrue(setPhone.isFinishing());
        waitUntil("account shows the new number", () -> texts(account.getWindow().getDecorView()).contains("+86 137****1064"));
        // Logging in with the new number and pass1234 checks that the server moved the account to
        // that number.
        AppTesting.loginAs(number, "pass1234");
    }

    @Test
    public void aNumberOfAnotherAccountOrNoneIsRefused() {
        String phone = "+86 137 1700 0164";
        signUp(phone, "Stay");
        Activity verify = verifyFrom(open(open(settings(), R.id.account), R.id.user_account_phone_layout), R.id.user_setphone_fix);
        enterCode(verify, SERVER.lastSmsCode(phone));
        // With the number field still empty, next only toasts a request for a number.
        verify.findViewById(R.id.next_step).performClick();
        assertEquals(verify.getString(R.string.please_enter_your_phone_number), ShadowToast.getTextOfLatestToast());

        ((EditText) verify.findViewById(R.id.phone_number)).setText("138 0000 0002");
        // Runs the work posted to the main thread so the screen has handled the typed number
        // before next is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        verify.findViewById(R.id.next_step).performClick();
        answered();
        enterCode(verify, SERVER.lastSmsCode("+86 138 0000 0002"));
        // This number belongs to another account, so the server's message is toasted and the
        // screen stays open; the old number still logs in below.
        waitUntil("refused", () -> "this number belongs to another account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        AppTesting.loginAs(phone, "pass1234");
    }

    @Test
    public void changePasswordAfterAnSmsCodeAndTwoMatchingEntries() {
        String phone = "+86 137 1700 0065";
        signUp(phone, "Keys");
        Activity account = open(settings(), R.id.account);
        Activity verify = verifyFrom(account, R.id.user_account_password_layout);

        String code = SERVER.lastSmsCode(phone);
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        enterCode(verify, code.equals("0000") ? "1111" : "0000");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        IdentifyingCodeView boxes = verify.findViewById(R.id.captcha);
        // Four delete key presses clear the four wrong digits before the right code is typed into
        // the same boxes.
        for (int i = 0; i < 4; i++) {
            boxes.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        enterCode(verify, code);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.psw_setting_page).getVisibility());
        // On this path the password page shows no forget-password button.
        assertFalse(verify.findViewById(R.id.forget_psw_btn).isShown());

        ((EditText) verify.findViewById(R.id.pws_input)).setText("newpass99");
        ((EditText) verify.findViewById(R.id.pws_re_input)).setText("newpass98");
        // Mismatched entries, newpass99 against newpass98, are refused with the not-equal toast
        // before any request is made.
        verify.findViewById(R.id.psw_next_step).performClick();
        assertEquals(verify.getString(R.string.psw_not_equal), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.pws_re_input)).setText("newpass99");
        // Lets the screen handle the corrected second entry before the click.
        shadowOf(Looper.getMainLooper()).idle();
        verify.findViewById(R.id.psw_next_step).performClick();
        answered();
        assertEquals(verify.getString(R.string.operate_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isFinishing());
        // The old password no longer matters; only newpass99 must now log in.
        AppTesting.loginAs(phone, "newpass99");
    }

    @Test
    public void notificationSettingsClearCacheAndRateTheApp() throws Exception {
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
        CCApplication app = CCApplication.getInstance();
        FileCache images = Fresco.getImagePipelineFactory().getMainFileCache();
        // Adds a 2048-byte entry to Fresco's main disk cache and an empty file to the app cache
        // dir; the size row is expected to read 2.0K.
        images.insert(new SimpleCacheKey("picture"), out -> out.write(new byte[2048]));
        File junk = new File(app.getCacheDir(), "junk.tmp");
        assertTrue(junk.createNewFile());
        SettingActivity settings = settings();
        waitUntil("cache size", () -> texts(settings.clearCache).contains("2.0K"));

        settings.findViewById(R.id.clear_cache).performClick();
        // Clearing must delete junk.tmp from the app cache dir and bring the shown size down to
        // 0.0B.
        waitUntil("cache cleared", () -> !junk.exists() && texts(settings.clearCache).contains("0.0B"));

        // The notifications row opens the system app-details settings for this package, not an
        // in-app screen.
        settings.findViewById(R.id.msg_notify).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        settings.findViewById(R.id.star).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementServedHere() throws Exception {
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
        Activity about = open(settings(), R.id.about);
        assertTrue(texts(about.findViewById(R.id.version)).contains("V 1.0"));
        FuH5PageAc page = (FuH5PageAc) open(about, R.id.user_privacy);
        WebView web = page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The agreement URL is the test server's base URL plus EULA.html, so the test server
        // serves the page.
        assertEquals(SERVER.baseUrl() + "EULA.html", url);

        String html;
        // The shadow WebView fetches nothing, so the test downloads the HTML itself and hands its
        // title to the chrome client as a real load would.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // (?s) lets .* span lines, and the replacement keeps only the text between <title> and
        // </title>, which the page must show as its title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        waitUntil("page title", () -> texts(page.findViewById(R.id.title)).equals("User agreement"));
        assertFalse(page.isFinishing());

        // The right button opens a menu whose Copy link item must put the loaded URL on the
        // clipboard.
        page.findViewById(R.id.right).performClick();
        AppTesting.tapText(page.getWindow().getDecorView(), "Copy link");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        waitUntil("link copied", () -> clipboard.hasPrimaryClip() && url.contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void webPageLinksTheAppKnowsOpenItsScreens() {
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
        Intent feedPage = new Intent(CCApplication.getInstance(), FuH5PageAc.class)
                .putExtra("webview_url_common_key", ApiEndpoints.FEED_PAGE_URL + 42);
        FuH5PageAc page = Robolectric.buildActivity(FuH5PageAc.class, feedPage).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(42, shadowOf(page).getNextStartedActivity().getLongExtra("feed_id", 0));

        // Same intent with a different URL: the agreement stays a web page and answers bridge
        // calls.
        Intent eula = new Intent(feedPage).putExtra("webview_url_common_key", SERVER.baseUrl() + "EULA.html");
        FuH5PageAc agreement = Robolectric.buildActivity(FuH5PageAc.class, eula).setup().get();
        BridgeWebView web = agreement.findViewById(R.id.webView);
        // Sends a bridge message generateRedPackage with callback id cb_1; after idling, the page
        // must echo the data through WebViewJavascriptBridge._callback, with the JSON escaped
        // inside a JS string.
        web.send("generateRedPackage", "{\"amount\":5}", "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WebViewJavascriptBridge._callback(\"cb_1\", \"{\\\"amount\\\":5}\")", shadowOf(web).getLastEvaluatedJavascript());
        // A plain page on the test server is left to the WebView (false), while a circle page URL
        // is taken over (true), finishing this page and starting DetailCircleActivity.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER.baseUrl() + "files/sample_page.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiEndpoints.CIRCLE_PAGE_URL + OFFICIAL_CIRCLE));
        assertTrue(agreement.isFinishing());
        assertEquals(DetailCircleActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsAPendingForcedUpdateThatOpensItsDownload() {
        SettingActivity settings = settings();
        // The pending update is stored in AppPreferences before About opens: the APK URL and its
        // notes; with level 2, About is expected to show a dialog that cannot be cancelled.
        AppPreferences.setAppUpdateInfo(SERVER.baseUrl() + "files/fun-2.0.apk", "Faster chats");
        AppPreferences.setAppUpdateNeeded(2);
        Activity about = open(settings, R.id.about);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing() && texts(update.getWindow().getDecorView()).contains("Faster chats"));
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.ok_btn).performClick();
        // OK starts an activity whose data is the APK URL stored above.
        assertEquals(SERVER.baseUrl() + "files/fun-2.0.apk", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTappedPushOpensTheScreenItNamesOrElseMain() {
        AppTesting.loginAs("+86 138 0000 0003", "pass1234");
        CCApplication app = CCApplication.getInstance();
        // The push content is JSON whose url, push_id and push_type are all strings; the url is a
        // circle page, so the started intent must build a DetailCircleActivity.
        String content = "{\"url\": \"" + ApiEndpoints.CIRCLE_PAGE_URL + OFFICIAL_CIRCLE + "\", \"push_id\": \"7\", \"push_type\": \"1\"}";
        PushManager.deliver(app, new PushMessage(content), true);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity circle = Robolectric.buildActivity(DetailCircleActivity.class, next).setup().get();
        waitUntil("the circle", () -> texts(circle.getWindow().getDecorView()).contains("Fun Official"));

        // Content that is not JSON names no screen, so the tapped push falls back to MainActivity.
        PushManager.deliver(app, new PushMessage("Happy holidays"), true);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
