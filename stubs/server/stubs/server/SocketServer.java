// Replacement of the app's own servers for this project: the chat socket beside the HTTP API, on the same Store.
// One binary WebSocket message carries one serialized AuvMessage.Message; a reply carries its request's seqno and
// type, pushes carry seqno 0. Server.start starts it on a free loopback port and hands it out through config.
package stubs.server;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.protobuf.Any;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;

import stubs.server.Server.ApiError;
import stubs.server.Store.Account;

class SocketServer extends WebSocketServer {

    interface Handler<T extends Message> {
        /** The reply, or null for none; me is null unless the route needs a login. */
        Message handle(Account me, T req);
    }

    private record Route(Class<? extends Message> req, Message rsp, boolean login, Handler<Message> handler) {
    }

    final Store store;
    private final Server server;
    private final Map<Integer, Route> routes = new HashMap<>();
    /** The signed-in connections of each user; a connection's attachment is its Account (none for guests). */
    private final Map<Long, Set<WebSocket>> online = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    /** The published app release (Server.publishRelease), or null. */
    volatile Release release;

    record Release(String version, String url, String intro, int needUpdate) {
    }

    private SocketServer(Server server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        this.store = server.store;
        setReuseAddr(true);
        setDaemon(true);
        store.activityListener = uid -> push(uid, 2, 1000, null);
        new ChatApi(this);
    }

