/*
 * Builds a new subject (title, body and an optional banner image) for the circle whose id arrives
 * in the "circle_id" extra, and posts it to the server. Debounced text watchers keep the
 * remaining-character counters and the submit button's opacity in step with the inputs. Tapping
 * the image area checks storage permission, then offers camera or gallery; the chosen image is
 * uploaded at once and its returned id is kept in the subject for submission. A successful post
 * broadcasts a SubjectPostSucess event for the circle and closes the screen, while backing out
 * with a non-empty title asks for confirmation first.
 */
package com.veltetro.fun.ui.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.event.SubjectPostSucess;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class NewSubjectActivity extends CCActivity {

    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select_subject_img)
    ImageView selectSubjectImg;
    @BindView(R.id.subject_img)
    FCImageView subjectImg;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.titile_zishu)
    TextView titileZishu;
    @BindView(R.id.content_zishu)
    TextView contentZishu;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;

    /**
     * Created on first use and then reused for later back presses.
     */
    private FcRCDlg giveUpDialog;
    private ActionSheetDialog actionSheet;
    /**
     * Target file for the camera; set before the camera opens so the 3012 result can read the
     * photo back, and cleared when an upload fails.
     */
    private Uri photoUri;
    /**
     * Holds the uploaded banner's url and id; only the id is sent by submitSubject.
     */
    private Subject subject = new Subject();
    /**
     * -1 means no circle was supplied, and onCreate closes the screen in that case.
     */
    private long circleId = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_subject);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        watchInputs();
        // Without a circle id there is nowhere to post, so the activity finishes instead of
        // showing an unusable form.
        circleId = getIntent().getLongExtra("circle_id", -1);
        if (circleId == -1) {
            finish();
        }
    }

    private void watchInputs() {
        // Sets the initial opacity before any text event arrives, so an empty form starts at 0.5.
        refreshSubmitButton();
        // Debounce waits until typing pauses for 200 ms before updating; because debounce emits
        // off the main thread, observeOn brings the result back before views are touched.
        addDisposable(RxTextView.textChangeEvents(titleEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object t) {
                        updateTitleCount((TextViewTextChangeEvent) t);
                    }

                    private void updateTitleCount(TextViewTextChangeEvent t) {
                        refreshSubmitButton();
                        // Shows how many of 20 characters remain, e.g. a 5-character title shows
                        // "15"; it is computed from the field's current text, not from the event.
                        titileZishu.setText(20 - titleEdit.getText().toString().length() + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

        addDisposable(RxTextView.textChangeEvents(contentEdit)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object t) {
                        updateContentCount((TextViewTextChangeEvent) t);

                    }

                    private void updateContentCount(TextViewTextChangeEvent t) {
                        refreshSubmitButton();
                        // Same count for the body against 500, e.g. 120 characters typed shows
                        // "380".
                        contentZishu.setText(500 - contentEdit.getText().toString().length() + "");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Only changes opacity; the button stays clickable, so onRightBtnClick has to check the inputs
     * again.
     */
    private void refreshSubmitButton() {
        if (isInputValid()) {
            rightBtn.setAlpha(1f);
        } else {
            rightBtn.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        if (isInputValid()) {
            submitSubject();
        }
    }

    /**
     * The button is disabled for the life of the request so repeated taps cannot send duplicate
     * posts, and onFinish restores it and hides the loading indicator.
     */
    private void submitSubject() {
        rightBtn.setEnabled(false);
        showLoading();
        addDisposable(CCApplication.getInstance().getApiInterface()
                .createSubject(circleId,
                        titleEdit.getText().toString(),
                        contentEdit.getText().toString(),
                        subject.getBannerUrlId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<Subject>>() {
                    @Override
                    public void onSuccess(CommonRsp<Subject> r) {
                        // If the response carries an error, the screen stays open with its input
                        // intact.
                        if (checkError(r)) {
                            return;
                        }
                        CommonUtils.showToast(R.string.post_suncess);
                        // The event carries circleId so that listeners can tell which circle
                        // received the new subject.
                        CCApplication.getEventBus().post(new SubjectPostSucess(circleId));
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        rightBtn.setEnabled(true);
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the action that needed the permission: 1 is storage (offers the photo sources)
        // and 2 is camera. If permission was denied, nothing happens.
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showPhotoSourceSheet();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)) {
            // A fresh uri is made for each capture, and request code 3012 routes the result to the
            // camera branch of onActivityResult.
            photoUri = CameraUtil.createPhotoUri();
            CameraUtil.takePhoto(this, 3012, photoUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // The camera result can only be found through the uri stored before launch;
                // without it there is no file to upload.
                if (photoUri == null) {
                    CommonUtils.showToastText(getString(R.string.operate_failure));
                } else {
                    String cameraPath = AppUtils.getPathFromUri(this, photoUri);
                    uploadBannerImage(cameraPath);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    // Only the first entry of the "select_result" list is used as the banner.
                    String source = data.getStringArrayListExtra("select_result").get(0);
                    uploadBannerImage(source);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                if (data != null) {
                    ImageCropper.getResultUri(data).getPath();
                }
            }
        }
    }

    /**
     * Uploads right after the image is picked, so the banner id is already known when the post is
     * submitted.
     */
    private void uploadBannerImage(String path) {
        showLoading();
        addDisposable(UploadHelper.uploadImage(path)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage img = event.getImage();
                        if (img == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                // Storing both values in subject is what links the image to the
                                // post, because submitSubject sends getBannerUrlId().
                                subject.setBanner_url(img.getUrl());
                                subject.setBannerUrlId(img.getId());
                                AppLog.debug("dev", "imgid=" + img.getId());
                                subjectImg.setVisibility(View.VISIBLE);
                                // Shows the uploaded image as a 60 dp square preview, converted to
                                // pixels for the current density.
                                PictureLoader.loadImage(img.getUrl(), subjectImg,
                                        DensityUtils.dp2px(BaseApplication.getApp(), 60.0F),
                                        DensityUtils.dp2px(BaseApplication.getApp(), 60.0F));

                            } catch (Exception e) {
                                AppLog.error("CreateProfileActivity", "onCompleted", e);
                                CommonUtils.showToast(R.string.upload_image_fail);
                            }
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showError(String errr) {
                        CommonUtils.showToast(R.string.upload_image_fail);
                        // Clearing the uri means a later 3012 result without a new capture shows
                        // the failure toast instead of uploading a stale file.
                        photoUri = null;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        hideLoading();
                    }
                }));
    }


    @OnClick(R.id.cancle)
    @Override
    public void onBackPressed() {
        // Only the title decides whether to confirm, so text typed into the body alone is dropped
        // without a prompt.
        if (!TextUtils.isEmpty(titleEdit.getText())) {
            showGiveUpDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showGiveUpDialog() {
        if (giveUpDialog == null) {
            giveUpDialog = new FcRCDlg(this);
        }
        giveUpDialog.setMessageText(getString(R.string.giveup_this_edit));
        // The confirm button closes the screen directly with finish(), skipping onBackPressed so
        // the dialog does not reopen.
        giveUpDialog.setOkButton(getString(R.string.confim_quit), v -> {
            finish();
        });
        giveUpDialog.show();
    }

    /**
     * Item 0 opens the camera, asking for camera permission (code 2) first if needed; item 1 opens
     * the gallery with request code 3013. Storage permission was already confirmed by the caller
     * before the sheet is shown.
     */
    void showPhotoSourceSheet() {
        actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
                ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                if (Permissions.hasCameraPermission(NewSubjectActivity.this)) {
                    photoUri = CameraUtil.createPhotoUri();
                    CameraUtil.takePhoto(NewSubjectActivity.this, 3012, photoUri);
                } else {
                    Permissions.requestCameraPermission(NewSubjectActivity.this, 2);
                }
            } else if (which == 1) {
                CameraUtil.selectPicture(NewSubjectActivity.this, 3013);
            }
        });
        actionSheet.showSheet();
    }

    @OnClick(R.id.cancle)
    public void onViewClicked() {
    }

    @OnClick(R.id.select_subject_img)
    public void onSelectVoteImgClicked() {
        // Without storage access the sheet is deferred; request code 1 makes
        // onRequestPermissionsResult show it once access is granted.
        if (!Permissions.hasStoragePermission(this)) {
            Permissions.requestStoragePermission(NewSubjectActivity.this, 1);
        } else {
            showPhotoSourceSheet();
        }
    }

    /**
     * A field holding only spaces counts as filled, since TextUtils.isEmpty checks only for null
     * or zero length.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(titleEdit.getText()) && !TextUtils.isEmpty(contentEdit.getText());
    }

}
