/*
 * Shows a newly created circle from the intent, with its cover, name and description. The user can
 * take or pick a photo; it is uploaded, and its image id is set on the circle through
 * updateCircle. The local file is shown as the background once the server responds. The camera
 * target uri is saved and restored across recreation, so a camera result delivered to a new
 * instance can still find the file. The start button opens the circle's detail page.
 */
package com.veltetro.fun.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.view.alert.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CreateCircleSloganActivity extends CCActivity {

    @BindView(R.id.circle_slogan_title)
    TextView circleSloganTitle;
    @BindView(R.id.circle_slogan_subtitle)
    TextView circleSloganSubtitle;
    @BindView(R.id.circle_slogan_desc)
    TextView circleSloganDesc;
    @BindView(R.id.circle_slogan_head)
    FCHeadImageView circleSloganHead;
    @BindView(R.id.circle_slogan_photo_background)
    FCImageView circleSloganBackground;
    @BindView(R.id.circle_slogan_photo)
    ImageView circleSloganPhoto;
    @BindView(R.id.circle_slogan_share)
    TextView circleSloganShare;
    @BindView(R.id.circle_slogan_start)
    TextView circleSloganStart;

    /**
     * Read from the intent extra and may be null if the extra is missing; in that case
     * startCircleDetailActivity just finishes.
     */
    private Circle circle;
    private ActionSheetDialog actionSheet;
    /**
     * Set just before the camera opens and read when the 3012 result returns.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any activity result is delivered, so a camera capture survives the
        // activity being recreated.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.activity_create_slogan_circle);
        showCircle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photo_uri", photoUri);
    }

    private void showCircle() {
        // The default background is loaded whether or not a circle is present.
        PictureLoader.loadDrawable(R.drawable.slogan_background, circleSloganBackground);
        circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.CreateCircleSloganActivity_key");
        if (circle != null) {
            // Makes a long description scroll inside its text view.
            circleSloganDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
            PictureLoader.loadHead(circle.getCover_url(), circleSloganHead);
            circleSloganTitle.setText(circle.getName());
            circleSloganDesc.setText(circle.getDescription());
        }
    }

    @OnClick(R.id.circle_slogan_photo)
    void showChoosePhoto() {
        // Position 0 takes a photo with request code 3012, and position 1 opens the album with
        // 3013.
        actionSheet = new ActionSheetDialog(null, null,
                getString(R.string.cancel),
                new String[]{
                        getString(R.string.take_photo),
                        getString(R.string.select_from_phont)
                },
                null, this, ActionSheetDialog.Style.ActionSheet,
                (Object o, int position) -> {
                    if (position == 0) {
                        // The uri is created before the camera opens so onActivityResult can
                        // resolve the captured file later.
                        photoUri = CameraUtil.createImageUri();
                        CameraUtil.openCamera(this, 3012, photoUri);
                    } else if (position == 1) {
                        CameraUtil.openAlbum(this, 3013);
                    }
                });
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                if (photoUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    // The camera result has no path of its own, so it is resolved from the stored
                    // uri.
                    String path = AppUtils.getPathFromUri(CreateCircleSloganActivity.this, photoUri);
                    uploadPhoto(path);
                }
            } else if (requestCode == 3013) {
                // For album results, only the first selected path is uploaded.
                ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
                if (selectedImages != null && selectedImages.size() > 0) {
                    String path = selectedImages.get(0);
                    uploadPhoto(path);
                }
            }
        }
    }

    private void uploadPhoto(String path) {
        // An empty path shows the error toast and skips the upload.
        if (TextUtils.isEmpty(path)) {
            CommonUtils.showToast(R.string.toast_upload_photo_error);
        } else {
            AppLog.debug("uploadUserHeadPicture:" + path);
            showLoading();
            // The upload runs on io, and events are moved back to io so the updateCircle request
            // in flatMap runs off the main thread.
            addDisposable(UploadHelper.uploadImage(path)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .flatMap((DownloadEvent event) -> {
                        AppLog.error("jdoe at sign >>> uploadUserHeadPicture()" + event.getProgress() + ">>" + event.getEvent());
                        // The circle is updated only for event DONE that carries an image. Only
                        // the uploaded image id is sent, with fixed "" and -1 for the other
                        // fields.
                        if (event.getEvent() == DownloadEvent.DONE && event.getImage() != null) {
                            return CCApplication.getInstance().getApiInterface().updateCircle(circle.getId(),
                                    "", -1L, event.getImage().getId(), "", -1, -1);
                        } else {
                            // emits nothing when the upload has not completed
                            return new Observable<CommonRsp>() {
                                @Override
                                protected void subscribeActual(Observer<? super CommonRsp> observer) {

                                }
                            };
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((CommonRsp rsp) -> {
                        hideLoading();
                        PictureLoader.loadLocalFile(path, circleSloganBackground);
                        AppLog.error("  jdoe at sign 222>>> accept() success" + rsp.getCode());
                        CommonUtils.showToast(R.string.toast_upload_photo_success);
                    }, throwable -> {
                        hideLoading();
                        AppLog.error("jdoe at sign  accept() throwable "
                                + throwable.getMessage());
                        CommonUtils.showToast(R.string.toast_upload_photo_error);
                    }));
        }
    }

    @OnClick(R.id.circle_slogan_start)
    void startCircleDetailActivity() {
        // Without a circle there is no id to open, so the activity just closes.
        if (circle == null) {
            finish();
            return;
        }
        Intent intent = new Intent(this, DetailCircleActivity.class);
        // The detail page is opened with the circle id under that activity's id key, and this page
        // then closes.
        intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.circle_slogan_share)
    void shareCircleEvent() {
        CommonUtils.showToast("待实现");
        finish();
    }
}
