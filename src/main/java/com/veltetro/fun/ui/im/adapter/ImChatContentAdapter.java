/*
 * Shows a chat conversation as a RecyclerView list of Snap messages. setSnaps copies the messages
 * and builds a parallel list of image and video entries for the full-screen browser.
 * getItemViewType turns each Snap's type and owner into a view-type code. onCreateViewHolder
 * inflates a matching layout into one of five holder classes, and onBindItem hands the position to
 * that holder's bindData. The holders share the snaps list, the set of voice downloads in flight,
 * and one voice player with its playing state, so tapping a new voice row stops the clip already
 * playing.
 */
package com.veltetro.fun.ui.im.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.PageLauncher;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.Snap;
import com.veltetro.fun.media.AudioPlayer;
import com.veltetro.fun.media.MediaPaths;
import com.veltetro.fun.ui.im.ImMessageRoomActivity;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.bean.MISImageBean;

public class ImChatContentAdapter extends BaseRecyclerAdapter {

    /**
     * Created on the first setSnaps call and owned by the adapter. Holders index into it by
     * adapter position. While it is null or empty, getItemCount returns 0.
     */
    private List<Snap> snaps;
    /**
     * Voice URLs whose download is running. Set.add returns false for a URL already present, so
     * rebinding a row during a download does not start a second one. onFinished removes the URL
     * again.
     */
    private Set<String> downloadingUrls = new HashSet<>();

    /**
     * Image and video entries in list order, passed to the preview browser. openImagePreview finds
     * the tapped entry by its path.
     */
    private ArrayList<MISImageBean> imageBeans = new ArrayList<>();

    public ImChatContentAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the given Snaps into the adapter's own list before notifyDataSetChanged, so clearing
     * or editing the caller's list later does not change what is displayed.
     */
    public void setSnaps(List<Snap> snaps) {
        if (this.snaps == null) {
            this.snaps = new ArrayList<>();
        }
        this.snaps.clear();
        this.snaps.addAll(snaps);
        notifyDataSetChanged();

        // Rebuilt on every call. Image Snaps (type 2) store the original image URL as path. Video
        // Snaps (type 0) store the play URL as path, the cover URL as tag and selected as true.
        // For example, [text, image A, video B] gives [A, B], and tapping B opens the browser at
        // index 1.
        imageBeans.clear();
        for (Snap snap : snaps) {
            if (snap.getType() == 2) {
                MISImageBean imageBean = new MISImageBean();
                imageBean.path = snap.getImg_original_url();
                imageBeans.add(imageBean);
            } else if (snap.getType() == 0) {
                MISImageBean imageBean = new MISImageBean();
                imageBean.path = snap.getPlay_url();
                imageBean.tag = snap.getCover_url();
                imageBean.selected = true;
                imageBeans.add(imageBean);
            }
        }
    }

    /**
     * Callback that receives a Snap whose send failed. updateSendStatus calls it from the fail
     * icon of a status-2 message when resendListener is set.
     */
    public interface OnSnapResendListener {
        void onResend(Snap snap);
    }

