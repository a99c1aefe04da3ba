/*
 * Shows one comment, passed in as JSON in the intent extra "comment_item", together with its paged
 * list of sub-comments, and lets the user like it, reply with text and an optional image, delete
 * their own sub-comments and join the comment's circle. onCreate calls initComment, which parses
 * the comment, wires the adapter and the refresh and load-more listeners, and starts the
 * sub-comment and detail requests. The firstCommentId and lastCommentId cursors connect the
 * refresh, load-more, reply and delete paths through loadComments. Sending goes from the editor
 * action to sendComment, then either straight to postReply or through uploadImageAndReply, and
 * ends with a reload of newer sub-comments. Every request runs on Schedulers.io, delivers on the
 * main thread and is registered with addDisposable.
 */
package com.veltetro.fun.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.dlg.BaseDialog;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.base.view.actionsheet.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.CommentItemRefresh;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Methods called here but not defined in this class, such as addDisposable, checkError,
 * showLoading, hideLoading and showEmptyViewWithNetworkCheck, come from CCActivity or one of its
 * superclasses.
 */
public class CommentDetailActivity extends CCActivity {

    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;
    @BindView(R.id.circle_name)
    TextView circleName;

    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;

    @BindView(R.id.star_icon)
    ImageView starIcon;

    @BindView(R.id.star_count)
    TextView starCount;

    /**
     * Null until initComment parses the intent extra, and replaced by the server copy in
     * loadCommentDetail. Handlers that read it assume initComment found a comment; viewOriginFeed
     * is the only one that checks it for null.
     */
    private Comment comment;

    @BindView(R.id.comment_text)
    TextView commentText;

    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;

    @BindView(R.id.comment_list)
    RecyclerView commentList;

    @BindView(R.id.sub_comment_img)
    FCImageView subCommentImg;

    private FeedCommentAdapter commentAdapter;

    /**
     * Id of the first item in the adapter, used as firstId to fetch items before it on
     * pull-to-refresh and after a reply. It is 0 while nothing has been loaded.
     */
    private long firstCommentId;

    /**
     * Id of the last item in the adapter, used as the load-more cursor. It changes only when a
     * page arrives with items in it.
     */
    private long lastCommentId;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;

    @BindView(R.id.comment_img)
    ImageView commentImg;

    @BindView(R.id.selected_img_lay)
    View selectedImgLay;

    @BindView(R.id.selected_img)
    FCImageView selectedImg;

    /**
     * Location where the camera app writes its photo. It is created just before the camera starts
     * with request code 3012 and read back in onActivityResult.
     */
    private Uri cameraImageUri;

    /**
     * Image to attach to the next reply. An empty or null value means the reply is text-only.
     * showSelectedImage sets it and onSelectImgDel clears it.
     */
    private String selectedImgPath;

    private ActionSheetDialog actionSheet;

    /**
     * Applied to the edit field as a limit that does not cut the text, and checked again in
     * sendComment. Text over 500 characters therefore stays in the field and only triggers the
     * too-long dialog.
     */
    private final int maxCommentLength = 500;

    /**
     * Sub-comment the next reply answers. When it is null, postReply sends the reply to the root
     * comment.
     */
    private Comment replyTarget;

    /**
     * Built once by showJoinCircleDialog and reused on later calls.
     */
    BaseDialog joinCircleDialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    @BindView(R.id.right_btn)
    ImageView rightBtn;

    @BindView(R.id.view_origin_feed)
    View viewOriginFeed;

