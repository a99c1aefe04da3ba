package com.veltetro.platform.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltetro.platform.R;
import com.veltetro.platform.WeiboShareActivity;
import com.veltetro.platform.callback.AppUtils;
import com.veltetro.platform.callback.BitmapUtils;
import com.veltetro.platform.callback.ThirdShareResultManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Used for sharing by third services
 */

public class ShareHelper {

    private ShareCallback callback;

    private Activity activity;
    private Tencent tencentApi;
    private IWXAPI wxApi;

    /**
     * Both SDK clients are created up front. A failure in either one is only logged and leaves
     * that field null.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;

        initWxApi();
        initQqApi();
    }

    /**
     * Unknown share types are ignored, and no callback fires for them.
     */
    public void share(ThirdShareInfo shareInfo) {
        if (shareInfo.getShareType() == 0
                || shareInfo.getShareType() == 1) {
            shareToWeixin(shareInfo);
        } else if (shareInfo.getShareType() == 2) {
            shareToQq(shareInfo);
        } else if (shareInfo.getShareType() == 3) {
            shareToQzone(shareInfo);
        } else if (shareInfo.getShareType() == 4) {
            shareToWeibo(shareInfo);
        } else if (shareInfo.getShareType() == 5) {
            shareBySms(shareInfo);
        } else if (shareInfo.getShareType() == 16) {
            shareByBrowser(shareInfo);
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Replays a result stored while the share ran elsewhere, such as in WeiboShareActivity.
     * Loading clears the stored result, so each result is delivered once.
     */
    public void deliverSavedResult() {
        ShareResult result = ThirdShareResultManager.getInstance(activity.getApplicationContext()).loadResult();
        if (result != null) {
            notifyCallback(result);
        }
    }

    private void initWxApi() {
        try {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");

        } catch (Throwable ex) {
            Log.e(getClass().getName(), "init wxApi for share failed", ex);
        }
    }

    private void initQqApi() {
        try {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        } catch (Throwable ex) {
            Log.e(getClass().getName(), "init QQ api for share failed", ex);
        }
    }

    private void shareToWeixin(ThirdShareInfo shareInfo) {
        // When Weixin is missing, reports code 2 with a message and sends nothing.
        if (!AppUtils.isWeixinInstalled(activity)) {
            ShareResult result = new ShareResult();
            result.setCode(2);
            result.setDescription(activity.getString(R.string.third_login_uninstall_weixin));
            notifyCallback(result);

            return;
        }

        // Type 0 goes to a chat session and type 1 to the timeline.
        int shareType = shareInfo.getShareType() == 0
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        String emojiPath = shareInfo.getImagePath();
        Bitmap bmp = shareInfo.getBitmap();

        WXMediaMessage msg = new WXMediaMessage();

        if (shareInfo.getMediaType() == 1) {
            WXImageObject image;
            // A non-empty image path takes precedence over the bitmap.
            if (!TextUtils.isEmpty(emojiPath)) {
                image = new WXImageObject();
                image.setImagePath(emojiPath);
            } else {
                image = new WXImageObject(bmp);
            }

            msg.mediaObject = image;

        } else if (shareInfo.getMediaType() == 2){
            // For emojis, imagePath holds the emoji file, while the bitmap still supplies the
            // thumbnail below.
            WXEmojiObject object = new WXEmojiObject();
            object.setEmojiPath(emojiPath);
            msg.mediaObject = object;
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareInfo.getTargetUrl();
            msg.mediaObject = webpageObject;
        }

        msg.title = shareInfo.getTitle();
        msg.description = shareInfo.getSummary();
        byte[] thumbData = null;
        // The thumbnail is always a 100x100 PNG. The emoji case scales the bitmap directly. Other
        // cases decode the path when it is set and otherwise use the given bitmap.
        if (shareInfo.getMediaType() == 2) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            thumbData = BitmapUtils.bitmapToPngBytes(thumbBmp, true);
        } else {
            if (!TextUtils.isEmpty(emojiPath)) {
                bmp = BitmapFactory.decodeFile(emojiPath);
            }

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            // When no path is set, this recycles the bitmap from shareInfo, so the caller must not
            // reuse it.
            bmp.recycle();

            thumbData = BitmapUtils.bitmapToPngBytes(thumbBmp, true);
        }

        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = shareInfo.getTransaction();
        req.message = msg;
        req.scene = shareType;
        // No result is reported from here after sending; only the not-installed case calls
        // notifyCallback.
        wxApi.sendReq(req);
    }

    /**
     * mediaType 1 sends a local image (req_type 5) with only imageLocalUrl. Anything else sends a
     * link (req_type 1) with title, summary, target URL and imagePath as imageUrl.
     */
    private void shareToQq(ThirdShareInfo shareInfo) {
        int reqShareType = 1;
        if (shareInfo.getMediaType() == 1) {
            reqShareType = 5;
        }

        final Bundle params = new Bundle();
        if (reqShareType != 5) {
            params.putString("title", shareInfo.getTitle());
            params.putString("summary", shareInfo.getSummary());
            params.putString("targetUrl", shareInfo.getTargetUrl());
        }
        if (reqShareType == 5) {
            params.putString("imageLocalUrl", shareInfo.getImagePath());
        } else {
            params.putString("imageUrl", shareInfo.getImagePath());
        }
        params.putString("appName", activity.getApplicationContext().getString(R.string.app_name));
        params.putInt("req_type", reqShareType);
        params.putInt("cflag", 0);

        // The outcome arrives through qqListener with platform 2.
        tencentApi.shareToQQ(activity, params, qqListener);
    }

    private void shareToQzone(ThirdShareInfo shareInfo) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getSummary());
        params.putString("targetUrl", shareInfo.getTargetUrl());

