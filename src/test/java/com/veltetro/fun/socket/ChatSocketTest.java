/*
 * Exercises the app's chat socket against the test server: login and heartbeat, a request that
 * times out, a session the server ends, and a chat box created by a second client that syncs into
 * this user's database. Tests needing quick reactions shrink SocketManager's static timing fields
 * by reflection, and @After puts the saved values back after disconnecting. The last test opens
 * its own WebSocketClient as another user. It authenticates and creates a chat box on that
 * connection, then waits for the app's sync to store the box with its three members.
 */
package com.veltetro.fun.socket;

import static com.veltetro.fun.AppTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltetro.base.model.ClientInfo;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.User;
import com.veltetro.fun.greendao.ChatBoxAndUserDao;
import com.veltetro.fun.greendao.DaoSession;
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
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvChatbox.CreateChatboxReq.SourceType;

import com.google.protobuf.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class ChatSocketTest {

    /**
     * Phone numbers of seeded accounts; every login uses the password pass1234.
     */
    private static final String FUN_TEAM = "+86 138 0000 0001", LILY = "+86 138 0000 0002", TOM = "+86 138 0000 0003";

    /**
     * Static field names in SocketManager, in the same order as the values in fastTimings and the
     * saved originals in timings.
     */
    private static final String[] TIMINGS = {"packetTimeoutMs", "heartbeatIntervalMs", "loopIntervalMs"};
    /**
     * Zero means not saved, so closeSocket leaves the field alone.
     */
    private final int[] timings = new int[TIMINGS.length];

    @After
    public void closeSocket() {
        // Disconnecting and idling the main looper runs callbacks the disconnect queued before the
        // next test starts.
        CCApplication.getSocketManager().disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        // fastTimings saves all three originals, so stopping at the first zero restores nothing in
        // tests that never shortened timings.
        for (int i = 0; i < TIMINGS.length && timings[i] > 0; i++) {
            ReflectionHelpers.setStaticField(SocketManager.class, TIMINGS[i], timings[i]);
        }
    }

    /** Shortens the socket's timings (read when a packet is sent and when the connection opens) till the test ends. */
    private void fastTimings() {
        // A 1000 ms packet timeout, a 200 ms heartbeat and a 100 ms loop interval, so timeouts and
        // pongs come within a few seconds.
        int[] fast = {1000, 200, 100};
        for (int i = 0; i < TIMINGS.length; i++) {
            timings[i] = ReflectionHelpers.getStaticField(SocketManager.class, TIMINGS[i]);
            ReflectionHelpers.setStaticField(SocketManager.class, TIMINGS[i], fast[i]);
        }
    }

    /**
     * Logs in over HTTP only, blocking for the reply, to obtain an account's uid, session and
     * secret for use elsewhere in the test.
     */
    private static CommonLoginData login(String phone) {
        return CCApplication.getInstance().getHttpClient().phoneLogin(phone, "", "pass1234",
                ClientInfo.getClientInfo("yingyongbao").toJson()).blockingFirst().getData();
    }

    private static void loginAndWaitForSocketAuth(String phone) {
        AppTesting.loginAs(phone, "pass1234");
        waitUntil("socket login", () -> CCApplication.getInstance().isSocketAuthenticated());
    }

    @Test
    public void connectsLogsInAndKeepsItsHeartbeat() {
        fastTimings();
        loginAndWaitForSocketAuth(FUN_TEAM);
        long loggedIn = System.currentTimeMillis();
        // The pong must come more than 600 ms after login, three 200 ms heartbeat intervals. This
        // shows heartbeats keep being answered after authentication, not just once.
        waitUntil("pongs after login", () -> (long) ReflectionHelpers.getStaticField(SocketManager.class, "lastPongTime") > loggedIn + 600);
        assertTrue(CCApplication.getSocketManager().isConnected());
        assertTrue(CCApplication.getInstance().isSocketAuthenticated());
    }

    @Test
    public void anUnansweredRequestFailsAfterTheTimeout() {
        fastTimings();
        loginAndWaitForSocketAuth(FUN_TEAM);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // A request with message type 9999 on category 1. Any reply is recorded as a failure, and
        // only an error fills the reference with the exception itself.
        SocketCommands.sendRequest(ChatBoxParser.buildMessage(1, 9999, AuvChatbox.GetChatboxInfoReq.getDefaultInstance()))
                .subscribe(rsp -> failure.set(new AssertionError("answered")), failure::set);
        waitUntil("timeout", () -> failure.get() != null);
        // The error must be a SocketRequestException with timeout status, which the shortened
        // packet timeout delivers after about 1000 ms.
        assertEquals(SocketRequestException.SocketErrorStatus.STATUS_TIMEOUT, ((SocketRequestException) failure.get()).getStatus());
    }

    @Test
    public void aSessionTheServerEndsLogsTheAppOut() {
        loginAndWaitForSocketAuth(TOM);
        // The server invalidates every session of the signed-in uid. The app must react by logging
        // out.
        ServerTestRunner.SERVER.invalidateSessions(CCApplication.getInstance().getUid(), "signed in elsewhere");
        waitUntil("logout", () -> !CCApplication.getInstance().isLoggedIn());
    }

    @Test
    public void aChatboxAnotherUserCreatesReachesThisUsersDatabase() throws Exception {
        CCApplication app = CCApplication.getInstance();
        // Tom and Fun Team log in over HTTP only; Lily logs in last through the app, so the app's
        // socket and database are Lily's.
        CommonLoginData tom = login(TOM);
        long funTeam = login(FUN_TEAM).getUser().getUid();
        loginAndWaitForSocketAuth(LILY);
        long lily = app.getUid();
        // opened here, before the sync thread opens it too (DatabaseManager opens a user's database unlocked)
        DaoSession db = DatabaseManager.getInstance().getDaoSession();

        // Connects to the first socket address the server lists, the same kind the app itself
        // uses.
        OtherClient other = new OtherClient(new ConnectParams(app.getHttpClient().getSocketAddresses().blockingFirst()
                .getData().get("socket_addresses").get(0)));
        ClientInfo info = ClientInfo.getClientInfo("yingyongbao");
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Authenticates as Tom with his session and a signature from
        // CommonParameters.buildCommonParams over his secret and client info. Code 0 in the reply
        // means the server accepted it.
        AuvAuth.AuthRsp auth = other.request(0, 4, AuvAuth.AuthReq.newBuilder().setSession(tom.getSession())
                .setVersion(info.getVersion()).setDeviceId(info.getDevice_id()).setModel(info.getModel()).setOs(info.getSystem())
                .setTimestamp(timestamp).setPVer(1).setLang(info.getLang())
                .setSig(CommonParameters.buildCommonParams(tom.getSession(), tom.getSecret(), info, timestamp, 1)).build())
                .getMessageObject().unpack(AuvAuth.AuthRsp.class);
        assertEquals(0, auth.getCode());
        String name = "picnic " + timestamp;
        // Tom creates a chat box with Lily and Fun Team as members; its id comes back in the
        // reply.
        AuvChatbox.CreateChatboxRsp created = other.request(1, 300, AuvChatbox.CreateChatboxReq.newBuilder()
                .setSourceType(SourceType.FROM_BUDDY).addAllMemberIds(Arrays.asList(lily, funTeam)).setName(name).build())
                .getMessageObject().unpack(AuvChatbox.CreateChatboxRsp.class);
        // Closing the socket here leaves the sync to Lily's own connection.
        other.socket.close();

        long id = created.getChatbox().getId();
        // Three rows are expected: Tom, who created the box, plus the two members he added.
        waitUntil("the synced chatbox with its members", () -> db.getChatBoxAndUserDao().queryBuilder()
                .where(ChatBoxAndUserDao.Properties.Cid.eq(id)).count() == 3);
        ChatBox box = db.getChatBoxDao().load(id);
        assertEquals(name, box.getName());
        Set<Long> members = new HashSet<>();
        for (User user : box.getUsers()) {
            members.add(user.getUid());
        }
        assertEquals(new HashSet<>(Arrays.asList(tom.getUser().getUid(), lily, funTeam)), members);
    }

    /** A second user's connection, on the app's own transport. */
    private static class OtherClient implements SocketListener {

        /**
         * Received messages are queued by onPacket and drained by request on the test thread.
         */
        final WebSocketClient socket = new WebSocketClient();
        private final BlockingQueue<AuvMessage.Message> received = new LinkedBlockingQueue<>();

        OtherClient(ConnectParams params) {
            socket.setListener(this);
            socket.connect(params);
            waitUntil("the other client's connection", socket::isConnected);
        }

        /**
         * Sends one message, then reads replies until one matches its seqno and message type,
         * skipping anything else that arrives. The test fails if nothing comes within 10 s of the
         * last message.
         */
        AuvMessage.Message request(int cate, int type, Message body) throws InterruptedException {
            MessagePacket packet = new MessagePacket();
            packet.message = ChatBoxParser.buildMessage(cate, type, body);
            socket.send(packet);
            while (true) {
                AuvMessage.Message m = received.poll(10, TimeUnit.SECONDS);
                if (m == null) throw new AssertionError("no reply to " + packet.describe());
                if (m.getSeqno() == packet.message.getSeqno() && m.getMessageType() == type) return m;
            }
        }

        @Override
        public void onOpen(WebSocketClient websocket) {
        }

        @Override
        public void onPacket(Packet packet) {
            received.add(((MessagePacket) packet).message);
        }

        @Override
        public void onClosed() {
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