    /**
     * Passes payload binds straight to the base class. Partial payload updates get no extra
     * handling here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * The codes come from getItemViewType. Each message kind has a layout for the other user
     * ("from") and one for the current user ("to"). For example, 12 is a received text and 13 a
     * sent one. A code not listed here, such as -1, leaves holder null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 12: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textfrom_item, parent, false);
                holder = new ChatRoomTextViewHolder(itemView);
                break;
            }
            case 13: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_textto_item, parent, false);
                holder = new ChatRoomTextViewHolder(itemView);
                break;
            }
            case 14: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imagefrom_item, parent, false);
                holder = new ChatRoomImageViewHolder(itemView);
                break;
            }
            case 15: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_imageto_item, parent, false);
                holder = new ChatRoomImageViewHolder(itemView);
                break;
            }
            case 19: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videoto_item, parent, false);
                holder = new ChatRoomVideoViewHolder(itemView);
                break;
            }
            case 20: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_videofrom_item, parent, false);
                holder = new ChatRoomVideoViewHolder(itemView);
                break;
            }
            case 22: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voicefrom_item, parent, false);
                holder = new ChatRoomVoiceViewHolder(itemView);
                break;
            }
            case 21: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_voiceto_item, parent, false);
                holder = new ChatRoomVoiceViewHolder(itemView);
                break;
            }
            case 4: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_weakmsg_item, parent, false);
                holder = new ChatRoomWeakMsgViewHolder(itemView);
                break;
            }
            case 17: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedfrom_item, parent, false);
                holder = new ChatRoomFeedViewHolder(itemView);
                break;
            }
            case 16: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatroom_message_feedto_item, parent, false);
                holder = new ChatRoomFeedViewHolder(itemView);
                break;
            }
        }
        return holder;
    }

    /**
     * Each holder reads its own Snap from snaps by position, so only the index is passed.
     */
    @Override
    public void onBindItem(BaseViewHolder baseHolder, int position) {
        baseHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return (snaps == null || snaps.isEmpty()) ? 0 : snaps.size();
    }

    /**
     * A message counts as mine when its owner id equals the logged-in user's uid. For example, a
     * voice Snap (type 5) from me becomes 21 (voiceto layout), and one from someone else becomes
     * 22. Type 4 keeps its value 4 whoever owns it. Types not in the switch stay at -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (snaps == null || snaps.isEmpty()) {
            return type;
        }

        Snap snap = snaps.get(position);
        if (snap == null) {
            return type;
        }

        boolean isMine = snap.getOwnerId() == CCApplication.getInstance().getUser2().getUid();
        switch (snap.getType()) {
            case 1: {
                type = isMine ? 13 : 12;
                break;
            }
            case 2: {
                type = isMine ? 15 : 14;
                break;
            }
            case 0: {
                type = isMine ? 19 : 20;
                break;
            }
            case 5: {
                type = isMine ? 21 : 22;
                break;
            }
            case 4: {
                type = snap.getType();
                break;
            }
            case 6: {
                type = isMine ? 16 : 17;
                break;
            }
        }
        return type;
    }


    /**
     * Row for a plain text message. It shows the avatar, an optional time header, the text and the
     * send status, and it offers tap-to-profile and resend.
     */
    class ChatRoomTextViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        TextView mContentView;

        /**
         * Written on each bind but not read by the code shown.
         */
        private int position;

        public ChatRoomTextViewHolder(View view) {
            super(view);
        }

        /**
         * Skips a null Snap entirely. Otherwise it binds the avatar, the time header, the text and
         * the send-status icon, and then sets the click handlers. The handlers capture this Snap.
         */
        @Override
        public void bindData(int position) {
            this.position = position;
            Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            String owner_head = snap.getOwner_head();
            // A non-empty avatar URL is recorded as the view's tag and the old image is cleared
            // before loading. An empty URL shows the app logo.
            if (!TextUtils.isEmpty(owner_head)) {
                mHeadView.setTag(owner_head);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(owner_head)) {
                    PictureLoader.displayHead(snap.getOwner_head(), mHeadView);
                } else {
                    PictureLoader.displayResource(R.drawable.ic_app_logo, mHeadView);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }
            // The time header appears on the first row, or when CommonUtils.minutesOfDifference
            // reports more than 5 for this and the previous create time. For example, 7 shows the
            // header and 5 hides it. GONE is set explicitly so a recycled row does not keep an old
            // header.
            if (position > 0) {
                Snap lastSnap = snaps.get(position - 1);
                if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
            }
            mContentView.setText(snap.getText_content());

            // Shows the loading, failed or hidden state of the send icon from the Snap's send
            // status.
            updateSendStatus(snap, mFailSendView);

            mHeadView.setOnClickListener(view -> {
                Navigator.openProfile(context, snap.getOwnerId());
            });

            // Resends only when the host is ImMessageRoomActivity and the Snap is in status 2. In
            // other states the tap does nothing.
            mFailSendView.setOnClickListener(view -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }
    }

