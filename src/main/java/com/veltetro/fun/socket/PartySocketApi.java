/*
 * Static builders for party requests. Six of them send a PartyOptReq that differs only in its Opt
 * value, all under codes 2 and 1001, with the party id in the chatboxId field. Applying for a
 * channel key and changing the video option use codes 1006 and 1008. reportChatbox uses the pair 1
 * and 309 like the chatbox API. None of these attach SyncManager version keys.
 */
package com.veltetro.fun.socket;

import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;

import io.reactivex.Observable;

public class PartySocketApi {

    public static Observable<SocketRsp> joinParty(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.JOIN_PARTY);
        builder.setChatboxId(partyId);
        // Join, dissolve, exit and the three video-chat calls share this code pair; only the Opt
        // value differs between them.
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> dissolveParty(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.DISSOLVED);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> exitParty(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.EXIT_PARTY);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> reportChatbox(long chatboxId, AuvChatbox.ReportChatboxReq.Type type, String reason) {
        AuvChatbox.ReportChatboxReq.Builder builder = AuvChatbox.ReportChatboxReq.newBuilder();
        builder.setType(type);
        builder.setChatboxId(chatboxId);
        // reason goes to a protobuf string setter and must be non-null; type is passed through
        // unchanged.
        builder.setReason(reason);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 309, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * Unlike the opt requests, this one carries no Opt value, only the party id in chatboxId.
     */
    public static Observable<SocketRsp> applyChannelKey(long partyId) {
        FunParty.ApplyChannelKeyReq.Builder builder = FunParty.ApplyChannelKeyReq.newBuilder();
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1006, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * Joining, starting and exiting video chat are separate Opt values on the same request type
     * used to join the party.
     */
    public static Observable<SocketRsp> joinVideoChat(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.JOIN_VIDEO_CHAT);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> exitVideoChat(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.EXIT_VIDEO_CHAT);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> startVideoChat(long partyId) {
        FunParty.PartyOptReq.Builder builder = FunParty.PartyOptReq.newBuilder();
        builder.setOpt(FunParty.PartyOptReq.Opt.START_VIDEO_CHAT);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1001, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> updatePartyVideoOption(long partyId, boolean enable) {
        FunParty.PartyVideoOptReq.Builder builder = FunParty.PartyVideoOptReq.newBuilder();
        // The flag is sent as an int: true gives 1 and false gives 0.
        builder.setOpt(enable ? 1 : 0);
        builder.setChatboxId(partyId);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(2, 1008, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

}
