/*
 * Drives one chat-box screen: it loads the chat box from the local database, shows its messages
 * page by page, and sends text, voice, image and video messages. For group boxes it also runs a
 * collapsible voice/video panel backed by AgoraManager. Messages go through the ImMessageThread
 * singleton, which takes page requests and send calls from here and hands pages back through
 * onSnapsLoaded. Server actions use PartySocketApi and ChatboxSocketApi observables whose results
 * arrive on the main thread, while EventBus pushes reload data, close the screen or update the
 * live panel. The live panel follows a fixed order: fetch a channel key, expand the panel, and
 * join the Agora channel as audience only when the expand animation ends.
 */
package com.veltetro.fun.ui.im;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnovo.fun.emojilibs.EmojiconEditText;
import com.ralnovo.fun.emojilibs.EmojiconsListenerHolder;
import com.ralnovo.fun.emojilibs.EmojiconsFragment;
import com.ralnovo.fun.emojilibs.emoji.Emojicon;
import com.veltetro.agoralib.AgoraEventListener;
import com.veltetro.agoralib.AgoraManager;
import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.base.dlg.FunCenterDialog;
import com.veltetro.fun.base.dlg.FunVoiceDialog;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.PartyExitEvent;
import com.veltetro.fun.data.event.SnapUnReadCountChange;
import com.veltetro.fun.media.AudioCapture;
import com.veltetro.fun.media.MedaiCaptureActivity;
import com.veltetro.fun.media.MediaPaths;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.PartySocketApi;
import com.veltetro.fun.socket.model.ChatBoxSyncDone;
import com.veltetro.fun.socket.model.SnapSyncDone;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.circle.DetailPartyActivity;
import com.veltetro.fun.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.fun.ui.im.adapter.IMLiveGroupAdapter;
import com.veltetro.fun.ui.im.adapter.ImChatContentAdapter;
import com.veltetro.fun.ui.im.data.ImImageMessage;
import com.veltetro.fun.ui.im.data.ImVideoMessage;
import com.veltetro.fun.ui.im.data.VideoStatusData;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.fun.FunObject;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for several sources: the voice button's touches, the emoji
 * fragment's clicks and send button, Agora engine events, and ImMessageThread page loads. The
 * Agora listener is added in joinAgoraChannel. The message-thread listener is set in
 * initIntentData.
 */
