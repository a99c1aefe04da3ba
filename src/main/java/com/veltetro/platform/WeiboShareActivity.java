/*
 * Runs a Weibo share started by ShareHelper and records how it ended. onCreate installs the SDK
 * and builds the share handler, then turns the ThirdShareInfo from the "shareInfo" intent extra
 * into a Weibo message and sends it. The outcome arrives through onNewIntent, which hands the
 * intent back to the handler. The handler then calls one of the three WbShareCallback methods.
 * Each of these saves a ShareResult with platform 4 through ThirdShareResultManager and finishes
 * the activity, leaving the result for ShareHelper.deliverSavedResult to read.
 */
package com.veltetro.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltetro.base.util.AppLog;
import com.veltetro.platform.callback.ThirdShareResultManager;
import com.veltetro.platform.model.ShareResult;
import com.veltetro.platform.model.ThirdShareInfo;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.utils.LogUtil;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Activity used for receiving weibo share result.
 */

public class WeiboShareActivity extends Activity implements WbShareCallback {

    /**
     * Created in initWeiboSdk; used both to send the message and to hand result intents back to
     * the SDK.
     */
    WbShareHandler weiboHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on the Weibo SDK's own log output.
        LogUtil.sIsLogEnable = true;

        initWeiboSdk();
        // The key matches the extra that ShareHelper.shareToWeibo puts; without that extra nothing
        // is sent.
        ThirdShareInfo shareInfo = getIntent().getParcelableExtra("shareInfo");
        if (shareInfo != null) {
            shareViaWeibo(shareInfo);
        }
    }

    /**
     * Results come back as a new intent to this running instance. They are passed to the handler
     * with this activity as the WbShareCallback listener.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug("share","onNewIntent");
        weiboHandler.doResultIntent(intent, this);
    }

    private void initWeiboSdk() {
        try {
            com.sina.weibo.sdk.WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                    "email,friendships_groups_read,statuses_to_me_read,follow_app_official_microblog"));

            weiboHandler = new WbShareHandler(this);
            weiboHandler.registerApp();
        } catch (Throwable ex) {
            // Any throwable from SDK setup is logged here and onCreate goes on.
            AppLog.error(AppLog.TAG, "init Weibo api for share failed", ex);
        }
    }

    private void shareViaWeibo(ThirdShareInfo shareInfo) {
        final com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        // Text is added only when there is a summary, with the link appended after a space. For
        // example, summary "New photo" and URL "u" give "New photo u". A URL without a summary
        // adds no text.
        if (shareInfo.getSummary() != null) {
            String contentText = shareInfo.getSummary();
            if (shareInfo.getTargetUrl() != null) {
                contentText += " " + shareInfo.getTargetUrl();
            }

            TextObject textObject = new TextObject();
            textObject.text = contentText;
            weiboMessage.textObject = textObject;
        }
        if (shareInfo.getBitmap() != null || shareInfo.getImagePath() != null) {
            ImageObject imageObject = new ImageObject();
            // A file path wins over a bitmap when both are set.
            if (shareInfo.getImagePath() != null) {
                imageObject.imagePath = shareInfo.getImagePath();
            } else if (shareInfo.getBitmap() != null) {
                imageObject.setImageObject(shareInfo.getBitmap());
            }
            imageObject.title = shareInfo.getTitle();
            imageObject.description = shareInfo.getSummary();
            imageObject.actionUrl = shareInfo.getTargetUrl();
            weiboMessage.imageObject = imageObject;
        }

        weiboHandler.shareMessage(weiboMessage, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug("share","onActivityResult:" + requestCode + "," + resultCode);
        // A cancelled activity result closes the screen without saving any result.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onWbShareSuccess() {
        ShareResult result = new ShareResult();
        // Platform 4 is the same number ShareHelper.share routes to Weibo; the codes are 0 for
        // success, 1 for cancel and 2 for failure.
        result.setPlatform(4);
        result.setCode(0);
        ThirdShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ShareResult result = new ShareResult();
        result.setPlatform(4);
        result.setCode(1);
        ThirdShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ShareResult result = new ShareResult();
        result.setPlatform(4);
        result.setCode(2);
        ThirdShareResultManager.getInstance(this).saveResult(result);
        finish();
    }

}
