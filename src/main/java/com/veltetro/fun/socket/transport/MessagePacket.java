package com.veltetro.fun.socket.transport;

import com.veltetro.proto.base.AuvMessage;

/**
 * One envelope message; it travels as one binary WebSocket message.
 */
public class MessagePacket implements Packet {

    public AuvMessage.Message message;

    public String describe() {
        return message == null ? "empty" : "cate=" + message.getMessageCate() + ",type=" + message.getMessageType()
                + ",seqno=" + message.getSeqno();
    }
}
