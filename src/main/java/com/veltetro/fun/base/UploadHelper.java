/*
 * Uploads local files with the Qiniu UploadManager and reports them as a stream of DownloadEvents.
 * Image, video and voice tokens are cached in AppPreferences under one shared expiry time. A valid
 * cached token is used directly. Otherwise the token API is called, all three tokens and the
 * expiry are stored, and then the upload runs through refreshTokenAndUpload. Each upload emits
 * progress events, then a DONE event with the server's image value and the file path as tag, then
 * completes; failure ends it with an error.
 */
package com.veltetro.fun.base;

import android.net.Uri;
import android.text.TextUtils;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.QiNiuToken;
import com.veltetro.fun.data.rsp.UploadJsonResp;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadHelper {

    public static Observable<DownloadEvent> uploadImage(String filePath) {
        // The cached token is used only while the stored expiry time is later than the current
        // wall-clock milliseconds and the token is non-empty.
        if (System.currentTimeMillis() < AppPreferences.getUploadTokenExpireTime() &&
                !TextUtils.isEmpty(AppPreferences.getUploadImgToken())) {
            AppLog.debug("UploadHelper", "token valid upload directly");
            // This branch has no subscribeOn, so the Observable.create block runs on whichever
            // thread subscribes.
            return uploadFile(filePath, AppPreferences.getUploadImgToken());
        } else {
            return CCApplication.getInstance().getApiInterface()
                    .getQiniuToken()
                    .flatMap(refreshTokenAndUpload(filePath, 1))
                    .subscribeOn(Schedulers.io());
        }
    }

    public static Observable<DownloadEvent> uploadFiles(List<String> filePaths) {
        List<Observable<DownloadEvent>> list = new ArrayList<>();
        // Each path checks the token separately, so with an expired token every file requests its
        // own token.
        for (String filePath : filePaths) {
            list.add(uploadImage(filePath));
        }
        // merge interleaves the events of all files; the tag on each DONE event says which file
        // finished. The merged stream completes after all uploads, or ends at the first error. An
        // empty list completes at once.
        return Observable.merge(list);
    }

    public static Observable<DownloadEvent> uploadVideo(String filePath) {
        if (System.currentTimeMillis() < AppPreferences.getUploadTokenExpireTime() &&
                !TextUtils.isEmpty(AppPreferences.getUploadVideoToken())) {
            AppLog.debug("UploadHelper", "token valid upload directly");
            return uploadFile(filePath, AppPreferences.getUploadVideoToken());
        } else {
            return CCApplication.getInstance().getApiInterface()
                    .getQiniuToken()
                    .flatMap(refreshTokenAndUpload(filePath, 2))
                    .subscribeOn(Schedulers.io());
        }
    }

    public static Observable<DownloadEvent> uploadVoice(String filePath) {
        if (System.currentTimeMillis() < AppPreferences.getUploadTokenExpireTime() &&
                !TextUtils.isEmpty(AppPreferences.getUploadVoiceToken())) {
            AppLog.debug("UploadHelper", "token valid upload directly");
            return uploadFile(filePath, AppPreferences.getUploadVoiceToken());
        } else {
            return CCApplication.getInstance().getApiInterface()
                    .getQiniuToken()
                    .flatMap(refreshTokenAndUpload(filePath, 3))
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * A failed or empty token response leaves the stored tokens unchanged, and the upload still
     * goes ahead with whatever token was stored before. fileType 2 selects the video token, 3 the
     * voice token, and any other value the image token.
     */
    public static Function<CommonRsp<QiNiuToken>, Observable<DownloadEvent>> refreshTokenAndUpload(String filePath, int fileType) {
        return tokenRsp -> {
            if (tokenRsp.getCode() == 0) {
                QiNiuToken qiNiuToken = tokenRsp.getData();
                if (qiNiuToken != null) {
                    AppPreferences.setUploadImgToken(qiNiuToken.getImage_token());
                    AppPreferences.setUploadVideoToken(qiNiuToken.getVideo_token());
                    AppPreferences.setUploadVoiceToken(qiNiuToken.getVoice_token());
                    AppPreferences.setUploadTokenExpireTime(qiNiuToken.getExpire_time());
                }
            }
            if (fileType == 2) {
                return uploadFile(filePath, AppPreferences.getUploadVideoToken());
            } else if (fileType == 3) {
                return uploadFile(filePath, AppPreferences.getUploadVoiceToken());
            } else {
                return uploadFile(filePath, AppPreferences.getUploadImgToken());
            }
        };
    }

    public static Observable<DownloadEvent> uploadFile(String filePath, String token) {
        return Observable.create(emitter -> {
            File file = new File(filePath);

            // The progress fraction is scaled to a percent and truncated, e.g. 0.257 gives 25. No
            // cancellation signal is passed, so disposing stops events reaching the subscriber but
            // not the transfer.
            UploadOptions option = new UploadOptions(null, null, false, (k, p) -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(DownloadEvent.ofProgress((int) (p * 100)));
                }
                AppLog.debug("UploadHelper", "percent:" + p);
            }, null);
            // A new UploadManager and Configuration are built for each file; the null key leaves
            // naming to the upload service.
            new UploadManager(uploadConfiguration()).put(file, null, token, (key, info, jsonData) -> {
                // Success needs both an OK response and a JSON body. The body is parsed into
                // UploadJsonResp, and its image value goes on the DONE event; an empty data field
                // would throw inside this callback.
                if (info.isOK() && jsonData != null) {
                    AppLog.debug("UploadHelper", "jsondata:" + jsonData + ",filePath=" + filePath);
                    UploadJsonResp uploadJsonResp = GsonUtils.fromJson(jsonData.toString(), UploadJsonResp.class);
                    DownloadEvent downloadEvent = new DownloadEvent(DownloadEvent.DONE);
                    downloadEvent.setImage(uploadJsonResp.getData().getImg());
                    downloadEvent.setTag(filePath);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(downloadEvent);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        // The error carries only Qiniu's error text from the response info.
                        emitter.onError(new Throwable(info.error));
                    }
                }
            }, option);
        });
    }

    /**
     * Uploads go to the host of the API base URL, the one setting that names the server.
     */
    private static Configuration uploadConfiguration() {
        Uri api = Uri.parse(ApiEndpoints.getApiBaseUrl());
        // The zone is fixed to the API host and port, and HTTPS is used only when the API URL's
        // scheme is https.
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{api.getAuthority()}))
                .useHttps("https".equals(api.getScheme()))
                .build();
    }

    /**
     * Fetches and stores fresh tokens ahead of time, without uploading; the same storage rules
     * apply as in refreshTokenAndUpload. The subscription is not kept, so it cannot be cancelled.
     */
    public static void refreshQiniuToken() {
        CCApplication.getInstance().getApiInterface()
                .getQiniuToken()
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ResponseObserver<CommonRsp<QiNiuToken>>() {
                    @Override
                    public void onSuccess(CommonRsp<QiNiuToken> rsp) {
                        if (rsp.getCode() == 0) {
                            QiNiuToken qiNiuToken = rsp.getData();
                            if (qiNiuToken != null) {
                                AppPreferences.setUploadImgToken(qiNiuToken.getImage_token());
                                AppPreferences.setUploadVideoToken(qiNiuToken.getVideo_token());
                                AppPreferences.setUploadVoiceToken(qiNiuToken.getVoice_token());
                                AppPreferences.setUploadTokenExpireTime(qiNiuToken.getExpire_time());
                            }
                        }
                    }
                });
    }
}
