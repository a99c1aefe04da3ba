/*
 * Lets the user edit a circle's name, introduction and cover picture. The circle arrives as a
 * parcelable intent extra and is drawn by refreshViews. Name and introduction edits are handed to
 * EditCircleInfoActivity along with the same circle, and the RefreshCircleEvent subscriber swaps
 * in a new circle and redraws. The cover path runs from a storage permission check, through an
 * action sheet choosing camera or album, then a square crop, an image upload and an updateCircle
 * call, and ends by posting a RefreshCircleEvent. The circle field is shared by all of these
 * steps: it is read, mutated and re-sent.
 */
package com.veltetro.fun.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are filled, and the three layout click handlers attached, by
 * EditCircleProfileActivity_ViewBinding; each field must match an id in activity_edit_circle.
 */
public class EditCircleProfileActivity extends CCActivity {

    @BindView(R.id.edit_circle_toolbar) Toolbar editCircleToolbar;
    @BindView(R.id.edit_circle_toolbar_div_line) View editCircleToolbarDivLine;
    @BindView(R.id.edit_circle_head_arrow) ImageView editCircleHeadArrow;
    @BindView(R.id.edit_circle_head) FCHeadImageView editCircleHead;
    @BindView(R.id.edit_circle_head_layout) RelativeLayout editCircleHeadLayout;
    @BindView(R.id.edit_circle_name_arrow) ImageView editCircleNameArrow;
    @BindView(R.id.edit_circle_name) TextView editCircleName;
    @BindView(R.id.edit_circle_name_layout) RelativeLayout editCircleNameLayout;
    @BindView(R.id.edit_circle_intro_title) TextView editCircleIntroTitle;
    @BindView(R.id.edit_circle_intro_arrow) ImageView editCircleIntroArrow;
    @BindView(R.id.edit_circle_intro_head_layout) RelativeLayout editCircleIntroHeadLayout;
    @BindView(R.id.edit_circle_intro_content) TextView editCircleIntroContent;
    @BindView(R.id.edit_circle_intro_layout) LinearLayout editCircleIntroLayout;


