package com.veltetro.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.google.protobuf.Any;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;

import org.junit.Test;

public class SocketEnvelopeTest {

    /**
     * A party push (cate 2, type 1003) as the socket receives it: the payload packed in the
     * envelope's Any, the envelope serialized and parsed, the payload unpacked as
     * PartyMessageHandler does.
     */
    @Test
    public void partyPushSurvivesTheEnvelope() throws Exception {
        FunObject.Party party = FunObject.Party.newBuilder()
                .setChatboxId(7)
                .setType(FunObject.Party.PartyType.VIDEO_CHAT)
                .setStatus(1)
                .addVideoChatMembers(FunObject.PartyMember.newBuilder().setUcode("42").setVideoStatusValue(1))
                .build();
        AuvMessage.Message sent = AuvMessage.Message.newBuilder()
                .setMessageCate(2)
                .setMessageType(1003)
                .setSeqno(5)
                .setMessageObject(Any.pack(FunParty.PartyUpdatePSH.newBuilder().setParty(party).build()))
                .build();

        AuvMessage.Message received = AuvMessage.Message.parseFrom(sent.toByteArray());

        assertEquals(2, received.getMessageCate());
        assertEquals(1003, received.getMessageType());
        assertEquals(5, received.getSeqno());
        assertFalse(received.getMessageObject().is(FunParty.PartySnapPSH.class));
        FunParty.PartyUpdatePSH psh = received.getMessageObject().unpack(FunParty.PartyUpdatePSH.class);
        assertEquals(party, psh.getParty());
        // the generated FunParty refers to the Party type of the FunObject.java in the tree
        assertSame(FunObject.Party.getDescriptor(),
                FunParty.PartyUpdatePSH.getDescriptor().findFieldByName("party").getMessageType());
    }
}
