/*
 * Shows one feed post in full under its circle header, with its comment thread, and lets the user
 * like it, comment or reply with text and one optional image, vote, join the post's circle, report
 * it, block its author and share it. The id arrives in the launching intent. loadFeed fetches the
 * post on every resume, every pull-to-refresh and after most successful actions, stores it in
 * feed, redraws it through showFeed and refreshFeedInfo, then reloads the first page of comments.
 * Requests run on the io scheduler and report back on the main thread, where a success either
 * patches feed and calls refreshFeedInfo or simply calls loadFeed again. Commenting is gated on
 * circle membership through a join dialog, and an attached image is uploaded first so its server
 * id can go with the comment.
 */
package com.veltetro.fun.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.VideoPlayActivity;
import com.veltetro.fun.base.widget.SharePanel;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.dlg.BaseDialog;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.view.CircleClassifyLabel;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.PageLink;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.VoteOption;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.CommentItemRefresh;
import com.veltetro.fun.data.event.FeedItemRefresh;
import com.veltetro.fun.data.event.FeedLikeEvent;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.FeedLikeParams;
import com.veltetro.fun.data.rsp.FeedUnLikeParams;
import com.veltetro.fun.data.rsp.RspCommentsParams;
import com.veltetro.fun.media.video.FunVideoPlayer;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.fun.ui.feed.adapter.FeedImgAdapter;
import com.veltetro.fun.ui.feed.adapter.VoteChoiceAdapter;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.fun.ui.profile.UserFollowsActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.platform.model.ThirdShareInfo;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.base.util.AppLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailActivity extends VideoPlayActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.right_btn)
    View rightMenu;

    @BindView(R.id.circle_icon)
    FCHeadImageView circleIcon;
    @BindView(R.id.circle_name)
    TextView circleName;
    @BindView(R.id.circle_lay)
    LinearLayout circleLay;
    @BindView(R.id.circle_content)
    ConstraintLayout circleContent;
    @BindView(R.id.circle_cover)
    FCImageView circleCover;
    @BindView(R.id.detail_circle_name)
    TextView detailCircleName;
    @BindView(R.id.circle_desc_lay)
    ConstraintLayout circleDescLay;
    @BindView(R.id.circle_type)
    CircleClassifyLabel circleType;
    @BindView(R.id.circle_member_count)
    TextView circleMemberCount;
    @BindView(R.id.circle_poster_count)
    TextView circlePosterCount;
    @BindView(R.id.circle_right_icon)
    FCImageView circleRightIcon;
    @BindView(R.id.detail_loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.subject_text)
    TextView subjectText;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    @BindView(R.id.feed_title)
    TextView feedTitle;
    @BindView(R.id.feed_text)
    TextView feedText;
    @BindView(R.id.img_list)
    RecyclerView imgList;
    @BindView(R.id.audio_content)
    FrameLayout audioContent;
    @BindView(R.id.audio_sample)
    FrameAnimationDrawableImageView audioSample;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;
    @BindView(R.id.audio_length)
    TextView audioLenght;
    @BindView(R.id.video_content)
    RelativeLayout videoContent;
    @BindView(R.id.video_player)
    FunVideoPlayer videoPlayer;
    @BindView(R.id.vote_content)
    LinearLayout voteContent;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_end_time)
    TextView voteEndTime;
    @BindView(R.id.vote_status)
    TextView voteStatus;
    @BindView(R.id.vote_list)
    RecyclerView voteList;
    @BindView(R.id.vote_btn)
    TextView voteBtn;
    @BindView(R.id.vote_member_count)
    TextView voteMemberCount;
    @BindView(R.id.vote_guide)
    IconTextBtn voteGuideBtn;
    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;
    @BindView(R.id.star_btn)
    IconTextBtn starBtn;
    @BindView(R.id.share_btn)
    IconTextBtn shareBtn;
    @BindView(R.id.feed_arrow_down)
    ImageView feedArrowDown;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.selected_img)
    FCImageView selectedImg;
    @BindView(R.id.selected_img_lay)
    View selectedImgLay;
    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;
    @BindView(R.id.report_deleted_container)
    View reportDelContainer;
    @BindView(R.id.link_lay)
    View linkLay;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.link_cover)
    FCImageView linkCover;

    /**
     * Created on the first "other" report and kept, so later reports reuse the same dialog
     * instance and its submit listener.
     */
    FcRCDlg reportReasonDlg;
    /**
     * Built lazily by showJoinCircleDialog and reused; joinCircle dismisses it when its request
     * ends.
     */
    BaseDialog joinCircleDlg;

    private FeedCommentAdapter commentAdapter;

    /**
     * Id from the launching intent; -1 means the intent carried none, and then initFeed shows the
     * deleted-feed view instead of binding listeners.
     */
    private long feedId = -1;
    /**
     * Null until the first successful loadFeed; every later load replaces it with a new object,
     * and most handlers read it through this field at the moment they run.
     */
    private Feed feed;
    /**
     * Id of the first comment in the list after a full or prepending load; 0 until a non-empty
     * page arrives.
     */
    private long topCommentId;
    /**
     * Cursor for load-more: the id of the last comment shown, passed as start to loadComments. It
     * stays 0 while no comment has loaded, which the load-more listener treats as nothing to
     * fetch.
     */
    private long bottomCommentId;

    private ActionSheetDialog actionSheet;
    /**
     * Target the camera writes to; kept in a field because onActivityResult needs it after the
     * camera returns, and set to null when an upload fails.
     */
    private Uri imageUri;
    /**
     * One dialog shared by the too-long warning and the block confirmation; each caller
     * reconfigures it before showing.
     */
    private FcRCDlg alertDlg;
    /**
     * Comment limit: the input is configured with setMaxLengthNoCut, and onSendComment refuses to
     * send when the current length exceeds it.
     */
    private final int maxCommentLength = 500;
    /**
     * Local path of the image attached to the next comment: null before any pick, "" after it is
     * removed or sent, so callers test it with TextUtils.isEmpty rather than against null.
     */
    private String selectedImgPath;

    /**
     * Comment being replied to, or null to comment on the feed itself; it stays set across sends
     * until a comment is tapped again.
     */
    private Comment replyComment;


    /**
     * Cache file for the share image; a field because the download callback reads it back once the
     * file is written.
     */
    private String shareImgPath;

    /**
     * Recreated by showFeed on each load of a vote feed and null until a vote feed has been shown,
     * so the vote helpers check it first.
     */
    VoteChoiceAdapter voteAdapter;

    /**
     * Guards addItemDecoration: showFeed runs on every reload, and decorations accumulate on a
     * RecyclerView, so without this flag each reload would add another 10dp divider.
     */
    private boolean voteDividerAdded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the comment field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.ac_feed_detail);

        // The toolbar's navigation arrow closes the screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Reads the id and wires listeners; the data itself is loaded from onResume.
        initFeed();

    }



    private void initFeed() {

        // A missing extra yields the -1 default.
        feedId = getIntent().getLongExtra("feed_id", -1);

        if(feedId == -1) {
            // With no id there is nothing to load: the deleted-feed empty view is shown with a
            // white background.
            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed,
                    getString(R.string.feed_deleted), "", null, false)
                    .setBackgroundColor(getColorCompat(R.color.white));

            // Hides the report/block menu, since there is no feed to act on.
            rightMenu.setVisibility(View.GONE);

        } else {

            // Listeners are wired only when there is an id; with -1 the comment field, list and
            // refresh layout stay unbound.
            initViews();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the first load happens on entry and the post,
        // like state and comments are fetched again whenever the user returns, for example from
        // the circle page, the image picker or a profile.
        loadFeed();
    }

    private void initViews() {
        // Sends the comment from the keyboard's action key.
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {

            boolean handled = false;

            // Accepts every common action id, including IME_ACTION_UNSPECIFIED, which is what a
            // hardware Enter key reports.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                // Trimmed, so a comment made only of spaces counts as empty.
                String content = commentEdit.getText().toString().trim();

                // A soft-keyboard action comes with a null event; a hardware key fires this
                // listener for both down and up, so requiring ACTION_DOWN sends once per press.
                // Sending needs either text or an attached image.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(selectedImgPath))) {
                    onSendComment(content);
                    CommonUtils.hideKeyboard(this, commentEdit);
                }

                // These actions are reported handled even when nothing was sent, so the editor
                // does not run its default behaviour for them.
                handled = true;
            }
            return handled;
        });

        // Non-members are prompted to join before they can comment; showJoinCircleDialog does
        // nothing for members or before the feed has loaded.
        commentEdit.setOnClickListener(v -> {
            showJoinCircleDialog();
        });

        // Also on focus, since the first tap on an unfocused field only gives it focus and does
        // not deliver a click.
        commentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                showJoinCircleDialog();
            }
        });

        // onSendComment compares getCurrTextLength with the same limit: at 500 the comment is
        // sent, at 501 the too-long dialog appears instead.
        commentEdit.setMaxLengthNoCut(maxCommentLength);

        commentAdapter = new FeedCommentAdapter(this);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setAdapter(commentAdapter);

        feedArrowDown.setVisibility(View.GONE);

        commentAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int position, Comment comment) {
                onCommentClick(comment);
            }
        });


        commentAdapter.setItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<Comment>() {
            @Override
            public void onItemLongClick(int position, Comment comment) {
                onCommentLongClick(comment);
            }
        });

        // Pull-to-refresh reloads the whole feed, which also reloads the first comment page;
        // loadFeed's onFinish stops the spinner.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadFeed());

        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // No comment has loaded yet, so there is no cursor to page from; the spinner is
            // stopped at once.
            if(bottomCommentId == 0) {
                smartRefreshLayout.finishLoadMore();
            } else {
                // Fetches the page after the last shown comment; loadComments appends it and ends
                // the load-more state.
                loadComments(bottomCommentId, 0);
            }
        });
    }

    private void onCommentLongClick(Comment comment) {

        // Only the author of a comment gets the delete menu on long press.
        if(comment.getUser().getUid() == CCApplication.getInstance().getUid()) {
            showCommentMenu(comment);
        }
    }

    private void onCommentClick(Comment comment) {

        // Tapping one's own comment cancels any reply target and restores the plain hint.
        if(comment.getUser().getUid() == CCApplication.getInstance().getUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyComment = null;
        } else {
            // Any other comment becomes the reply target and the hint names its author;
            // sendComment then calls replyComment instead of postComment.
            replyComment = comment;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyComment.getUser().getNick_name()));
        }
    }



    void showCommentMenu(Comment comment) {

        // One-item sheet; index 0 is the delete entry and any other index does nothing.
        new ActionSheetDialog(null, null,
                getString(R.string.cancel), new String[]{getString(R.string.delete_comment)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, index) -> {
            if(index == 0) {
                deleteComment(comment);
            }
        }).showSheet();
    }

    private void showFeed() {

        // Guard for calls made before the first load.
        if(feed == null) {
            return;
        }
        // A feed with a user shows the author's 30dp avatar and nickname; without one it is drawn
        // as anonymous.
        if(feed.getUser() != null) {
            PictureLoader.displayWithSize(feed.getUser().getAvatar_url(), circleIcon, DensityUtils.dpToPx(BaseApplication.getApp(), 30),
                    DensityUtils.dpToPx(BaseApplication.getApp(), 30));

            circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
            circleName.setTextColor(getColorCompat(R.color.b1));



        } else {

            // Anonymous post: bundled placeholder icon and the anonymous label in the primary
            // color.
            PictureLoader.displayResource(R.drawable.ic_user_niming, circleIcon);
            circleName.setText(R.string.niming);
            circleName.setTextColor(getColorCompat(R.color.app_primary_color));


        }
        // Relative time measured from the feed's creation time.
        feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));

        AppUtils.setTextOrHide(feedText, feed.getText());
        AppUtils.setTextOrHide(feedTitle, feed.getTitle());


        // The location chip is shown only when the feed has a point of interest, with its name.
        if(feed.getPoi() != null) {
            locPoi.setVisibility(View.VISIBLE);
            locPoi.setText(feed.getPoi().getName());

        } else {
            locPoi.setVisibility(View.GONE);
        }


        // The first matching type wins: vote, then display video, then audio, then images. The
        // link block below is checked separately and can combine with these.
        if(feed.isVoteItem()) {

            voteContent.setVisibility(View.VISIBLE);

            // The vote cover is a 40dp thumbnail, hidden when the vote has no image.
            if(feed.getVote().getVoteImg()!=null){
                voteCover.setVisibility(View.VISIBLE);
                PictureLoader.displayWithSize(feed.getVote().getVoteImg(),voteCover,DensityUtils.dpToPx(this, 40),
                        DensityUtils.dpToPx(this, 40));
            }else{
                voteCover.setVisibility(View.GONE);
            }

            voteEndTime.setText(feed.getVote().getExpire_timeStr());

            voteTitle.setText(feed.getVote().getTitile());



            // setLayoutManager and setAdapter replace their previous values on each reload, unlike
            // the item decoration guarded below.
            voteList.setLayoutManager(new LinearLayoutManager(this));

            if (!voteDividerAdded) {
                voteList.addItemDecoration(new DividerDecoration(this, R.color.white, DensityUtils.dpToPx(this, 10)));
                voteDividerAdded = true;
            }

            // Options are not given here; refreshFeedInfo supplies them through setOptions and
            // then refreshVote sets the vote button state.
            voteAdapter = new VoteChoiceAdapter(this, true);

            voteAdapter.setItemClickListener((index, voteOption) -> {
                selectVoteOption((VoteOption) voteOption);
            });

            voteList.setAdapter(voteAdapter);

            // Disabled until at least one option is selected; selectVoteOption and refreshVote
            // turn it back on.
            voteBtn.setEnabled(false);


        } else if(feed.isDisplayVideoItem()) {
            AppLog.debug("dev","isDisplayVideoItem");


            // The link row is hidden here; a link feed turns it back on in the block below.
            videoContent.setVisibility(View.VISIBLE);
            linkLay.setVisibility(View.GONE);
            // Without a playable path the container is shown but the player is not set up.
            if (feed.getDisplayVideoPath() != null){
                PictureLoader.displayHead(feed.getDisplayVideoCover(), videoPlayer.getThumbImage());


                videoPlayer.setFeed(feed);
                videoPlayer.setUp(feed.getDisplayVideoPath(), 0, CommonUtils.nullToEmpty(feed.getTitle()));
                // Playback starts whenever the feed is shown, which includes each reload from
                // onResume or after commenting.
                videoPlayer.startVideo();

            }

        } else if(feed.isAudioItem()) {
            audioContent.setVisibility(View.VISIBLE);

            if(feed.getVoice() != null) {
                // The duration is shown as the raw number from the voice data, without formatting.
                audioLenght.setText(""+feed.getVoice().getDuration());
            }

            // The lambda reads the feed field when tapped, so it plays the most recently loaded
            // copy.
            audioContent.setOnClickListener(v -> playAudio(feed, audioPlayProgress, audioSample));

        } else if(feed.isDisplayImageItem()) {

            // Images are listed vertically, one per row.
            imgList.setVisibility(View.VISIBLE);

            imgList.setLayoutManager(new LinearLayoutManager(this));

            FeedImgAdapter adapter = new FeedImgAdapter(this, true);

            // The tapped position in the displayed images is used as the start index into
            // getImageUrls(), so both lists are expected to be in the same order.
            adapter.setItemClickListener((index, imageInfo) -> AppUtils.openImageBrowser(FeedDetailActivity.this, feed.getImageUrls(), index));

            imgList.setAdapter(adapter);

            adapter.setImages(feed.getDisplayImages());
        } else {
            // Any other type shows no media block.
            imgList.setVisibility(View.GONE);
        }
        // Link feeds make the video container visible as well and show the link row; the player
        // itself stays visible only for link videos.
        if (feed.isLinkItem()){
            PageLink pageLink = feed.getPage_link();
            videoContent.setVisibility(View.VISIBLE);
            linkLay.setVisibility(View.VISIBLE);
            // Falls back to the raw URL when the page has no title.
            if (TextUtils.isEmpty(pageLink.getTitle())) {
                linkTitle.setText(pageLink.getLink_url());
            }else  {
                linkTitle.setText(pageLink.getTitle());

            }


            if (feed.isLinkVideoItem()){
                linkCover.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
            } else{
                videoPlayer.setVisibility(View.GONE);
                linkCover.setVisibility(View.VISIBLE);
                // A remote cover is shown at 60dp, otherwise the bundled default cover.
                if (!TextUtils.isEmpty(pageLink.getCover_url())){
                    PictureLoader.displayWithSize(pageLink.getCover_url(),linkCover,dpToPx(60),dpToPx(60));

                } else{
                    PictureLoader.displayResource(R.drawable.ic_link_cover_default,linkCover);
                 }
            }

            // Tapping the row opens the link through Navigator.openWebPage.
            linkLay.setOnClickListener(v -> Navigator.openWebPage(this, pageLink.getLink_url()));

        }

        // Counters, vote state and circle header are drawn separately so like and join results can
        // redraw them without rebuilding the media views.
        refreshFeedInfo();
    }

    /**
     * Redraws the parts of the page that change without a reload and tells other screens about the
     * new state. Requires a loaded feed, and for vote feeds the adapter built by showFeed.
     */
    private void refreshFeedInfo() {

        if(feed.isApproved()) {
            starBtn.setIconResource(R.drawable.ic_feed_like_selected);
        } else {
            starBtn.setIconResource(R.drawable.ic_feed_like_normal);
        }
        starBtn.setText(feed.getLike_countStr());

        // The comment total is formatted by AppUtils.formatCount before display.
        commentCount.setText(AppUtils.formatCount(feed.getComment_count()));

        // Vote statistics and options come from the current feed; refreshVote then colors the
        // status and decides between the vote button and the results view.
        if(feed.isVoteItem()) {
            voteStatus.setText(feed.getVote().getStatusStr());
            voteMemberCount.setText(feed.getVote().getVotedNumberStr());

            voteAdapter.setOptions(feed.getVote().getOptions());

            refreshVote();
        }

        // The circle header shows a 50dp cover, name, topic label, member and poster counts and,
        // when there is a topic, its 70dp background image.
        if(feed.getCircle() != null) {
            PictureLoader.displayWithSize(feed.getCircle().getCover_url(), circleCover, DensityUtils.dpToPx(BaseApplication.getApp(), 50),
                    DensityUtils.dpToPx(BaseApplication.getApp(), 50));

            detailCircleName.setText(feed.getCircle().getName());

            circleType.setTopicWithColor(feed.getCircle().getTopic(), R.color.app_primary_color);
            circleMemberCount.setText(feed.getCircle().getDisplayMemberCount());
            circlePosterCount.setText(feed.getCircle().getDisplayPosterCount());

            if(feed.getCircle().getTopic() != null) {
                PictureLoader.displayWithSize(feed.getCircle().getTopic().getSmall_background(), circleRightIcon,
                        dpToPx(70), dpToPx(70));
            }

            commentAdapter.setCircle(feed.getCircle());
        }
        // Posting FeedItemRefresh lets other screens listening for it update their copy after a
        // like, join or reload here.
        FeedItemRefresh itemRefresh = new FeedItemRefresh(feed);

        CCApplication.getEventBus().post(itemRefresh);
    }

    /**
     * Applies the expired or active colors, then chooses between showing results and offering the
     * vote button.
     */
    private void refreshVote() {
        if(feed.getVote() != null) {

            if(feed.getVote().isExpired()) {

                voteStatus.setTextColor(getColorCompat(R.color.color_expired));

                voteMemberCount.setBackgroundResource(R.drawable.vote_label_expired_bg);

            } else {

                voteStatus.setTextColor(getColorCompat(R.color.color_normal));

                voteMemberCount.setBackgroundResource(R.drawable.vote_label_bg);
            }

            // Results mode applies when the user has already chosen options or the vote has
            // expired: the button is hidden and the adapter is given the total, the expired flag
            // and whether allow_anonymous equals 1.
            if(AppUtils.isCollectionNotEmpty(feed.getVote().getVoted_options())
                    || feed.getVote().isExpired()) {

                voteBtn.setVisibility(View.GONE);

                if(voteAdapter != null) {
                    voteAdapter.updateVoteStats(feed.getVote().getTotalOptionCount(), feed.getVote().isExpired(), feed.getVote().getAllow_anonymous() == 1);
                }

            } else {
                voteBtn.setVisibility(View.VISIBLE);

                if (voteAdapter != null) {
                    // Enabled only while at least one option is selected, so an empty selection
                    // can't be submitted.
                    voteBtn.setEnabled(TextUtils.isEmpty(voteAdapter.getSelectedIds()) ? false : true);
                }
            }
        }
    }

    /**
     * Toggles the like. On success the like flag and count are patched locally, the page is
     * redrawn through refreshFeedInfo and a FeedLikeEvent is posted, with no refetch.
     */
    @OnClick(R.id.star_btn)
    void handleStar() {

        // The current state picks the request: liked feeds are unliked, others are liked.
        if(feed.isApproved()) {
            addDisposable(CCApplication.getInstance().getApiInterface().unlikeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                            new ResponseObserver<CommonRsp<FeedUnLikeParams>>() {
                                @Override
                                public void onSuccess(CommonRsp<FeedUnLikeParams> data) {

                                    if (!checkError(data)) {

                                        // The server confirms the change in its own flag; a
                                        // response without it is shown as a failed operation and
                                        // the local state is left as it was.
                                        if(data.getData().unLiked) {

                                            feed.setLiked(0);
                                            // Example: 12 likes become 11 locally.
                                            feed.setLike_count(feed.getLike_count()-1);

                                            refreshFeedInfo();

                                            CCApplication.getEventBus().post(new FeedLikeEvent());


                                        } else {
                                            CommonUtils.showToast(R.string.operate_failure);
                                        }
                                    }
                                }
                            }
                    ));


        } else {
            addDisposable(CCApplication.getInstance().getApiInterface().likeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                            new ResponseObserver<CommonRsp<FeedLikeParams>>() {
                                @Override
                                public void onSuccess(CommonRsp<FeedLikeParams> data) {

                                    if (!checkError(data)) {

                                        if(data.getData().liked) {
                                            feed.setLiked(1);
                                            // Mirror of the unlike path: 11 likes become 12.
                                            feed.setLike_count(feed.getLike_count()+1);

                                            refreshFeedInfo();

                                            CCApplication.getEventBus().post(new FeedLikeEvent());

                                        } else {
                                            CommonUtils.showToast(R.string.operate_failure);
                                        }
                                    }
                                }
                            }
                    ));
        }
    }

    /**
     * Opens the page of the circle this feed was posted in.
     */
    @OnClick(R.id.circle_lay)
    void browserCircle() {
        Navigator.openCircle(this, feed.getCircle_id());
    }

    /**
     * Loads one page of ten top-level comments. (0, 0) replaces the list, end > 0 prepends, start
     * > 0 appends; the matching cursor moves only when the page is non-empty, so an empty page
     * leaves it in place and the next load-more asks for the same page again.
     */
    private void loadComments(long start, long end) {
        // The API takes end before start. Example: after a first page with ids 90, 85 and 80, top
        // is 90 and bottom 80, and the load-more listener calls loadComments(80, 0), which
        // requests getComments(id, 0, 80, 10).
        addDisposable(CCApplication.getInstance().getApiInterface().getComments(feed.getId(), end, start, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp<RspCommentsParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<RspCommentsParams> data) {

                                if (!checkError(data)) {
                                    List<Comment> list = data.getData().root_comments;

                                    // Full reload from loadFeed: both cursors come from the two
                                    // ends of the new list.
                                    if(start == 0 && end == 0) {
                                        commentAdapter.setComments(list);

                                        if(AppUtils.isCollectionNotEmpty(list)) {
                                            topCommentId = list.get(0).getId();
                                            bottomCommentId = list.get(list.size() - 1).getId();
                                        }
                                    } else if(end > 0) {
                                        // Prepending moves only the top cursor, to the first new
                                        // comment.
                                        commentAdapter.prependComments(list);

                                        if(AppUtils.isCollectionNotEmpty(list)) {
                                            topCommentId = list.get(0).getId();
                                        }

                                    } else if(start > 0) {

                                        // Appending moves only the bottom cursor, to the last new
                                        // comment.
                                        commentAdapter.appendComments(list);

                                        if(AppUtils.isCollectionNotEmpty(list)) {
                                            bottomCommentId = list.get(list.size() - 1).getId();
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Stops the spinner that matches the request; a full (0, 0) load
                                // stops neither, since loadFeed's onFinish ends the
                                // pull-to-refresh.
                                if (end > 0) {
                                    smartRefreshLayout.finishRefresh();
                                }

                                if (start > 0) {
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                        }
                )
        );
    }

    /**
     * Entry from the keyboard action; the caller has already checked that text or an image is
     * present.
     */
    private void onSendComment(String text) {

        // Over the limit nothing is sent and the text stays in the field for editing.
        if(commentEdit.getCurrTextLength() > maxCommentLength) {

            showTooLongDialog();

        } else {

            // 0 as the image id means a text-only comment.
            if(TextUtils.isEmpty(selectedImgPath)) {
                sendComment(text, 0);
            } else {
                // With an attached image the upload runs first and sendComment follows from its
                // callback with the returned id.
                uploadImageThenComment(selectedImgPath, text);
            }
        }
    }

    /**
     * Tells the user the comment is too long, naming the limit in the message.
     */
    private void showTooLongDialog() {

        if(alertDlg == null) {
            alertDlg = new FcRCDlg(this);
        }
        // Title, OK action and cancel button are reset on every show because showBlockUserDialog
        // sets its own title and shows the cancel button on the same dialog.
        alertDlg.setTitleText("");
        alertDlg.setMessageText(getString(R.string.input_too_long, maxCommentLength));
        alertDlg.setOkButton(getString(R.string.i_know), v -> alertDlg.dismiss());
        alertDlg.hideCancelButton();
        alertDlg.show();
    }

    /**
     * Posts the comment or reply with an optional image id, then reloads the feed so the new
     * comment and count appear.
     */
    @SuppressWarnings("unchecked")
    private void sendComment(String text, long imageId) {

        // An image-only comment is sent with null text rather than an empty string.
        if("".equals(text)) {
            text = null;
        }

        showLoading();

        // reply to the selected comment, otherwise comment on the feed itself
        addDisposable((replyComment != null
                ? CCApplication.getInstance().getApiInterface().replyComment(replyComment.getFeed_id(), replyComment.getId(), imageId, text)
                : CCApplication.getInstance().getApiInterface().postComment(feed.getId(), imageId, text))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp>() {
                            @Override
                            public void onSuccess(CommonRsp data) {

                                if (!checkError(data)) {
                                    // loadFeed refetches the post and the first comment page, so
                                    // the new comment appears without inserting it by hand.
                                    loadFeed();
                                    commentEdit.setText("");
                                    // Clears the attachment so the next comment starts without an
                                    // image; replyComment is left as it is.
                                    onSelectImgDel();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        }
                ));
    }

    /**
     * Deletes one of the user's own comments and reloads the feed to refresh the list and the
     * count.
     */
    private void deleteComment(Comment comment) {
        addDisposable(CCApplication.getInstance().getApiInterface().deleteComment(comment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp>() {
                            @Override
                            public void onSuccess(CommonRsp data) {

                                if (!checkError(data)) {
                                    loadFeed();
                                }
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                            }
                        }
                ));
    }




    /**
     * Continues the action that needed the permission: request 1 (storage) opens the photo sheet,
     * request 2 (camera) starts the camera with request code 3012. A denied permission does
     * nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showPhotoSelectDialog();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)) {
            // A new target uri for each capture, read back in onActivityResult.
            imageUri = CameraUtil.createImageUri();
            CameraUtil.takePhoto(FeedDetailActivity.this, 3012, imageUri);
        }
    }

    /**
     * Sheet with two choices: 0 takes a photo, 1 picks one from the gallery with request code
     * 3013.
     */
    void showPhotoSelectDialog() {

        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{
                        getString(R.string.take_photo),
                        getString(R.string.select_from_phont)
                },
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
                    if (which == 0) {
                // Without camera permission it is requested with code 2, which
                // onRequestPermissionsResult turns into the same capture.
                if (Permissions.hasCameraPermission(FeedDetailActivity.this)) {
                    imageUri = CameraUtil.createImageUri();
                    CameraUtil.takePhoto(FeedDetailActivity.this, 3012, imageUri);
                } else {
                    Permissions.requestCameraPermission(FeedDetailActivity.this, 2);
                }
            } else if (which ==1) {
                CameraUtil.pickPhoto(FeedDetailActivity.this, 3013);
                    }
                });
        actionSheet.showSheet();

    }

    /**
     * Receives the captured or picked image and attaches it to the pending comment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick or capture keeps the current attachment untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 3012) {

            // Without the capture uri there is no file to read, so only the failure toast is
            // shown.
            if (imageUri == null) {
                CommonUtils.showToast(getString(R.string.operate_failure));
                return;
            }

            // The content uri is turned into a file path because both the preview and the upload
            // work from a path.
            showSelectedImage(AppUtils.getPathFromUri(this, imageUri));

        } else if (requestCode == 3013) {
            if (data != null) {

                ArrayList<String> pathList = data
                        .getStringArrayListExtra("select_result");

                // Only the first entry of the picker's "select_result" list is used, since
                // sendComment carries a single image id.
                showSelectedImage(pathList.get(0));

            }
        } else if (requestCode == ImageCropper.REQUEST_CROP && data != null) {

            ImageCropper.getOutput(data).getPath();

        }
    }


    /**
     * Attaches the image: stores the path and swaps the image button for a preview with its delete
     * control.
     */
    private void showSelectedImage(String path) {

        AppLog.debug("selectImgPath:" + path);

        selectedImgPath = path;

        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);

        PictureLoader.displayUri(path, selectedImg);

    }

    @OnClick(R.id.selected_img_del)
    void onSelectImgDel() {
        // Empty string, not null, marks "no image"; both read as empty in onSendComment and the
        // editor listener.
        selectedImgPath = "";

        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }




    /**
     * Uploads the attached image, then sends the comment with the uploaded image's id. The loading
     * indicator shown here is hidden in onFinished.
     */
    private void uploadImageThenComment(String path, String text) {
        AppLog.debug("uploadUserHeadPicture:" + path);

        showLoading();

        addDisposable(UploadHelper.uploadImage(path)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent e) {

                        HttpImage image = e.getImage();

                        // No image in the result counts as a failed upload.
                        if (image == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                            return;
                        }

                        try {
                            // sendComment shows its own loading and reloads the feed; an exception
                            // while starting it is logged and reported as an upload failure.
                            sendComment(text, image.getId());

                        } catch (Exception ex) {
                            AppLog.error("CreateProfileActivity", "onCompleted", ex);
                            CommonUtils.showToast(R.string.upload_image_fail);
                        }
                    }


                    @Override
                    public void onProgress(DownloadEvent e) {
                        super.onProgress(e);
                        AppLog.debug("CreateProfileActivity", "onProgress:" + e.getProgress());

                    }

                    // Any failure is shown as the same upload-failure toast whatever the message,
                    // and the camera uri is cleared.
                    @Override
                    public void showError(String msg) {
                        CommonUtils.showToast(R.string.upload_image_fail);
                        imageUri = null;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        hideLoading();
                    }
                }));
    }

    /**
     * Image button of the comment bar: needs a loaded feed with a circle, asks non-members to join
     * first, and asks members for storage permission before offering the photo sheet.
     */
    @OnClick(R.id.comment_img_lay)
    public void onTouxiangLayClicked() {

        CommonUtils.hideKeyboard(this, commentEdit);
        if(feed == null || feed.getCircle() == null) {
            return;
        }

        if(!feed.getCircle().isJoined()) {
            showJoinCircleDialog();

        } else {

            if (Permissions.hasStoragePermission(this)) {
                showPhotoSelectDialog();
            } else {
                // Request code 1 makes onRequestPermissionsResult open the photo sheet once
                // permission is granted.
                Permissions.requestStoragePermission(this, 1);
            }
        }
    }


    /**
     * Asks the user to join the feed's circle before commenting.
     */
    void showJoinCircleDialog() {

        // Nothing to show before the feed loads, when the feed has no circle, or when the user
        // already belongs to it.
        if(feed == null || feed.getCircle() == null || feed.getCircle().isJoined()) {
            return;
        }

        // The dialog is built once; later calls only show it again.
        if(joinCircleDlg == null) {

            joinCircleDlg = new BaseDialog(this);
            joinCircleDlg.setContentWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {

                FCImageView cover;
                TextView name;
                TextView memberCount;
                TextView posterCount;
                TextView title;
                // onAttach looks up the dialog's views once and wires its buttons: OK starts
                // joinCircle, cancel just closes the dialog.
                @Override
                public void onAttach(Dialog dialog) {

                    title = (TextView) dialog.findViewById(R.id.circle_join_title);
                    cover = (FCImageView) dialog.findViewById(R.id.circle_cover);

                    name = (TextView) dialog.findViewById(R.id.detail_circle_name);
                    memberCount = (TextView) dialog.findViewById(R.id.circle_member_count);
                    posterCount = (TextView) dialog.findViewById(R.id.circle_poster_count);

                    dialog.findViewById(R.id.ok_btn).setOnClickListener(view -> {
                        joinCircle();
                    });

                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(view ->{
                        dialog.dismiss();
                    });
                }

                // onShow fills the views from the current feed on every show, so a reloaded feed's
                // circle data appears even though the dialog is reused.
                @Override
                public void onShow(Dialog dialog) {

                    title.setText(R.string.join_to_comment);

                    PictureLoader.displayWithSize(feed.getCircle().getCover_url(), cover, DensityUtils.dpToPx(BaseApplication.getApp(), 50),
                            DensityUtils.dpToPx(BaseApplication.getApp(), 50));

                    name.setText(feed.getCircle().getName());

                    memberCount.setText(feed.getCircle().getDisplayMemberCount());
                    posterCount.setText(feed.getCircle().getDisplayPosterCount());

                }
            });

        }

        joinCircleDlg.show();
    }

    /**
     * Joins the feed's circle, passing an empty string as the second argument. A returned circle
     * replaces the feed's circle and is redrawn through refreshFeedInfo.
     */
    private void joinCircle() {

        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinCircle(feed.getCircle().getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<CircleJoinParams> data) {

                                if (!checkError(data)) {
                                    Circle circle = data.getData().getCircle();

                                    if(circle != null) {

                                        // Swapping in the returned circle updates the header, the
                                        // comment adapter and the membership check used by
                                        // showJoinCircleDialog.
                                        feed.setCircle(circle);
                                        refreshFeedInfo();

                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                AppLog.error("jdoe at sign >>> onError()" + throwable.getMessage());
                            }

                            // Runs after success or failure: hides loading, closes the join dialog
                            // and posts ClassifyCircleSyncDone on the event bus.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                                if(joinCircleDlg != null) {
                                    joinCircleDlg.dismiss();
                                }

                                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                            }

                        }
                ));
    }

    /**
     * Submits the selected options. The button is enabled only when getSelectedIds() is non-empty,
     * so ids normally holds at least one option.
     */
    @OnClick(R.id.vote_btn)
    public void onVoteBtnClick() {
        String ids = voteAdapter.getSelectedIds();

        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface().vote(feed.getVote().getId(), feedId, ids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
            @Override
            public void onSuccess(CommonRsp data) {
                if(!checkError(data)) {
                    showNotify(R.drawable.ic_operation_success, getString(R.string.vote_sucess));
                    // refreshVote still sees the pre-vote feed here; loadFeed then fetches the new
                    // totals, and the redraw switches to results mode if the reloaded vote lists
                    // voted options.
                    refreshVote();
                    loadFeed();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        }));
    }

    /**
     * Author avatar: opens the author's profile; anonymous feeds have no user and ignore the tap.
     */
    @OnClick(R.id.circle_touxiang)
    void onHeadClick() {
        if (feed != null) {
            if (feed.getUser() != null){
                Navigator.openUserProfile(this, feed.getUser().getUid());
            }
        }
    }

    /**
     * Selects or deselects a tapped option and updates the vote button.
     */
    private void selectVoteOption(VoteOption option) {

        if(voteAdapter != null) {

            // Single choice when allow_multi is 0: the previous choice is cleared before the tap
            // is applied.
            if(feed.getVote().getAllow_multi() == 0) {

                VoteOption oldVote = voteAdapter.getSelectedOption();

                if(oldVote != null) {
                    oldVote.setSelected(false);
                }

                // Toggles the tapped option. Example: with A selected, tapping B clears A and
                // turns B on. Tapping A again, if getSelectedOption returns that same A, clears it
                // and then toggles it back on, so a single-choice option stays selected.
                option.setSelected(!option.isSelected());

                voteAdapter.notifyDataSetChanged();

            } else {

                // Multiple choice: each tap toggles only the tapped option.
                option.setSelected(!option.isSelected());

                voteAdapter.notifyDataSetChanged();
            }

            // Same rule as refreshVote: the button is enabled only with a non-empty selection.
            voteBtn.setEnabled(TextUtils.isEmpty(voteAdapter.getSelectedIds()) ? false : true);
        }
    }

    /**
     * Points the player at the feed's own video URL with the title; unlike showFeed, it does not
     * start playback.
     */
    @OnClick(R.id.play_btn)
    void onPlayBtnClick() {
        videoPlayer.setUp(feed.getVideo().getVideo_url(), 0,
                CommonUtils.nullToEmpty(feed.getTitle()));
    }



    /**
     * Fetches the post and redraws the page. Called on resume, on pull-to-refresh and after
     * comment, delete and vote. The response maps keys to feeds and only the first value is used.
     */
    @SuppressWarnings("unchecked")
    private void loadFeed() {

        addDisposable(CCApplication.getInstance().getApiInterface().getFeed(feedId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp<Map<String, Feed>>>() {
                            @Override
                            public void onSuccess(CommonRsp<Map<String, Feed>> data) {

                                // 10034: feed deleted, 10037: feed removed after a report
                                if (data.getCode() == 10034
                                    || data.getCode() == 10037 ) {

                                    showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container),
                                            R.drawable.ic_empty_feed, getString(data.getCode() == 10034
                                                    ? R.string.feed_deleted : R.string.report_deleted), "", null, false)
                                            .setBackgroundColor(getColorCompat(R.color.white));

                                    rightMenu.setVisibility(View.GONE);


                                } else if (!checkError(data)) {
                                    Map<String, Feed> feedMap = data.getData();

                                    // An empty map leaves the page as it was.
                                    if (AppUtils.isMapNotEmpty(feedMap)) {

                                        Iterator<Feed> itr = feedMap.values().iterator();

                                        if(itr.hasNext()) {
                                            // feed must be set before showFeed and loadComments,
                                            // since both read this field.
                                            feed = itr.next();

                                            showFeed();
                                            // Replaces the comment list with the first page and
                                            // resets both cursors.
                                            loadComments(0, 0);

                                            // A feed removed after a report stays visible but gets
                                            // the notice and no action menu.
                                            if(feed.isReportDeleted()) {
                                                rightMenu.setVisibility(View.GONE);
                                                reportDelContainer.setVisibility(View.VISIBLE);
                                            } else {

                                                rightMenu.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                }
                            }

                            // Ends the loading indicator and the pull-to-refresh spinner when the
                            // request finishes.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideLoading();
                                smartRefreshLayout.finishRefresh();
                            }

                        }
                ));
    }



    /**
     * Delegates to the feed, which drives the progress bar and the animated sample view.
     */
    private void playAudio(Feed feed, ProgressBar progressBar, FrameAnimationDrawableImageView audioSample) {
        feed.playAudio(this, progressBar, audioSample);
    }

    /**
     * Toolbar menu: block or unblock plus report for someone else's named feed, report alone
     * otherwise.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {

        // No menu before loading or for a feed removed after a report.
        if(feed == null || feed.isReportDeleted()) {
            return;
        }

        String menus[];

        // The block entry's label follows the author's current block state.
        if(!feed.isAnonymous() && feed.getUser().getUid() != CCApplication.getInstance().getUid()) {
            menus = new String[]{
                    feed.getUser().isBuddyBlocked() ? getString(R.string.rm_from_block_list) : getString(R.string.joined_block_list),
                    getString(R.string.report)
            };
        } else {
            menus = new String[]{getString(R.string.report)};
        }

        new ActionSheetDialog(null, null,
                getString(R.string.cancel), menus,
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, index) -> {
            // The same test as when the menu was built, so the index maps to the same entries:
            // with two entries 0 is block and 1 is report, with one entry 0 is report.
            if(!feed.isAnonymous() && feed.getUser().getUid() != CCApplication.getInstance().getUid()) {

                if(index == 0) {

                    showBlockUserDialog();

                } else if(index == 1) {
                    showReportMenu(feed.getId());
                }
            } else {
                if(index == 0) {
                    showReportMenu(feed.getId());
                }
            }
        }).showSheet();
    }

    /**
     * Confirms blocking or unblocking the author.
     */
    private void showBlockUserDialog() {

        if(alertDlg == null) {
            alertDlg = new FcRCDlg(this);
        }

        // alertDlg is shared with the too-long dialog, which hides the cancel button. This dialog
        // therefore sets its own title, message, OK action and cancel button every time it is shown.
        alertDlg.findViewById(R.id.desc).setVisibility(View.GONE);
        // The title alone states the action, worded from the current block state and naming the
        // author.
        alertDlg.setTitleText(getString(feed.getUser().isBuddyBlocked() ? R.string.rm_user_from_black_list :
                R.string.add_user_to_black_list, feed.getUser().getNick_name()));
        alertDlg.setOkButton(getString(R.string.ok), view -> blockUser());

        alertDlg.showCancelButton();
        alertDlg.show();
    }

    /**
     * Five reasons; the first four report at once with their index as the type, the fifth asks for
     * free text.
     */
    private void showReportMenu(long id) {

        new ActionSheetDialog(null, null,
                getString(R.string.cancel),
                new String[]{
                        getString(R.string.report_saorao),
                        getString(R.string.report_cheat),

                        getString(R.string.report_sex),
                        getString(R.string.report_iligal),

                        getString(R.string.report_other)

                },
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, index) -> {
            // Example: index 2 sends reportFeed(id, 2, "").
            if(index >= 0 && index < 4) {
                reportFeed(id, index, "");
            } else if(index == 4){
                showReportReasonDialog(id);
            }
        }).showSheet();
    }

    /**
     * Free-text report, sent as type 4 with the typed reason.
     */
    private void showReportReasonDialog(long id) {

        if(reportReasonDlg == null) {
            reportReasonDlg = new FcRCDlg(this);
            reportReasonDlg.setTitleText(getString(R.string.report_reason));
            reportReasonDlg.setInputVisible(true);

            // The listener is created with the dialog, so it keeps the id from the first call;
            // later calls reuse that id.
            reportReasonDlg.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String input = reportReasonDlg.getInputText();
                    // Submitting an empty reason leaves the dialog open.
                    if(!TextUtils.isEmpty(input)) {
                        reportReasonDlg.dismiss();
                        reportFeed(id, 4, input);
                    }
                }
            });
        }

        reportReasonDlg.show();
    }

    /**
     * Sends the report; success only shows a toast and the page is not reloaded.
     */
    private void reportFeed(long id, int type, String reason) {
        addDisposable(CCApplication.getInstance().getApiInterface().reportFeed(id, type, reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new ResponseObserver<CommonRsp>() {
                            @Override
                            public void onSuccess(CommonRsp data) {
                                if (!checkError(data)) {
                                    CommonUtils.showToast(R.string.operate_sucess);
                                }
                            }

                        }
                ));
    }


    /**
     * Blocks or unblocks the author over the socket API: 1 blocks, 0 unblocks, chosen from the
     * current state.
     */
    private void blockUser() {
        addDisposable(ChatboxSocketApi.blockBuddy(feed.getUser().isBuddyBlocked() ? 0 : 1, feed.getUser().getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onSocketRsp((SocketRsp) o);
                    }

                    // Loading shows when the request starts and is hidden, together with the
                    // confirmation dialog, in onEnd.
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    public void onSocketRsp(SocketRsp rsp) {

                        // When showCommonRspFailMsg returns false, the local user's blocked flag
                        // is flipped, so the menu and dialog wording switch without a reload.
                        if (!rsp.showCommonRspFailMsg()) {
                            CommonUtils.showToast(R.string.operate_sucess);

                            feed.getUser().blockManualy(!feed.getUser().isBuddyBlocked());
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                        if (alertDlg != null) {
                            alertDlg.dismiss();
                        }
                    }
                }));
    }

    /**
     * Updates one comment that changed elsewhere; ignored while finishing or when the event has no
     * comment. The event bus delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentItemRefresh itemRefresh) {

        if(!isFinishing() && itemRefresh.comment != null) {
            commentAdapter.updateComment(itemRefresh.comment);
        }
    }

    /**
     * Finds an image for the share card, downloading it if needed, then opens the share panel
     * through shareFeedInfo.
     */
    @OnClick(R.id.share_btn)
    public void shareFeed() {
        AppLog.debug("ShareFeed");

        // Only while resumed and after the feed has loaded.
        if (resumed && feed != null) {
            initShareHelper();

            String imgUrl;

            // Type 2 with at least one display image shares the first of them.
            if (feed.getType() == 2 && feed.getDisplayImages().size() > 0) {
                imgUrl = feed.getDisplayImages().get(0).getImg_url();
            } else {
                // Every type except 3 that reaches here, including type 2 without display images,
                // shares the bundled logo instead.
                if (feed.getType() != 3) {
                    // no image of its own: share with the bundled logo
                    try (InputStream in = getAssets().open("share_logo.png")) {
                        Bitmap b = BitmapFactory.decodeStream(in);

                        if (b != null) {
                            // The decoded logo is written into share_image under the cache
                            // directory and shared from there; if it can't be decoded nothing is
                            // shared.
                            shareFeedInfo(AppUtils.saveBitmap(b, getCacheDir().getPath() + "/share_image/",
                                    "share_logo").getAbsolutePath(), feed);
                        }
                        // Returns in every case so the download path below is skipped; a failure
                        // to open or save the asset ends the share without a message.
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Type 3 shares the video cover.
                imgUrl = feed.getDisplayVideoCover();
            }

            // The file is named from the URL's hashCode inside the cache directory. Sharing
            // the same image again reuses the earlier download instead of fetching it.
            shareImgPath = getCacheDir().getPath() + "/" + imgUrl.hashCode();

            // Already downloaded: share straight away.
            if (new File(shareImgPath).exists()) {
                shareFeedInfo(shareImgPath, feed);
            } else {

                // Downloads the image into the cache file and shares once it is written.
                CCApplication.getInstance().getApiService().download(imgUrl, new File(shareImgPath))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        new DownloadObserver() {
                            @Override
                            public void onDownloaded(DownloadEvent event) {
                                shareFeedInfo(shareImgPath, feed);
                            }

                            @Override
                            public void onProgress(DownloadEvent event) {
                                super.onProgress(event);
                            }

                            @Override
                            public void showError(String msg) {
                                super.showError(msg);
                            }
                        }
                );
            }
        }
    }

    /**
     * Opens the share panel for this feed with the image file at imagePath.
     */
    private void shareFeedInfo(String imagePath, Feed feed) {

        ThirdShareInfo info = AppUtils.feedShareInfo(feed);
        info.setImagePath(imagePath);
        // Only the file path is attached; the bitmap is set to null.
        info.setBitmap(null);

        SharePanel sharePanel = new SharePanel(this);

        sharePanel.setActionListener((panel, id) -> {

            // The five external share actions set types 0 to 4 in order and fall through to
            // share(info); copying the link and forwarding inside the app return early and never
            // call share.
            switch (id) {
                case SharePanel.ShareActionListener.ACTION_SHARE_WX:
                    info.setShareType(0);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE:
                    info.setShareType(1);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_QQ:
                    info.setShareType(2);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_QZONE:
                    info.setShareType(3);
                    break;
                case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO:
                    info.setShareType(4);
                    break;
                case SharePanel.ShareActionListener.ACTION_LINK_COPY:
                    // Copies the feed's target URL instead of sharing.
                    AppUtils.copyToClipboard(this, info.getTargetUrl());
                    return;
                case 18: {
                    // forward the feed to one of the current user's follows
                    Intent intent = new Intent(this, UserFollowsActivity.class);
                    ImFeedMessage message = AppUtils.feedToImMessage(feed);
                    User user = CCApplication.getInstance().getUser2();
                    // The follows screen receives the current user's id, nickname and the feed
                    // converted to an IM message under these keys.
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", user.getUid());
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key", user.getNick_name());
                    intent.putExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key", message);
                    startActivity(intent);
                    return;
                }
                // Other action ids still reach share(info) with whatever share type info already
                // holds.
                default:
                    break;
            }

            share(info);
        });

        sharePanel.show();
    }

    /**
     * An empty handler makes the empty container clickable, so taps on it stop there instead of
     * reaching the views underneath.
     */
    @OnClick(R.id.empty_container)
    void emptyClick(){

    }
}