    /**
     * Holds the most recent chooser dialog; showChoosePhoto builds a fresh one on every tap of the
     * head row.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Camera output target, set just before takePhoto and read back for request 3012; if it is
     * null at that point, a failure toast is shown instead of a crop.
     */
    private Uri photoUri;
    /**
     * Circle being edited; null when the intent has no extra under the key, and in that case
     * refreshViews leaves every view as laid out.
     */
    private Circle circle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_circle);
        // Comes after setContentView because it touches the toolbar and the text and image views.
        loadCircleFromIntent();
    }

    private void loadCircleFromIntent() {
        // The back arrow only closes the screen; no result is set for the caller.
        editCircleToolbar.setNavigationOnClickListener(view -> finish());

        Intent intent = getIntent();
        circle = intent.getParcelableExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_data_key");
        refreshViews();
    }

    /**
     * Each field is written only when non-empty, so an empty name or description leaves the view's
     * current text in place, including text from an earlier refresh. The cover is loaded from its
     * remote URL.
     */
    private void refreshViews() {
        if (circle != null) {
            if (!TextUtils.isEmpty(circle.getName())) {
                editCircleName.setText(circle.getName());
            }
            if (!TextUtils.isEmpty(circle.getDescription())) {
                editCircleIntroContent.setText(circle.getDescription());
            }

            if (!TextUtils.isEmpty(circle.getCover_url())) {
                PictureLoader.loadImage(circle.getCover_url(), editCircleHead);
            }
        }
    }


    /**
     * Opens the shared editor titled for the introduction with style 101; the name row below
     * differs only in its title and style 100. The edited value is not read from an activity
     * result here.
     */
    @OnClick(R.id.edit_circle_intro_layout)
    public void startEditIntroActivity() {
        Intent intent = new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.circle_intro));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 101);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);

    }

    @OnClick(R.id.edit_circle_name_layout)
    public void startEditNameActivity() {
        Intent intent = new Intent(this, EditCircleInfoActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.circle_name));
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        startActivity(intent);
    }

    /**
     * EventBus delivers this on the main thread. An event without a circle keeps the current one
     * but still redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
        Circle circle = event.getCircle();
        if (circle != null) {
            this.circle = circle;
        }
        refreshViews();
    }

    /**
     * Storage permission gates the whole dialog; without it, request 1 is sent and
     * onRequestPermissionsResult calls this method again once the permission is granted.
     */
    @OnClick(R.id.edit_circle_head_layout)
    void showChoosePhoto() {

        if (Permissions.hasStoragePermission(this)) {
            actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel),
                    new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, this,
                    ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {

                // Choice 0 is the first button (take photo), which also needs camera permission
                // and otherwise asks for it with request 2; choice 1 opens the album with 3013.
                if (which == 0) {
                    //go to take photo.
                    if (Permissions.hasCameraPermission(this)) {
                        photoUri = CameraUtil.createPhotoUri();
                        CameraUtil.takePhoto(this, 3012, photoUri);
                    } else {
                        Permissions.requestCameraPermission(this, 2);
                    }

                } else if (which == 1) {
                    CameraUtil.openAlbum(this, 3013);
                }
            });
            actionSheet.show();
        } else {
            Permissions.requestStoragePermission(this, 1);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A denied permission matches neither branch, so nothing further happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After storage is granted the choice is offered again; after camera is granted this goes
        // straight to the camera.
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showChoosePhoto();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)) {
            photoUri = CameraUtil.createPhotoUri();
            CameraUtil.takePhoto(this, 3012, photoUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 3012 is the camera, 3013 the album and REQUEST_CROP the cropper output. Both sources crop to
            // a square at the same cache file "cropped", so each crop overwrites the last.
            if (requestCode == 3012) {
                if (photoUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    //裁剪图片
                    Uri dst = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCropper.of(photoUri, dst).asSquare().start(this);
                }
            } else if (requestCode == 3013) {
                // The album returns a list of paths under "select_result"; only the first is
                // cropped.
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    Uri dst = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCropper.of(Uri.fromFile(new File(result.get(0))), dst).asSquare().start(this);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                if (data != null) {
                    // The cropper's output location is read from this intent by
                    // uploadCoverPicture.
                    uploadCoverPicture(data);
                }
            }
        }
    }

    /**
     * The upload source emits progress events. flatMap turns the one with status DONE and an image
     * into an updateCircle call, and maps every other event to a source that emits nothing, so the
     * success handler runs only for the update response. Before the call, the circle's cover URL
     * is set to the uploaded image's URL. updateCircle gets the circle id and the new image id;
     * the other arguments are passed as empty strings or -1.
     */
    private void uploadCoverPicture(Intent data) {
        final String path = ImageCropper.getOutput(data).getPath();
        AppLog.debug("uploadUserHeadPicture:" + path);

        addDisposable(
                UploadHelper.uploadImage(path)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(result -> {
                            AppLog.error("jdoe at sign >>> uploadUserHeadPicture()" + result.getProgress() + ">>" + result.getStatus());
                            // Only status DONE with an image leads to updateCircle. Every other
                            // status or progress result goes to the empty source below.
                            if (result.getStatus() == DownloadEvent.DONE && result.getImage() != null) {
                                // set the uploaded image as the circle cover
                                circle.setCover_url(result.getImage().getUrl());
                                return CCApplication.getInstance().getApiInterface()
                                        .updateCircle(circle.getId(), "", result.getImage().getId(), -1L, "", -1, -1);
                            } else {
                                // emits nothing, so no update follows
                                return new Observable<CommonRsp>() {

                                    @Override
                                    protected void subscribeActual(Observer<? super CommonRsp> o) {

                                    }
                                };
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(rsp -> {
                            // hideLoading runs on both the success and error paths.
                            hideLoading();
                            // Shows the local cropped file at path instead of fetching the new
                            // remote URL.
                            PictureLoader.loadLocalImage(path, editCircleHead);
                            AppLog.error("  jdoe at sign 222>>> accept() success" + rsp.getCode());
                            CommonUtils.showToast(R.string.toast_upload_photo_success);
                            // The posted circle is the one whose cover URL was set in flatMap, so
                            // subscribers see the new cover.
                            CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                        }, throwable -> {
                            hideLoading();
                            AppLog.error("jdoe at sign  accept() throwable " + throwable.getMessage());
                            CommonUtils.showToast(R.string.toast_upload_photo_error);
                        })
        );
    }
}