    /** Starts the socket beside server and sets the address config hands out. */
    static SocketServer start(Server server) {
        SocketServer s = new SocketServer(server);
        s.start();
        try {
            if (!s.started.await(10, TimeUnit.SECONDS) || s.startError != null) throw new IllegalStateException("socket did not start", s.startError);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.setSocketUrl("ws://127.0.0.1:" + s.getPort() + "/");
        Server.log("socket on " + server.socketUrl);
        return s;
    }

    @SuppressWarnings("unchecked")
    <T extends Message> void on(int cate, int type, Class<T> req, Message rsp, boolean login, Handler<T> h) {
        routes.put(cate * 10000 + type, new Route(req, rsp, login, (Handler<Message>) h));
    }

    @Override
    public void onStart() {
        started.countDown();
        // Java-WebSocket's selector sets a connection back to read-only after a write without looking at its queue
        // again, so a message queued meanwhile waits for the next one; unsent data is asked to be written again.
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "socket-flush");
            t.setDaemon(true);
            return t;
        }).scheduleWithFixedDelay(() -> getConnections().forEach(ws -> {
            if (ws.hasBufferedData()) onWriteDemand(ws);
        }), 100, 100, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        detach(ws);
    }

    @Override
    public void onError(WebSocket ws, Exception e) {
        if (ws == null) {
            startError = e;
            started.countDown();
        }
        Server.log("socket error " + e);
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        Server.log("socket: text message ignored");
    }

    @Override
    public void onMessage(WebSocket ws, ByteBuffer bytes) {
        AuvMessage.Message m;
        try {
            m = AuvMessage.Message.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            Server.log("socket: bad message " + e);
            return;
        }
        synchronized (store) {
            Account me = ws.getAttachment();
            if (me != null) me.lastSeen = System.currentTimeMillis();
            answer(ws, me, m);
            for (Map.Entry<Long, Integer> e : store.changed.entrySet())
                push(e.getKey(), 1, 701, AuvSync.SyncNotify.newBuilder().setTypes(e.getValue()).build());
            store.changed.clear();
        }
    }

    private void answer(WebSocket ws, Account me, AuvMessage.Message m) {
        int cate = m.getMessageCate(), type = m.getMessageType();
        Any req = m.getMessageObject();
        if (cate == 0 && type == AuvMessage.Message.Type.HEARTBEAT_VALUE) {
            send(ws, m, null);
        } else if (cate == 0 && type == 4) {
            if (req.is(AuvAuth.GuideAuthReq.class)) guideAuth(ws, m, unpack(req, AuvAuth.GuideAuthReq.class));
            else auth(ws, m, unpack(req, AuvAuth.AuthReq.class));
        } else if ((cate == 0 && type == 2) || (cate == 1 && type == 702)) {
            Server.log("socket " + cate + "/" + type + " (ack, no reply)");
        } else {
            Route r = routes.get(cate * 10000 + type);
            if (r == null) {
                Server.log("socket " + cate + "/" + type + ": no such command, no reply");
                return;
            }
            Message rsp;
            try {
                if (r.login && me == null) throw new ApiError(Server.NOT_LOGGED_IN, "please log in");
                rsp = r.handler.handle(me, req.unpack(r.req));
            } catch (ApiError e) {
                rsp = failure(r.rsp, e.code, e.getMessage());
            } catch (InvalidProtocolBufferException e) {
                rsp = failure(r.rsp, Server.BAD_PARAM, "bad request");
            }
            Server.log("socket " + cate + "/" + type + " -> " + (rsp == null ? "no reply" : field(rsp, "code")));
            if (rsp != null) send(ws, m, rsp);
        }
    }

    private static <T extends Message> T unpack(Any any, Class<T> type) {
        try {
            return any.unpack(type);
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The reply type of a command with its code and msg set (every *Rsp starts with these two). */
    private static Message failure(Message rsp, int code, String msg) {
        FieldDescriptor c = rsp.getDescriptorForType().findFieldByName("code"), m = rsp.getDescriptorForType().findFieldByName("msg");
        return c == null ? rsp : rsp.toBuilder().setField(c, code).setField(m, msg).build();
    }

    private static Object field(Message m, String name) {
        FieldDescriptor f = m.getDescriptorForType().findFieldByName(name);
        return f == null ? "ok" : m.getField(f);
    }

    // ---- login: session auth for the signed-in app, guide auth for the signed-out one ----

    private void auth(WebSocket ws, AuvMessage.Message m, AuvAuth.AuthReq r) {
        Store.Session s = store.sessions.get(r.getSession());
        Account a = s == null ? null : store.accounts.get(s.uid);
        AuvAuth.AuthRsp.Builder rsp = AuvAuth.AuthRsp.newBuilder();
        if (a == null) {
            send(ws, m, rsp.setCode(Server.NOT_LOGGED_IN).setMsg("session expired, please log in again").build());
            send(ws, 0, 9, AuvAuth.SessionInvalidNotify.newBuilder().setMsg("session expired, please log in again").build());
            return;
        }
        Map<String, String> p = Map.of("session", r.getSession(), "version", r.getVersion(), "device_id", r.getDeviceId(),
                "model", r.getModel(), "os", r.getOs(), "timestamp", r.getTimestamp(), "p_ver", String.valueOf(r.getPVer()), "lang", r.getLang());
        if (!Server.sign(p, s.secret).equals(r.getSig())) {
            send(ws, m, rsp.setCode(Server.BAD_SIG).setMsg("bad signature").build());
            return;
        }
        detach(ws);
        ws.setAttachment(a);
        online.computeIfAbsent(a.uid, k -> ConcurrentHashMap.newKeySet()).add(ws);
        a.lastSeen = System.currentTimeMillis();
        Server.log("socket auth " + a.uid);
        Release up = release;
        if (up != null && !up.version.equals(r.getVersion())) rsp.setNeedUpdate(up.needUpdate).setAppUrl(up.url).setUpdateIntro(up.intro);
        send(ws, m, rsp.setCode(0).build());
    }

    private void guideAuth(WebSocket ws, AuvMessage.Message m, AuvAuth.GuideAuthReq r) {
        Map<String, String> p = Map.of("uuid", r.getUuid(), "version", r.getVersion(), "device_id", r.getDeviceId(),
                "model", r.getModel(), "os", r.getOs(), "timestamp", r.getTimestamp(), "p_ver", String.valueOf(r.getPVer()), "lang", r.getLang());
        boolean ok = Server.sign(p, server.apiKey).equals(r.getSig());
        if (ok) detach(ws);
        send(ws, m, AuvCommon.CommonRsp.newBuilder().setCode(ok ? 0 : Server.BAD_SIG).setMsg(ok ? "" : "bad signature").build());
    }

    private void detach(WebSocket ws) {
        Account a = ws.getAttachment();
        if (a != null && online.containsKey(a.uid)) online.get(a.uid).remove(ws);
        ws.setAttachment(null);
    }

    /** Tells uid's connections that their session is gone (SessionInvalidNotify) and signs them out. */
    void sessionInvalid(long uid, String msg) {
        Set<WebSocket> conns = online.remove(uid);
        if (conns == null) return;
        for (WebSocket ws : conns) {
            send(ws, 0, 9, AuvAuth.SessionInvalidNotify.newBuilder().setMsg(msg).build());
            ws.setAttachment(null);
        }
    }

    // ---- sending ----

    /** A push to every signed-in connection of uid. */
    void push(long uid, int cate, int type, Message body) {
        for (WebSocket ws : online.getOrDefault(uid, Set.of())) send(ws, cate, type, body);
    }

    private void send(WebSocket ws, AuvMessage.Message request, Message body) {
        send(ws, request.getMessageCate(), request.getMessageType(), request.getSeqno(), body);
    }

    private void send(WebSocket ws, int cate, int type, Message body) {
        send(ws, cate, type, 0, body);
    }

    private static void send(WebSocket ws, int cate, int type, int seqno, Message body) {
        AuvMessage.Message.Builder m = AuvMessage.Message.newBuilder().setMessageCate(cate).setMessageType(type).setSeqno(seqno);
        if (body != null) m.setMessageObject(Any.pack(body));
        if (ws.isOpen()) ws.send(m.build().toByteArray());
    }
}