    /**
     * Read from the "fromNotify" extra; bindCommentView shows the link to the original feed only
     * when it is true.
     */
    private boolean fromNotify = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_comment_detail);
        // Keeps the soft keyboard from popping up when the screen opens, so it appears only after
        // the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbar.setNavigationOnClickListener(v ->{
            finish();
        });
        // Must run after setContentView, because it fills the bound views and looks up
        // empty_container in the layout.
        initComment();
        setupEditListeners();
    }

    /**
     * Wires the reply field: the keyboard action sends, and a tap or gaining focus offers the
     * join-circle dialog.
     */
    private void setupEditListeners(){
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Any of these action ids counts as "send", including IME_ACTION_UNSPECIFIED,
                // which a hardware Enter key reports. For these ids the method returns true even
                // when nothing is sent, so the keyboard skips its own default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    handled = true;
                    // The text is trimmed before sending. An image alone is enough
                    // to send, and in that case the text is empty.
                    String msg = commentEdit.getText().toString().trim();
                    // Soft-keyboard actions arrive with a null event. Key events count only on
                    // ACTION_DOWN, so one Enter press, which produces a down and an up, sends
                    // once.
                    if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                            && (!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(selectedImgPath))) {
                        sendComment(msg);
                        // The text is not cleared here; postReply clears it only after the server
                        // accepts the reply.
                        CommonUtils.hideKeyboard(CommentDetailActivity.this, commentEdit);
                    }
                }
                return handled;
            }
        });

        // The focus listener fires only when focus is gained, so a second tap on an already
        // focused field reaches the dialog through this click listener. showJoinCircleDialog does
        // nothing when the circle is already joined.
        commentEdit.setOnClickListener(view -> {
            showJoinCircleDialog();
        });

        commentEdit.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                showJoinCircleDialog();
            }
        });

        // Lets the user type past 500 characters; sendComment performs the actual check.
        commentEdit.setMaxLengthNoCut(maxCommentLength);

    }

    /**
     * An empty extra or a parsed id of 0 shows the "comment deleted" empty view and skips all list
     * setup. Otherwise it builds the list, starts both requests and binds the header.
     */
    private void initComment(){
        String commentContent = getIntent().getStringExtra("comment_item");
        fromNotify = getIntent().getBooleanExtra("fromNotify", false);
        if (TextUtils.isEmpty(commentContent)) {
            ViewGroup frameLayout = findViewById(R.id.empty_container);
            View emptyView =
                    showEmptyViewWithNetworkCheck(
                            frameLayout,
                            R.drawable.ic_empty_feed,
                            getString(R.string.comment_deleted),
                            "",
                            null,
                            false);
            emptyView.setBackgroundColor(getColorCompat(R.color.white));
        } else {
            comment = GsonUtils.fromJson(commentContent, Comment.class);
            if (comment.getId() == 0) {
                ViewGroup frameLayout = findViewById(R.id.empty_container);
                View emptyView =
                        showEmptyViewWithNetworkCheck(
                                frameLayout,
                                R.drawable.ic_empty_feed,
                                getString(R.string.comment_deleted),
                                "",
                                null,
                                false);
                emptyView.setBackgroundColor(getColorCompat(R.color.white));
            } else {

                // The adapter is created only on this branch, so the loadComments callbacks rely
                // on the comment having been valid.
                commentAdapter = new FeedCommentAdapter(CommentDetailActivity.this);
                commentList.setLayoutManager(new LinearLayoutManager(this));
                commentList.setAdapter(commentAdapter);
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
                // Both ids 0 asks for the first page and replaces the whole list.
                loadComments(0, 0);
                smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
                    // Fetches items before the current first one. If the first load returned
                    // nothing, firstCommentId is still 0, and this becomes loadComments(0, 0), a
                    // full reload.
                    loadComments(0, firstCommentId);
                });
                smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
                    // A lastCommentId of 0 means there is no cursor to page from, so finishLoadMore() is called
                    // without making a request.
                    if (lastCommentId == 0) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        loadComments(lastCommentId, 0);
                    }
                });
                // The detail request is asynchronous, so the header is bound right away from the
                // intent copy and bound again when the server copy arrives.
                loadCommentDetail();
                bindCommentView();
            }
        }

    }

    /**
     * Long-press offers deletion only when the sub-comment's author uid equals the signed-in
     * user's uid.
     */
    private void onCommentLongClick(Comment comment){
        if(comment.getUser().getUid() == CCApplication.getInstance().getUid()){
            showDeleteMenu(comment);
        }
    }

    /**
     * Tapping your own sub-comment switches back to replying to the root comment. Tapping someone
     * else's sets them as the reply target and puts their nickname in the hint.
     */
    private void onCommentClick(Comment comment) {
        if (comment.getUser().getUid() == (CCApplication.getInstance().getUid())) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyTarget = null;
        } else {
            replyTarget = comment;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyTarget.getUser().getNick_name()));
        }
    }

    /**
     * The sheet has a single option, so index 0 is the delete item. Cancel is a separate button.
     */
    void showDeleteMenu(Comment comment){

        ActionSheetDialog menuDlg =  new ActionSheetDialog(null , null , getString(R.string.cancel),
                new String[]{getString(R.string.delete_comment)}, null ,
                CommentDetailActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
            if (which == 0) {
                deleteComment(comment);
            }
        });
        menuDlg.show();
    }



    /**
     * Fetches the current copy of the comment. A response code of 10035 is handled before
     * checkError and shows the same "comment deleted" view as a missing comment. An empty map
     * leaves the intent copy on screen.
     */
    private void loadCommentDetail(){
        addDisposable(CCApplication.getInstance().getApiInterface().getCommentDetail(comment.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<Map<String, Comment>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Comment>> rsp) {
                        if (rsp.getCode() == 10035) {
                            ViewGroup frameLayout = findViewById(R.id.empty_container);
                            View emptyView =
                                    showEmptyViewWithNetworkCheck(
                                            frameLayout,
                                            R.drawable.ic_empty_feed,
                                            getString(R.string.comment_deleted),
                                            "",
                                            null,
                                            false);
                            emptyView.setBackgroundColor(getColorCompat(R.color.white));
                            return;
                        }
                        if (checkError(rsp)) return;
                        Map<String, Comment> userMap = rsp.getData();
                        if (AppUtils.isMapNotEmpty(userMap)) {
                            // The loop variable hides the field of the same name, hence the
                            // qualified assignment. The loop stops after the first value, so only
                            // one entry of the map is used.
                            for (Comment comment : userMap.values()) {
                                CommentDetailActivity.this.comment = comment;
                                bindCommentView();
                                break;
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    /**
     * The arguments choose one of three modes. (0, 0) replaces the list, firstId > 0 prepends
     * items before the current first, and lastId > 0 appends items after the current last. The API
     * takes firstId before lastId, the reverse of this method's parameter order, and asks for 20
     * items.
     */
    private void loadComments(long lastId, long firstId){
        addDisposable(CCApplication.getInstance().getApiInterface().getSubComments(comment.getFeed_id(),
                comment.getId(), firstId, lastId, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<Map<String, List<Comment>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Comment>>> rsp) {
                        // Same handling as in loadCommentDetail: code 10035 replaces the screen
                        // with the "comment deleted" view and stops.
                        if (rsp.getCode() == 10035) {
                            ViewGroup frameLayout = findViewById(R.id.empty_container);
                            View emptyView =
                                    showEmptyViewWithNetworkCheck(
                                            frameLayout,
                                            R.drawable.ic_empty_feed,
                                            getString(R.string.comment_deleted),
                                            "",
                                            null,
                                            false);
                            emptyView.setBackgroundColor(getColorCompat(R.color.white));
                            return;
                        }
                        if (checkError(rsp))
                            return;
                        Map<String, List<Comment>> data = rsp.getData();
                        // The sub-comments are read from the "comments" key of the response map.
                        List<Comment> comments = data.get("comments");
                        if (lastId == 0 && firstId == 0){
                            commentAdapter.setComments(comments);
                            if(AppUtils.isCollectionNotEmpty(comments)){
                                // Both cursors come from the ends of the new page. For a page with
                                // ids 57, 58, 60, firstCommentId becomes 57 and lastCommentId
                                // becomes 60.
                                firstCommentId = comments.get(0).getId();
                                lastCommentId = comments.get(comments.size() - 1).getId();
                            }
                        }else if(firstId > 0){
                            // Only this path posts CommentItemRefresh. The adapter's whole list is
                            // copied into the comment's sub_comments first, so listeners on the
                            // event bus receive the updated comment. An empty result changes
                            // nothing and posts nothing.
                            commentAdapter.prependComments(comments);
                            if(AppUtils.isCollectionNotEmpty(comments)){
                                firstCommentId = comments.get(0).getId();
                                comment.setSub_comments(commentAdapter.getComments());
                                CommentItemRefresh event = new CommentItemRefresh(comment);
                                CCApplication.getEventBus().post(event);
                            }
                        }else if(lastId > 0){
                            // Appends the new page. When the page is empty, lastCommentId stays
                            // the same, so the next load-more sends the same cursor again.
                            commentAdapter.appendComments(comments);
                            if(AppUtils.isCollectionNotEmpty(comments)){
                                lastCommentId = comments.get(comments.size() - 1).getId();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A load with both ids 0 also calls finishRefresh(), so a pull that became a full
                        // reload ends. Only the paged requests to the end call finishLoadMore().
                        if(firstId > 0 || lastId == 0){
                            smartRefreshLayout.finishRefresh();
                        }
                        if(lastId > 0){
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Fills the header from the current comment. It is called on start, after the detail request
     * and after each like change. The attached image is shown at 150 by 150 dp, or hidden when the
     * comment has no image url.
     */
    private void bindCommentView(){
        viewOriginFeed.setVisibility(fromNotify ? View.VISIBLE : View.GONE);
        PictureLoader.displayHead(comment.getUser().getAvatar_url(), userIcon);
        circleName.setText(comment.getUser().getNick_name());
        feedCreateTime.setText(AppUtils.formatTimeAgo(comment.getCreate_time(), this));
        starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
        starCount.setText(AppUtils.formatCount(comment.getLike_count()));
        commentText.setText(comment.getContent());
        if(TextUtils.isEmpty(comment.getImg_url())){
            subCommentImg.setVisibility(View.GONE);
        }else{
            subCommentImg.setVisibility(View.VISIBLE);
            PictureLoader.displayWithSize(comment.getImg_url(), subCommentImg, DensityUtils.dpToPx(BaseApplication.getApp(), 150.0F),
                    DensityUtils.dpToPx(BaseApplication.getApp(), 150.0F));
        }
    }

    /**
     * The current isLiked flag picks the request, unlike or like. Only on success is the flag
     * flipped locally with setLiked(0 or 1) and the header redrawn.
     */
    @OnClick(R.id.star_icon)
    void handleStarComment(){
        if (comment.isLiked()) {
            addDisposable(CCApplication.getInstance().getApiInterface().unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                @Override
                public void onSuccess(CommonRsp rsp) {
                    if (checkError(rsp))
                        return;
                    comment.setLiked(0);
                    bindCommentView();
                }
            }));
        } else {
            addDisposable(CCApplication.getInstance().getApiInterface().likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                @Override
                public void onSuccess(CommonRsp rsp) {
                    if (checkError(rsp))
                        return;
                    comment.setLiked(1);
                    bindCommentView();
                }
            }));
        }
    }

    /**
     * The parameter is the trimmed text and hides the comment field. The length check comes first,
     * so a 501-character text opens the dialog and sends nothing, even when an image is attached.
     */
    private void sendComment(String comment){
        if (commentEdit.getCurrTextLength() > maxCommentLength) {
            showInputTooLongDialog();
        } else if(TextUtils.isEmpty(selectedImgPath)){
            postReply(comment, 0);
        }else{
            uploadImageAndReply(selectedImgPath, comment);
        }

    }

    /**
     * Created on first use and reused, with its message and button reset on every show.
     */
    FcRCDlg tooLongDialog;

    private void showInputTooLongDialog() {
        if(tooLongDialog == null){
            tooLongDialog = new FcRCDlg(CommentDetailActivity.this);
        }
        tooLongDialog.setMessageText(getString(R.string.input_too_long, maxCommentLength));
        tooLongDialog.setOkButton(getString(R.string.i_know), view -> {
            tooLongDialog.dismiss();
        });
        tooLongDialog.hideCancelButton();
        tooLongDialog.show();
    }

    /**
     * The reply goes to replyTarget when one is set, otherwise to the root comment's id. An imgId
     * of 0 marks a text-only reply, as passed by sendComment.
     */
    private void postReply(String text, long imgId){
        showLoading();
        long replyToId;
        long rootId = comment.getId();
        if (replyTarget != null) {
            replyToId = replyTarget.getId();
        } else {
            replyToId = rootId;
        }
        addDisposable(CCApplication.getInstance().getApiInterface().replyComment(comment.getFeed_id(), replyToId, imgId, text)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (checkError(rsp)) return;
                        // Fetches items before firstCommentId so the new reply appears. When the
                        // list was empty this is a full reload instead, and that path posts no
                        // CommentItemRefresh.
                        loadComments(0, firstCommentId);
                        commentEdit.setText("");
                        // Clears the attached image as well, so the next send does not upload it
                        // again.
                        onSelectImgDel();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }


    /**
     * Request code 1, the storage permission from onTouxiangLayClicked, reopens the image source
     * sheet. Request code 2, the camera permission from that sheet, goes straight to the camera. A
     * denied permission does nothing.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1
                && Permissions.hasStoragePermission(this)) {
            showImageSourceSheet();
        } else if (requestCode == 2
                && Permissions.hasCameraPermission(this)) {
            cameraImageUri = CameraUtil.createImageUri();
            CameraUtil.openCamera(this, 3012, cameraImageUri);
        }
    }

    /**
     * Index 0 takes a photo and asks for the camera permission first when it is missing. Index 1
     * opens the gallery. The storage permission was already checked before this sheet opened.
     */
    void showImageSourceSheet() {
        actionSheet = new ActionSheetDialog(null , null , getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null ,
                CommentDetailActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
            if (which == 0) {
                if (Permissions.hasCameraPermission(CommentDetailActivity.this)) {
                    cameraImageUri = CameraUtil.createImageUri();
                    CameraUtil.openCamera(CommentDetailActivity.this, 3012, cameraImageUri);
                } else {
                    Permissions.requestCameraPermission(CommentDetailActivity.this, 2);
                }
            } else if (which == 1) {
                CameraUtil.openGallery(CommentDetailActivity.this, 3013);
            }
        });
        actionSheet.show();
    }

    /**
     * Only results with RESULT_OK are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {

                // The camera result is read from the stored cameraImageUri, not from the returned
                // intent, so a missing uri shows the failure toast.
                if (cameraImageUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    String path = AppUtils.getPathFromUri(this, cameraImageUri);
                    showSelectedImage(path);
                }
            } else if (requestCode == 3013) {
                if(data != null) {
                    // The gallery result is a list under "select_result"; only its first path is
                    // attached.
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("select_result");
                    showSelectedImage(selectedPhotos.get(0));
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                if(data != null) {
                    ImageCropper.getResultUri(data).getPath();
                }
            }
        }
    }

    /**
     * Replaces the attach button with a preview. sendComment then takes the upload path because
     * selectedImgPath is no longer empty.
     */
    private void showSelectedImage(String path){
        AppLog.debug("selectImgPath:" + path);
        selectedImgPath = path;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureLoader.displayUri(path, selectedImg);
    }

    /**
     * Also called by postReply after a successful send. The empty string makes TextUtils.isEmpty
     * true, so the next send is text-only.
     */
    @OnClick(R.id.selected_img_del_btn)
    void onSelectImgDel() {
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    /**
     * Uploads the image first, then sends the reply with the returned image id. postReply shows
     * its own loading indicator, and the two are hidden by their own finish callbacks.
     */
    private void uploadImageAndReply(String filePath, String content) {
        AppLog.debug("uploadUserHeadPicture:" + filePath);
        showLoading();
        addDisposable(UploadHelper.uploadImage(filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent data) {
                        HttpImage image = data.getImage();
                        // A null image is treated as a failed upload: showError shows the toast
                        // and clears cameraImageUri, and no reply is sent.
                        if (image == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                            return;
                        }
                        // Catches exceptions raised while the reply request is being started, and
                        // reports them as an upload failure.
                        try {
                            postReply(content, image.getId());
                        } catch (Exception e) {
                            AppLog.error("CreateProfileActivity", "onCompleted", e);
                            CommonUtils.showToast(R.string.upload_image_fail);
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent data) {
                        super.onProgress(data);
                        AppLog.debug("CreateProfileActivity", "onProgress:" + data.getProgress());
                    }

                    @Override
                    public void showError(String msg) {
                        CommonUtils.showToast(R.string.upload_image_fail);
                        cameraImageUri = null;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        hideLoading();
                    }
                })
        );
    }

    /**
     * Attaching an image first requires membership of the comment's circle. After that, storage
     * permission either opens the source sheet or is requested with code 1, and
     * onRequestPermissionsResult then resumes.
     */
    @OnClick(R.id.toux_iang_lay)
    public void onTouxiangLayClicked() {

        if(comment.getCircle() != null && !comment.getCircle().isJoined()) {
            showJoinCircleDialog();
        }else{
            CommonUtils.hideKeyboard(this, commentEdit);
            if (Permissions.hasStoragePermission(this)) {
                showImageSourceSheet();
            } else {
                Permissions.requestStoragePermission(this, 1);
            }
        }
    }

    /**
     * On success the list is fully reloaded with (0, 0), which also resets both cursors from the
     * new first page.
     */
    private void deleteComment(Comment comment){
        addDisposable(CCApplication.getInstance().getApiInterface().deleteComment(comment.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (checkError(rsp)) {
                            return;
                        }
                        loadComments(0, 0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * Shows the dialog only when the comment has a circle the user has not joined, so it does
     * nothing for comments without a circle.
     */
    void showJoinCircleDialog(){
        if (comment.getCircle() != null && !comment.getCircle().isJoined()) {
            if (joinCircleDialog == null) {
                joinCircleDialog = new BaseDialog(this);
                joinCircleDialog
                        .setContentWithListener(
                                R.layout.dlg_join_circle,
                                new BaseDialog.DialogListener() {

                                    FCImageView coverImage;
                                    TextView nameText;
                                    TextView memberCountText;
                                    TextView posterCountText;
                                    TextView titleText;

                                    // Finds the dialog's views and wires the buttons. Confirm
                                    // calls joinCircle, which dismisses the dialog when it
                                    // finishes; cancel only dismisses.
                                    @Override
                                    public void onAttach(final Dialog dialog) {
                                        titleText = dialog.findViewById(R.id.circle_join_title);
                                        coverImage = dialog.findViewById(R.id.circle_cover);
                                        nameText = dialog.findViewById(R.id.detail_circle_name);
                                        memberCountText = dialog.findViewById(R.id.circle_member_count);
                                        posterCountText = dialog.findViewById(R.id.circle_poster_count);
                                        dialog.findViewById(R.id.ok_btn)
                                                .setOnClickListener(
                                                       v->{
                                                            joinCircle();
                                                       });
                                        dialog.findViewById(R.id.cancel_btn)
                                                .setOnClickListener(v -> dialog.dismiss());
                                    }


                                    // Reads comment.getCircle() at this point, so the dialog shows
                                    // the circle the comment currently holds.
                                    @Override
                                    public void onShow(final Dialog dialog) {
                                        titleText.setText(R.string.join_to_comment);
                                        PictureLoader.displayWithSize(comment.getCircle().getCover_url(), coverImage,
                                                DensityUtils.dpToPx(BaseApplication.getApp(), 50.0F),
                                                DensityUtils.dpToPx(BaseApplication.getApp(),  50.0F));
                                        nameText.setText(comment.getCircle().getName());
                                        memberCountText.setText(comment.getCircle().getDisplayMemberCount());
                                        posterCountText.setText(comment.getCircle().getDisplayPosterCount());
                                    }
                                });
            }
            joinCircleDialog.show();
        }
    }

    /**
     * On success the returned circle replaces the comment's circle, so later isJoined checks use
     * the server state.
     */
    private void joinCircle() {
        showLoading();
        addDisposable(CCApplication.getInstance().getApiInterface().joinCircle(comment.getCircle().getId(), "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (checkError(rsp)) return;
                        Circle circle = rsp.getData().getCircle();
                        if (circle != null) {
                            comment.setCircle(circle);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.error("devuser at sign >>> onError()" + e.getMessage());
                    }

                    // The loading indicator is hidden, the dialog is dismissed and
                    // ClassifyCircleSyncDone is posted whether the request succeeded or failed.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        if(joinCircleDialog != null){
                            joinCircleDialog.dismiss();
                        }
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                }));
    }
    /**
     * Opens the feed the comment belongs to. The button is visible only when the screen was opened
     * with fromNotify set.
     */
    @OnClick(R.id.view_origin_feed)
    void viewOriginFeed(){
        if(comment != null) {
            Navigator.openFeed(this, comment.getFeed_id());
        }
    }
}