public class ImMessageRoomActivity extends CCActivity implements View.OnTouchListener,
        EmojiconsListenerHolder.OnEmojiconClickListener, EmojiconsFragment.OnSendClickedListener,
        AgoraEventListener, ImMessageThread.SnapsLoadedListener {

    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.im_message_top_layout_video_view)
    ImageView imMessageTopLayoutVideoView;
    @BindView(R.id.im_message_top_layout_voice_view)
    ImageView imMessageTopLayoutVoiceView;
    @BindView(R.id.im_message_top_layout)
    LinearLayout imMessageTopLayout;
    /**
     * The msg_viewstub views from here down to the mute layout make up the live voice/video panel
     * inside IMLiveLayout. Their visibility and icons are redrawn by updateLiveControls whenever
     * the local Agora role or the mute or video flags change.
     */
    @BindView(R.id.msg_viewstub_mute_view)
    ImageView mLiveGroupAudioView;
    @BindView(R.id.msg_viewstub_closed_view)
    ImageView mLiveGroupClosedView;
    @BindView(R.id.msg_viewstub_center_layout)
    LinearLayout mLiveGroupCenterLayout;
    @BindView(R.id.msg_viewstub_recyclerview)
    RecyclerView mLiveGroupRecyclerView;
    @BindView(R.id.msg_viewstub_camera_view)
    ImageView mLiveGroupVideoView;
    @BindView(R.id.msg_viewstub_change_view)
    ImageView mLiveGroupChangedView;
    @BindView(R.id.msg_viewstub_join_view)
    ImageView mLiveGroupJoinView;
    @BindView(R.id.msg_viewstub_join_text)
    TextView mLiveGroupJoinText;
    @BindView(R.id.msg_viewstub_head_layout)
    RelativeLayout msgViewstubHeadLayout;
    @BindView(R.id.msg_viewstub_bootom_layout)
    RelativeLayout msgViewstubBootomLayout;
    @BindView(R.id.msg_viewstub_video_layout)
    LinearLayout mLiveGroupVideoLayout;
    @BindView(R.id.msg_viewstub_mute_layout)
    LinearLayout mLiveGroupMuteLayout;

    /**
     * The tips banner is shown by refreshVideoChatMembers to non-owners while a video chat runs
     * and the panel is closed. Tapping it goes through initViewStub to joinChannel, the same path
     * as the owner's top voice and video buttons.
     */
    @BindView(R.id.im_message_tips_layout_arrow)
    ImageView imMessageTipsLayoutArrow;
    @BindView(R.id.im_message_tips_layout_title)
    TextView imMessageTipsLayoutTitle;
    @BindView(R.id.im_message_tips_layout_head)
    ImageView imMessageTipsLayoutHead;
    @BindView(R.id.im_message_tips_layout)
    RelativeLayout imMessageTipsLayout;

    @BindView(R.id.im_message_recycler_view)
    RecyclerView imMessageRecyclerView;
    /**
     * The join bar replaces the input bar while the user is a guest. Tapping it calls joinChatBox,
     * and a successful join swaps the input bar back in.
     */
    @BindView(R.id.im_message_func_join_layout)
    View imMessageFuncJoinLayout;
    @BindView(R.id.im_message_func_layout)
    LinearLayout imMessageFuncLayout;

    @BindView(R.id.im_message_func_layout_edittext_view)
    EmojiconEditText imMessageFuncLayoutEdittextView;
    @BindView(R.id.im_message_func_layout_voice_view_title)
    TextView imMessageFuncLayoutVoiceViewTitle;
    @BindView(R.id.im_message_func_layout_voice_view)
    RelativeLayout imMessageFuncLayoutVoiceView;
    @BindView(R.id.im_message_func_layout_type_view)
    ImageView imMessageFuncLayoutTypeView;
    @BindView(R.id.im_message_func_layout_emoji_view)
    ImageView imMessageFuncLayoutEmojiView;
    @BindView(R.id.im_message_func_layout_more_view)
    ImageView imMessageFuncLayoutMoreView;
    @BindView(R.id.im_message_func_layout_more_layout)
    LinearLayout imMessageFuncLayoutMoreLayout;
    @BindView(R.id.im_toolbar_head)
    FCHeadImageView imToolbarHead;

    /**
     * IMLiveLayout and IMMainLiveLayout are resized together, frame by frame, in
     * animateLiveLayout. They are 0 when collapsed and 300dp when expanded.
     */
    @BindView(R.id.im_msg_live_root_layout)
    LinearLayout IMLiveLayout;

    @BindView(R.id.im_message_refreshLayout)
    SmartRefreshLayout imMessageRefreshLayout;
    @BindView(R.id.im_msg_live_main_layout)
    View IMMainLiveLayout;


    /**
     * This is the key for every database lookup, message-thread call and socket request on this
     * screen. It is read from the intent, where a missing extra gives -1. It is also sent to Agora
     * as the channel name and compared with the chat box id of pushed party updates.
     */
    private Long chatBoxId;
    /**
     * The box is null when the id has no row in the local database; the toolbar setup in
     * loadChatBox is then skipped. joinChatBox replaces it with the box parsed from the server
     * response.
     */
    private ChatBox chatBox;
    private ImChatContentAdapter chatContentAdapter;
    /**
     * funcLayoutExpanded and emojiPanelShown each track the same 200dp container,
     * imMessageFuncLayoutMoreLayout. Each flag flips only on the last animation frame, so a tap
     * during an animation still sees the old value.
     */
    private boolean funcLayoutExpanded;
    private FunVoiceDialog voiceDialog;
    /**
     * This is the absolute vertical finger travel in pixels since the press began. A value above
     * 100 on release deletes the pending voice snap instead of sending it.
     */
    private int dragDistance;
    private float touchDownY;
    private String recordFilePath;
    /**
     * This keeps the last chosen volume drawable, and it stays 0 until getVolumeImageResource
     * first runs with a recorder.
     */
    private int volumeImageResource;
    /**
     * audioMuted and videoEnabled mirror what this screen last told Agora. updateLiveControls
     * reads them to pick the mute, video and camera-switch icons.
     */
    private boolean audioMuted = false;
    private boolean videoEnabled = false;
    private boolean textInputShown = true;
    /**
     * This holds the last ticker value, not wall time. The first tick arrives after one second
     * with value 0, so it stays 0 until about two seconds in. stopVoiceRecord therefore drops any
     * recording released before the second tick.
     */
    private long recordDuration = 0;
    private AudioCapture voiceRecorder = new AudioCapture();
    /**
     * A snap is created when recording starts, before any audio exists. stopVoiceRecord or
     * onDestroy then either sends it or deletes it.
     */
    private Snap voiceSnap;
    /**
     * The page counter starts at 1 for the first page, and each pull-to-refresh requests the next
     * one. For example, the first pull asks for page 2.
     */
    private int messagePage;
    private boolean emojiPanelShown;


    /**
     * This ticker drives the recording countdown. It is disposed when recording stops, on the
     * 60-second limit, or in onDestroy.
     */
    private io.reactivex.subscribers.DisposableSubscriber<Long> countDownObserver;
    /**
     * The key is set only by a successful applyChannelKey response and is used by joinAgoraChannel
     * once the panel finishes expanding.
     */
    private String channelKey;
    private FunCenterDialog centerDialog;
    /**
     * The flag comes from the joinParty response and is cleared by joinChatBox. finish() deletes
     * local data for the box while it is still true.
     */
    private boolean isGuest;
    /**
     * The grid has four columns and cannot scroll. Slot views are looked up by adapter position to
     * reuse holders and surfaces.
     */
    private GridLayoutManager liveGridLayoutManager;
    /**
     * The local preview surface is created once on first use and reused for every later member
     * refresh. refreshLiveState rebinds it when the user stops broadcasting.
     */
    private SurfaceView localSurfaceView;
    /**
     * This list holds the members of the running video chat, in the party's order. The adapter
     * shows this list followed by empty placeholders.
     */
    private List<VideoStatusData> videoStatusList;
    private IMLiveGroupAdapter liveGroupAdapter;
    /**
     * This is the last PartyUpdatePSH whose chat box id matched this screen. joinAgoraChannel and
     * refreshVideoChatMembers read it.
     */
    private FunObject.Party party;


    /**
     * The views are bound and both adapters built before initIntentData asks for the first page,
     * so onSnapsLoaded always finds chatContentAdapter. loadChatBox runs last because it needs
     * chatBoxId from the intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_message_room);
        ButterKnife.bind(this);

        initLiveGroup();
        initRecyclerView();
        initIntentData();
        loadChatBox();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This runs on create and on every ChatBoxSyncDone. For a single chat, the toolbar shows the
     * first member whose uid differs from the current user's. For a group box, it sends joinParty
     * again each time, titles the toolbar with the name and users count, and shows the top
     * voice/video buttons only to the owner of a party box.
     */
    private void loadChatBox() {
        chatBox = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(chatBoxId);
        if (chatBox != null) {
            chatBoxId = chatBox.getId();
            if (chatBox.isSingle()) {
                imToolbarHead.setVisibility(View.VISIBLE);
                User user = null;
                for (User member : chatBox.getUsers()) {
                    if (member.getUid() != CCApplication.getInstance().getUser2().getUid()) {
                        user = member;
                        break;
                    }
                }
                if (user != null) {
                    PictureLoader.displayHead(user.getAvatar_url(), imToolbarHead);
                    commonToolbarTitle.setText(user.getNick_name());
                }
            } else {
                joinParty();

                commonToolbarTitle.setText(getString(R.string.im_message_room_title, chatBox.getName(), chatBox.getUsers().size()));

                imMessageTopLayout.setVisibility((isChatBoxOwner() && chatBox.isParty()) ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * This returns false when the box has no owner user. It compares against the application's
     * uid, whereas loadChatBox's member loop uses getUser2().getUid().
     */
    private boolean isChatBoxOwner() {
        return chatBox.getChatBoxOwnUser() != null && chatBox.getChatBoxOwnUser().getUid() == CCApplication.getInstance().getUid();
    }

    /**
     * This sets up the message list. It also makes the voice button report touches to onTouch and
     * wires pull-to-refresh and the keyboard send action.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        imMessageRecyclerView.setLayoutManager(layoutManager);
        imMessageRecyclerView.addItemDecoration(new DividerDecoration(this, R.color.color_f6f6f6, dpToPx(10)));
        chatContentAdapter = new ImChatContentAdapter(this);
        imMessageRecyclerView.setAdapter(chatContentAdapter);

        imMessageFuncLayoutVoiceView.setOnTouchListener(this);


        // The flag tells onSnapsLoaded to stop the refresh spinner once the requested page
        // arrives.
        imMessageRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshing = true;
            messagePage += 1;
            ImMessageThread.getInstance().loadPage(chatBoxId, messagePage);
        });
        // Only pull-down refresh is used, and older pages load from the top.
        imMessageRefreshLayout.setEnableLoadMore(false);


        // The send action triggers sendTextMessage. Returning false leaves the action unconsumed,
        // so the editor still runs its default handling.
        imMessageFuncLayoutEdittextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {

                sendTextMessage();
            }
            return false;
        });
    }

    /**
     * The text is trimmed, so input made only of spaces counts as empty and only shows a toast.
     * Otherwise the box is cleared before the send call is queued.
     */
    private void sendTextMessage() {
        String text = imMessageFuncLayoutEdittextView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CommonUtils.showToast("请输入将要发送的文字内容");
        } else {
            imMessageFuncLayoutEdittextView.setText("");
            ImMessageThread.getInstance().sendCreateMessage(chatBoxId, 1, text);
        }
    }

    /**
     * The activity registers as the thread's listener before the first page is requested, so that
     * page is delivered to onSnapsLoaded. The page counter is reset to 1 to match loadFirstPage.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        chatBoxId = intent.getLongExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", -1L);

        DatabaseManager.getInstance().addUnreadCount(chatBoxId, 0);
        ImMessageThread.getInstance().setListener(this);


        messagePage = 1;
        ImMessageThread.getInstance().loadFirstPage(chatBoxId);
    }

    /**
     * Passing true shows the join bar and hides the input bar and toolbar menu, and false reverses
     * all three. Every caller passes the current isGuest value.
     */
    private void setJoinLayoutVisible(boolean isJoined) {


        try {
            if (isJoined) {
                imMessageFuncJoinLayout.setVisibility(View.VISIBLE);
                imMessageFuncLayout.setVisibility(View.GONE);
                commonToolbarMenu.setVisibility(View.GONE);
            } else {
                imMessageFuncJoinLayout.setVisibility(View.GONE);
                imMessageFuncLayout.setVisibility(View.VISIBLE);
                commonToolbarMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This begins a recording into a fresh path and opens the dialog in state 1. It also creates
     * the pending voice snap through sendVoiceMessage. Finally it starts the one-second ticker
     * that both limits the length and animates the dialog.
     */
    private void startVoiceRecord() {

        recordDuration = 0;
        recordFilePath = MediaPaths.newRecordingPath();
        voiceRecorder.start(recordFilePath);


        showVoiceDialog(1);

        voiceSnap = ImMessageThread.getInstance().sendVoiceMessage(new SendVoiceRequest(chatBoxId, recordFilePath));

        // Ticks once per second; recording stops after 60 seconds
        countDownObserver = Flowable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                    // Flowable.interval(1, 1) emits 0 after the first second, so l is the
                    // elapsed seconds minus one. For example, l = 55 is shown as a countdown of
                    // "5". At l = 60, about 61 s in, the ticker is disposed and recording stops.
                    @Override
                    public void onNext(Long l) {
                        recordDuration = l;
                        AppLog.error("jdoe at sign >>> CountDownObserver onNext()" + recordDuration);
                        if (l >= 60) {
                            AppUtils.disposeQuietly(
                                    countDownObserver);
                            stopVoiceRecord();
                        } else if (60 - l <= 10) {
                            if (voiceDialog != null) {
                                voiceDialog.setVoiceState(4);
                                voiceDialog.setCountdownText(60 - l + "");
                            }
                        } else {
                            // Before tick 50, each tick samples the recorder's level and swaps the
                            // dialog's volume picture.
                            voiceDialog.setRightImageRes(getVolumeImageResource());
                        }

                    }
                });
    }

    /**
     * If the recorder has already stopped, this only resets the dialog if it is still showing.
     * That happens after the 60-second limit, when the finger is lifted later. A recording whose
     * ticker never reached 1 shows state 2 for 500 ms and is deleted. Longer ones are sent unless
     * the finger ended more than 100 pixels from where it pressed.
     */
    private void stopVoiceRecord() {
        if (!voiceRecorder.isRecording()) {
            if (voiceDialog != null && voiceDialog.isShowing()) {
                showVoiceDialog(3);
            }
            return;
        }
        voiceRecorder.stop();
        AppUtils.disposeQuietly(
                countDownObserver);

        ImMessageThread messageThread = ImMessageThread.getInstance();
        if (recordDuration < 1) {
            voiceDialog.setVoiceState(2);
            new Handler().postDelayed(() -> voiceDialog.setVoiceState(3), 500);
            messageThread.deleteSnap(voiceSnap);
        } else {
            voiceDialog.setVoiceState(3);

            if (dragDistance <= 100) {

                messageThread.sendVoiceSnap(voiceSnap);
            } else {

                messageThread.deleteSnap(voiceSnap);
            }
        }
    }

    /**
     * The top voice button, the top video button and the tips banner all open the live panel the
     * same way.
     */
    @OnClick({R.id.im_message_top_layout_voice_view, R.id.im_message_top_layout_video_view, R.id.im_message_tips_layout})
    void initViewStub() {
        joinChannel();
    }

    /**
     * On code 0 the key is stored and the panel expands, and the Agora join happens when that
     * animation ends. The toolbar and top buttons are hidden for the live session. Code 11004
     * shows the join bar without a toast. Other codes show the server's message, or the fallback
     * text when the response or its body is missing.
     */
    private void joinChannel() {
        addDisposable(
                PartySocketApi.applyChannelKey(chatBoxId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new SocketCommonObserver() {
                            @Override
                            public void onSuccess(Object data) {
                                SocketRsp rsp = (SocketRsp) data;
                                if (rsp != null) {
                                    AppLog.error("jdoe at sign >>> onSuccess()  do get channel key");
                                    FunParty.ApplyChannelKeyRsp keyRsp =
                                            rsp.getRsp(FunParty.ApplyChannelKeyRsp.class);
                                    if (keyRsp != null && keyRsp.getCode() == 0) {
                                        channelKey = keyRsp.getChannelKey();
                                        animateLiveLayout(true);

                                        commonToolbar.setVisibility(View.GONE);
                                        imMessageTopLayout.setVisibility(View.GONE);
                                    } else {
                                        if (keyRsp != null && keyRsp.getCode() == 11004) {
                                            setJoinLayoutVisible(true);
                                            return;
                                        }
                                        CommonUtils.showToast(keyRsp != null ? keyRsp.getMsg() : "加入失败");
                                    }
                                } else {
                                    CommonUtils.showToast("加入失败");
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                super.onFailure(message);
                            }
                        }));
    }


    /**
     * On code 0 the member's isGuest value of 1 marks the user as a guest and shows the join bar.
     * Any other value shows the input bar.
     */
    private void joinParty() {
        addDisposable(PartySocketApi.joinParty(chatBoxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        SocketRsp rsp = (SocketRsp) data;
                        AppLog.error("jdoe at sign >>> onSuccess()  doJoinParty");
                        FunParty.PartyOptRsp optRsp =
                                rsp.getRsp(FunParty.PartyOptRsp.class);
                        if (optRsp.getCode() == 0) {
                            isGuest = optRsp.getPartyMember().getIsGuest() == 1;
                            setJoinLayoutVisible(isGuest);
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                    }
                }));
    }

    /**
     * This opens the party detail screen for this box. It reads chatBox, which must have loaded.
     */
    @OnClick(R.id.common_toolbar_menu)
    void initBoxMenu() {
        Intent intent = new Intent(this, DetailPartyActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", chatBox.getId());
        Navigator.openIntent(this, intent);
    }

    @OnClick(R.id.im_message_func_join_layout)
    void joinPartyEvent() {
        joinChatBox();
    }

    /**
     * On success the user stops being a guest and chatBox is replaced by the server's copy. The
     * title is rebuilt from getMember_count rather than the users list size. Notifications are
     * dismissed in onEnd, which runs whether or not the join succeeded.
     */
    private void joinChatBox() {
        addDisposable(ChatboxSocketApi.joinChatbox(chatBoxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        SocketRsp rsp = (SocketRsp) data;
                        AuvChatbox.JoinChatboxRsp optRsp = rsp.getRsp(AuvChatbox.JoinChatboxRsp.class);
                        if (optRsp.getCode() == 0) {
                            isGuest = false;
                            setJoinLayoutVisible(isGuest);
                            ChatBox c = ChatBoxParser.parse(optRsp.getChatbox());
                            if (c != null) {
                                chatBox = c;
                                if (!chatBox.isSingle()) {
                                    commonToolbarTitle.setText(getString(R.string.im_message_room_title, chatBox.getName(), chatBox.getMember_count()));
                                }
                            }
                        } else {
                            CommonUtils.showToast("加入失败");
                        }
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                        dismissAllNotifications();
                    }
                }));
    }

    @OnClick(R.id.im_message_back_view)
    void outEvent() {
        finish();
    }


    /**
     * The grid has four columns and vertical scrolling is disabled, so the slots stay where they
     * are. Change animations are turned off so notifyItemChanged rebinds a slot without a change
     * animation. The initial refresh fills the grid with placeholders because the member list
     * starts empty.
     */
    private void initLiveGroup() {
        liveGridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLiveGroupRecyclerView.setLayoutManager(liveGridLayoutManager);
        ((SimpleItemAnimator) mLiveGroupRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLiveGroupRecyclerView.addItemDecoration(new GridSpacingItemDecoration(0, 0, 0, dpToPx(10)));
        liveGroupAdapter = new IMLiveGroupAdapter(this);
        mLiveGroupRecyclerView.setAdapter(liveGroupAdapter);
        videoStatusList = new ArrayList<>();
        refreshLiveGroup();

    }

    /**
     * The member list is cleared and the tips banner hidden before the engine is prepared. If init
     * leaves no engine, the method stops and the panel stays open but empty. Otherwise it joins
     * with the key, the chat box id as channel name and the user's ucode as uid. It starts as
     * audience, then registers for events and builds slots when the pushed party is a video chat.
     */
    private void joinAgoraChannel() {
        videoStatusList.clear();
        imMessageTipsLayout.setVisibility(View.GONE);
        AgoraManager manager = AgoraManager.getInstance();
        manager.init(this);
        if (manager.getRtcEngine() == null) {
            return;
        }
        manager.joinChannel(channelKey, chatBoxId + "", CCApplication.getInstance()
                .getUser2()
                .getUcode());
        manager.setAudience();
        updateLiveControls();
        manager.addListener(this);
        if (party != null && party.getType() == FunObject.Party.PartyType.VIDEO_CHAT) {
            refreshVideoChatMembers();
        }
        refreshLiveGroup();

    }

    /**
     * The adapter list is rebuilt first and then existing holders are updated. A holder already
     * showing the same ucode is refreshed in place, which keeps its surface. Any other slot, or one
     * not drawn yet, is rebound through notifyItemChanged. Placeholder slots follow the members.
     */
    private void refreshLiveGroup() {
        // The grid always shows 8 slots; unused ones get empty placeholders
        int emptyCount = 8 - videoStatusList.size();

        // The list handed to the adapter is the members first, then the placeholders. For example,
        // three members plus five empty items gives eight.
        List<VideoStatusData> items = new ArrayList<>();
        items.addAll(videoStatusList);
        for (int i = 0; i < emptyCount; i++) {

            items.add(new VideoStatusData());

        }
        liveGroupAdapter.setItemsSilently(items);
        for (int i = 0; i < videoStatusList.size(); i++) {
            VideoStatusData data = videoStatusList.get(i);

            View slot = liveGridLayoutManager.findViewByPosition(i);
            IMLiveGroupAdapter.FunGroupLiveViewHolder holder = slot == null ? null : (IMLiveGroupAdapter.FunGroupLiveViewHolder) mLiveGroupRecyclerView.getChildViewHolder(slot);


            // A holder that still shows this member is refreshed in place and keeps its surface.
            // Any other case rebinds the slot.
            if (holder != null && holder.statusData.getUcode() == data.getUcode()) {
                AppLog.error("jdoe at sign >>> resetVideoDatas()  不去刷新holder" + holder.statusData.isEnable() + ">>>>>>>=" + data.isEnable());
                liveGroupAdapter.refreshHolder(data, holder);
            } else {
                liveGroupAdapter.notifyItemChanged(i);
            }

        }
        // With three members, this notifies positions 3 to 7, the five placeholders.
        liveGroupAdapter.notifyItemRangeChanged(videoStatusList.size(), emptyCount);

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    /**
     * The local render view is created and attached to the local preview only on the first call.
     * Later calls wrap the same surface with the new member data.
     */
    private VideoStatusData createLocalVideoStatus(FunObject.PartyMember partyMember) {
        AgoraManager engine = AgoraManager.getInstance();
        int uid = CCApplication.getInstance()
                .getUser2()
                .getUcode();
        if (localSurfaceView == null) {
            localSurfaceView = engine.createRenderView(getBaseContext(), uid);
            engine.setupLocalView(localSurfaceView, uid);

        }
        return new VideoStatusData(partyMember, localSurfaceView);
    }

    /**
     * A new render view is created only when no existing surface is passed in. The member's ucode
     * must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    private VideoStatusData createRemoteVideoStatus(FunObject.PartyMember partyMember,
                                                    SurfaceView surfaceView) {
        if (surfaceView == null) {
            AgoraManager engine = AgoraManager.getInstance();
            surfaceView = engine.createRenderView(getBaseContext(), Integer.parseInt(partyMember.getUcode()));

        }
        return new VideoStatusData(partyMember, surfaceView);
    }


    /**
     * The flag is set as the animation starts, not when it ends. onDestroy and party pushes read
     * it as the target state.
     */
    private boolean liveLayoutExpanded = false;

    /**
     * This animates both live layouts from 0 to 300dp or back over 300 ms. The work happens only
     * on the frame whose value equals the target. Expanding then joins the Agora channel.
     * Collapsing destroys the Agora session, empties the grid and shows the top buttons again to
     * the owner.
     */
    private void animateLiveLayout(boolean expanded) {
        liveLayoutExpanded = expanded;
        int start = expanded ? 0 : 300;
        int end = expanded ? 300 : 0;
        ValueAnimator animator = ValueAnimator.ofInt(dpToPx(start), dpToPx(end));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (IMLiveLayout != null) {
                IMLiveLayout.getLayoutParams().height = value;
                IMMainLiveLayout.getLayoutParams().height = value;
                IMLiveLayout.requestLayout();

                if (value == dpToPx(end)) {
                    if (expanded) {
                        joinAgoraChannel();
                    } else {
                        AgoraManager.getInstance().destroy(this);
                        liveGroupAdapter.setItems(null);
                        imMessageTopLayout.setVisibility(isChatBoxOwner() ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
        animator.start();
    }


    /**
     * Each tap toggles the 200dp panel under the input bar. At the end of the animation the old
     * contents are removed, and the emoji layout is inflated only when the panel has just opened.
     */
    @OnClick(R.id.im_message_func_layout_emoji_view)
    void startEmojiEvent() {
        int start = emojiPanelShown ? dpToPx(200) : 0;
        int end = emojiPanelShown ? 0 : dpToPx(200);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (imMessageFuncLayoutMoreLayout != null) {
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = value;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            if (end == value) {
                emojiPanelShown = !emojiPanelShown;
                if (imMessageFuncLayoutMoreLayout != null) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                }
                if (value == dpToPx(200)) {
                    inflateEmojiLayout();
                }
            }
        });
        animator.start();
    }

    /**
     * This is the same toggle for the media panel. The icon is reset to the "more" icon on every
     * finish, and inflateFunctionLayout switches it to the close icon when the panel opens.
     */
    @OnClick(R.id.im_message_func_layout_more_view)
    void showOrHideFuctionLayoutEvent() {
        AppLog.error("jdoe at sign >>> startLayoutEvnet()  startLayoutEvnet");
        int start = funcLayoutExpanded ? dpToPx(200) : 0;
        int end = funcLayoutExpanded ? 0 : dpToPx(200);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);

        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (imMessageFuncLayoutMoreLayout != null) {
                imMessageFuncLayoutMoreLayout.getLayoutParams().height = value;
                imMessageFuncLayoutMoreLayout.requestLayout();
            }
            if (end == value) {
                funcLayoutExpanded = !funcLayoutExpanded;
                if (imMessageFuncLayoutMoreLayout != null) {
                    imMessageFuncLayoutMoreLayout.removeAllViews();
                    imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_more_icon);
                }
                if (value == dpToPx(200)) {
                    inflateFunctionLayout();
                }
            }

        });
        animator.start();
    }

    /**
     * Request code 1 follows a storage request and opens the picker, whose result arrives as 3013.
     * Code 2 follows a camera request and opens capture. Code 4, used for the audio request in
     * onTouch, has no branch here, so the user must press the voice button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (Permissions.hasStoragePermission(this)) {
                CameraUtil.openImagePicker(this, 3013, 9, false);
            }
        } else if (requestCode == 2) {
            if (Permissions.hasCameraPermission(this)) {
                openMediaCapture();
            }
        }
    }

    /**
     * The picture tap opens the picker or asks for storage permission, then closes the panel. The
     * camera tap closes the panel first, then opens capture or asks for camera permission. Either
     * way, a granted permission continues in onRequestPermissionsResult.
     */
    private void inflateFunctionLayout() {
        if (imMessageFuncLayoutMoreLayout != null) {
            imMessageFuncLayoutMoreView.setImageResource(R.drawable.im_message_func_closed_more_icon);
            View layout = getLayoutInflater().inflate(R.layout.im_function_layout, imMessageFuncLayoutMoreLayout);
            View pic = layout.findViewById(R.id.im_function_img);
            pic.setOnClickListener(v -> {

                if (Permissions.hasStoragePermission(this)) {
                    CameraUtil.openImagePicker(this, 3013, 9, false);
                } else {
                    Permissions.requestStoragePermission(this, 1);

                }
                showOrHideFuctionLayoutEvent();
            });
            View caremar = layout.findViewById(R.id.im_function_camera);
            caremar.setOnClickListener(v -> {
                showOrHideFuctionLayoutEvent();

                if (Permissions.hasCameraPermission(this)) {
                    openMediaCapture();
                } else {
                    Permissions.requestCameraPermission(this, 2);
                }
            });
        }
    }

    /**
     * The emoji fragment is placed into the chatbox_room_emoji_group container, which comes from
     * the layout just inflated into the panel. That layout must therefore exist before the
     * transaction commits.
     */
    private void inflateEmojiLayout() {
        if (imMessageFuncLayoutMoreLayout != null) {
            getLayoutInflater().inflate(R.layout.im_emoji_layout, imMessageFuncLayoutMoreLayout);
            EmojiconsFragment ft = EmojiconsFragment.newInstance(false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatbox_room_emoji_group, ft)
                    .commit();

        }
    }

    /**
     * The capture result returns through onActivityResult with request code 3012.
     */
    void openMediaCapture() {
        Intent i = new Intent(this, MedaiCaptureActivity.class);
        startActivityForResult(i, 3012);
    }

    @OnClick(R.id.msg_viewstub_closed_view)
    void liveClosedEvent() {
        showQuitDialog();
    }


    /**
     * The dialog is created once and reused. Its title depends on whether the user broadcasts and,
     * if so, whether others are in the chat. isBroadcast is captured when the dialog opens. On
     * confirm, a broadcaster first leaves the video chat on the server, and every user then
     * collapses the panel and gets the toolbar back.
     */
    private void showQuitDialog() {
        if (centerDialog == null) {
            centerDialog = new FunCenterDialog(this);
        }
        boolean isBroadcast = AgoraManager.getInstance().isBroadcaster();
        String title = isBroadcast ? videoStatusList.size() > 1 ? "还有人在线,\n确定要关闭语音视频聊天吗？" : "退出后,语音视频/聊天将关闭" : "是否退出语音/视频聊天";
        centerDialog.setOkButtonText(R.string.confirm_quit);
        centerDialog.setTitleText(title);
        centerDialog.setDescVisibility(View.GONE);
        centerDialog.setOkClickListener(v -> {
            centerDialog.cancel();
            if (isBroadcast) {
                quitLiveChannel();

            }
            animateLiveLayout(false);

            commonToolbar.setVisibility(View.VISIBLE);
            restoreStatusBarColor();

        });
        centerDialog.setCancelClickListener(v -> {
            centerDialog.cancel();

        });
        centerDialog.show();
    }

    @OnClick(R.id.msg_viewstub_change_view)
    void liveChangeCameraEvent() {
        AgoraManager.getInstance().switchCamera();
    }

    /**
     * The flag flips after the views change. When the text box is shown, the tap shows the voice
     * button and the icon switches to the edit icon.
     */
    @OnClick(R.id.im_message_func_layout_type_view)
    void msgTypeEvent() {
        if (textInputShown) {
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_edit_icon);
            imMessageFuncLayoutEdittextView.setVisibility(View.GONE);
            imMessageFuncLayoutVoiceView.setVisibility(View.VISIBLE);
        } else {
            imMessageFuncLayoutEdittextView.setVisibility(View.VISIBLE);
            imMessageFuncLayoutVoiceView.setVisibility(View.GONE);
            imMessageFuncLayoutTypeView.setImageResource(R.drawable.im_message_func_voice_icon);
        }
        textInputShown = !textInputShown;

    }

    /**
     * This toggles the local microphone in Agora, then flips the mirror flag and redraws the
     * controls so the icon matches.
     */
    @OnClick(R.id.msg_viewstub_mute_layout)
    void liveMuteEvent() {
        AgoraManager manager = AgoraManager.getInstance();
        if (audioMuted) {
            manager.enableLocalAudio();
        } else {
            manager.disableLocalAudio();
        }
        audioMuted = !audioMuted;
        updateLiveControls();
    }

    /**
     * This toggles the local camera. The new state is reported to the server and the controls are
     * redrawn, which also shows or hides the camera-switch button.
     */
    @OnClick(R.id.msg_viewstub_video_layout)
    void liveVideoEvent() {
        AgoraManager manager = AgoraManager.getInstance();
        if (videoEnabled) {
            manager.disableLocalVideo();
        } else {
            manager.enableLocalVideo();
        }

        videoEnabled = !videoEnabled;

        updateVideoState(videoEnabled);

        updateLiveControls();
    }

    /**
     * This sends the video option to the server. The response is not inspected, so a failed update
     * leaves the local camera state as it is.
     */
    private void updateVideoState(boolean videoEnabled) {
        addDisposable(PartySocketApi.updatePartyVideoOption(chatBoxId, videoEnabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        SocketRsp rsp = (SocketRsp) data;
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                    }
                }));
    }

    /**
     * The same button leaves the video chat for a broadcaster and joins it for an audience member.
     */
    @OnClick(R.id.msg_viewstub_join_layout)
    void livejoin2quitEvent() {
        AgoraManager manager = AgoraManager.getInstance();
        if (manager.isBroadcaster()) {
            quitLiveChannel();

        } else {
            joinLiveChannel();
        }


    }

    /**
     * On code 0, refreshLiveState switches the role. Because the user is a broadcaster at that
     * point, they become audience again.
     */
    private void quitLiveChannel() {
        addDisposable(PartySocketApi.exitVideoChat(chatBoxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        SocketRsp rsp = (SocketRsp) data;
                        FunParty.PartyOptRsp optRsp =
                                rsp.getRsp(FunParty.PartyOptRsp.class);
                        if (optRsp.getCode() == 0) {
                            refreshLiveState();
                        } else {
                            CommonUtils.showToast(optRsp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);


                    }
                }));
    }

    private void joinLiveChannel() {
        // The owner starts the video chat, everyone else joins it
        addDisposable((isChatBoxOwner()
                ? PartySocketApi.startVideoChat(chatBoxId)
                : PartySocketApi.joinVideoChat(chatBoxId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        SocketRsp rsp = (SocketRsp) data;
                        FunParty.PartyOptRsp optRsp =
                                rsp.getRsp(FunParty.PartyOptRsp.class);
                        if (optRsp.getCode() == 0) {
                            refreshLiveState();
                        } else {
                            CommonUtils.showToast(optRsp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);


                    }
                }));
    }

    /**
     * This flips the local Agora role. A broadcaster's own surface is rebound through
     * setupRemoteView with their uid before dropping to audience. An audience member becomes a
     * broadcaster. quitLiveChannel and joinLiveChannel both rely on this flip after a successful
     * server reply.
     */
    private void refreshLiveState() {

        AgoraManager manager = AgoraManager.getInstance();
        if (manager.isBroadcaster()) {
            int uid = CCApplication.getInstance()
                    .getUser2()
                    .getUcode();
            manager.setupRemoteView(localSurfaceView, uid);
            manager.setAudience();
        } else {
            manager.setBroadcaster();
        }

        updateLiveControls();
    }


    /**
     * Audience members see only the join button; the mute and video controls become INVISIBLE, so
     * they keep their space in the layout. Broadcasters see quit, mute and video icons drawn from
     * the mirror flags, plus the camera switch only while video is on.
     */
    private void updateLiveControls() {
        if (!AgoraManager.getInstance().isBroadcaster()) {

            mLiveGroupJoinText.setText(R.string.join);
            mLiveGroupJoinView.setImageResource(R.drawable.live_join_icon);
            mLiveGroupMuteLayout.setVisibility(View.INVISIBLE);
            mLiveGroupVideoLayout.setVisibility(View.INVISIBLE);

        } else {

            mLiveGroupVideoLayout.setVisibility(View.VISIBLE);
            mLiveGroupMuteLayout.setVisibility(View.VISIBLE);
            mLiveGroupJoinView.setImageResource(R.drawable.live_quit_icon);
            mLiveGroupJoinText.setText(R.string.pick_off);
            mLiveGroupAudioView.setImageResource(audioMuted ? R.drawable.mute_off_icon :
                    R.drawable.mute_on_icon);
            mLiveGroupVideoView.setImageResource(videoEnabled ? R.drawable.video_on_icon :
                    R.drawable.video_off_icon);

            mLiveGroupChangedView.setVisibility(videoEnabled ? View.VISIBLE :
                    View.INVISIBLE);
        }
    }

    @Override
    public void onFirstRemoteVideoSize(int uid, int width, int height, int elapsed) {
        AppLog.error("jdoe at sign >>> onFirstRemoteVideoDecoded() uid = " + uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    /**
     * The map is copied before the hand-off, so the runnable reads a snapshot taken on the
     * callback thread. Each slot gets the volume of the matching uid, or 0 when none matches. For
     * example, with speakers {0: 120, 55: 30}, local ucode 42 and members [42, 55, 77], the
     * volumes are 120, 30 and 0.
     */
    @Override
    public void onAudioVolumeIndication(HashMap<Integer, Integer> speakers) {
        HashMap<Integer, Integer> speakersCopy = new HashMap<>(speakers);
        runOnUiThread(() -> {
            for (int i = 0; i < videoStatusList.size(); i++) {
                VideoStatusData statusData = videoStatusList.get(i);

                int volume = 0;
                for (Map.Entry<Integer, Integer> entry : speakersCopy.entrySet()) {
                    int uid = entry.getKey();
                    // uid 0 stands for the local user
                    if (uid == 0) {
                        uid = CCApplication.getInstance().getUser2().getUcode();
                    }
                    if (uid == statusData.getUcode()) {
                        volume = entry.getValue();
                        break;
                    }
                }
                updateAudioVolume(i, volume);
            }
        });

    }

    /**
     * This finds the holder currently drawn at the slot position and lets the adapter update its
     * volume view on the UI thread.
     */
    private void updateAudioVolume(int position, int volume) {
        runOnUiThread(() -> {

            IMLiveGroupAdapter.FunGroupLiveViewHolder holder = (IMLiveGroupAdapter.FunGroupLiveViewHolder) mLiveGroupRecyclerView.getChildViewHolder(liveGridLayoutManager.findViewByPosition(position));
            AppLog.error("jdoe at sign >>> onAudioVolumeIndication()" + holder + " thread name = " + Thread.currentThread().getName());

            liveGroupAdapter.updateVolumeView(holder, volume);
        });

    }


    /**
     * The Agora session is released only if the panel was open and the engine helper exists. An
     * unfinished recording is stopped and its pending snap deleted, so it is never sent. The
     * message thread is then shut down and any quit dialog closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveLayoutExpanded && AgoraManager.getInstance().getEngineHelper() != null) {
            AgoraManager.getInstance().destroy(this);
        }
        if (voiceRecorder.isRecording()) {
            voiceRecorder.stop();
            AppUtils.disposeQuietly(
                    countDownObserver);
            ImMessageThread.getInstance().deleteSnap(voiceSnap);
        }
        ImMessageThread.getInstance().quitThread();
        if (centerDialog != null) {
            centerDialog.dismiss();
            centerDialog.cancel();
            centerDialog = null;
        }
    }

    private boolean refreshing;

    /**
     * The adapter gets the whole list for all pages loaded so far. Page 1 scrolls to the newest
     * item, at the end. For later pages, a page of 20 is assumed: on page 2 with 40 snaps the view
     * goes to position 20, while 35 snaps (fewer than 40) go to position 0. Null or empty results
     * skip scrolling but still stop the spinner.
     */
    @Override
    public void onSnapsLoaded(List<Snap> snaps, int page) {

        chatContentAdapter.setSnaps(snaps);

        if (snaps != null && !snaps.isEmpty())
            if (page > 1) {
                if (snaps.size() < page * 20) {
                    scrollToMessage(0);
                } else {
                    scrollToMessage(20);
                }
            } else {
                scrollToMessage(snaps.size() - 1);
            }
        if (refreshing) {
            refreshing = false;
            imMessageRefreshLayout.finishRefresh();
        }

    }

    /**
     * A target above or below the visible range uses scrollToPosition. A visible target is
     * scrolled by its child's top offset so it lines up with the top edge. For example, with items
     * 5 to 12 visible, position 8 is child index 3.
     */
    private void scrollToMessage(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) imMessageRecyclerView.getLayoutManager();
        int firstVisible = manager.findFirstVisibleItemPosition();
        int lastVisible = manager.findLastVisibleItemPosition();

        if (position <= firstVisible) {
            imMessageRecyclerView.scrollToPosition(position);
        } else if (position <= lastVisible) {
            int top = imMessageRecyclerView.getChildAt(position - firstVisible).getTop();
            imMessageRecyclerView.scrollBy(0, top);
        } else {
            imMessageRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * A finished message sync reloads the first page through the same onSnapsLoaded path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone snapSyncDone) {
        AppLog.error("jdoe at sign >>> onEventMainThread()  snapSyncDone");
        ImMessageThread.getInstance().loadFirstPage(chatBoxId);
    }

    /**
     * A finished chat box sync reloads the box from the database and, for group boxes, sends
     * joinParty again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone cbsd) {
        AppLog.error("jdoe at sign >>> onEventMainThread()  chatBoxSyncDone");
        loadChatBox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyExitEvent exitEvent) {
        AppLog.error("jdoe at sign >>> onEventMainThread()  partyExitEvent");
        finish();
    }

    /**
     * Pushes for other chat boxes are ignored. For this box, status 1 handles the party by type: a
     * chat room resets the live state and a video chat rebuilds the member slots. Any other status
     * reports that the party was dissolved and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FunParty.PartyUpdatePSH psh) {
        FunObject.Party party = psh.getParty();
        AppLog.error("jdoe at sign >>> onEventMainThread()  partyUpdatePSH type= " + party.getType());
        if (party != null) {
            if (party.getChatboxId() != chatBoxId) {
                return;
            }
            this.party = party;
            if (this.party != null) {


                if (this.party.getStatus() == 1) {
                    switch (this.party.getType()) {
                        case CHAT_ROOM:
                            resetLiveState();
                            break;
                        case VIDEO_CHAT:
                            refreshVideoChatMembers();
                            break;
                    }
                } else {
                    CommonUtils.showToastRes(R.string.party_dissolved);
                    finish();
                }
            }

        }
    }

    /**
     * This runs when the party is back to a plain chat room. The owner only clears the member
     * slots, and only if any exist. Others with the panel open first stop broadcasting, if they
     * were, and clear the grid. Then their panel collapses and the toolbar returns. The tips
     * banner is hidden for non-owners either way.
     */
    private void resetLiveState() {

        if (isChatBoxOwner()) {
            if (!videoStatusList.isEmpty()) {

                videoStatusList.clear();
                refreshLiveGroup();
            }
        } else {
            if (liveLayoutExpanded) {
                if (AgoraManager.getInstance().isBroadcaster()) {
                    refreshLiveState();
                    videoStatusList.clear();
                    liveGroupAdapter.setItems(videoStatusList);

                }

                animateLiveLayout(false);

                commonToolbar.setVisibility(View.VISIBLE);
            }

            imMessageTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ownership here comes from the party's creator id, not the chat box owner used by
     * isChatBoxOwner. A non-owner with the panel closed gets the tips banner with the owner's name
     * and member count. The list is then rebuilt in party order: the local member gets the shared
     * local surface, and a remote member reuses the surface of slot i when it already shows that
     * ucode.
     */
    private void refreshVideoChatMembers() {
        boolean isOwner =
                party.getCreatorId() == CCApplication.getInstance().getUid();
        if (!isOwner && !liveLayoutExpanded) {
            imMessageTipsLayout.setVisibility(View.VISIBLE);
            User user = chatBox == null ? null : chatBox.getChatBoxOwnUser();
            if (user != null) {
                imMessageTipsLayoutTitle.setText(getString(R.string.im_message_on_voice_tips, user.getNick_name(), party.getVideoChatMembersCount()));
            }

        }
        if (party != null) {
            videoStatusList.clear();
            if (party.getVideoChatMembersCount() > 0) {
                for (int i = 0; i < party.getVideoChatMembersCount(); i++) {
                    FunObject.PartyMember pm = party.getVideoChatMembersList()
                            .get(i);

                    if (pm.getUcode()
                            .equals(CCApplication.getInstance()
                                    .getUser2()
                                    .getUcode() + "")) {

                        videoStatusList.add(createLocalVideoStatus(pm));
                    } else {

                        // Reuse the existing surface if the slot is drawn and still shows the same member
                        View slot = liveGridLayoutManager.findViewByPosition(i);
                        IMLiveGroupAdapter.FunGroupLiveViewHolder holder = slot == null ? null : (IMLiveGroupAdapter.FunGroupLiveViewHolder) mLiveGroupRecyclerView.getChildViewHolder(slot);
                        SurfaceView surfaceView = null;
                        if (holder != null && holder.statusData.getUcode() == Integer.parseInt(
                                pm.getUcode())) {
                            surfaceView = holder.surfaceView;
                        }
                        videoStatusList.add(createRemoteVideoStatus(pm, surfaceView));

                    }
                }
            }
            refreshLiveGroup();
        }
    }

    /**
     * Request 3012 comes from media capture: type 1 sends the path as a one-image message and type
     * 2 as a video. Request 3013 comes from the picker: when it flags a video only the first file
     * is sent, otherwise the whole list goes out as one image message. A result other than OK is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                if (resultCode == RESULT_OK) {

                    int selectedType = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                    String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if (selectedType == 1) {
                        List<String> images = new ArrayList<>();
                        images.add(path);
                        ImImageMessage message = new ImImageMessage(chatBoxId, images);
                        ImMessageThread.getInstance()
                                .sendImageMessage(message);
                    } else if (selectedType == 2) {
                        ImVideoMessage message = new ImVideoMessage(chatBoxId, path);
                        ImMessageThread.getInstance().sendVideoMessage(message);
                    }

                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    boolean isVideo =
                            data.getBooleanExtra("select_result_video_selected", false);
                    ArrayList<String> files =
                            data.getStringArrayListExtra("select_result");

                    if (isVideo) {
                        if (files != null && !files.isEmpty()) {
                            ImVideoMessage message = new ImVideoMessage(chatBoxId, files.get(0));
                            ImMessageThread.getInstance().sendVideoMessage(message);
                        }
                    } else {
                        ImImageMessage message = new ImImageMessage(chatBoxId, files);
                        ImMessageThread.getInstance()
                                .sendImageMessage(message);
                    }

                }
            }

        }
    }

    /**
     * Only the voice button is handled. Without audio permission, the request is made and false is
     * returned, so the press records nothing. DOWN stores the start height and starts recording,
     * and MOVE updates the distance and the dialog state. UP and CANCEL take the final distance
     * and stop. Returning true keeps the following MOVE and UP events coming to this button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.im_message_func_layout_voice_view) {

            if (!Permissions.hasAudioPermission(this)) {
                Permissions.requestAudioPermission(this, 4);
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float y = event.getY();
                    touchDownY = y;


                    startVoiceRecord();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (voiceRecorder.isRecording()) {
                        // This is the vertical distance from the point where the press started.
                        dragDistance = (int) Math.abs(event.getY() - touchDownY);
                        AppLog.error("jdoe at sign >>> onTouch()  MotionEvent.ACTION_MOVE" + dragDistance);
                        // Dragging far enough away cancels the recording on release
                        if (dragDistance > 100) {
                            showVoiceDialog(0);


                        } else showVoiceDialog(1);
                    } else return false;

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    AppLog.error("jdoe at sign >>> onTouch()  MotionEvent.ACTION_UP");
                    dragDistance = (int) Math.abs(event.getY() - touchDownY);

                    stopVoiceRecord();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * The dialog is created on first use. Every state except 3 sets the button label to
     * press_up_send, and state 3 restores press_and_sound.
     */
    private void showVoiceDialog(int state) {

        if (voiceDialog == null) {
            voiceDialog = new FunVoiceDialog(this);

        }
        imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_up_send);
        if (state == 3) {
            imMessageFuncLayoutVoiceViewTitle.setText(R.string.press_and_sound);
        }

        voiceDialog.setVoiceState(state);

    }

    /**
     * The recorder's level is mapped to five images in 20 dB steps. For example, 45 dB falls under
     * 60 and gives voice_volume_3, and anything from 80 up gives voice_volume_5.
     */
    public int getVolumeImageResource() {

        if (voiceRecorder != null) {
            int amplitudeDb = voiceRecorder.getAmplitudeDb();
            AppLog.error("jdoe at sign >>> getVolmeImageResource()" + amplitudeDb);
            if (amplitudeDb < 20) {
                volumeImageResource =
                        R.drawable.voice_volume_1;
            } else if (amplitudeDb < 40) {
                volumeImageResource =
                        R.drawable.voice_volume_2;

            } else if (amplitudeDb < 60) {
                volumeImageResource =
                        R.drawable.voice_volume_3;

            } else if (amplitudeDb < 80) {
                volumeImageResource =
                        R.drawable.voice_volume_4;

            } else {
                volumeImageResource =
                        R.drawable.voice_volume_5;

            }
        }

        return volumeImageResource;

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // This code point acts as the delete key
        if (emojicon.getEmoji()
                .equals(Emojicon.fromCodePoint(129742)
                        .getEmoji())) {
            EmojiconsFragment.backspace(imMessageFuncLayoutEdittextView);
        } else {

            EmojiconsFragment.input(imMessageFuncLayoutEdittextView, emojicon);
        }

    }

    /**
     * The text is sent, then the emoji panel toggle runs; with the panel open, this closes it.
     */
    @Override
    public void onEmojiconSendClicked(View v) {

        sendTextMessage();
        startEmojiEvent();

    }

    public void sendSnap(Snap snap) {
        ImMessageThread.getInstance().sendSnap(snap);
    }

    /**
     * For guests, this deletes the box's snaps and also its row when the user is not a member.
     * Voice playback started from the message list is released if it is playing. The message
     * thread is told the user left the box, and a SnapUnReadCountChange event is posted after the
     * unread count call so that subscribers refresh.
     */
    @Override
    public void finish() {
        super.finish();

        // Guests leave no local data behind
        if (isGuest) {
            ArrayList<Long> chatboxIds = new ArrayList<>();
            chatboxIds.add(chatBoxId);
            DatabaseManager.getInstance()
                    .deleteSnapsByChatBoxIds(chatboxIds);
            ChatBox chatBox = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(chatBoxId);
            if (chatBox != null && !chatBox.isJoined(CCApplication.getInstance().getUser2())) {
                DatabaseManager.getInstance()
                        .getDaoSession()
                        .getChatBoxDao()
                        .delete(chatBox);
            }
        }

        if (chatContentAdapter != null) {
            if (chatContentAdapter.voicePlayer != null && chatContentAdapter.voicePlayer.isPlaying()) {
                chatContentAdapter.voicePlayer.release();
            }
        }

        ImMessageThread.getInstance().exitChatbox(chatBoxId);
        DatabaseManager.getInstance().addUnreadCount(chatBoxId, 0);
        CCApplication.getEventBus().post(new SnapUnReadCountChange());
    }
}
