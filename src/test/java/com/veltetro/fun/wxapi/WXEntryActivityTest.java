/*
 * Tests that WeChat sign-in answers reach WXEntryActivity and then the screen that asked for them:
 * binding on UserBindAccountActivity, signing in on LoginActivity, and nothing at all after a
 * cancel. Before each test WeChat's package is installed in Robolectric's package manager and
 * READ_PHONE_STATE is granted. weChatAnswers builds a SendAuth response, sends it through the
 * SDK's MMessageActV2 channel from a context posing as WeChat, and checks that the activity
 * started is WXEntryActivity and that it finishes after handling the answer. Each test pauses the
 * asking screen around the answer and then resumes it.
 */
package com.veltetro.fun.wxapi;

import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.ui.login.LoginActivity;
import com.veltetro.fun.ui.setting.UserBindAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Robolectric's application, shared by the setup and the helper; the package manager and
     * started-activity queue used below are its shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void weChatIsInstalled() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The installed WeChat package carries exactly one signature; READ_PHONE_STATE is granted
        // for each test.
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** WeChat answers a sign-in through the SDK's message channel, which opens the app's WXEntryActivity. */
    private void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "com.veltetro.flashchat.auth";
        // The response is written into the args bundle along with the token key, and the channel
        // is aimed at this app's package with the sendresp content.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message goes out as if WeChat had sent
        // it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The channel's start request lands on the app; it must name WXEntryActivity, and building
        // that activity handles the response and finishes it.
        Intent delivered = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get().isFinishing());
    }

    @Test
    public void aWeChatCodeReachesTheScreenThatAskedAndSignsInItsAccount() {
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        ActivityController<UserBindAccountActivity> bindScreen = Robolectric.buildActivity(UserBindAccountActivity.class).setup();
        IosSwitchView weChatSwitch = bindScreen.get().findViewById(R.id.user_bind_wx_swith);
        // Paused before the answer and resumed after, like a user switching to WeChat and back;
        // the test waits for the switch only after resume.
        bindScreen.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-lily");
        bindScreen.resume();
        waitUntil("WeChat bound", weChatSwitch::isOpened);

        // After logging out, the same code signs in from the login screen: the server maps it to
        // the account bound above, the stored nick name must match, and MainActivity opens.
        CCApplication.getInstance().logout();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.wx_login).performClick();
        login.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-lily");
        login.resume();
        waitUntil("signed in", () -> CCApplication.getInstance().isLoggedIn());
        assertEquals("Lily", CCApplication.getInstance().getUser2().getNick_name());
        assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledWeChatSignInSignsNobodyIn() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.wx_login).performClick();
        login.pause();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        login.resume();
        // waitUntil with a condition already true; the checks below then require that no sign-in
        // and no toast followed the cancel.
        AppTesting.waitUntil("idle", () -> true);
        assertFalse(CCApplication.getInstance().isLoggedIn());
        assertNull(ShadowToast.getLatestToast());
    }
}
