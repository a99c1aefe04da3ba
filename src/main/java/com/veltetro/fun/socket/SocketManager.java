/*
 * Owns one WebSocketClient and runs a request/response protocol over it. Connecting first fetches
 * socket URLs over HTTP and then tries them in order, dropping the head on each failure. onOpen
 * fails leftover waiters, restarts sequence numbers and starts a 15-second loop that sends
 * heartbeats and expires unanswered packets. Each packet with an emitter is stored in
 * pendingRequests by seqno, plus a DelayQueue entry with a 15-second deadline; an incoming message
 * clears its entry, is dispatched by category and type, and then completes the matching emitter.
 * Retry packets that time out are resent with a shrinking budget and finally force a reconnect.
 */
package com.veltetro.fun.socket;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.socket.model.ActivityNotifyEvent;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.socket.transport.ConnectParams;
import com.veltetro.fun.socket.transport.MessagePacket;
import com.veltetro.fun.socket.transport.Packet;
import com.veltetro.fun.socket.transport.SocketListener;
import com.veltetro.fun.socket.transport.WebSocketClient;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.SocketUrl;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.google.protobuf.InvalidProtocolBufferException;

import io.reactivex.Flowable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 和socket服务器通信
 *
 */
public class SocketManager {

    private DisposableSubscriber<Long> ackSubscription;
    /**
     * Non-null while the socket-address lookup is running. requestSocketUrls starts a new lookup
     * only when this is null or disposed, and onFinish sets it back to null.
     */
    private ResponseObserver urlRequestSubscription;

    /**
     * Set just before webSocket.connect and cleared by onOpen, onClosed, disconnect, or the last
     * URL failing. requestSocketUrls returns early while it is true, so two connects do not
     * overlap.
     */
    private boolean connecting = false;

    //连接锁，确保同时只有一个连接
    private Object connectLock = new Object();

