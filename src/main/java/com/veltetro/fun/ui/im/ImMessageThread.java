/*
 * Queues chat message work (composing, uploading, sending, deleting and paging snaps) as Handler
 * messages and runs it in one place. Each public method posts a message whose what code picks a
 * branch in MessageHandler, and that branch calls a private worker on the outer instance. Workers
 * save snaps through SyncManager or the Snap DAO, upload media through UploadHelper and send snaps
 * through ChatboxSocketApi. Every outcome ends in refreshSnaps or loadSnaps, which reads the
 * newest page from the database and hands it to the SnapsLoadedListener. Disposables from socket
 * and image upload calls are kept in one CompositeDisposable so that release can cancel them.
 */
package com.veltetro.fun.ui.im;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.data.User;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.PartySocketApi;
import com.veltetro.fun.socket.SyncManager;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.im.data.ImImageMessage;
import com.veltetro.fun.ui.im.data.ImVideoMessage;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.proto.im.AuvSnap;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ImMessageThread extends HandlerThread {

    /**
     * Message codes that MessageHandler switches on; each value is distinct, so the order of
     * constants does not matter.
     */
    private static final int WHAT_REFRESH_SNAPS = 0x100;
    private static final int WHAT_SEND_SNAP = 0x101;
    private static final int WHAT_LOAD_SNAPS = 0x102;
    private static final int WHAT_SEND_IMG_MESSAGE = 0x103;
    private static final int WHAT_SEND_VIDEO_MESSAGE = 0x104;
    private static final int WHAT_SEND_VOICE_SNAP = 0x105;
    private static final int WHAT_SEND_VOICE_MESSAGE = 0x106;
    private static final int WHAT_DELETE_SNAP = 0x107;
    private static final int WHAT_UPADTE_CHATBOX_READ = 0x108;
    private static final int WHAT_EXIT_CHATBOX = 0x110;
    private static final int WHAT_LOAD_PAGE_SNAPS = 0x109;

    /**
     * Lazily created shared instance; quitThread sets it back to null so the next getInstance call
     * builds a new thread and handler.
     */
    private static ImMessageThread instance;
    /**
     * Guards startHandler against starting the thread twice and makes addDisposable drop
     * disposables once quitThread has run.
     */
    private boolean started;
    private MessageHandler handler;
    /**
     * Receives every loaded page; loadSnaps calls it from the handler, which runs on the main
     * looper.
     */
    private SnapsLoadedListener listener;
    /**
     * Created on first use by addDisposable and cleared, not replaced, by release.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Called with the snaps sorted oldest first and the page that was asked for; the list can be
     * empty.
     */
    public interface SnapsLoadedListener {
        void onSnapsLoaded(List<Snap> snaps, int page);
    }

    /**
     * The thread and its handler are started in the constructor, so a new instance can take
     * messages at once.
     */
    public ImMessageThread() {
        super("IM_MESSAGE_HANDLER_THREAD");
        startHandler();
    }

    /**
     * Not synchronized, so it relies on being called from one thread.
     */
    public static ImMessageThread getInstance() {
        if (instance == null) {
            instance = new ImMessageThread();
        }
        return instance;
    }

    public void setListener(SnapsLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the snap on the caller's thread and queues it for sending; param must hold at least
     * one element, because param[0] is logged before buildSnap reads it.
     */
    public void sendCreateMessage(long chatboxId, int snapType, Object ... param) {
        Message msg = handler.obtainMessage(WHAT_SEND_SNAP);
        AppLog.debug("imdev at sign >>> sendCreateMessage()" + param[0]);
        msg.obj = buildSnap(chatboxId, snapType, param);
        handler.sendMessage(msg);
    }


    /**
     * A null snap is ignored here rather than posted.
     */
    public void sendSnap(Snap snap) {
        if (snap != null) {
            Message msg = handler.obtainMessage(WHAT_SEND_SNAP);
            msg.obj = snap;
            handler.sendMessage(msg);
        }
    }

    /**
     * The handler only uploads a snap that has a non-empty voice_url; otherwise the message is
     * dropped.
     */
    public void sendVoiceSnap(Snap snap) {
        Message msg = handler.obtainMessage(WHAT_SEND_VOICE_SNAP);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * Saves a voice snap with send status 3 and shows it, but does not upload or send it; the
     * caller gets the snap back to track it.
     */
    public Snap sendVoiceMessage(SendVoiceRequest request) {
        Snap snap = buildSnap(request.getChatboxId(), 5, request);
        snap.setSnap_send_status(3);
        Message msg = handler.obtainMessage(WHAT_SEND_VOICE_MESSAGE);
        msg.obj = snap;
        handler.sendMessage(msg);
        return snap;
    }

    /**
     * Deletion is keyed on local_id, so the snap must carry the local id it was stored with.
     */
    public void deleteSnap(Snap snap) {
        Message msg = handler.obtainMessage(WHAT_DELETE_SNAP);
        msg.obj = snap;
        handler.sendMessage(msg);
    }

    /**
     * The id is boxed as a Long in msg.obj; the handler unboxes it and skips ids that are zero or
     * negative.
     */
    public void exitChatbox(long chatboxId) {
        Message msg = handler.obtainMessage(WHAT_EXIT_CHATBOX);
        msg.obj = chatboxId;
        handler.sendMessage(msg);

    }

    /**
     * Same as loadPage with page 1, which returns up to the 20 newest snaps.
     */
    public void loadFirstPage(long chatboxId) {
        Message msg = handler.obtainMessage(WHAT_LOAD_SNAPS);
        msg.obj = chatboxId;
        handler.sendMessage(msg);
    }


    /**
     * page is multiplied by 20 in loadSnaps, so page 3 returns up to the 60 newest snaps, not only
     * the third block of 20.
     */
    public void loadPage(Long chatbox_id, int page) {
        Message msg = handler.obtainMessage(WHAT_LOAD_PAGE_SNAPS);
        msg.obj = chatbox_id;
        msg.arg1 = page;
        handler.sendMessage(msg);
    }


    /**
     * Reloads the first page of the snap's chatbox; every save, failure and delete path ends here
     * so the listener sees the new state.
     */
    private void refreshSnaps(Snap newSnap) {
        Message msg = handler.obtainMessage(WHAT_REFRESH_SNAPS);
        msg.obj = newSnap;
        handler.sendMessage(msg);
    }

    /**
     * Messages with no image paths are dropped by the handler.
     */
    public void sendImageMessage(ImImageMessage message) {
        Message msg = handler.obtainMessage(WHAT_SEND_IMG_MESSAGE);
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Dropped by the handler when the video path is empty.
     */
    public void sendVideoMessage(ImVideoMessage message) {
        Message msg = handler.obtainMessage(WHAT_SEND_VIDEO_MESSAGE);
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Holds the outer thread through a SoftReference and returns silently once it has been
     * cleared.
     */
    private static class MessageHandler extends Handler {
        private SoftReference<ImMessageThread> threadRef;

        public MessageHandler(ImMessageThread thread) {
            // Bound to the main Looper, so handleMessage, the database work in loadSnaps and the
            // listener callback all run on the main thread, not on this HandlerThread.
            super(Looper.getMainLooper());
            threadRef = new SoftReference<>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            ImMessageThread thread = threadRef == null ? null : threadRef.get();
            if (thread == null) return ;
            switch (msg.what) {
                case WHAT_LOAD_SNAPS:{
                    long chatboxId = (Long) msg.obj;
                    thread.loadSnaps(chatboxId, 1);
                }break;


                case WHAT_LOAD_PAGE_SNAPS:{
                    long chatboxId = (Long) msg.obj;
                    int page = msg.arg1;
                    thread.loadSnaps(chatboxId, page);
                }break;

                // Always reloads page 1, whatever page the listener last showed.
                case WHAT_REFRESH_SNAPS: {
                    Snap snap = (Snap) msg.obj;
                    if (snap != null) thread.loadSnaps(snap.getChatbox_id(), 1);
                }break;
                // The voice and video branches take over saving and sending, so
                // SyncManager.saveSnap here covers only snaps that need no upload.
                case WHAT_SEND_SNAP: {
                    Snap snap = (Snap) msg.obj;
                    // A voice or video whose upload failed is uploaded again before it is sent.
                    if (snap != null && snap.getType() == 5 && snap.getVoice_id() == 0) {
                        thread.uploadVoice(snap);
                    } else if (snap != null && snap.getType() == 0 && snap.getVideo_id() == 0) {
                        thread.uploadVideo(snap, snap.getPlay_url());
                    } else if (snap != null) {
                        SyncManager.saveSnap(snap);
                        thread.sendSnapToServer(snap);
                    }
                }break;
                // Each uploaded image becomes its own type 2 snap, posted back through
                // sendCreateMessage.
                case WHAT_SEND_IMG_MESSAGE: {
                    ImImageMessage message = (ImImageMessage) msg.obj;
                    if (message != null && message.getImgPaths() != null && !message.getImgPaths().isEmpty()) {
                        thread.uploadImages(message);
                    }
                }break;
                // Builds a type 0 snap from the message and uploads the file at its video path.
                case WHAT_SEND_VIDEO_MESSAGE: {
                    ImVideoMessage message = (ImVideoMessage) msg.obj;
                    if (message != null && !TextUtils.isEmpty(message.getVideoPath())) {
                        thread.uploadVideo(message);
                    }
                }break;
                // Uploads the local voice file; uploadVoice then sends the snap or marks it
                // failed.
                case WHAT_SEND_VOICE_SNAP: {
                    Snap snap = (Snap) msg.obj;
                    if (snap != null && !TextUtils.isEmpty(snap.getVoice_url())) {
                        thread.uploadVoice(snap);
                    }
                } break;
                // msg.obj is not null-checked; sendVoiceMessage always posts a built snap.
                case WHAT_SEND_VOICE_MESSAGE: {
                    Snap snap = (Snap) msg.obj;
                    SyncManager.saveSnap(snap);
                    thread.loadSnaps(snap.getChatbox_id(), 1);
                } break;
                case WHAT_DELETE_SNAP: {
                    Snap snap = (Snap) msg.obj;
                    if (snap != null) thread.removeSnap(snap);
                } break;
                // Only positive chatbox ids send the read-status update.
                case WHAT_UPADTE_CHATBOX_READ: {
                    long chatboxId = (Long) msg.obj;
                    if (chatboxId > 0) {
                        thread.requestUpdateChatbox(chatboxId);
                    }
                } break;
                // Exiting sends the read-status update and the party exit together.
                case WHAT_EXIT_CHATBOX: {
                    long chatboxId = (Long) msg.obj;
                    if (chatboxId > 0) {
                        thread.requestExitChatbox(chatboxId);
                    }
                } break;
            }
        }
    }

    /**
     * start() runs before the handler is created; the handler itself uses the main looper, not
     * this thread's.
     */
    private void startHandler() {
        if (started) return ;
        started = true;
        start();
        handler = new MessageHandler(this);
    }

    /**
     * Removes pending messages, cancels tracked disposables and drops the listener, while the
     * thread and handler stay usable.
     */
    public final void release() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (disposables != null) disposables.clear();
        listener = null;
    }

    /**
     * Stops the thread after its queued work (quitSafely where the API level allows it) and clears
     * the shared instance; this object's handler is null afterwards.
     */
    public void quitThread() {
        release();
        handler = null;
        if (started) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                quitSafely();
            } else {
                quit();
            }
            started = false;
        }
        instance = null;
    }

    /**
     * Starts every snap with send status 1, the current user as owner and their avatar, and one
     * time-based value as both id and local_id until the server returns real ids.
     */
    private Snap buildSnap(long chatboxId, int snapType, Object... param) {
        User user = CCApplication.getInstance().getUser2();
        Snap snap = new Snap();
        snap.setSnap_send_status(1);
        long localId = CommonUtils.generateTimeId();
        snap.setLocal_id(localId);
        String ownerHead = user.getAvatar_url();
        snap.setId(localId);
        snap.setChatbox_id(chatboxId);
        snap.setOwnerId(user.getUid());
        // For a snapType outside 0, 1, 2, 5 and 6, type and content are left unset. The image case
        // expects param[0] as a Long id and param[1] as a String path.
        switch (snapType) {
            case 0 : { // video
                snap.setType(0);
                ImVideoMessage videoMessage = (ImVideoMessage) param[0];
                //build video Snap
                snap.setCover_url(videoMessage.getVideoPath());
                snap.setPlay_url(videoMessage.getVideoPath());
                snap.setVideo_id(videoMessage.getVideo_id());
            }
            break;
            case 2 : { // image
                snap.setType(2);
                snap.setImg_id((Long) param[0]);
                snap.setImg_original_url((String) param[1]);
            }
            break;
            case 1 : { // text
                snap.setType(1);
                snap.setText_content(String.valueOf(param[0]));
            }
            break;
            case 5 : { // voice
                snap.setType(5);
                SendVoiceRequest request = (SendVoiceRequest) param[0];
                snap.setVoice_url(request.getVoiceUrl());
                snap.setVoice_id(request.getVoiceId());
                snap.setVoice_duration(request.getVoiceDuration());
            }
            break;
            case 6 : { // json content
                snap.setType(6);
                snap.setJson_content((String) param[0]);
            }
            break;
        }
        snap.setOwner_head(ownerHead);
        snap.setCreate_time(System.currentTimeMillis());
        return snap;
    }

    /**
     * On success the uploaded file's id becomes voice_id before sending, so a later resend through
     * WHAT_SEND_SNAP skips the upload because voice_id is no longer 0.
     */
    private void uploadVoice(final Snap snap) {
        DownloadObserver observer = UploadHelper.uploadVoice(snap.getVoice_url())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        if (image != null) {
                            long imgId = image.getId();
                            snap.setVoice_id(imgId);
                            sendSnapToServer(snap);
                        }
                    }
                    @Override
                    public void showError(String error) {
                        // Send status 2 marks the failure, and saving it lets the refreshed list
                        // show it.
                        snap.setSnap_send_status(2);
                        SyncManager.saveSnap(snap);
                        refreshSnaps(snap);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Builds a new type 0 snap whose cover and play URLs are the local path; video_id comes from
     * the message.
     */
    private void uploadVideo(ImVideoMessage videoMessage) {
        uploadVideo(buildSnap(videoMessage.getChatboxId(), 0, videoMessage), videoMessage.getVideoPath());
    }

    /**
     * Shared by new video messages and resends from WHAT_SEND_SNAP, where the path is the snap's
     * play_url.
     */
    private void uploadVideo(final Snap snap, String videoPath) {
        DownloadObserver observer = UploadHelper.uploadVideo(videoPath)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Saving and refreshing at upload start shows the snap in the list before
                        // the upload finishes.
                        SyncManager.saveSnap(snap);
                        refreshSnaps(snap);
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        // Only DONE with an uploaded file sends the snap. Other events leave
                        // it in its local state.
                        if (event.getStatus() == DownloadEvent.DONE) {
                            if (image != null) {
                                long imgId = image.getId();
                                String videoUrl = image.getUrl();
                                snap.setVideo_id(imgId);
                                //send create snap request to server , -> do not refresh
                                sendSnapToServer(snap);
                            }
                        }
                    }
                    @Override
                    public void showError(String error) {
                        snap.setSnap_send_status(2);
                        SyncManager.saveSnap(snap);
                        refreshSnaps(snap);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Uploads on the io scheduler; each result is handled on io, where sendCreateMessage only
     * posts to the handler.
     */
    private void uploadImages(final ImImageMessage message) {
        addDisposable(UploadHelper.uploadFiles(message.getImgPaths())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(result -> {
                    try {
                        // Each uploaded file with status DONE and an image posts its own image snap.
                        // The arguments are image id then path, the order buildSnap expects for
                        // type 2.
                        if (result.getStatus() == DownloadEvent.DONE && result.getImage() != null) {
                            long imgId = result.getImage().getId();
                            sendCreateMessage(message.getChatboxId(), 2, imgId, result.getTag());
                        }
                    } catch (Exception e) {
                    }
                    // Returns an Observable that completes at once with no items, so the stream
                    // only signals completion or error and drives the success or error toast.
                    return new Observable<CommonRsp>() {
                        @Override
                        protected void subscribeActual(Observer<? super CommonRsp> observer) {
                            observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
                            observer.onComplete();
                        }
                    };
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(commonRsp -> {
                }, throwable -> CommonUtils.showToast(R.string.toast_upload_photo_error),
                        () -> CommonUtils.showToast(R.string.toast_upload_photo_success)));
    }

    /**
     * Deletes the row whose key is the snap's local_id, then reloads page 1 of its chatbox.
     */
    private void removeSnap(Snap snap) {
        DatabaseManager.getInstance()
                .getDaoSession()
                .getSnapDao()
                .deleteByKey(Long.valueOf(snap.getLocal_id()));
        refreshSnaps(snap);
    }

    /**
     * Sends the snap over the socket and settles its state: code 0 means status 0 with the
     * server's ids, any other reply or a failure means status 2. Each outcome is saved and
     * refreshed.
     */
    private void sendSnapToServer(final Snap snap) {
        addDisposable(ChatboxSocketApi.createSnap(snap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    public void handleRsp(SocketRsp socketRsp) {
                        if (socketRsp != null) {
                            AuvSnap.CreateSnapRsp createSnapRsp = socketRsp.getRsp(AuvSnap.CreateSnapRsp.class);
                            if (createSnapRsp != null && createSnapRsp.getCode() == 0) {
                                // The server's snap id and local id replace the time-based values
                                // from buildSnap, so later deletes by local_id use the server's
                                // local id.
                                snap.setId(createSnapRsp.getSnapId());
                                snap.setLocal_id(createSnapRsp.getLocalId());
                                snap.setSnap_send_status(0);
                            } else {
                                // A reply without a CreateSnapRsp or with a non-zero code is
                                // treated as a failed send.
                                snap.setSnap_send_status(2);
                            }
                            SyncManager.saveSnap(snap);
                            refreshSnaps(snap);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        snap.setSnap_send_status(2);
                        SyncManager.saveSnap(snap);
                        refreshSnaps(snap);
                    }
                }));
    }

    /**
     * Only logs on success; failures are left to SocketCommonObserver.
     */
    private void requestUpdateChatbox(long chatboxId) {
        addDisposable(ChatboxSocketApi.updateChatboxReadStatus(chatboxId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    public void handleRsp(SocketRsp socketRsp) {
                        if (socketRsp != null) {
                            AppLog.debug("imdev at sign >>> requestUpdateChatbox onSuccess()");
                        }
                    }
                }));

    }

    /**
     * Merges both requests into one stream; with no observeOn, the callbacks run on the io
     * scheduler.
     */
    private void requestExitChatbox(long chatboxId) {
        addDisposable(Observable.merge(ChatboxSocketApi.updateChatboxReadStatus(chatboxId), PartySocketApi.exitParty(chatboxId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    public void handleRsp(SocketRsp socketRsp) {
                        if (socketRsp != null) {
                            AppLog.debug("imdev at sign >>> requestExitChatbox onSuccess()");
                        }
                    }
                }));
    }

    /**
     * A chatboxId of 0 returns without calling the listener, so nothing is delivered for it.
     */
    private void loadSnaps(long chatboxId, int page) {
        if (chatboxId == 0) return ;
        QueryBuilder<Snap> builder = DatabaseManager.getInstance()
                .getDaoSession()
                .getSnapDao()
                .queryBuilder();
        builder.where(SnapDao.Properties.ChatboxId.eq(chatboxId), new WhereCondition[0])
                .limit(20*page)
                .orderDesc(SnapDao.Properties.CreateTime)
                .build();
        List<Snap> snaps = builder.list();
        if (snaps != null && !snaps.isEmpty()) {
            // With page 2 and 35 rows, 35 < 40 marks the end, and the no-more-records toast is
            // shown only for pages after the first.
            boolean noMore = snaps.size() < (page * 20);
            if (noMore && page > 1) {
                CommonUtils.showTextToast("没有更多记录了");
            }
            // Flips the newest-first query result into oldest-first order before it is delivered.
            sortSnaps(snaps);
        }
        // Called even when the list is empty, so the listener can clear its view.
        if (listener != null) listener.onSnapsLoaded(snaps, page);
    }

    /**
     * Sorts in place by create_time ascending; Collections.sort is stable, so snaps with equal
     * times keep their query order.
     */
    private void sortSnaps(List<Snap> list) {
        if (list == null || list.isEmpty()) return ;
        Collections.sort(list, (Snap o1, Snap o2) -> {
            // Identical or null entries compare as equal instead of throwing.
            if (o1 == o2
                    || o1 == null
                    || o2 == null) {
                return 0;
            }
            return Long.compare(o1.getCreate_time(), o2.getCreate_time());
        });
    }

    /**
     * Disposables are tracked only while the thread is started; after quitThread they are not
     * added, so release cannot cancel them.
     */
    private void addDisposable (io.reactivex.disposables.Disposable disposable) {
        if (!started) return ;
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
