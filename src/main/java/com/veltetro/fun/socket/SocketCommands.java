/*
 * Builds protobuf messages for the socket protocol and hands them to SocketManager as cold
 * Observables: heartbeats, login or guest authentication, sync requests and confirmations, and
 * acks for pushed notifications. Each builder wraps its payload with ChatBoxParser.buildMessage
 * under a category and type number. sendRequest then wraps the message in a MessagePacket and
 * passes it, with the subscriber's emitter, to SocketManager.sendPacket. The manager completes
 * that emitter when a reply with the same seqno arrives, or fails it on timeout. A static
 * authInProgress flag gates authentication: sendAuth sets it, and the onEnd of each auth observer
 * clears it.
 */
package com.veltetro.fun.socket;

import android.text.TextUtils;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.base.util.ErrorObserver;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.socket.model.SocketAuthSucess;
import com.veltetro.fun.socket.model.TcpAuthEvent;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.socket.transport.MessagePacket;
import com.veltetro.http.CommonParameters;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.base.util.AppLog;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class SocketCommands {

    private static int sendPingCount = 0;
    private static int sendAuthCount = 0;

    /**
     * Set by sendAuth and cleared in onEnd of either auth observer. While it is true, a non-forced
     * sendAuth call does nothing. It is a plain static field, written both from the caller's
     * thread and from the main thread, where the observers' onEnd runs.
     */
    private static boolean authInProgress = false;

    /**
     * Entry point for ordinary requests: no auto-retry, and the connection and auth checks apply.
     * Callers therefore get a STATUS_NO_CONNECTION or STATUS_NOT_AUTH error instead of a send when
     * the socket is not ready.
     */
    public static Observable<SocketRsp> sendRequest(AuvMessage.Message message) {
        return sendRequest(message, false, true);
    }


    /**
     * The Observable is cold, so nothing is sent until it is subscribed. With checkAuth, a request
     * fails fast without a connection (and starts one) or without isSocketAuthenticated (and posts
     * TcpAuthEvent). Ping and auth requests pass false, since auth cannot wait for auth.
     */
    private static Observable<SocketRsp> sendRequest(final AuvMessage.Message message, final boolean autoRetry, final boolean checkAuth) {
        return Observable.create(emitter -> {
                    if (checkAuth) {
                        if (!CCApplication.getSocketManager().isConnected()) {
                            emitter.onError(new SocketRequestException(SocketRequestException.SocketErrorStatus.STATUS_NO_CONNECTION));
                            CCApplication.getInstance().connectSocket();
                            return;
                        }

                        if (!CCApplication.getInstance().isSocketAuthenticated()) {
                            emitter.onError(new SocketRequestException(SocketRequestException.SocketErrorStatus.STATUS_NOT_AUTH));
                            CCApplication.getEventBus().post(new TcpAuthEvent());
                            return;
                        }
                    }

                    // SocketManager registers the emitter under the message's seqno and later
                    // completes it with the matching reply or fails it with a timeout.
                    MessagePacket packet = new MessagePacket();
                    packet.message = message;
                    CCApplication.getSocketManager().sendPacket(packet, emitter, autoRetry);

                }
        );
    }


    /**
     * Heartbeat with category 0, the HEARTBEAT type and no payload. It is sent with checkAuth
     * false so it can go out before authentication, and without retry; its timeout error is
     * absorbed by ErrorObserver. SocketManager calls this from its periodic loop.
     */
    public static void sendPing() {
        AuvMessage.Message message = AuvMessage.Message.newBuilder()
                .setMessageCate(0)
                .setMessageType(AuvMessage.Message.Type.HEARTBEAT.getNumber())
                .build();
        AppLog.debug("socket", "sendPing");
        sendRequest(message, false, false).subscribeWith(new ErrorObserver());
    }

    /**
     * Chooses the auth kind by login state: a logged-in user authenticates with the stored
     * session, and anyone else gets a guest auth with a fresh random UUID. With force false, a
     * call made while an auth is still pending is ignored. With force true, the request is sent
     * anyway and the flag stays set.
     */
    public static void sendAuth(boolean force) {
        if (!authInProgress || force) {
            authInProgress = true;
            AppLog.debug("sendAuth");
            if (CCApplication.getInstance().isLoggedIn()) {
                sendAuthRequest();
            } else {
                sendGuideAuth();
            }
        }
    }

    public static void sendAuthRequest() {
        ClientInfo clientInfo = ClientInfo.getClientInfo("yingyongbao");
        String session = AppPreferences.getSession();
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String brand = clientInfo.getModel();
        String system = clientInfo.getSystem();
        // Epoch milliseconds as text. The same string goes into the signature and into the
        // request, so the two must not be computed separately.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Signature over session, stored secret key, client info and timestamp. The final argument
        // 1 is the same value sent as pVer below.
        String sig = CommonParameters.buildCommonParams(session, AppPreferences.getSecretKey(), clientInfo, timestamp, 1);
        AppLog.debug("sendAuth sig=" + sig);
        AuvAuth.AuthReq request = AuvAuth.AuthReq.newBuilder()
                .setSession(session)
                .setVersion(version)
                .setDeviceId(device_id)
                .setModel(brand)
                .setOs(system)
                .setTimestamp(timestamp)
                .setSig(sig)
                .setPVer(1)
                .setLang(clientInfo.getLang())
                .build();

        // Wrapped as category 0, type 4. sendGuideAuth uses the same pair with a different
        // payload.
        AuvMessage.Message message = ChatBoxParser.buildMessage(0, 4, request);
        // autoRetry true: if no reply arrives within the timeout, SocketManager resends with a
        // shrinking budget and finally reconnects. checkAuth is false because this request is what
        // makes the socket authenticated. The result is delivered on the main thread.
        sendRequest(message, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        handleAuthRsp(rsp);
                    }

                    public void handleAuthRsp(SocketRsp rsp) {

                        try {
                            // The payload is a protobuf Any. unpack throws
                            // InvalidProtocolBufferException if it does not hold an AuthRsp. That
                            // exception is only printed, and authInProgress is still cleared in
                            // onEnd.
                            AuvAuth.AuthRsp authRsp = rsp.getMessage().getMessageObject().unpack(AuvAuth.AuthRsp.class);
                            AppLog.debug("sendAuth:rsp:" + authRsp);
                            // Only code 0 counts as success. Any other code posts no event and
                            // leaves the update preferences untouched.
                            if (authRsp.getCode() == 0) {
                                // The argument 2 is used for login auth; the guest path posts 1.
                                CCApplication.getEventBus().post(new SocketAuthSucess(2));
                                AppLog.debug("auth sucessed");


                                AppLog.debug("update:"+authRsp.getNeedUpdate());
                                // A needUpdate above 0 is stored as is, together with the download
                                // URL and description.
                                if (authRsp.getNeedUpdate() > 0) {
                                    AppPreferences.setAppUpdateNeeded(authRsp.getNeedUpdate());
                                    String oldDesc = AppPreferences.getAppUpdateDesc();
                                    // The shown-dialog flag is reset only when an earlier
                                    // description exists and differs from the new one, so a
                                    // changed update text gets shown again. An empty stored
                                    // description leaves the flag as it was.
                                    if (!TextUtils.isEmpty(oldDesc) && !oldDesc.equals(authRsp.getUpdateIntro())) {
                                        AppPreferences.setAppUpdateDlgShown(false);
                                    }
                                    AppPreferences.setAppUpdateInfo(authRsp.getAppUrl(), authRsp.getUpdateIntro());
                                } else {
                                    // No update pending: the flag, URL and description are all
                                    // cleared.
                                    AppPreferences.setAppUpdateNeeded(0);
                                    AppPreferences.setAppUpdateInfo("", "");
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    // Releases authInProgress so the next non-forced sendAuth can proceed.
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        authInProgress = false;
                    }
                });
    }

    /**
     * Guest authentication. A new random UUID takes the place of the session, both as the request
     * field and as signature input, and the extra true argument selects the buildCommonParams
     * overload for this case. Retry, threading and the authInProgress release work as in
     * sendAuthRequest.
     */
    public static void sendGuideAuth() {
        AppLog.debug("sendGuideAuth");
        String uuid = UUID.randomUUID().toString();
        ClientInfo clientInfo = ClientInfo.getClientInfo("yingyongbao");
        String version = clientInfo.getVersion();
        String device_id = clientInfo.getDevice_id();
        String brand = clientInfo.getModel();
        String system = clientInfo.getSystem();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sig = CommonParameters.buildCommonParams(uuid, AppPreferences.getSecretKey(), clientInfo, timestamp, 1, true);
        AppLog.debug("sendAuth sig=" + sig);
        AuvAuth.GuideAuthReq request = AuvAuth.GuideAuthReq.newBuilder()
                .setUuid(uuid)
                .setVersion(version)
                .setDeviceId(device_id)
                .setModel(brand)
                .setOs(system)
                .setTimestamp(timestamp)
                .setSig(sig)
                .setPVer(1)
                .setLang(clientInfo.getLang())
                .build();

        AuvMessage.Message message = ChatBoxParser.buildMessage(0, 4, request);
        sendRequest(message, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver<SocketRsp>() {
                    @Override
                    public void onSuccess(SocketRsp rsp) {
                        handleGuideAuthRsp(rsp);
                    }

                    public void handleGuideAuthRsp(SocketRsp rsp) {
                        // parseCommonRsp can return null. Both the log line and the success check
                        // guard for it, so a null result or a non-zero code posts nothing.
                        AuvCommon.CommonRsp commonRsp = ChatBoxParser.parseCommonRsp(rsp.getMessage());
                        if (commonRsp != null) {
                            AppLog.debug("sendAuth:rsp:" + commonRsp.getCode() + ",msg:" + commonRsp.getMsg());
                        }
                        if (commonRsp != null && commonRsp.getCode() == 0) {
                            // The argument 1 is used for guest auth, against 2 for login auth.
                            CCApplication.getEventBus().post(new SocketAuthSucess(1));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        authInProgress = false;
                    }
                });
    }


    /**
     * Requests changes of one sync type after last_key, as category 1, type 700. SocketManager
     * routes incoming type 700 messages to SyncManager.handleSync. This uses the checked
     * sendRequest, so it fails with STATUS_NOT_AUTH before authentication.
     */
    public static void sendSync(AuvSync.SyncType syncType, long last_key) {
        final AuvSync.Sync syncRequest = AuvSync.Sync.newBuilder()
                .setType(syncType)
                .setLastKey(last_key)
                .build();
        AppLog.debug("sendSync:" + syncType + ",last_key=" + last_key);
        AuvMessage.Message message = ChatBoxParser.buildMessage(1, 700, syncRequest);
        sendRequest(message).subscribeWith(new ErrorObserver());
    }

    /**
     * Reports last_key for the given sync type as category 1, type 702. Errors, including the
     * timeout when no reply comes, go to ErrorObserver.
     */
    public static void sendSyncKeyConfirm(AuvSync.SyncType syncType, long last_key) {
        final AuvSync.SyncKeyConfirmNotify notify = AuvSync.SyncKeyConfirmNotify.newBuilder()
                .setType(syncType)
                .setLastKey(last_key)
                .build();
        AppLog.debug("sendSync:" + syncType + ",last_key=" + last_key);
        AuvMessage.Message message = ChatBoxParser.buildMessage(1, 702, notify);
        sendRequest(message).subscribeWith(new ErrorObserver());
    }


    /**
     * Acknowledges a pushed message with the original category and type. It is built with the
     * pushed message's seqNo rather than a new one. SocketManager sends it after party update and
     * party snapshot notifications.
     */
    public static void sendCommonAck(int code,int cate,int type,int seqNo) {
        final AuvCommon.CommonACK notify = AuvCommon.CommonACK.newBuilder()
                .setCode(code).setOriginalMsgType(type).setOriginalMsgCate(cate)
                .build();
        AuvMessage.Message message = ChatBoxParser.buildMessage(0, 2, notify,seqNo);
        sendRequest(message).subscribeWith(new ErrorObserver());
    }

    /**
     * Unpacks a toast payload and posts the CommonToastNotify itself on the event bus. A payload
     * of another type only prints the exception.
     */
    public static void parseCommonToast(AuvMessage.Message message) {
        try {
            AppLog.debug("parseCommonToastNotify");
            AuvCommon.CommonToastNotify notify = message.getMessageObject().unpack(AuvCommon.CommonToastNotify.class);
            CCApplication.getEventBus().post(notify);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
