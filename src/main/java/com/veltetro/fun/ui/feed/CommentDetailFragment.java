/*
 * Shows one comment with its replies and lets the user like it, reply with text and an optional
 * image, and join the comment's circle before commenting. initView parses the comment from the
 * fragment arguments and builds the reply list. loadComments then fills the list and tracks the
 * first and last loaded reply ids, which drive pull-to-refresh and load-more. Sending goes through
 * sendComment: it posts text directly, or uploads the selected image first and posts with the
 * returned image id. The like and join requests change the comment object in place, and
 * updateHeader redraws the header from it.
 */
package com.veltetro.fun.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.dlg.BaseDialog;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentDetailFragment extends BaseFragment implements Scrollable.ScrollCallback {

    @BindView(R.id.circle_name)
    TextView circleName;

    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;

    @BindView(R.id.comment_img)
    ImageView commentImg;

    @BindView(R.id.comment_list)
    RecyclerView commentList;

    @BindView(R.id.comment_text)
    TextView commentText;

    @BindView(R.id.comment_title_lay)
    ConstraintLayout commentTitleLay;

    @BindView(R.id.feed_create_time)
    TextView feedCreateTime;

    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;

    @BindView(R.id.remove_img)
    ImageView removeImg;

    @BindView(R.id.selected_img)
    FCImageView selectedImg;

    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.star_count)
    TextView starCount;

    @BindView(R.id.star_icon)
    ImageView starIcon;

    @BindView(R.id.sub_comment_img)
    FCImageView subCommentImg;

    @BindView(R.id.user_icon)
    FCHeadImageView userIcon;

    /**
     * Read from the DATA_SOURCE_PARAM argument in initCommentList; stays 0 when no arguments are
     * given.
     */
    private int dataSource = 0;

    /**
     * Given to the editor through setMaxLengthNoCut and checked again in sendComment before
     * anything is sent; the same value fills the too-long message.
     */
    private final int maxLength = 500;

    private ActionSheetDialog actionSheet;

    /**
     * Destination URI for a camera capture. It is created just before takePhoto and read back when
     * request 3012 returns; a failed upload resets it to null.
     */
    private Uri imageUri;

    /**
     * Local path of the image attached to the reply. Null or empty means a text-only reply;
     * showSelectedImage sets it and onSelectImgDel resets it to empty.
     */
    private String selectedImgPath;

    /**
     * Id of the first reply in the list. It is passed as lastComment on refresh and after posting,
     * so newer replies are fetched and prepended.
     */
    private long firstCommentId;

    /**
     * Id of the last reply in the list, passed as olderThan on load-more. While it is 0, load-more
     * closes at once without a request.
     */
    private long lastCommentId;

    private FeedCommentAdapter commentAdapter;

    /**
     * The comment shown at the top, parsed from the arguments. Its feed id and id key every
     * request, and its liked flag and circle are updated in place.
     */
    private Comment comment;

    /**
     * Reply that the next post answers; null means the post goes to the top comment.
     * setReplyTarget never sets it to one of the user's own replies.
     */
    private Comment replyTarget;

    /**
     * Created on first use and reused after that, as is joinCircleDialog below.
     */
    FcRCDlg tooLongDialog;

    BaseDialog joinCircleDialog;

    @Override
    protected void initView() {
        // initCommentList may return early without creating an adapter when the arguments hold no
        // comment or one with id 0; the editor listeners are installed either way.
        initCommentList();
        initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frament_comment_detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.right_btn)
    void onPageClose() {
        // Removes only this fragment from its host activity; the activity itself stays open.
        getCcActivity().removeFragment(this);
    }

    private void initListeners() {

        // Done, Send, Go, Search and a hardware Enter key (IME_NULL) all count as submit.
        commentEdit.setOnEditorActionListener((v, id, event) -> {
            boolean handled = false;
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_SEND
                    || id == EditorInfo.IME_ACTION_GO || id == EditorInfo.IME_ACTION_SEARCH || id == EditorInfo.IME_NULL) {
                String text = commentEdit.getText().toString().trim();
                // For a key event, only the ACTION_DOWN half sends, so one Enter press does not
                // post twice. A send needs non-blank text or an attached image.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(selectedImgPath))) {
                    sendComment(text);
                    CommonUtils.hideKeyboard(getActivity(), commentEdit);
                }
                // The action is consumed even when nothing is sent, so the editor's default
                // handling of these actions does not run.
                handled = true;
            }
            return handled;
        });
        // Tapping the editor and giving it focus both prompt the user to join the circle;
        // showJoinCircleDialog returns at once if there is no circle or the user is already a
        // member.
        commentEdit.setOnClickListener(view -> showJoinCircleDialog());
        commentEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                showJoinCircleDialog();
            }
        });
        commentEdit.setMaxLengthNoCut(maxLength);
    }

    private void initCommentList() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataSource = bundle.getInt("DATA_SOURCE_PARAM");
            String commentJsonStr = bundle.getString("DATA_SOURCE_PARAM_COMMENT_INFO");
            // Returning here or at the id check below leaves commentAdapter unset and the list
            // empty, and no request is made.
            if (TextUtils.isEmpty(commentJsonStr)) {
                return;
            }
            comment = GsonUtils.fromJson(commentJsonStr, Comment.class);
            if (comment.getId() == 0) {
                return;
            }
        }
        commentAdapter = new FeedCommentAdapter(getActivity());
        commentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentList.setAdapter(commentAdapter);
        // Tapping a reply in the list makes it the target of the next post.
        commentAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int position, Comment item) {
                setReplyTarget(item);
            }
        });
        // The first load passes 0 for both cursors, which replaces the adapter contents.
        loadComments(0, 0);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> loadComments(0, firstCommentId));
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // lastCommentId stays 0 until a non-empty page arrives, so load-more only closes its
            // footer.
            if (lastCommentId == 0L) {
                smartRefreshLayout.finishLoadMore();
            } else {
                loadComments(lastCommentId, 0);
            }
        });
        // The header is drawn from the parsed comment straight away, without waiting for the
        // replies to load.
        updateHeader();
    }

    private void setReplyTarget(Comment target) {
        // If the tapped reply has the current user's uid, the post goes back to the top comment
        // and the default hint returns; otherwise the hint names the other user.
        if (target.getUser().getUid() == CCApplication.getInstance().getUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyTarget = null;
        } else {
            replyTarget = target;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyTarget.getUser().getNick_name()));
        }
    }

    /**
     * The two cursors pick the mode: both 0 is a full reload, lastComment > 0 fetches newer
     * replies to prepend, and olderThan > 0 fetches older ones to append. For example, with first
     * id 50 and last id 41, refresh calls (0, 50) and load-more calls (41, 0).
     */
    private void loadComments(long olderThan, long lastComment) {
        addDisposable(CCApplication.getInstance().getApiInterface().getSubComments(comment.getFeed_id(), comment.getId(), lastComment, olderThan, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<Map<String, List<Comment>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<Comment>>> response) {
                        if (!checkError(response)) {
                            // Replies arrive under the "comments" key of the response data map.
                            List<Comment> comments = response.getData().get("comments");
                            if (olderThan == 0 && lastComment == 0) {
                                commentAdapter.setComments(comments);
                                // An empty page leaves the cursors unchanged, so an empty first
                                // load keeps lastCommentId at 0 and load-more stays inert.
                                if (AppUtils.isCollectionNotEmpty(comments)) {
                                    firstCommentId = comments.get(0).getId();
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                }
                            } else if (lastComment > 0) {
                                commentAdapter.prependComments(comments);
                                if (AppUtils.isCollectionNotEmpty(comments)) {
                                    firstCommentId = comments.get(0).getId();
                                }
                            } else if (olderThan > 0) {
                                commentAdapter.appendComments(comments);
                                if (AppUtils.isCollectionNotEmpty(comments)) {
                                    lastCommentId = comments.get(comments.size() - 1).getId();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This runs on success and failure alike. Any request that is not a
                        // load-more ends the refresh, including a full reload.
                        if (olderThan == 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (olderThan > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Redraws the whole header from comment, so callers update comment first and then call this.
     */
    private void updateHeader() {
        PictureLoader.displayHead(comment.getUser().getAvatar_url(), userIcon);
        circleName.setText(comment.getUser().getNick_name());
        feedCreateTime.setText(AppUtils.formatTimeAgo(comment.getCreate_time(), getActivity()));
        starIcon.setImageResource(comment.isLiked() ?
                R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
        starCount.setText(AppUtils.formatCount(comment.getLike_count()));
        commentText.setText(comment.getContent());
        // The attached image appears as a 150dp square only when the comment has an image URL;
        // otherwise the view is removed from the layout.
        if (TextUtils.isEmpty(comment.getImg_url())) {
            subCommentImg.setVisibility(View.GONE);
        } else {
            subCommentImg.setVisibility(View.VISIBLE);
            PictureLoader.displayWithSize(comment.getImg_url(), subCommentImg, DensityUtils.dpToPx(BaseApplication.getApp(), 150), DensityUtils.dpToPx(BaseApplication.getApp(), 150));
        }
    }

    @OnClick(R.id.star_icon)
    void handleStarComment() {
        // The current liked flag decides between unlike and like. The local flag flips only after
        // the server accepts, and then the header is redrawn.
        if (comment.isLiked()) {
            addDisposable(CCApplication.getInstance().getApiInterface().unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                @Override
                public void onSuccess(CommonRsp response) {
                    if (!checkError(response)) {
                        comment.setLiked(0);
                        updateHeader();
                    }
                }
            }));
        } else {
            addDisposable(CCApplication.getInstance().getApiInterface().likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                @Override
                public void onSuccess(CommonRsp response) {
                    if (!checkError(response)) {
                        comment.setLiked(1);
                        updateHeader();
                    }
                }
            }));
        }
    }

    private void sendComment(String text) {
        // The limit is checked against the editor's own length count, not the trimmed text being
        // sent.
        if (commentEdit.getCurrTextLength() > maxLength) {
            showTooLongDialog();
        } else if (TextUtils.isEmpty(selectedImgPath)) {
            postComment(text, 0);
        } else {
            uploadImage(selectedImgPath, text);
        }
    }

    private void showTooLongDialog() {
        if (tooLongDialog == null) {
            tooLongDialog = new FcRCDlg(getActivity());
        }
        // The message and button are set again on every call because the same dialog instance is
        // reused.
        tooLongDialog.setMessageText(getString(R.string.input_too_long, maxLength));
        tooLongDialog.setOkButton(getString(R.string.i_know), view -> tooLongDialog.dismiss());
        tooLongDialog.hideCancelButton();
        tooLongDialog.show();
    }

    private void postComment(String content, long imageId) {
        // The loading indicator stays up until onFinish, which runs on success and on failure.
        showLoading();
        long cid = comment.getId();
        // A reply goes to replyTarget when one is set, otherwise to the top comment; the feed id
        // always comes from the top comment. replyTarget is not cleared after posting.
        if (replyTarget != null)  {
            cid = replyTarget.getId();
        }
        addDisposable(CCApplication.getInstance().getApiInterface().replyComment(comment.getFeed_id(), cid, imageId, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp response) {
                        if (!checkError(response)) {
                            // This fetches the new reply by asking for items newer than
                            // firstCommentId. If no replies were loaded, firstCommentId is 0 and
                            // the call becomes a full reload. The editor is then cleared and the
                            // attached image detached.
                            loadComments(0, firstCommentId);
                            commentEdit.setText("");
                            onSelectImgDel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                    }
                }));
    }

    @Override
    public View getScrollableView() {
        return commentList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request from onTouxiangLayClicked and code 2 the camera request
        // from the image sheet. When the permission is now held, the interrupted action resumes,
        // and the camera path uses the same 3012 code that onActivityResult handles.
        if (requestCode == 1 && Permissions.hasStoragePermission(getActivity())) {
            showImageSourceSheet();
        } else if (requestCode == 2
                && Permissions.hasCameraPermission(getActivity())) {
                imageUri = CameraUtil.createImageUri();
                CameraUtil.takePhoto(this, 3012, imageUri);
        }
    }

    void showImageSourceSheet() {
        // Item 0 takes a photo into a fresh URI, or asks for camera permission with code 2 if
        // needed; item 1 opens the picker with code 3013.
        actionSheet = new ActionSheetDialog(null, null,
                getString(R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null, getActivity(), ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                if (Permissions.hasCameraPermission(getActivity())) {
                    imageUri = CameraUtil.createImageUri();
                    CameraUtil.takePhoto(CommentDetailFragment.this, 3012, imageUri);
                } else {
                    Permissions.requestCameraPermission(getActivity(), 2);
                }
            } else if (which == 1) {
                CameraUtil.pickPhoto(CommentDetailFragment.this, 3013);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before any request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 3012) {
            if (imageUri == null) {
                CommonUtils.showToast(getString(R.string.operate_failure));
            } else {
                // 3012 resolves the camera URI to a file path; 3013 below takes the first path
                // from the "select_result" list.
                String path = AppUtils.getPathFromUri(getActivity(), imageUri);
                showSelectedImage(path);
            }
        } else if (requestCode == 3013) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                showSelectedImage(pathList.get(0));
            }
        } else if (requestCode == ImageCropper.REQUEST_CROP && data != null) {
            ImageCropper.getCropResult(data).getPath();
        }
    }

    private void showSelectedImage(String path) {
        AppLog.debug("selectImgPath:" + path);
        // The path becomes what sendComment uploads, and the attach button is swapped for a
        // preview.
        selectedImgPath = path;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureLoader.displayUri(path, selectedImg);
    }

    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        // Set to empty rather than null; sendComment's isEmpty check treats both as no image. This
        // is also called after a successful post.
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    private void uploadImage(String path, String contents) {
        AppLog.debug("uploadUserHeadPicture:" + path);
        showLoading();
        // The upload result is observed on the main thread, so postComment can touch views from
        // the callback.
        addDisposable(UploadHelper.uploadImage(path).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            public void onDownloaded(DownloadEvent event) {
                HttpImage image = event.getImage();
                // A null image counts as a failed upload: the failure is reported and no reply is
                // posted.
                if (image == null) {
                    showError(getResources().getString(R.string.upload_image_fail));
                    return;
                }
                // Anything thrown while starting the post is logged and shown as an upload failure
                // instead of propagating.
                try {
                    postComment(contents, image.getId());
                } catch (Exception e) {
                    AppLog.error("CreateProfileActivity", "onCompleted", e);
                    CommonUtils.showToast(R.string.upload_image_fail);
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void showError(String error) {
                CommonUtils.showToast(R.string.upload_image_fail);
                imageUri = null;
            }

            @Override
            public void onFinished() {
                // The loading indicator shown at the start of the upload is hidden when the upload
                // stream ends.
                super.onFinished();
                dismissLoading();
            }
        }));
    }

    @OnClick(R.id.touxiang_lay)
    public void onTouxiangLayClicked() {
        // Entry point for attaching an image. The keyboard is hidden first, and non-members are
        // asked to join the circle before they can pick an image.
        CommonUtils.hideKeyboard(getActivity(), commentEdit);
        if (comment.getCircle() != null && !comment.getCircle().isJoined()) {
            showJoinCircleDialog();
        } else if (Permissions.hasStoragePermission(getActivity())) {
            showImageSourceSheet();
        } else {
            // Once storage permission is granted, onRequestPermissionsResult opens the image
            // sheet.
            Permissions.requestStoragePermission(getActivity(), 1);
        }
    }

    void showJoinCircleDialog() {
        // Shown only when the comment belongs to a circle the user has not joined.
        if (comment.getCircle() == null || comment.getCircle().isJoined()) {
            return;
        }
        // The dialog and its listener are built once: onAttach looks up the views and wires the
        // buttons, and onShow refills them from the comment's current circle on every show.
        if (joinCircleDialog == null) {
            joinCircleDialog = new BaseDialog(getActivity());
            joinCircleDialog.setContentWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {
                // Fields of the listener, filled in onAttach and read in onShow, so onAttach must
                // run before onShow.
                TextView titleView;
                FCImageView coverView;
                TextView nameView;
                TextView memberCountView;
                TextView posterCountView;

                @Override
                public void onAttach(Dialog dialog) {
                    titleView = dialog.findViewById(R.id.circle_join_title);
                    coverView = dialog.findViewById(R.id.circle_cover);
                    nameView = dialog.findViewById(R.id.detail_circle_name);
                    memberCountView = dialog.findViewById(R.id.circle_member_count);
                    posterCountView = dialog.findViewById(R.id.circle_poster_count);

                    dialog.findViewById(R.id.ok_btn).setOnClickListener(view -> joinCircle());
                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(view -> dialog.dismiss());
                }

                @Override
                public void onShow(Dialog dialog) {
                    titleView.setText(R.string.join_to_comment);
                    PictureLoader.displayWithSize(comment.getCircle().getCover_url(), coverView,
                            DensityUtils.dpToPx(BaseApplication.getApp(), 50), DensityUtils.dpToPx(BaseApplication.getApp(), 50));
                    nameView.setText(comment.getCircle().getName());
                    memberCountView.setText(comment.getCircle().getDisplayMemberCount());
                    posterCountView.setText(comment.getCircle().getDisplayPosterCount());
                }
            });
        }
        joinCircleDialog.show();
    }

    private void joinCircle() {
        showLoading();
        // On success, the comment's circle is replaced with the returned one, so later isJoined
        // checks see the membership; a null circle in the response keeps the old value.
        addDisposable(CCApplication.getInstance().getApiInterface().joinCircle(comment.getCircle().getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> response) {
                if (!checkError(response)) {
                    Circle circle = response.getData().getCircle();
                    if (circle != null) {
                        comment.setCircle(circle);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.error("jdoe at sign >>> onError()" + e.getMessage());
            }

            // Whatever the outcome, this hides the loading indicator, closes the join dialog and
            // posts ClassifyCircleSyncDone on the app event bus.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                if (joinCircleDialog != null) {
                    joinCircleDialog.dismiss();
                }
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }
        }));
    }
}
