/*
 * Shows the current user's avatar full width and lets the user replace it or save it. The more
 * button needs storage permission (requested with code 1) before an action sheet offers camera,
 * picker or save. Camera (3012) and picker (3013) results return to onActivityResult and are
 * cropped square into a cache file. The crop result is uploaded, the profile is updated with the
 * uploaded image id and user info is fetched again. The avatar is redrawn when a
 * UserInfoChangeEvent arrives. Permission code 2 is for the camera.
 */
package com.veltetro.fun.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ImageSaveUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.event.UserInfoChangeEvent;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.fresco.BitmapListener;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHeadPreviewActivity extends CCActivity {
    @BindView(R.id.menu_more)
    ImageView menuMore;

    @BindView(R.id.head_preview_img)
    FCImageView headPreviewImg;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.top_lay)
    View topLay;
    /**
     * Target of the camera shot, set just before takePhoto and read for result code 3012; the
     * upload error path resets it to null.
     */
    private Uri photoUri;

    private HttpImage uploadedImage;
    private ActionSheetDialog actionSheet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so the layout can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.ac_head_preview);
        // Width ScreenUtils.getScreenWidth(); height ScreenUtils.getScreenHeight() less 292 dp (146 dp twice).
        PictureLoader.displayWithSize(CCApplication.getInstance().getUser2().getAvatar_url(), headPreviewImg,
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - dpToPx(146) * 2);
        createCircleToolbar.setNavigationOnClickListener(view -> finish());

    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreStatusBarColor();
    }

    @OnClick(R.id.menu_more)
    public void onViewClicked() {
        // With storage permission the menu opens at once. Otherwise permission is requested with
        // code 1, and the menu opens from onRequestPermissionsResult only if it was granted.
        if (Permissions.hasStoragePermission(this)) {
            showAvatarMenu();
        } else {
            Permissions.requestStoragePermission(this, 1);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 reopens the menu and code 2 goes straight to the camera, but only when the
        // permission is now held; a denial does nothing.
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showAvatarMenu();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)){
            // A fresh uri per shot means the crop in onActivityResult works on the latest photo.
            photoUri = CameraUtil.createPhotoUri();
            CameraUtil.takePhoto(this, 3012, photoUri);
        }
    }

    void showAvatarMenu() {
        actionSheet = new ActionSheetDialog(null, null,
                getString(R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont), getString(R.string.save_img)}, null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                (dialog, which) -> {
                    // which is the option index: 0 camera (requesting permission code 2 if
                    // missing), 1 image picker with result code 3013, 2 save to gallery.
                    if (which == 0) {
                        if (Permissions.hasCameraPermission(this)) {
                            photoUri = CameraUtil.createPhotoUri();
                            CameraUtil.takePhoto(UserHeadPreviewActivity.this, 3012, photoUri);
                        } else {
                            Permissions.requestCameraPermission(UserHeadPreviewActivity.this, 2);
                        }
                    } else if (which == 1) {
                        CameraUtil.pickImage(UserHeadPreviewActivity.this, 3013);
                    } else if (which == 2) {
                        saveHeadImage();
                    }
                });
        actionSheet.showSheet();
    }

    private void saveHeadImage() {
        // Reloads the avatar at the displayed size to get a bitmap and passes it with the string
        // "head" to the gallery save. A null result or a null bitmap gives a long failure toast.
        PictureLoader.displayWithSizeAndCallbacks(CCApplication.getInstance().getUser2().getAvatar_url(), headPreviewImg,
                (ScreenUtils.getScreenWidth()), ScreenUtils.getScreenHeight() - dpToPx(146) * 2, null, new BitmapListener() {
            @Override
            public void onBitmapLoaded(BitmapResult bitmapResult) {
                if (bitmapResult != null) {
                    Bitmap bitmap = bitmapResult.getBitmap();
                    if (bitmap != null) {
                        ImageSaveUtils.saveBitmapToGallery(UserHeadPreviewActivity.this, bitmap, "head");
                    } else {
                        CommonUtils.showToast(getString(R.string.head_download_failed), Toast.LENGTH_LONG);
                    }
                } else {
                    CommonUtils.showToast(getString(R.string.head_download_failed), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3012) {
                // With no known shot uri there is nothing to crop, so a failure toast is shown
                // instead.
                if (photoUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    // Camera and picker both crop into the same cache file named cropped,
                    // overwriting the previous crop.
                    File croppedFile = new File(getCacheDir(), "cropped");
                    Uri uri = Uri.fromFile(croppedFile);
                    ImageCropper.of(photoUri, uri)
                            .asSquare().start(this);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    // Takes the first path from the select_result list as the crop source.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    File croppedFile = new File(getCacheDir(), "cropped");
                    Uri uri = Uri.fromFile(croppedFile);
                    ImageCropper.of(Uri.fromFile(new File(list.get(0))), uri)
                            .asSquare().start(this);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP && data != null) {
                // A REQUEST_CROP result with data carries the cropped image to upload.
                uploadCroppedHead(data);
            }
        }
    }

    private void uploadCroppedHead(Intent data) {
        // The crop output uri gives the local file path handed to the upload.
        Uri uri = ImageCropper.getOutput(data);
        String filePath = uri.getPath();
        AppLog.debug("uploadUserHeadPicture:" + filePath);
        showLoading();
        // Upload, then profile update, then user info refetch run in that order; the loading
        // indicator stays until onFinished.
        addDisposable(UploadHelper.uploadImage(filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {
                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        // A null image is treated as a failed upload and routed to showError.
                        uploadedImage = event.getImage();
                        if (uploadedImage == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                        } else {
                            try {
                                // Only the avatar argument carries a value, the uploaded image id
                                // as a string; the other arguments are passed as empty strings or
                                // 0.
                                addDisposable((CCApplication.getInstance().getHttpClient().updateProfile("", uploadedImage.getId() + "", 0L, "", 0L, "")
                                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver<CommonRsp>() {
                                            @Override
                                            public void onSuccess(CommonRsp rsp) {
                                                if (!checkError(rsp)) {
                                                    // On success the user info is fetched again rather
                                                    // than changed here; the displayed avatar updates
                                                    // through the UserInfoChangeEvent handler.
                                                    CCApplication.getInstance().fetchUserInfo();

                                                }
                                            }
                                        })));
                            } catch (Exception e) {
                                // Errors thrown while building or subscribing to the update are
                                // logged and shown as a long toast.
                                AppLog.error("CreateProfileActivity", "onCompleted", e);
                                Toast.makeText(UserHeadPreviewActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onProgress(DownloadEvent event) {
                        super.onProgress(event);
                        AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                    }

                    @Override
                    public void showError(String error) {
                        // Ignores the passed text and shows the generic upload failure, then
                        // clears photoUri.
                        Toast.makeText(UserHeadPreviewActivity.this,
                                getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                        photoUri = null;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Balances the showLoading called before the upload started.
                        hideLoading();
                    }
                }));
    }

    /**
     * Runs on the main thread and redraws at the same size as onCreate: the screen height less 292
     * dp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangeEvent event) {
        // Redraws at the same size as onCreate, height ScreenUtils.getScreenHeight() less 292 dp.
        PictureLoader.displayWithSize(CCApplication.getInstance().getUser2().getAvatar_url(), headPreviewImg,
                (ScreenUtils.getScreenWidth()), ScreenUtils.getScreenHeight() - dpToPx(146) * 2);
    }

}
