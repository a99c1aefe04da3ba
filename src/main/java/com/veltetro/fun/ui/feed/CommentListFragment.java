/*
 * Shows the root comments of one feed in a paged list and lets the user post a comment or a reply,
 * optionally with one image. initView reads the feed id and an optional circle from the arguments,
 * wires the list and the input box, and loads the first page when the feed id is positive. Paging
 * remembers the ids of the first and last comments shown: pull-down asks for comments above the
 * top id, pull-up for comments below the bottom id, and a fresh load replaces the list. Sending
 * uploads the selected image first, if there is one, then posts a new comment or a reply and
 * reloads from scratch. When the circle isn't joined yet, touching the input shows a join dialog,
 * and the image button shows it instead of the picker.
 */
package com.veltetro.fun.ui.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.veltetro.base.adapter.DividerDecoration;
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
import com.veltetro.fun.base.view.actionsheet.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.fun.data.event.CommentItemRefresh;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.RspCommentsParams;
import com.veltetro.fun.ui.feed.adapter.FeedCommentAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment implements Scrollable.ScrollCallback {

    @BindView(R.id.comment_list)
    RecyclerView commentList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.comment_edit)
    MaxLengthAlertEditText commentEdit;

    @BindView(R.id.selected_img)
    FCImageView selectedImg;

    @BindView(R.id.remove_img)
    ImageView removeImg;

    @BindView(R.id.selected_img_lay)
    FrameLayout selectedImgLay;

    @BindView(R.id.post_content_lay)
    LinearLayout postContentLay;

    @BindView(R.id.comment_img)
    ImageView commentImg;

    @BindView(R.id.new_comment_lay)
    View newCommentLay;

    /**
     * Id of the first comment shown, used as the upper bound on pull-down; it stays 0 until a load
     * returns at least one comment.
     */
    private long topCommentId = 0;
    /**
     * Id of the last comment shown, used as the lower bound on pull-up.
     */
    private long bottomCommentId = 0;
    private final int pageSize = 10;
    private long lastFetchId = -1;
    private int dataSource = 0;

    private long feedId;
    /**
     * Comment being replied to; null means sendComment posts a new top-level comment. It is set
     * only through setReplyTarget.
     */
    private Comment replyComment;
    private FeedCommentAdapter commentAdapter;
    private ActionSheetDialog actionSheet;
    /**
     * Destination uri created just before launching the camera and read back when request code
     * 3012 returns.
     */
    private Uri imageUri;
    /**
     * Local path of the image to attach. Null or empty means no image, and submitComment uses that
     * to choose between a direct send and an upload.
     */
    private String selectedImgPath;
    /**
     * Circle passed in the arguments, if any. It is replaced by the circle returned from a
     * successful join, so later isJoined checks see the new state.
     */
    private Circle circle;

    @Override
    protected void initView() {
        // Missing arguments leave feedId at 0, so no load is started and the list stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataSource = bundle.getInt("DATA_SOURCE_PARAM");
            feedId = bundle.getLong("DATA_SOURCE_PARAM_FEED_ID");
            String circleJson = bundle.getString("DATA_SOURCE_PARAM_CIRCLE");
            if (!TextUtils.isEmpty(circleJson)) {
                circle = GsonUtils.fromJson(circleJson, Circle.class);
            }
        }
        initViews();
        if (feedId > 0) {
            // (0, 0) is the initial-load case: the page replaces the adapter contents and sets
            // both paging ids.
            loadComments(0, 0);
        }
    }

    @OnClick(R.id.close)
    void onPageClose() {
        // The fragment is removed before the listener is told, so the listener runs after the
        // removal has been requested.
        getCcActivity().removeFragment(this);
        if (closeListener != null)
            closeListener.onClose();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Optional; when it is null, closing only removes the fragment.
     */
    private CloseListener closeListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        commentList.setLayoutManager(layoutManager);
        // Adds a 10dp gap in the given color between comment rows.
        commentList.addItemDecoration(new DividerDecoration(getActivity(), R.color.color_f6f6f6,
                DensityUtils.dp2px(getActivity(), 10F)));
        // Two listeners go to the adapter: the one passed to the constructor opens the detail
        // page, and the one set with setItemClickListener makes the clicked comment the reply
        // target. Which gesture triggers each is decided by FeedCommentAdapter.
        commentAdapter = new FeedCommentAdapter(getActivity(), new BaseViewHolder.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int position, Comment comment) {
                showCommentDetail(comment);
            }
        });
        commentList.setAdapter(commentAdapter);
        commentAdapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(int position, Comment t) {
                setReplyTarget(t);
            }
        });

        // pull down loads comments newer than the top one, pull up loads older ones
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                loadComments(0, topCommentId));
        // loadComments takes (lowerId, upperId); passing bottomCommentId as lowerId with 0 as
        // upperId asks for the page that follows the last shown comment.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                loadComments(bottomCommentId, 0));
        bindCommentEdit();
    }

    /**
     * Opens the detail page in the video_comment_list container, passing the comment as JSON with
     * data source 1. The list's circle is set on the comment first so the serialized copy carries
     * it.
     */
    private void showCommentDetail(Comment comment) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("DATA_SOURCE_PARAM", 1);
        if (circle != null) {
            comment.setCircle(circle);
        }
        bundle.putString("DATA_SOURCE_PARAM_COMMENT_INFO", GsonUtils.toJson2(comment));
        fragment.setArguments(bundle);
        getCcActivity().addFragment(fragment, R.id.video_comment_list, "video_comment_list_detail");
    }

    private void bindCommentEdit() {
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Each of the listed actions is consumed even when nothing is sent, for example when
            // both the text and the image are empty.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                // The text is trimmed before sending. A comment with only an image
                // is allowed, and it goes out with an empty string.
                String text = commentEdit.getText().toString().trim();
                // Soft-keyboard actions arrive with a null event. A hardware Enter delivers both a
                // down and an up event, and only the down event sends, so one key press posts only
                // once.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(selectedImgPath))) {
                    submitComment(text);
                    CommonUtils.hideKeyboard(getActivity(), commentEdit);
                }
                handled = true;
            }
            return handled;
        });
        // A click and gaining focus both try the join dialog; showJoinCircleDialog returns at once
        // when there is no circle or it is already joined.
        commentEdit.setOnClickListener(v -> showJoinCircleDialog());
        commentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                showJoinCircleDialog();
        });
        // The same limit is checked again in submitComment, which shows a dialog instead of
        // sending when getCurrTextLength exceeds it.
        commentEdit.setMaxLengthNoCut(maxCommentLength);
    }

    @Override
    public View getScrollableView() {
        return commentList;
    }

    /**
     * Fetches one page of root comments bounded by two ids and merges it according to which bound
     * is set: both 0 replaces the list, a positive upperId prepends, and a positive lowerId
     * appends. The API receives upperId before lowerId. If both bounds were positive, the prepend
     * branch would win.
     */
    private void loadComments(long lowerId, long upperId) {
        addDisposable(CCApplication.getInstance().getApiInterface()
                .getComments(feedId,
                        upperId,
                        lowerId,
                        pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspCommentsParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspCommentsParams> rsp) {
                        // When checkError reports a failure, nothing is merged, but onFinish still
                        // stops the refresh animations.
                        if (checkError(rsp)) {
                            return;
                        }
                        List<Comment> comments = rsp.getData().root_comments;
                        // Example: a first load whose comments run from id 90 down to id 81 sets
                        // topCommentId to 90 and bottomCommentId to 81, so the next pull-up calls
                        // loadComments(81, 0).
                        if (lowerId == 0 && upperId == 0) {
                            commentAdapter.setComments(comments);
                            if (AppUtils.isCollectionNotEmpty(comments)) {
                                topCommentId = comments.get(0).getId();
                                bottomCommentId = comments.get(comments.size() - 1).getId();
                            }
                        } else if (upperId > 0) {
                            commentAdapter.prependComments(comments);
                            // Each branch moves only the id at the edge it touched, and only for a
                            // non-empty page, so an empty result keeps the old bound for the next
                            // try.
                            if (AppUtils.isCollectionNotEmpty(comments)) {
                                topCommentId = comments.get(0).getId();
                            }
                        } else if (lowerId > 0) {
                            commentAdapter.appendComments(comments);
                            if (AppUtils.isCollectionNotEmpty(comments)) {
                                bottomCommentId = comments.get(comments.size() - 1).getId();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only the animation of the gesture that started the load is finished; a
                        // (0, 0) load finishes both, since either gesture may have started it.
                        if (upperId > 0 || lowerId == 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (lowerId > 0 || upperId == 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                    }
                }));
    }

    /**
     * Tapping one's own comment goes back to a plain comment with the default hint. Any other
     * comment becomes the reply target, and its author's nickname is shown in the hint.
     */
    private void setReplyTarget(Comment t) {
        if (t.getUser().getUid() == CCApplication.getInstance().getUid()) {
            commentEdit.setHint(getString(R.string.comment_hint));
            replyComment = null;
        } else {
            replyComment = t;
            commentEdit.setHint(getString(R.string.reply_to_sb, replyComment.getUser().getNick_name()));
        }
    }

    /**
     * Character limit shared by the edit box, the check in submitComment and the too-long message.
     */
    private final int maxCommentLength = 500;

    /**
     * Checks the length first, then branches on the attached image. With no image it sends at once
     * with image id 0; otherwise the image is uploaded and its returned id goes into the comment.
     */
    private void submitComment(String text) {
        if (commentEdit.getCurrTextLength() > maxCommentLength) {
            showInputTooLongDialog();
        } else {
            if (TextUtils.isEmpty(selectedImgPath)) {
                sendComment(text, 0);
            } else {
                uploadImageAndComment(selectedImgPath, text);
            }
        }
    }

    FcRCDlg tooLongDialog;

    /**
     * The dialog is created once and reused; its message and button are set again on every show.
     */
    private void showInputTooLongDialog() {
        if (tooLongDialog == null) {
            tooLongDialog = new FcRCDlg(getActivity());
        }
        tooLongDialog.setMessageText(getString(R.string.input_too_long, maxCommentLength));
        tooLongDialog.setOkButton(getString(R.string.i_know), view -> {
            tooLongDialog.dismiss();
        });
        tooLongDialog.hideCancelButton();
        tooLongDialog.show();
    }

    /**
     * Posts a reply when replyComment is set, otherwise a new comment, with the loading indicator
     * shown until onFinish.
     */
    private void sendComment(String text, long imageId) {
        showLoading();
        addDisposable((replyComment != null
                ? CCApplication.getInstance().getApiInterface().replyComment(
                        feedId,
                        replyComment.getId(),
                        imageId,
                        text)
                : CCApplication.getInstance().getApiInterface().postComment(
                        feedId,
                        imageId,
                        text))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp commonRsp) {
                        if (!checkError(commonRsp)) {
                            // Reloading from scratch rather than inserting locally resets both
                            // paging ids to the fresh first page. The text and the attached image
                            // are then cleared for the next comment.
                            loadComments(0, 0);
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

    /**
     * Request code 1 is the storage request from onTouxiangLayClicked and 2 is the camera request
     * from the action sheet. Each resumes its interrupted step only if the permission is now held,
     * checked again rather than read from grantResults. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && Permissions.hasStoragePermission(getActivity())) {
            showImageSourceSheet();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(getActivity())) {
            imageUri = CameraUtil.createPhotoUri();
            // 3012 is the camera request code that onActivityResult matches to read imageUri.
            CameraUtil.takePhoto(this, 3012, imageUri);
        }
    }

    void showImageSourceSheet() {
        String destructive = null;
        // The order of these labels gives the indexes handled below: 0 takes a photo and 1 picks
        // from the gallery.
        String other[] = new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)};
        actionSheet = new ActionSheetDialog(destructive, null, getString(R.string.cancel), other, null,
                getActivity(), ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                if (Permissions.hasCameraPermission(getActivity())) {
                    imageUri = CameraUtil.createPhotoUri();
                    CameraUtil.takePhoto(this, 3012, imageUri);
                } else {
                    // Without camera permission, it asks with code 2; onRequestPermissionsResult
                    // then starts the camera if the permission was granted.
                    Permissions.requestCameraPermission(getActivity(), 2);
                }
            } else if (which == 1) {
                CameraUtil.pickPhoto(this, 3013);
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera or picker leaves the current selection
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                // imageUri is null if the camera was never started from this fragment or if a
                // failed upload cleared it in showError.
                if (imageUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    String picPath = AppUtils.getPathFromUri(getActivity(), imageUri);
                    showSelectedImage(picPath);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    // The picker returns its paths under "select_result", and only the first one
                    // is used.
                    ArrayList<String> results = data.getStringArrayListExtra("select_result");
                    String picPath = results.get(0);
                    showSelectedImage(picPath);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                if (data != null) {
                    Uri resultUri = ImageCropper.getOutput(data);
                    resultUri.getPath();
                }
            }
        }
    }

    /**
     * Records the path that submitComment checks, and swaps the image button for the preview.
     */
    private void showSelectedImage(String selectedImage) {
        AppLog.debug("selectImgPath:" + selectedImage);
        selectedImgPath = selectedImage;
        commentImg.setVisibility(View.GONE);
        selectedImgLay.setVisibility(View.VISIBLE);
        PictureLoader.displayUri(selectedImage, selectedImg);
    }

    /**
     * Also called after a successful send. It sets the path to "" rather than null;
     * TextUtils.isEmpty treats both as no image.
     */
    @OnClick(R.id.remove_img)
    void onSelectImgDel() {
        selectedImgPath = "";
        commentImg.setVisibility(View.VISIBLE);
        selectedImgLay.setVisibility(View.GONE);
    }

    /**
     * Uploads the image, then hands the returned image id to sendComment, which shows its own
     * loading indicator and posts the comment. If the upload yields no image, the failure toast is
     * shown and nothing is posted.
     */
    private void uploadImageAndComment(String selectPoster, String commentText) {
        AppLog.debug("uploadUserHeadPicture:" + selectPoster);
        showLoading();
        addDisposable(UploadHelper.uploadImage(selectPoster)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent downloadEvent) {
                        HttpImage image = downloadEvent.getImage();
                        if (image == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                            return;
                        }
                        // An exception thrown while starting the send is logged and reported with
                        // the upload-failure toast.
                        try {
                            sendComment(commentText, image.getId());
                        } catch (Exception e) {
                            AppLog.error("CreateProfileActivity", "onCompleted", e);
                            CommonUtils.showToast(R.string.upload_image_fail);
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent downloadEvent) {
                        super.onProgress(downloadEvent);
                        AppLog.debug("CreateProfileActivity", "onProgress:" + downloadEvent.getProgress());
                    }

                    @Override
                    public void showError(String error) {
                        CommonUtils.showToast(R.string.upload_image_fail);
                        imageUri = null;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        dismissLoading();
                    }
                }));
    }

    @OnClick(R.id.comment_img)
    public void onTouxiangLayClicked() {
        CommonUtils.hideKeyboard(getActivity(), commentEdit);
        if (circle != null && !circle.isJoined()) {
            showJoinCircleDialog();
        } else {
            if (Permissions.hasStoragePermission(getActivity())) {
                showImageSourceSheet();
            } else {
                Permissions.requestStoragePermission(getActivity(), 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentItemRefresh commentItemRefresh) {
        // Skipped when the fragment is detached or its activity is gone; otherwise the adapter
        // replaces the matching comment with the event's copy.
        if (isAdded() && !isActivityGone()) {
            final Comment comment = commentItemRefresh.comment;
            if (comment != null) {
                commentAdapter.updateComment(comment);
            }
        }
    }


    /**
     * Built the first time it is needed, then reused.
     */
    BaseDialog joinCircleDialog;

    /**
     * Returns at once when there is no circle or it is already joined. The dialog's views are
     * looked up once in onAttach and filled in onShow from the current circle field, so a replaced
     * circle shows its new data.
     */
    void showJoinCircleDialog() {
        if (circle == null || circle.isJoined()) {
            return;
        }
        if (joinCircleDialog == null) {
            joinCircleDialog = new BaseDialog(getActivity());
            joinCircleDialog.setContentWithListener(R.layout.dlg_join_circle, new BaseDialog.DialogListener() {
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

                    dialog.findViewById(R.id.ok_btn).setOnClickListener(view -> {
                        joinCircle();
                    });
                    dialog.findViewById(R.id.cancel_btn).setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                }

                @Override
                public void onShow(Dialog dialog) {
                    titleView.setText(R.string.join_to_comment);
                    PictureLoader.displayWithSize(
                            circle.getCover_url(),
                            coverView,
                            DensityUtils.dp2px(BaseApplication.getApp(), 50F),
                            DensityUtils.dp2px(BaseApplication.getApp(), 50F));
                    nameView.setText(circle.getName());
                    memberCountView.setText(circle.getDisplayMemberCount());
                    posterCountView.setText(circle.getDisplayPosterCount());
                }

            });
        }
        joinCircleDialog.show();
    }

    /**
     * Sends the join request with an empty second argument. On success, the returned circle
     * replaces the field, so isJoined checks pass and the input no longer opens the dialog; a
     * response without a circle keeps the old one.
     */
    private void joinCircle() {
        showLoading();
        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinCircle(circle.getId(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (checkError(rsp)) return;
                        Circle circle = rsp.getData().getCircle();
                        if (circle != null) {
                            CommentListFragment.this.circle = circle;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.error("devuser at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Closing the dialog here covers failed requests too, along with
                        // dismissing the loading indicator.
                        if (joinCircleDialog != null) {
                            joinCircleDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * Called by onPageClose after the fragment has been removed.
     */
    public interface CloseListener {
        void onClose();
    }
}
