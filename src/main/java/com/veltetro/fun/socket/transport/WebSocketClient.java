/*
 * Keeps at most one OkHttp WebSocket, sends serialized AuvMessage envelopes as binary frames, and
 * hands each received frame to one SocketListener as a MessagePacket. connect closes any earlier
 * socket before opening the next, and every callback checks isCurrent so events from a replaced or
 * closed socket are dropped. The connected flag is set on open and cleared on close, on failure or
 * by close(). The listener must be set before connect, because the callbacks call it without a
 * null check.
 */
package com.veltetro.fun.socket.transport;

import com.veltetro.base.util.AppLog;
import com.veltetro.proto.base.AuvMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The chat socket on OkHttp's WebSocket: each binary message carries one serialized envelope.
 * Events of a socket that was closed or replaced are dropped.
 */
public class WebSocketClient {

    /**
     * One OkHttpClient is shared by all instances, so their sockets use the same connection pool
     * and dispatcher threads.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    private SocketListener listener;
    private WebSocket webSocket;
    /**
     * Volatile because OkHttp's threads write it while callers read it without the lock.
     */
    private volatile boolean connected;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Starts connecting and returns at once; the outcome arrives as onOpen or onError.
     */
    public synchronized void connect(ConnectParams params) {
        close();
        webSocket = httpClient.newWebSocket(new Request.Builder().url(params.url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (isCurrent(ws)) {
                    connected = true;
                    listener.onOpen(WebSocketClient.this);
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                if (isCurrent(ws)) {
                    MessagePacket packet = new MessagePacket();
                    try {
                        // If parsing fails, the packet is still delivered, with a null message
                        // that the listener must handle.
                        packet.message = AuvMessage.Message.parseFrom(bytes.toByteArray());
                    } catch (InvalidProtocolBufferException e) {
                        AppLog.error("socket", "bad message", e);
                    }
                    listener.onPacket(packet);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with normal code 1000 so the handshake completes and
                // onClosed follows.
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (isCurrent(ws)) {
                    connected = false;
                    listener.onClosed();
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (isCurrent(ws)) {
                    connected = false;
                    listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            }
        });
    }

    /**
     * Synchronized with connect and close so the comparison sees the latest socket.
     */
    private synchronized boolean isCurrent(WebSocket ws) {
        return ws == webSocket;
    }

    public synchronized void send(MessagePacket packet) {
        // OkHttp's send returns false once the socket is closing or its outgoing queue is full;
        // both that case and having no socket raise IllegalStateException.
        if (webSocket == null || !webSocket.send(ByteString.of(packet.message.toByteArray()))) {
            throw new IllegalStateException("socket not open");
        }
    }

    /**
     * Nulling webSocket makes isCurrent false for the old socket, so its later onClosed is dropped
     * and the listener is not told of this close.
     */
    public synchronized void close() {
        connected = false;
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