    /**
     * Row for a picture message. It sizes remote images to a small box and opens the shared image
     * browser on tap.
     */
    class ChatRoomImageViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        FCImageView mContentView;

        private int position;
        /**
         * Display size in pixels, recomputed on every bind of a remote image.
         */
        private int width;
        private int height;

        public ChatRoomImageViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            String owner_head = snap.getOwner_head();
            if (!TextUtils.isEmpty(owner_head)) {
                mHeadView.setTag(owner_head);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(owner_head)) {
                    PictureLoader.displayHead(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }
            if (position > 0) {
                Snap lastSnap = snaps.get(position - 1);
                if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
            }
            // The original image URL is stored as the tag and the previous bitmap is cleared, so a
            // recycled row does not briefly show another message's image.
            String imageUrl = snap.getImg_original_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);

            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://")) {
                    ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                    // Starts from a 77 by 50 dp box. When the Snap has a positive width, the width
                    // is capped at the image width and the height follows the aspect ratio. For
                    // example, with a 154 px box and a 600x400 image, this gives 154 by 102. The
                    // 1.0 factor avoids integer division.
                    width = DensityUtils.dpToPx(context, 77.0f);
                    height = DensityUtils.dpToPx(context, 50.0f);
                    if (snap.getImg_width() > 0) {
                        width = Math.min(width, snap.getImg_width());
                        height = (int) (1.0 * width * snap.getImg_height() / snap.getImg_width());
                    }
                    // The layout size is applied before the load, so the row takes its final
                    // height at once and the loader is asked for exactly that size.
                    lp.width = width;
                    lp.height = height;
                    mContentView.setLayoutParams(lp);
                    PictureLoader.displayWithSize(imageUrl, mContentView, width, height);
                } else {
                    PictureLoader.displayUri(imageUrl, mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }

            // Opens the browser at this image's entry. The entry is found by the original URL that
            // setSnaps stored as the path.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImagePreview(imageUrl);
                }
            });

            updateSendStatus(snap, mFailSendView);

            mHeadView.setOnClickListener(view -> {
                Navigator.openProfile(context, snap.getOwnerId());
            });

            mFailSendView.setOnClickListener(view -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }
    }

    /**
     * Row for a shared feed post. It shows a thumbnail and a title that depend on the post's
     * subtype, and opens the post's detail page on tap.
     */
    class ChatRoomFeedViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView chatroomItemHead;
        @BindView(R.id.chatroom_item_fail)
        ImageView chatroomItemFail;
        @BindView(R.id.chatroom_item_content)
        FCImageView chatroomItemContent;
        @BindView(R.id.chatroom_item_content_play)
        ImageView chatroomItemContentPlay;
        @BindView(R.id.chatroom_item_title)
        TextView chatroomItemTitle;
        @BindView(R.id.chatroom_item_content_layout)
        RelativeLayout chatroomItemContentLayout;

        public ChatRoomFeedViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            // Unlike the text and image rows, a null Snap is not checked for here.
            Snap snap = snaps.get(position);

            String owner_head = snap.getOwner_head();
            if (!TextUtils.isEmpty(owner_head)) {
                chatroomItemHead.setTag(owner_head);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(owner_head)) {
                    PictureLoader.displayHead(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }
            if (position > 0) {
                Snap lastSnap = snaps.get(position - 1);
                if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
            }

            // Hidden first so a recycled row keeps the play icon only when subtype 3 turns it back
            // on.
            chatroomItemContentPlay.setVisibility(View.GONE);
            // The post's details come from the Snap's JSON content, decoded into ImFeedMessage.
            // The title is its content text.
            ImFeedMessage feedMessage = GsonUtils.fromJson(snap.getJson_content(), ImFeedMessage.class);
            chatroomItemTitle.setText(feedMessage.getContent());
            // Subtype 1 uses a text background, 2 the cover image, 3 the cover plus a play icon, 4
            // a voice background, 5 a vote background and 7 a link background. Any other subtype
            // leaves the thumbnail as it was.
            switch (feedMessage.getSubtype()) {
                case 1:
                    PictureLoader.displayResource(R.drawable.im_feed_text_background, chatroomItemContent);
                    break;
                case 2:
                    PictureLoader.displayHead(feedMessage.getCover(), chatroomItemContent);
                    break;
                case 3:
                    PictureLoader.displayHead(feedMessage.getCover(), chatroomItemContent);
                    chatroomItemContentPlay.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    PictureLoader.displayResource(R.drawable.im_feed_vote_background, chatroomItemContent);
                    break;
                case 4:
                    PictureLoader.displayResource(R.drawable.im_feed_voice_background, chatroomItemContent);
                    break;
                case 7:
                    PictureLoader.displayResource(R.drawable.im_feed_link_background, chatroomItemContent);
                    // A link post with no text gets a fixed placeholder title instead of an empty
                    // one.
                    if (TextUtils.isEmpty(feedMessage.getContent())) {
                        chatroomItemTitle.setText("我发这个给你，就是想引起你的注意～");
                    }
                    break;
                default:
                    break;
            }
            // A tap on the card opens the post by the id decoded from the JSON.
            chatroomItemContentLayout.setOnClickListener(v -> PageLauncher.openFeedDetail(context, feedMessage.getId()));
            chatroomItemHead.setOnClickListener(view -> Navigator.openProfile(context, snap.getOwnerId()));
            chatroomItemFail.setOnClickListener(view -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }
    }
    /**
     * Shared by all voice rows. This is the icon of the clip that is playing now. Its tag holds a
     * Boolean saying whether the message is the user's own.
     */
    ImageView playingImageView;
    /**
     * URL of the clip that is playing now. It is cleared when playback ends or when the same clip
     * is tapped again.
     */
    private String playingVoiceUrl;
    /**
     * One player for the whole list, so only one clip plays at a time.
     */
    public AudioPlayer voicePlayer = new AudioPlayer();

    /**
     * Row for a voice message. It sets the bubble width from the duration, downloads the audio if
     * needed, and plays or stops it on tap.
     */
    class ChatRoomVoiceViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView chatroomItemTime;
        @BindView(R.id.chatroom_item_head)
        FCHeadImageView chatroomItemHead;
        @BindView(R.id.im_voice_time_length)
        TextView imVoiceTimeLength;
        @BindView(R.id.im_voice_time_view)
        ImageView imVoiceTimeView;
        @BindView(R.id.chatroom_item_content_layout)
        RelativeLayout chatroomItemContentLayout;
        @BindView(R.id.chatroom_item_fail)
        ImageView chatroomItemFail;
        @BindView(R.id.im_voice_tips)
        ImageView chatroomItemUnReadTips;

        View itemView;

        public ChatRoomVoiceViewHolder(View view) {
            super(view);
            itemView = view;
        }

        @Override
        public void bindData(int position) {
            Snap snap = snaps.get(position);

            String owner_head = snap.getOwner_head();
            if (!TextUtils.isEmpty(owner_head)) {
                chatroomItemHead.setTag(owner_head);
                chatroomItemHead.setImageDrawable(null);
                if (chatroomItemHead.getTag().equals(owner_head)) {
                    PictureLoader.displayHead(snap.getOwner_head(), chatroomItemHead);
                } else {
                    chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                chatroomItemHead.setImageResource(R.drawable.ic_app_logo);
            }
            if (position > 0) {
                Snap lastSnap = snaps.get(position - 1);
                if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    chatroomItemTime.setVisibility(View.VISIBLE);
                    chatroomItemTime.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                } else {
                    chatroomItemTime.setVisibility(View.GONE);
                }
            } else {
                chatroomItemTime.setVisibility(View.VISIBLE);
                chatroomItemTime.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
            }
            // The bubble grows with the clip length: 60 dp plus 4 dp per second. For example, 10 s
            // gives 100 dp. A non-positive duration leaves the current width unchanged.
            int second = snap.getVoice_duration();
            if (second > 0) {
                ViewGroup.LayoutParams lp = chatroomItemContentLayout.getLayoutParams();
                lp.width = DensityUtils.dpToPx(context, 60 + second * 4);
                chatroomItemContentLayout.setLayoutParams(lp);
            }
            imVoiceTimeLength.setText(context.getString(R.string.voice_second, second));
            chatroomItemUnReadTips.setVisibility(View.GONE);
            // The unread marker is hidden first, then shown only for someone else's message with
            // unread equal to 1.
            if (snap.getOwnerId() != CCApplication.getInstance().getUser2().getUid()
                    && snap.getUnread() == 1) {
                chatroomItemUnReadTips.setVisibility(View.VISIBLE);
            }

            final String voiceUrl = snap.getVoice_url();
            AppLog.error("dev_user at sign >>> voice_url() url = " + voiceUrl);

            // A sent clip (status 0) that is already cached shows its duration and icon, and any
            // blinking stops. Otherwise the bubble pulses and both are hidden.
            if (snap.getSnap_send_status() == 0 && MediaPaths.isCached(voiceUrl)) {
                chatroomItemContentLayout.clearAnimation();
                imVoiceTimeLength.setVisibility(View.VISIBLE);
                imVoiceTimeView.setVisibility(View.VISIBLE);
            } else {
                startBlinking(chatroomItemContentLayout);
                imVoiceTimeLength.setVisibility(View.GONE);
                imVoiceTimeView.setVisibility(View.GONE);
            }
            // When the file is not cached, it is downloaded to MediaPaths.downloadPath. The set
            // keeps one download per URL even across several binds.
            if (!MediaPaths.isCached(voiceUrl)) {
                String s = MediaPaths.downloadPath(voiceUrl);
                final File file = new File(s);
                if (downloadingUrls.add(voiceUrl)) {
                    com.veltetro.fun.CCApplication.getInstance().getApiService().
                            download(voiceUrl, file)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DownloadObserver() {
                                // Runs on the main thread because of observeOn. It rebinds this
                                // row so the cached check now passes. It does so only while the
                                // chat activity is not finishing.
                                @Override
                                public void onDownloaded(DownloadEvent downloadEvent) {
                                    if (context instanceof ImMessageRoomActivity) {
                                        AppLog.error("dev_user at sign >>> ImChatContentAdapter download success ImMessage Room onSuccess()");
                                        ImMessageRoomActivity room = (ImMessageRoomActivity) context;
                                        if (room != null) {
                                            if (!room.isFinishing()) {
                                                notifyItemChanged(position);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void showError(String s) {
                                    super.showError(s);
                                    // After a failed download the partial file is deleted, so
                                    // nothing half-written remains at the download path.
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }

                                @Override
                                public void onFinished() {
                                    super.onFinished();
                                    AppLog.error("dev_user at sign >>> onEnd()");
                                    // Removing the URL lets a later bind start a new download if
                                    // the file is still not cached.
                                    downloadingUrls.remove(voiceUrl);
                                }
                            });
                }
            }

            // The tap hides the marker and marks the Snap read before the cache check. A tap on a
            // clip that is not yet downloaded therefore counts as read but plays nothing.
            chatroomItemContentLayout.setOnClickListener(v -> {
                chatroomItemUnReadTips.setVisibility(View.GONE);
                DatabaseManager.getInstance().markSnapRead(snap.getId());
                if (!MediaPaths.isCached(snap.getVoice_url())) {
                    return;
                }

                // If something is playing, the previous row's frame animation stops and its static
                // icon is restored from the Boolean tag. Then the player is released. Tapping the
                // clip that is already playing only stops it.
                if (voicePlayer.isPlaying()) {
                    if (playingImageView != null) {
                        AnimationDrawable drawable = (AnimationDrawable) playingImageView.getBackground();
                        if (drawable != null && drawable.isRunning()) {
                            drawable.stop();
                        }
                        playingImageView.clearAnimation();
                        boolean isMine = (boolean) playingImageView.getTag();
                        playingImageView.setBackgroundResource(isMine ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
                    }
                    voicePlayer.release();
                    if (playingVoiceUrl.equals(voiceUrl)) {
                        playingVoiceUrl = "";
                        return;
                    }
                }
                // Starts the tapped clip. It picks the sent or received animation, starts it,
                // remembers this icon and its side, and plays the URL. The completion handler
                // restores the static icon and clears playingVoiceUrl.
                if (TextUtils.isEmpty(playingVoiceUrl) || !playingVoiceUrl.equals(voiceUrl)) {
                    boolean isMine = snap.getOwnerId() == CCApplication.getInstance().getUser2().getUid();
                    if (isMine) {
                        imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_to_animation);
                    } else {
                        imVoiceTimeView.setBackgroundResource(R.drawable.play_voice_from_animation);
                    }

                    final AnimationDrawable animationDrawable = (AnimationDrawable) imVoiceTimeView.getBackground();
                    animationDrawable.start();
                    playingImageView = imVoiceTimeView;
                    // The Boolean stored here is read back with a cast when another row's tap has
                    // to stop this animation.
                    playingImageView.setTag(isMine);
                    voicePlayer.play(voiceUrl).setOnCompletionListener(mp -> {
                        voicePlayer.release();
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                        imVoiceTimeView.clearAnimation();
                        imVoiceTimeView.setBackgroundResource(isMine ? R.drawable.im_voice_send_icon : R.drawable.play_voice_from3);
                        playingVoiceUrl = null;
                    });
                    playingVoiceUrl = voiceUrl;
                }
            });

            chatroomItemHead.setOnClickListener(view -> {
                Navigator.openProfile(context, snap.getOwnerId());
            });

            chatroomItemFail.setOnClickListener(view -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }
    }

    /**
     * Row for a video message. It shows a cover thumbnail, and a tap opens the shared browser.
     */
    class ChatRoomVideoViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;

        @BindView(R.id.chatroom_item_head)
        FCHeadImageView mHeadView;

        @BindView(R.id.chatroom_item_fail)
        ImageView mFailSendView;

        @BindView(R.id.chatroom_item_content)
        FCImageView mContentView;

        private int position;

        public ChatRoomVideoViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            Snap snap = snaps.get(position);
            if (snap == null) {
                return;
            }
            String owner_head = snap.getOwner_head();
            if (!TextUtils.isEmpty(owner_head)) {
                mHeadView.setTag(owner_head);
                mHeadView.setImageDrawable(null);
                if (mHeadView.getTag().equals(owner_head)) {
                    PictureLoader.displayHead(snap.getOwner_head(), mHeadView);
                } else {
                    mHeadView.setImageResource(R.drawable.ic_app_logo);
                }
            } else {
                mHeadView.setImageResource(R.drawable.ic_app_logo);
            }
            if (position > 0) {
                Snap lastSnap = snaps.get(position - 1);
                if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                } else {
                    mTimeView.setVisibility(View.GONE);
                }
            } else {
                mTimeView.setVisibility(View.VISIBLE);
                mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
            }
            String imageUrl = snap.getCover_url();
            mContentView.setTag(imageUrl);
            mContentView.setImageDrawable(null);

            if (!TextUtils.isEmpty(imageUrl) && mContentView.getTag().equals(imageUrl)) {
                if (imageUrl.startsWith("http://")) {
                    PictureLoader.displayHead(imageUrl, mContentView);
                } else {
                    PictureLoader.displayUri(imageUrl, mContentView);
                }
            } else {
                mContentView.setImageResource(R.drawable.ic_app_logo);
            }

            // Passes the play URL, which setSnaps stored as the path of video entries, so the
            // browser opens at this video.
            mContentView.setOnClickListener(view -> {
                openImagePreview(snap.getPlay_url());
            });

            updateSendStatus(snap, mFailSendView);

            mHeadView.setOnClickListener(view -> {
                Navigator.openProfile(context, snap.getOwnerId());
            });

            mFailSendView.setOnClickListener(view -> {
                if (context instanceof ImMessageRoomActivity) {
                    if (snap.getSnap_send_status() == 2) {
                        ((ImMessageRoomActivity) context).sendSnap(snap);
                    }
                }
            });
        }
    }

    /**
     * Row for a short system notice. It has only a time header and text, with no avatar, send
     * status or click handling.
     */
    class ChatRoomWeakMsgViewHolder extends BaseViewHolder {

        @BindView(R.id.chatroom_item_time)
        TextView mTimeView;

        @BindView(R.id.chatroom_item_weakmsg)
        TextView mWeakMsg;

        public ChatRoomWeakMsgViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {
            Snap snap = snaps.get(position);
            if (snap != null) {
                // Uses the same header rule as the other rows: always shown on the first row,
                // otherwise only after a gap of more than 5.
                if (position > 0) {
                    Snap lastSnap = snaps.get(position - 1);
                    if (CommonUtils.minutesOfDifference(snap.getCreate_time(), lastSnap.getCreate_time()) > 5) {
                        mTimeView.setVisibility(View.VISIBLE);
                        mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                    } else {
                        mTimeView.setVisibility(View.GONE);
                    }
                } else {
                    mTimeView.setVisibility(View.VISIBLE);
                    mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                }
                mTimeView.setText(CommonUtils.formatChatTime(snap.getCreate_time()));
                mWeakMsg.setText(snap.getText_content());
            }
        }
    }

    /**
     * Searches imageBeans in order for the first entry whose path equals the URL. For example, a
     * URL at position 3 opens index 3. With an empty list, the browser still gets index 0.
     */
    private void openImagePreview(String imageUrl) {
        int index = 0;
        for (index = 0; index < imageBeans.size(); index++) {
            if (TextUtils.equals(imageUrl, imageBeans.get(index).path)) {
                break;
            }
        }
        // Not found: start from the first image
        if (index >= imageBeans.size()) {
            index = 0;
        }
        AppUtils.openImageBeanBrowser(context, imageBeans, index);
    }

    /**
     * Status 0 (sent) hides the icon but keeps its space. Status 1 (sending) shows a looping
     * loading icon. Status 2 (failed) shows the fail icon and sets a resend listener. Other values
     * and null arguments leave the view untouched.
     */
    private void updateSendStatus(Snap snap, ImageView failView) {
        if (snap == null || failView == null) {
            return;
        }
        switch (snap.getSnap_send_status()) {
            case 0:
                failView.clearAnimation();
                failView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // A linear interpolator and INFINITE repeats keep the loading animation looping at
                // an even speed until a later bind clears it.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                failView.setImageResource(R.drawable.chatroom_msg_send_loading);
                failView.startAnimation(animation);
                animation.startNow();
                failView.setVisibility(View.VISIBLE);
                break;
            case 2:
                failView.clearAnimation();
                failView.setImageResource(R.drawable.chatroom_msg_send_fail);
                failView.setVisibility(View.VISIBLE);
                failView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (resendListener != null) {
                            resendListener.onResend(snap);
                        }
                    }
                });
                break;

        }
    }

    /**
     * Called with the failed Snap when the listener set by updateSendStatus fires. If it is null,
     * that tap does nothing.
     */
    private OnSnapResendListener resendListener;

    /**
     * Fades the view from full opacity to 40% over 1000 ms and back, repeating until
     * clearAnimation is called. The voice row calls it once its clip is sent and cached.
     */
    private void startBlinking(View view) {
        AlphaAnimation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(1000);
        animation.setFillAfter(true); // true - persist animation state, false - don't persist
        animation.setFillBefore(true);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
