/*
 * Signs a second account in over HTTP, then opens a separate WebSocketClient connection and
 * authenticates it, so a test can act as that user while the app runs. onPacket splits incoming
 * packets into two queues: a seqno of 0 goes to pushes, and anything else goes to replies. request
 * sends a command and drains replies until one matches its seqno and type. push drains pushes
 * until the category and type match, and snaps repeats a sync request until enough snaps of one
 * chatbox appear. Callers close the instance to shut its socket.
 */
package com.veltetro.fun.ui.im;

import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.transport.ConnectParams;
import com.veltetro.fun.socket.transport.MessagePacket;
import com.veltetro.fun.socket.transport.Packet;
import com.veltetro.fun.socket.transport.SocketListener;
import com.veltetro.fun.socket.transport.WebSocketClient;
import com.veltetro.http.CommonParameters;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.proto.base.AuvAuth;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.im.AuvSync;
import com.veltetro.proto.im.ImObject;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user of the replacement server, signed in on a second connection of the app's own transport. */
public class OtherUser implements SocketListener, AutoCloseable {

    /**
     * Uid taken from the login response, for tests to address this user.
     */
    public final long uid;
    private final WebSocketClient socket = new WebSocketClient();
    /**
     * Blocking queues let next wait up to 30 seconds for a message that onPacket has not added
     * yet.
     */
    private final BlockingQueue<AuvMessage.Message> replies = new LinkedBlockingQueue<>(), pushes = new LinkedBlockingQueue<>();

    public OtherUser(String phone) {
        CCApplication app = CCApplication.getInstance();
        // Version, device id, model, system and language from this client info go into the auth
        // request, and the JSON form goes into the login.
        ClientInfo info = ClientInfo.getClientInfo("yingyongbao");
        // Password-only login (empty code) with the fixed password, so the phone must belong to an
        // account that has this password.
        CommonLoginData login = app.getHttpClient().phoneLogin(phone, "", "pass1234", info.toJson()).blockingFirst().getData();
        uid = login.getUser().getUid();
        // The listener is set before connect, so that no packet arriving right after the
        // connection opens is missed.
        socket.setListener(this);
        // Uses the first socket address the server lists.
        socket.connect(new ConnectParams(app.getHttpClient().getSocketAddresses().blockingFirst().getData().get("socket_addresses").get(0)));
        waitUntil("the other user's connection", socket::isConnected);
        // The same timestamp goes into the request and into the signature built from it, so the
        // two agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Category 0, type 4 carries the auth request; a reply code other than 0 fails the
        // constructor, so a constructed instance has passed auth.
        assertEquals(0, request(0, 4, AuvAuth.AuthReq.newBuilder().setSession(login.getSession()).setVersion(info.getVersion())
                .setDeviceId(info.getDevice_id()).setModel(info.getModel()).setOs(info.getSystem()).setTimestamp(timestamp).setPVer(1)
                .setLang(info.getLang()).setSig(CommonParameters.buildCommonParams(login.getSession(), login.getSecret(), info, timestamp, 1))
                .build(), AuvAuth.AuthRsp.class).getCode());
    }

    /** The reply of the command, as its type. */
    public <T extends Message> T request(int cate, int type, Message body, Class<T> reply) {
        MessagePacket packet = new MessagePacket();
        // The seqno of this built message is what the loop below matches replies against.
        packet.message = ChatBoxParser.buildMessage(cate, type, body);
        socket.send(packet);
        AuvMessage.Message m;
        // Replies that belong to other commands, including late ones from earlier requests, are
        // discarded here. If nothing matches within 30 seconds, next fails the test.
        do {
            m = next(replies);
        } while (m.getSeqno() != packet.message.getSeqno() || m.getMessageType() != type);
        return unpack(m.getMessageObject(), reply);
    }

    /** The next push of that command the server sends this user. */
    public <T extends Message> T push(int cate, int type, Class<T> body) {
        // Pushes of other commands are taken off the queue while searching, so a later push call
        // cannot see them.
        for (AuvMessage.Message m; ; ) {
            m = next(pushes);
            if (m.getMessageCate() == cate && m.getMessageType() == type) {
                return unpack(m.getMessageObject(), body);
            }
        }
    }

    /** All snaps of the chatbox this user's sync holds, once it holds count of them (the app works on meanwhile). */
    public List<ImObject.Snap> snaps(long chatboxId, int count) {
        List<ImObject.Snap> snaps = new ArrayList<>();
        waitUntil(count + " snaps for the other user", () -> {
            // Cleared on each poll so only the latest sync's snaps count; the list returned is the
            // one from the poll that succeeded and may hold more than count.
            snaps.clear();
            // Category 1, type 700 with a SNAP sync; each entry of the add list is unpacked and
            // kept only if it belongs to the chatbox.
            for (Any any : request(1, 700, AuvSync.Sync.newBuilder().setType(AuvSync.SyncType.SNAP).build(), AuvSync.Sync.class).getAddList()) {
                ImObject.Snap snap = unpack(any, ImObject.Snap.class);
                if (snap.getChatboxId() == chatboxId) snaps.add(snap);
            }
            return snaps.size() >= count;
        });
        return snaps;
    }

    private static AuvMessage.Message next(BlockingQueue<AuvMessage.Message> received) {
        try {
            // A timeout returns null, which is turned into an AssertionError below, as is an
            // interrupt, so the test fails instead of hanging.
            AuvMessage.Message m = received.poll(30, TimeUnit.SECONDS);
            if (m == null) throw new AssertionError("the server sent the other user nothing");
            return m;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Message> T unpack(Any any, Class<T> type) {
        try {
            // A payload of another type fails the test through the AssertionError below.
            return any.unpack(type);
        } catch (InvalidProtocolBufferException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void close() {
        socket.close();
    }

    @Override
    public void onOpen(WebSocketClient websocket) {
    }

    @Override
    public void onPacket(Packet packet) {
        // Every incoming packet is cast to MessagePacket; a seqno of 0 marks a push, and any other
        // value is treated as a reply.
        AuvMessage.Message m = ((MessagePacket) packet).message;
        (m.getSeqno() == 0 ? pushes : replies).add(m);
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onError(Exception e) {
    }
}
