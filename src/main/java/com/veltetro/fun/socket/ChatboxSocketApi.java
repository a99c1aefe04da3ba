/*
 * Static builders for chat requests on buddies, chatboxes and snaps. Each method fills one
 * protobuf request, wraps it with ChatBoxParser.buildMessage using 1 and a per-operation code, and
 * returns the Observable from SocketCommands.sendRequest. Most requests also carry the sync
 * version keys that SyncManager holds for buddies, chatboxes or snaps. These keys are read when
 * the method is called, before the Observable is returned. The class keeps no state of its own.
 */
package com.veltetro.fun.socket;

import android.text.TextUtils;

import com.veltetro.fun.data.Snap;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.im.AuvBuddy;
import com.veltetro.proto.im.AuvBuddyRequest;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.AuvSnap;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.Any;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChatboxSocketApi {

    /**
     * block is passed through unchanged as the operation value; only the buddy version key is
     * attached.
     */
    public static Observable<SocketRsp> blockBuddy(int block, long buddyId) {
        AuvBuddy.BlockBuddyReq.Builder builder = AuvBuddy.BlockBuddyReq.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setOperation(block);
        builder.setLastBuddyKey(SyncManager.getBuddyVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 102, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * The whole list is added as given; protobuf's addAll throws on a null list or on null
     * elements.
     */
    public static Observable<SocketRsp> batchUnblockBuddies(List<Long> buddyIds) {
        AuvBuddy.BatchUnBlockBuddyReq.Builder builder = AuvBuddy.BatchUnBlockBuddyReq.newBuilder();
        builder.addAllBuddyIds(buddyIds);
        builder.setLastBuddyKey(SyncManager.getBuddyVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 110, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * Unlike the other buddy calls, this one attaches the chatbox version key as well as the buddy
     * one.
     */
    public static Observable<SocketRsp> sendBuddyRequest(long buddyId) {
        AuvBuddyRequest.SendBuddyRequestReq.Builder builder = AuvBuddyRequest.SendBuddyRequestReq.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setLastBuddyKey(SyncManager.getBuddyVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 200, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> deleteBuddy(long buddyId) {
        AuvBuddy.DeleteBuddyReq.Builder builder = AuvBuddy.DeleteBuddyReq.newBuilder();
        builder.setBuddyId(buddyId);
        builder.setLastBuddyKey(SyncManager.getBuddyVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 100, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> createChatbox(
            long cover_id,
            List<Long> category_ids,
            List<Long> member_ids,
            AuvChatbox.CreateChatboxReq.SourceType type,
            long friend_id,
            boolean is_live, String name, String desc) {

        // A null category list becomes empty because the protobuf addAll below throws on null;
        // member_ids gets no such substitution and must be non-null.
        if(category_ids == null){
            category_ids = new ArrayList<>();
        }

        AuvChatbox.CreateChatboxReq.Builder builder = AuvChatbox.CreateChatboxReq.newBuilder()
                .addAllMemberIds(member_ids)
                .addAllCategoryIds(category_ids)
                .setLastChatboxKey(SyncManager.getChatboxVersion())
                .setIsPublic(is_live)
                .setSourceType(type);
        // friend_id is read by type. For FROM_CHATBOX any value except -1 is sent, including 0.
        // For FROM_PARTY only positive values are sent, packed as a circle id in an Any extension.
        // Example: friend_id 0 with FROM_PARTY sends no extension, while with FROM_CHATBOX it sets
        // fromChatboxId to 0.
        if(friend_id != -1 && type == AuvChatbox.CreateChatboxReq.SourceType.FROM_CHATBOX){
            builder.setFromChatboxId(friend_id);
        }
        if(friend_id > 0 && type == AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY){
            FunObject.CreateChatboxReqExtension extension = FunObject.CreateChatboxReqExtension.newBuilder()
                    .setCircleId(friend_id).build();
            builder.setExtensions(Any.pack(extension));
        }
        // A null or empty name or description is left unset rather than sent as an empty string.
        if(!TextUtils.isEmpty(name)) {
            builder.setName(name);
        }
        if(!TextUtils.isEmpty(desc)) {
            builder.setDescription(desc);
        }
        // A cover id of 0 or below leaves the cover unset.
        if(cover_id > 0){
            builder.setCoverId(cover_id);
        }

        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 300, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> removeChatboxes(List<Long> ids) {
        AuvChatbox.RemoveChatboxReq.Builder builder = AuvChatbox.RemoveChatboxReq.newBuilder();
        // A null or empty list still sends a request, just with no chatbox ids and only the
        // version key.
        if(ids != null && !ids.isEmpty()) {
            builder.addAllChatboxIds(ids);
        }
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 307, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> exitChatbox(long chatbox_id) {
        AuvChatbox.ExitChatboxReq.Builder builder = AuvChatbox.ExitChatboxReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 308, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> createSnap(Snap snap) {
        AuvSnap.CreateSnapReq.Builder builder = AuvSnap.CreateSnapReq.newBuilder();
        builder.setChatboxId(snap.getChatbox_id());
        builder.setLocalId(snap.getLocal_id());
        builder.setLastSnapKey(SyncManager.getSnapVersion());
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        // Maps the app's snap type codes to protobuf types: 1 text, 2 image, 0 video, 5 voice, 6
        // JSON. Any other code leaves snapType at its protobuf default and sends no content.
        switch (snap.getType()){
            case 1:
                builder.setSnapType(ImObject.Snap.SnapType.TXT_SNAP);
                // Text and JSON content go straight into protobuf string setters, which throw on
                // null, so those snaps need non-null content.
                builder.setTextContent(snap.getText_content());
                break;
            case 2:
                builder.setSnapType(ImObject.Snap.SnapType.IMG_SNAP);
                // Media ids are sent only when positive, so an image, video or voice snap with id
                // 0 is sent with its type but no id.
                if(snap.getImg_id() > 0) {
                    builder.setImgId(snap.getImg_id());
                }
                break;
            case 0:
                builder.setSnapType(ImObject.Snap.SnapType.VIDEO_SNAP);
                if(snap.getVideo_id() > 0) {
                    builder.setVideoId(snap.getVideo_id());
                }
                break;
            case 5:
                builder.setSnapType(ImObject.Snap.SnapType.VOICE_SNAP);
                if(snap.getVoice_id() > 0) {
                    builder.setVoiceId(snap.getVoice_id());
                }
                break;
            case 6:
                builder.setSnapType(ImObject.Snap.SnapType.JSON_SNAP);
                builder.setJsonContent(snap.getJson_content());
                break;
        }

        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 400, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * Marks a chatbox read and sends both the chatbox and snap version keys.
     */
    public static Observable<SocketRsp> updateChatboxReadStatus(long chatbox_id) {
        AuvChatbox.UpdateChatboxReadedStatusReq.Builder builder = AuvChatbox.UpdateChatboxReadedStatusReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setLastSnapKey(SyncManager.getSnapVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 313, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> getChatboxInfo(long chatbox_id) {
        AuvChatbox.GetChatboxInfoReq.Builder builder = AuvChatbox.GetChatboxInfoReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 315, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * Joining also sends the snap version key next to the chatbox key.
     */
    public static Observable<SocketRsp> joinChatbox(long chatbox_id){
        AuvChatbox.JoinChatboxReq.Builder builder = AuvChatbox.JoinChatboxReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setLastSnapKey(SyncManager.getSnapVersion());
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 310, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * operation is passed through unchanged; muteChatbox below has the same shape with its own
     * request type and code.
     */
    public static Observable<SocketRsp> starChatbox(long chatbox_id, int operation){
        AuvChatbox.StarChaboxReq.Builder builder = AuvChatbox.StarChaboxReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setOperation(operation);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 305, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> muteChatbox(long chatbox_id, int operation){
        AuvChatbox.MuteChatboxReq.Builder builder = AuvChatbox.MuteChatboxReq.newBuilder();
        builder.setChatboxId(chatbox_id);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setOperation(operation);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 306, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * name must be non-null because the protobuf setter throws on null; an empty string is sent as
     * it is.
     */
    public static Observable<SocketRsp> setChatboxName(long chatboxId, String name) {
        AuvChatbox.SetChatboxNameReq.Builder builder = AuvChatbox.SetChatboxNameReq.newBuilder();
        builder.setChatboxId(chatboxId);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setName(name);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 301, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    public static Observable<SocketRsp> setChatboxDescription(long chatboxId, String description) {
        AuvChatbox.SetChatboxDescReq.Builder builder = AuvChatbox.SetChatboxDescReq.newBuilder();
        builder.setChatboxId(chatboxId);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setDescription(description);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 318, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * cover_id is sent in the request's imageId field.
     */
    public static Observable<SocketRsp> setChatboxCover(long chatboxId, long cover_id) {
        AuvChatbox.SetChatboxCoverReq.Builder builder = AuvChatbox.SetChatboxCoverReq.newBuilder();
        builder.setChatboxId(chatboxId);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.setImageId(cover_id);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 302, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

    /**
     * ids must be non-null; the list is added whole to memberIds.
     */
    public static Observable<SocketRsp> removeChatboxMembers(long chatboxId, List<Long> ids) {
        AuvChatbox.RemoveChatboxMemberReq.Builder builder = AuvChatbox.RemoveChatboxMemberReq.newBuilder();
        builder.setChatboxId(chatboxId);
        builder.setLastChatboxKey(SyncManager.getChatboxVersion());
        builder.addAllMemberIds(ids);
        AuvMessage.Message mssage = ChatBoxParser.buildMessage(1, 304, builder.build());
        return SocketCommands.sendRequest(mssage);
    }

}
