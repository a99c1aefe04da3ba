/*
 * Handles party push messages. Each method unpacks the message's Any payload into a party push
 * type and posts it on the application event bus. The snap push is instead turned into app Snap
 * objects, saved through DatabaseManager and announced as SnapSyncDone. A payload of another type
 * makes unpack throw InvalidProtocolBufferException, which is printed, and then nothing is posted.
 */
package com.veltetro.fun.socket;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.socket.model.SnapSyncDone;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.proto.base.AuvMessage;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.ImObject;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class PartyMessageHandler {

    public static void onPartyUpdate(AuvMessage.Message message) {
        try {
            AppLog.debug("PartyUpdatePsh");
            FunParty.PartyUpdatePSH psh = message.getMessageObject().unpack(FunParty.PartyUpdatePSH.class);
            CCApplication.getEventBus().post(psh);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void onPartyRestore(AuvMessage.Message message) {
        try {
            AppLog.debug("PartyUpdatePsh");
            FunParty.PartyRestorePSH psh = message.getMessageObject().unpack(FunParty.PartyRestorePSH.class);
            CCApplication.getEventBus().post(psh);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static void onPartySnap(AuvMessage.Message message) {
        try {
            AppLog.debug("PartyUpdatePsh");
            FunParty.PartySnapPSH psh = message.getMessageObject().unpack(FunParty.PartySnapPSH.class);
            // Nothing is saved or posted when the push carries no snaps.
            if(psh != null) {
                List<ImObject.Snap> snapsList = psh.getSnapsList();
                if (snapsList != null && !snapsList.isEmpty()) {
                    List<Snap> snaps = ChatBoxParser.toSnaps(snapsList);
                    // Snaps go to the database before SnapSyncDone is posted, with the event's
                    // other two fields left null.
                    DatabaseManager.getInstance().saveSnaps(snaps);
                    CCApplication.getEventBus().post(new SnapSyncDone(snaps, null, null));
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