        // Qzone takes a list of images. Only imagePath goes in, and it is added even when null.
        ArrayList<String> localImgsList = new ArrayList<>();
        localImgsList.add(shareInfo.getImagePath());
        params.putStringArrayList("imageUrl", localImgsList);

        // The outcome arrives through qzoneListener with platform 3.
        tencentApi.shareToQzone(activity, params, qzoneListener);
    }

    /**
     * Weibo sharing runs in its own activity. That activity stores its result in
     * ThirdShareResultManager, and deliverSavedResult picks it up later.
     */
    private void shareToWeibo(ThirdShareInfo shareInfo) {
        Intent intent = new Intent(activity, WeiboShareActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        activity.startActivity(intent);
    }

    /**
     * An empty phone number opens SMS with no recipient. The summary becomes the message body.
     */
    private void shareBySms(ThirdShareInfo shareInfo)  {
        Uri smsToUri = TextUtils.isEmpty(shareInfo.getPhoneNumber())
                ? Uri.parse("smsto:")
                : Uri.parse("smsto:" + shareInfo.getPhoneNumber());
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", shareInfo.getSummary());
        if (activity instanceof Context) {
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(sendIntent, 799);
    }

    /**
     * targetUrl must be non-null, since Uri.parse throws on null. The activity is started from the
     * application context, which requires FLAG_ACTIVITY_NEW_TASK.
     */
    private void shareByBrowser(ThirdShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shareInfo.getTargetUrl()));
        if (activity instanceof Context) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.getApplicationContext().startActivity(intent);
    }

    /**
     * With no callback set, the result is dropped. Exceptions thrown by the callback are logged
     * and not rethrown.
     */
    private void notifyCallback(ShareResult result) {
        if (callback != null) {
            try {
                Log.i(getClass().getName(), "third share callback with result: " + result);
                callback.addDisposable(result);
            } catch (Throwable ex) {
                Log.e(getClass().getName(), "third share callback error", ex);
            }
        }
    }

    // Callback variable
    private IUiListener qqListener = new IUiListener() {

        // Both listeners use code 0 for complete, 1 for cancel and 2 for error.
        @Override
        public void onComplete(Object o) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onComplete] with response: %s",
                    Thread.currentThread().getId(), o));

            ShareResult result = new ShareResult();
            result.setCode(0);
            result.setPlatform(2);
            notifyCallback(result);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onError] with error: [%s][%s][%s]",
                    Thread.currentThread().getId(), uiError.errorCode, uiError.errorMessage, uiError.errorDetail) );

            ShareResult result = new ShareResult();
            result.setCode(2);
            // Keeps only the first two error fields; for example, x and y give "[x][y]". The third
            // field is only logged.
            result.setDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));
            result.setPlatform(2);
            notifyCallback(result);
        }

        @Override
        public void onCancel() {
            Log.i(getClass().getName(), String.format("[tid:%s] QQ Share listener [onCancel]", Thread.currentThread().getId()));

            ShareResult result = new ShareResult();
            result.setCode(1);
            result.setPlatform(2);
            notifyCallback(result);
        }
    };

    private IUiListener qzoneListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onComplete] with response: %s",
                    Thread.currentThread().getId(), o));

            ShareResult result = new ShareResult();
            result.setCode(0);
            result.setPlatform(3);
            notifyCallback(result);
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onError] with error: [%s][%s][%s]",
                    Thread.currentThread().getId(), uiError.errorCode, uiError.errorMessage, uiError.errorDetail) );

            ShareResult result = new ShareResult();
            result.setCode(2);
            result.setDescription(String.format("[%s][%s]", uiError.errorCode, uiError.errorMessage));
            result.setPlatform(3);
            notifyCallback(result);
        }

        @Override
        public void onCancel() {
            Log.i(getClass().getName(), String.format("[tid:%s] QZone Share listener [onCancel]", Thread.currentThread().getId()));

            ShareResult result = new ShareResult();
            result.setCode(1);
            result.setPlatform(3);
            notifyCallback(result);
        }
    };

    /**
     * Receives every result, including one saved earlier and replayed by deliverSavedResult.
     */
    public interface ShareCallback {

        void addDisposable(ShareResult result);
    }

}