    /**
     * Replaced with a new holder on every open, close and disconnect. Open and close also post a
     * holder with the same status on the event bus.
     */
    private ConnectionStatusHolder connectionState = new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.DISCONNECTED);

    /**
     * Addresses from the last lookup. The head is the one being tried, and it is removed when
     * connecting to it throws.
     */
    private List<SocketUrl> socketUrls = new ArrayList<>();

    //SeqNo 的同步锁
    private final static Object LOCK = new Object();

    /**
     * Last number handed out. nextSeqNo increments before returning, so the first value after a
     * reset is 2.
     */
    private static int seqNo = 1;
    /**
     * Deadline for each queued packet, counted from when its DelayedPacket is built.
     */
    private static int packetTimeoutMs = 15 * 1000;
    /**
     * Minimum gap between pings. Because the loop ticks every 15 s, a ping goes out every second
     * or third tick, depending on timing jitter.
     */
    private static int heartbeatIntervalMs = 30 * 1000;
    private static int loopIntervalMs = 15 * 1000;

    /**
     * Epoch milliseconds of the last ping sent. disconnect sets it to 0, so the first tick after
     * reconnecting sends a ping.
     */
    private static long lastPingSentTime = 0;
    /**
     * Time of the last sign of life: a server ping or any reply matched to a waiter. A value of 0
     * turns the dead-link check off.
     */
    private static long lastPongTime = 0;
    private DisposableSubscriber<Long> loopSubscription;


    //等待回复的SeqNo
    private ConcurrentHashMap<Integer, ObservableEmitter<SocketRsp>> pendingRequests = new ConcurrentHashMap<>();
    //消息发送后，等待回复的队列
    private DelayQueue<DelayedPacket> delayedPackets = new DelayQueue<>();
    /**
     * A single client is reused for every connection attempt. All of its events reach this class
     * through socketListener.
     */
    private WebSocketClient webSocket;


    public SocketManager(){
        webSocket = new WebSocketClient();
        webSocket.setListener(socketListener);
    }

    /**
     * Increments under LOCK and wraps from Integer.MAX_VALUE back to 1, so it never returns 0 or a
     * negative value. sendPacketWithRetry registers a waiter only for seqNo 1 and up.
     */
    public static int nextSeqNo() {
        synchronized (LOCK) {
            if (seqNo < Integer.MAX_VALUE) {
                seqNo++;
            } else {
                seqNo = 1;
            }
            return seqNo;
        }
    }

    /**
     * Called from onOpen after old waiters are failed, so numbering restarts with each connection.
     */
    public static void resetSeqNo() {
        synchronized (LOCK) {
            seqNo = 1;
        }
    }

    /**
     * Runs on every loop tick. Example: the last sign of life is at time T and pings keep going
     * out unanswered. Once lastPingSentTime - T exceeds 180 s (six intervals), the socket is
     * closed and a new connection is requested.
     */
    private void checkHeartbeat() {
        if (System.currentTimeMillis() - lastPingSentTime >= heartbeatIntervalMs) {
            SocketCommands.sendPing();
            lastPingSentTime = System.currentTimeMillis();
        }


        // lastPongTime is 0 after disconnect, so a fresh connection is not judged until it shows
        // its first sign of life.
        if(lastPongTime > 0){
            if((lastPingSentTime - lastPongTime) > heartbeatIntervalMs * 6){
                AppLog.debug("socket","5次ping未收到消息,断开重连");
                closeWebSocket();
                connect();
            }
        }
    }

    private void updatePongTime(){
        lastPongTime = System.currentTimeMillis();
    }

    /**
     * Drains every entry whose deadline has passed. poll returns null as soon as the head has not
     * expired yet, which ends the loop. Example: sendPacket starts a retry packet at 5, so a
     * packet that is never answered goes out six times, with counts 5 down to 0. After that its
     * waiter gets STATUS_TIMEOUT and the connection is torn down and reopened. Non-retry packets
     * just fail their waiter.
     */
    private void processDelayedPackets() {
        while (true) {
            DelayedPacket delayed = delayedPackets.poll();
            if (delayed == null) {
                break;
            }

            int seqNo = delayed.getSeqNo();
            ObservableEmitter<SocketRsp> emitter = pendingRequests.get(seqNo);
            if (delayed.retry) {
                if(delayed.retryCount > 0){
                    sendPacketWithRetry(delayed.packet,emitter,true,delayed.retryCount - 1);
                }else {
                    if(emitter != null){
                        handleResponse(null, SocketRequestException.SocketErrorStatus.STATUS_TIMEOUT,seqNo);
                    }
                    disconnect();
                    closeWebSocket();
                    connect();
                }
            } else {
                if(emitter != null){
                    handleResponse(null, SocketRequestException.SocketErrorStatus.STATUS_TIMEOUT,seqNo);
                }
            }
        }
    }

    /**
     * Only schedules requestSocketUrls on an io thread and returns. The duplicate checks live
     * there, so other code may call this freely to ask for a connection.
     */
    public void connect() {
        AppUtils.subscribeOnIo(() -> requestSocketUrls());
    }

    /**
     * Does nothing when not logged in, already connected, already connecting, or while a lookup is
     * still running.
     */
    private void requestSocketUrls() {
        if(!CCApplication.getInstance().isLoggedIn())
            return;

        if (webSocket.isConnected()) {
            AppLog.error("socket", "already connected");
            return;
        }

        if (connecting) {
            return;
        }

        AppLog.debug("connectCheck ");
        if (urlRequestSubscription == null || urlRequestSubscription.isDisposed()) {
            urlRequestSubscription = CCApplication.getInstance().getHttpClient().getSocketAddresses()
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<Map<String, List<SocketUrl>>>>() {
                        @Override
                        public void onSuccess(CommonRsp<Map<String, List<SocketUrl>>> responseSocketServer) {
                            // The list is cleared on every answer, so a non-zero code or an empty
                            // list leaves nothing to try and no connect is made.
                            socketUrls.clear();
                            if (responseSocketServer.getCode() == 0) {
                                // Addresses arrive under the key socket_addresses. The first one
                                // is tried, and onConnectFailed moves along the list.
                                List<SocketUrl> urls = responseSocketServer.getData().get("socket_addresses");
                                if (AppUtils.isCollectionNotEmpty(urls)) {
                                    socketUrls.addAll(urls);
                                    connectWebSocket(new ConnectParams(socketUrls.get(0)));
                                }
                            }
                        }

                        @Override
                        public void showError(String msg) {
                            socketUrls.clear();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Reset so that the next connect() can start a new lookup.
                            AppUtils.disposeQuietly(urlRequestSubscription);
                            urlRequestSubscription = null;
                        }
                    });
        }
    }

    /**
     * Runs on the main thread while holding connectLock, which closeWebSocket also takes, so a
     * connect and a close never run at the same time. If a connection already exists, it only
     * clears connecting. An exception thrown by connect goes to onConnectFailed to try the next
     * URL, while errors the client reports later arrive through socketListener and go to onClosed.
     */
    private void connectWebSocket(ConnectParams connectParams) {
        AppUtils.subscribeOnMain(() -> {
            synchronized (connectLock) {
                if (isConnected()){
                    connecting = false;
                    return;
                }

                try {
                    AppLog.debug("socket", "webSocket connectReal:" + connectParams);
                    connecting = true;
                    webSocket.connect(connectParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    onConnectFailed();
                }
            }
        });
    }

    /**
     * While connecting, drops the URL that just failed and tries the next. Example: with three
     * URLs where the first two throw, the third is tried; if it throws too, the list is empty,
     * connecting is cleared, and the connection and loop are shut down. When called while not
     * connecting, it only disconnects and stops the loop.
     */
    private void onConnectFailed(){
        AppUtils.subscribeOnIo(() ->{
            if(connecting){
                if(socketUrls.size() > 0){
                    socketUrls.remove(0);
                }

                if(socketUrls.isEmpty()){
                    connecting = false;
                    disconnect();
                    AppUtils.disposeQuietly(loopSubscription);
                }else {
                    connectWebSocket(new ConnectParams(socketUrls.get(0)));
                }
            }else {
                disconnect();
                AppUtils.disposeQuietly(loopSubscription);
            }
        });
    }

    /**
     * Every request still waiting from before is failed with STATUS_NO_CONNECTION and the timeout
     * queue is emptied. This happens because sequence numbers restart here, and old numbers would
     * otherwise be matched to replies for new requests.
     */
    private void onOpen(){
        AppUtils.subscribeOnIo(() ->{
            AppLog.debug("socket", "webSocket onOpen:");
            connecting = false;
            connectionState = new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.CONNECTED);
            for (Integer pendingSeqNo : pendingRequests.keySet()) {
                // ConcurrentHashMap allows removal during keySet iteration. remove returns null if
                // another thread already took the entry, hence the null check.
                ObservableEmitter<SocketRsp> pending = pendingRequests.remove(pendingSeqNo);
                if (pending != null) {
                    pending.onError(new SocketRequestException(SocketRequestException.SocketErrorStatus.STATUS_NO_CONNECTION));
                }
            }
            delayedPackets.clear();
            resetSeqNo();
            CCApplication.getEventBus().post(new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.CONNECTED));
            AppUtils.disposeQuietly(loopSubscription);
            // Any earlier loop is disposed first, so only one runs. The initial delay of 0 makes
            // the first tick, and usually a ping, happen at once.
            loopSubscription = Flowable.interval(0, loopIntervalMs, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.computation())
                    .subscribeWith(createLoopObserver());

            AppUtils.disposeQuietly(ackSubscription);
        });
    }
    /**
     * Shared by a normal close (code 1) and an error (-1); the code is only logged. Waiters are
     * not failed here; onOpen fails them on the next connection.
     */
    private void onClosed(int code){
        AppLog.debug("socket", "webSocket onClosed:"+code);
        AppUtils.subscribeOnIo(()->{
            connecting = false;
            connectionState = new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.DISCONNECTED);
            CCApplication.getEventBus().post(new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.DISCONNECTED));

            AppUtils.disposeQuietly(loopSubscription);
            closeWebSocket();
        });
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Also resets both heartbeat timestamps, so the dead-link check stays off until the next
        // sign of life. It does not request a new connection.
        AppLog.debug("socket", "webSocket disconnect:");
        connecting = false;
        connectionState = new ConnectionStatusHolder(ConnectionStatusHolder.ConnectionStatus.DISCONNECTED);
        AppUtils.subscribeOnMain(() -> closeWebSocket());

        lastPongTime = 0;
        lastPingSentTime = 0;
        AppUtils.disposeQuietly(loopSubscription);
    }


    /**
     * 获取连接状态
     */
    public boolean isConnected() {
        return webSocket.isConnected();
    }



    /**
     * 发送数据包
     */
    public boolean sendPacket(MessagePacket packet, ObservableEmitter<SocketRsp> emitter, boolean retry){
        // Every send starts with a budget of 5 resends, which is used only when retry is true.
        return sendPacketWithRetry(packet,emitter,retry,5);
    }
    private boolean sendPacketWithRetry(MessagePacket packet, ObservableEmitter<SocketRsp> emitter, boolean retry, int retryCount) {
        try {
            // Without a connection, the waiter fails at once with NO_CONNECTION, or with
            // NETWORK_UNAVALIABLE when the device has no network. A reconnect is then requested
            // and true is returned.
            if (webSocket == null || !isConnected()) {
                if(emitter != null){
                    if(CommonUtils.isNetworkAvailable(BaseApplication.getApp())){
                        emitter.onError(new SocketRequestException(SocketRequestException.SocketErrorStatus.STATUS_NO_CONNECTION));
                    }else {
                        emitter.onError(new SocketRequestException(SocketRequestException.SocketErrorStatus.STATUS_NETWORK_UNAVALIABLE));
                    }
                    pendingRequests.remove(packet.message.getSeqno(), emitter);
                }
                connect();
                return true;
            }

            int seqNo = packet.message.getSeqno();
            // Only seqNo 1 and up registers a waiter. A message with seqNo 0 is sent without a
            // waiter but still gets a timeout entry.
            if(emitter != null && seqNo >= 1){
                pendingRequests.put(seqNo,emitter);
            }

            DelayedPacket item = new DelayedPacket(seqNo, retry,retryCount,packet);
            // DelayedPacket equality is by seqNo alone, so a second send with the same number
            // keeps the first entry's deadline and retry settings.
            if (!delayedPackets.contains(item)) {
                delayedPackets.put(item);
            }

            // Sent only once the emitter and the timeout are registered, since the answer may come
            // back on the socket's thread before this one goes on.
            AppLog.debug("socket", "sendPacket real:" + packet.describe() + ",emitter=" + (emitter == null));
            webSocket.send(packet);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //关闭socket
    private void closeWebSocket() {
        // Holds connectLock so a close cannot interleave with connectWebSocket. Any exception from
        // close is printed and swallowed.
        try {
            synchronized (connectLock){
                webSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both a normal close and an error end up in onClosed, with codes 1 and -1.
     */
    private SocketListener socketListener = new SocketListener(){

        @Override
        public void onPacket(Packet v) {
            onPacketReceived(v);
        }

        @Override
        public void onClosed() {
            AppLog.debug("socket", "connectionClosed");
            SocketManager.this.onClosed(1);
        }

        @Override
        public void onError(Exception e) {
            AppLog.debug("socket", "connectionClosedOnError", e);
            SocketManager.this.onClosed(-1);
        }

        @Override
        public void onOpen(WebSocketClient websocket) {
            SocketManager.this.onOpen();
        }
    };

    /**
     * Each tick first sends a heartbeat when one is due and then expires timed-out packets, on the
     * computation scheduler.
     */
    private DisposableSubscriber<Long> createLoopObserver() {
        return new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                checkHeartbeat();
                processDelayedPackets();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * With a response, the waiter for seqNo receives it and completes; without one, it errors with
     * the given status. The entry is then removed. Returns false when there is no waiter, as with
     * pushed notifications or a reply arriving after its timeout already fired.
     */
    private boolean handleResponse(SocketRsp response, SocketRequestException.SocketErrorStatus status, int seqNo) {
        ObservableEmitter<SocketRsp> emitter = pendingRequests.get(seqNo);
        AppLog.debug("socket","seqNo="+seqNo+",emitter=" + (emitter == null));
        boolean matched = false;
        if (emitter != null) {
            // Runs whenever a waiter is found, including the timeout path from
            // processDelayedPackets.
            updatePongTime();
            matched = true;
            if (response != null) {
                emitter.onNext(response);
                emitter.onComplete();
            } else {
                AppLog.debug("socket","seqNo="+seqNo);
                emitter.onError(new SocketRequestException(status));
            }

            pendingRequests.remove(seqNo);
        }
        return matched;
    }

    /**
     * Anything that is not a MessagePacket is logged and dropped. Exceptions thrown while
     * dispatching are logged and swallowed here, so they do not propagate into the client's
     * listener.
     */
    private void onPacketReceived(Packet v){
        if(v == null || !(v instanceof MessagePacket)){
            AppLog.error("socket","recv packet error!");
            return;
        }

        try {
            AuvMessage.Message m = ((MessagePacket)v).message;
            if (m != null) {
                AppLog.debug("socket", "parsePacket:" + m.getMessageType());
                dispatchMessage(m);
            }
        } catch (Exception e) {
            AppLog.error("socket", "recv packet error!");
            e.printStackTrace();
        }


    }

    /**
     * A server ping (system type 0) counts as a sign of life for the dead-link check in
     * checkHeartbeat.
     */
    private void onPing(){
        lastPongTime = System.currentTimeMillis();
        AppLog.debug("socket", "receive ping:" + System.currentTimeMillis());
    }

    private void handleSyncMessage(AuvMessage.Message message){
        try {
            // If the payload is not a Sync, unpack throws and the exception is only printed, so
            // SyncManager is not called.
            AuvSync.Sync sync = message.getMessageObject().unpack(AuvSync.Sync.class);
            SyncManager.handleSync(sync);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. First the timeout entry is removed, so a reply is not later treated as
     * expired; a bare DelayedPacket(seqNo) works for this because equality is by seqNo. Next the
     * message is routed by category. Only then is the waiter for its seqno completed with the
     * whole message.
     */
    private void dispatchMessage(AuvMessage.Message message) {
        AppLog.debug("socket", "parseMessage:" + message);
        int seqNo = message.getSeqno();
        delayedPackets.remove(new DelayedPacket(seqNo));

        if (message.getMessageCate() == 0) {
            handleSystemCategory(message);
        } else if (message.getMessageCate() == 2) {
            handleNotifyCategory(message);
        } else if (message.getMessageCate() == 1) {
            handleSyncCategory(message);
        }

        if(handleResponse(new SocketRsp(message), SocketRequestException.SocketErrorStatus.STATUS_UNKONWN, seqNo)){
        }
    }

    /**
     * Type 700 carries sync data for SyncManager; type 701 announces which sync types have
     * changed.
     */
    private void handleSyncCategory(AuvMessage.Message message) {
        int type = message.getMessageType();
        switch (type) {
            case 700:
                handleSyncMessage(message);
                break;
            case 701:
                onSyncNotify(message);
                break;
            default:break;
        }
    }

    /**
     * Party updates (1003) and snapshots (1005) are acknowledged with code 0 and the message's own
     * seqno; 1004 and 1000 are not. Type 1000 marks activity as unread and posts
     * ActivityNotifyEvent.
     */
    private void handleNotifyCategory(AuvMessage.Message message){
        int type = message.getMessageType();
        switch (type){
            case 1003:
                PartyMessageHandler.onPartyUpdate(message);
                SocketCommands.sendCommonAck(0,message.getMessageCate(),message.getMessageType(),message.getSeqno());
                break;
            case 1004:
                PartyMessageHandler.onPartyRestore(message);
                break;
            case 1005:
                PartyMessageHandler.onPartySnap(message);
                SocketCommands.sendCommonAck(0,message.getMessageCate(),message.getMessageType(),message.getSeqno());
                break;
            case 1000:
                AppPreferences.setActivityHasUnread(true);
                CCApplication.getEventBus().post(new ActivityNotifyEvent());
                break;
            default:break;
        }
    }

    /**
     * Type 0 is a server ping, 9 reports an invalid session, 11 carries a toast; other types are
     * ignored.
     */
    private void handleSystemCategory(AuvMessage.Message message) {
        int type = message.getMessageType();
        switch (type) {
            case 0:
                onPing();
                break;
            case 9:
                onSessionInvalid(message);
                break;
            case 11:
                SocketCommands.parseCommonToast(message);
            default:
                break;
        }
    }

    /**
     * Posts an OverdueSession with the server's message text, leaving the handling to event bus
     * subscribers.
     */
    private void onSessionInvalid(AuvMessage.Message message) {
        try {
            AppLog.debug("BuddyOnlineNotify");
            AuvAuth.SessionInvalidNotify notify = message.getMessageObject().unpack(AuvAuth.SessionInvalidNotify.class);
            OverdueSession session = new OverdueSession();
            session.message = notify.getMsg();
            CCApplication.getEventBus().post(session);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    /**
     * types is a bit mask with one bit per sync type: bit 0 BUDDY, 1 CHATBOX, 2 SNAP, 3
     * BUDDY_REQUEST. Example: types 5 (binary 101) pushes BUDDY and SNAP. Bits above 3 are not
     * checked.
     */
    private void onSyncNotify(AuvMessage.Message message) {
        AppLog.debug("parseSyncNotify");

        try {
            AuvSync.SyncNotify notify = message.getMessageObject().unpack(AuvSync.SyncNotify.class);
            AppLog.debug("notify.type:" + notify.getTypes());
            int type = notify.getTypes();
            if ((type & (1 << 0)) > 0) {
                SyncManager.pushVersion(AuvSync.SyncType.BUDDY);
            }

            if ((type & (1 << 1)) > 0) {
                SyncManager.pushVersion(AuvSync.SyncType.CHATBOX);
            }

            if ((type & (1 << 2)) > 0) {
                SyncManager.pushVersion(AuvSync.SyncType.SNAP);
            }

            if ((type & (1 << 3)) > 0) {
                SyncManager.pushVersion(AuvSync.SyncType.BUDDY_REQUEST);
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }





    /**
     * Timeout entry for one sent packet. It expires packetTimeoutMs after construction and is
     * ordered by expiry for the DelayQueue. It equals any other entry with the same seqNo, so
     * dispatchMessage can remove it by number and sendPacketWithRetry can skip duplicates.
     */
    public static class DelayedPacket implements Delayed {

        /**
         * Resends left. processDelayedPackets passes retryCount - 1 with each resend and gives up
         * once it reaches 0.
         */
        public int retryCount;
        private int seqNo;
        private long expireTimeMillis;
        public boolean retry;
        public MessagePacket packet;

        @Override
        public int compareTo(Delayed o) {
            return compareDelayed(o);
        }

        /**
         * The deadline is fixed here as now plus 15 s. This form alone, with no packet, serves as
         * a removal key in dispatchMessage.
         */
        public DelayedPacket(int seqNo) {
            this.seqNo = seqNo;
            this.expireTimeMillis = System.currentTimeMillis() + packetTimeoutMs;
        }
        public DelayedPacket(int seqNo,boolean retry,int retryCount,MessagePacket packet){
            this(seqNo);
            this.retry = retry;
            this.retryCount = retryCount;
            this.packet = packet;
        }

        /**
         * Zero or negative once the deadline has passed, which is when DelayQueue.poll hands the
         * entry out.
         */
        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(expireTimeMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public int getSeqNo() {
            return seqNo;
        }

        /**
         * Orders by expiry time alone. An argument that is not a DelayedPacket makes this return
         * -1.
         */
        public int compareDelayed(Delayed o) {
            if (o == null || !(o instanceof DelayedPacket)) {
                return -1;
            }

            if (o == this) {
                return 0;
            }

            DelayedPacket other = (DelayedPacket) o;
            return expireTimeMillis > other.expireTimeMillis ? 1 : expireTimeMillis == other.expireTimeMillis ? 0 : -1;
        }

        /**
         * Equal by seqNo only, in line with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            return o != null && o instanceof DelayedPacket && (o == this || seqNo == ((DelayedPacket) o).seqNo);
        }

        @Override
        public int hashCode() {
            return seqNo;
        }
    }

}
