/*
 * Lets a user create a party chat box inside a circle: pick and crop a head picture, upload it,
 * type a name and introduction, tick the notice checkbox, then send a create request over the
 * socket API. The circle id comes from the launching intent. The picture flows from camera or
 * gallery through onActivityResult to the cropper and back, then to UploadHelper, whose result
 * lands in uploadedHead. Each input change runs updateDoneButton, which both sets the done
 * button's state and is the gate checked again when that button is tapped. Permission requests and
 * activity results are matched by the integer request codes used in this class.
 */
package com.veltetro.fun.ui.circle;

import com.veltetro.fun.base.ApiEndpoints;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.event.PartyInfoEvent;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.im.AuvChatbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePartyActivity extends CCActivity {

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.create_party_head)
    FCHeadImageView createPartyHead;
    @BindView(R.id.create_party_head_desc)
    TextView createPartyHeadDesc;
    @BindView(R.id.create_party_name_editext)
    EditText createPartyNameEditext;
    @BindView(R.id.create_party_intro_editext)
    EditText createPartyIntroEditext;
    @BindView(R.id.create_party_notice_img)
    ImageView createPartyNoticeImg;
    @BindView(R.id.create_party_notice)
    TextView createPartyNotice;
    @BindView(R.id.create_party_notice_layout)
    LinearLayout createPartyNoticeLayout;
    @BindView(R.id.create_party_done)
    TextView createPartyDone;
    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;

    private ActionSheetDialog actionSheet;
    /**
     * Photo target for the camera. It is set just before the camera is launched and read when the
     * capture result returns; an upload error also resets it to null.
     */
    private Uri cameraUri;
    /**
     * Server image from the last successful upload. Its id is sent with the create request, and
     * while it is null the done button stays disabled.
     */
    private HttpImage uploadedHead;
    /**
     * Zero when the intent carries no id extra.
     */
    private long circleId;
    /**
     * Toggled by setNoticeFlag; it must be true before the done button can be enabled.
     */
    private boolean noticeChecked = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_create);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        readCircleId();
        initViews();
    }

    private void readCircleId() {
        // This only reads the circle id.
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0);
    }

    private void initViews() {
        commonToolbarLeft.setImageResource(R.drawable.toolbar_closed_white_icon);
        commonToolbarTitle.setText(R.string.create_party);
        commonToolbarTitle.setTextColor(getResources().getColor(R.color.white));
        commonToolbarDivLine.setVisibility(View.INVISIBLE);

        PictureLoader.displayResource(R.drawable.create_party_head_default, createPartyHead);
        // Starts disabled because no head has been uploaded yet; only updateDoneButton enables it.
        createPartyDone.setEnabled(false);
    }

    /**
     * Fires after every edit of the name field, deletions included, so clearing the text disables
     * the button again.
     */
    @OnTextChanged(value = R.id.create_party_name_editext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameEditEvent() {
        updateDoneButton();
    }

    @OnTextChanged(value = R.id.create_party_intro_editext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void infoEditEvent() {
        updateDoneButton();
    }


    @OnClick(R.id.common_toolbar_left)
    protected void outEvent() {
        finish();
    }

    @OnClick(R.id.create_party_notice_img)
    public void setNoticeFlag() {
        // The icon is chosen from the value before the toggle. When noticeChecked is false, the
        // selected icon is shown and the flag becomes true; the next tap reverses both.
        createPartyNoticeImg.setImageResource(noticeChecked ? R.drawable.create_circle_notice_normal_icon : R.drawable.create_party_notice_seleted_icon);
        noticeChecked = !noticeChecked;
        updateDoneButton();
    }

    @OnClick(R.id.create_party_notice)
    public void startNotifyH5() {
        Navigator.openWebPage(this, ApiEndpoints.getWebBaseUrl() + "EULA.html");
    }

    @OnClick(R.id.create_party_head)
    public void creatPartyHeadEvent() {
        // Without storage permission the picker is deferred, and onRequestPermissionsResult opens
        // it under code 1 once access is granted.
        if(!Permissions.hasStoragePermission(this)) {
            Permissions.requestStoragePermission(this, 1);
        }else {
            showHeadPicker();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This checks the current permission state rather than grantResults, so a denial does
        // nothing. Code 1 resumes the head picker and code 2 resumes the camera launch started
        // from the picker.
        if(requestCode == 1 && Permissions.hasStoragePermission(this)) {
            showHeadPicker();
        }else if(requestCode == 2 && Permissions.hasCameraPermission(this)) {
            cameraUri = CameraUtil.createPhotoUri();
            CameraUtil.startCamera(this, 3012, cameraUri);
        }
    }

    private void showHeadPicker() {
        actionSheet = new ActionSheetDialog(null, null,
                getString(R.string.cancel),
                new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)},
                null,
                this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // which is the index into the two-item array: 0 takes a photo and 1 opens the gallery;
            // any other value does nothing.
            if(which == 0) {
                if(!Permissions.hasCameraPermission(this)) {
                    Permissions.requestCameraPermission(this, 2);
                } else {
                    // A fresh uri is made for each capture and stored before launching, so
                    // onActivityResult can find the photo under code 3012.
                    cameraUri = CameraUtil.createPhotoUri();
                    CameraUtil.startCamera(this, 3012, cameraUri);
                }
            } else if(which == 1) {
                CameraUtil.openGallery(this, 3013);
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if(Activity.RESULT_OK == resultCode) {
            if (requestCode == 3012) {
                // cameraUri is null if this instance started no capture or an upload error reset
                // it, so there is nothing to crop.
                if (cameraUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    // Both sources crop into the same cache file named cropped, overwriting the
                    // previous crop.
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCropper.create(cameraUri, destination).config().start(this);
                }
            } else if (requestCode == 3013) {
                if(data != null) {
                    ArrayList<String> image = data.getStringArrayListExtra("select_result");
                    Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    // Only the first path in the select_result list is cropped.
                    ImageCropper.create(Uri.fromFile(new File(image.get(0))), destination).config().start(this);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                // result of the crop screen
                if(data != null) {
                    // The cropper's output uri is read from data inside uploadHeadPicture.
                    uploadHeadPicture(data);
                }
            }
        }
    }

    private void uploadHeadPicture(Intent data) {
        // date holds the local file path of the cropped image, which is what gets uploaded.
        String date = ImageCropper.getOutput(data).getPath();
        AppLog.debug("uploadUserHeadPicture:"+date);
        // Callbacks run on the main thread so they can touch views. The loading indicator is shown
        // in onStart and hidden in onFinished.
        addDisposable(UploadHelper.uploadImage(date).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            protected void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onDownloaded(DownloadEvent event) {
                // The field is assigned before the null check, so an upload that returns no image
                // also clears any earlier one. The button is refreshed only when an image arrives.
                uploadedHead = event.getImage();
                if (uploadedHead != null) {
                    PictureLoader.displayHead(uploadedHead.getUrl(), createPartyHead);
                    updateDoneButton();
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity","onProgress:"+event.getProgress());
            }

            @Override
            public void showError(String error) {
                Toast.makeText(CreatePartyActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                // Clearing cameraUri means a later code 3012 result shows the failure toast until
                // a new capture is started.
                cameraUri = null;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                hideLoading();
            }
        }));
    }

    @OnClick(R.id.create_party_done)
    void createPartyEvent() {
        // This re-runs the same checks that set the button state. The request goes out only with
        // an uploaded head, a non-blank name and intro, and the notice ticked, which also
        // guarantees uploadedHead is non-null below.
        if(updateDoneButton()) {
            String name = createPartyNameEditext.getText().toString();
            String desc = createPartyIntroEditext.getText().toString();
            List<Long> uids = new ArrayList<>();
            // The member list holds only the current user's uid.
            uids.add(CCApplication.getInstance().getUid());

            // The request runs on the io scheduler and its result is delivered on the main thread.
            // circleId and the FROM_PARTY source type are passed along with the uploaded image id,
            // name and intro.
            addDisposable((io.reactivex.disposables.Disposable) ChatboxSocketApi.createChatbox(uploadedHead.getId(), null, uids, AuvChatbox.CreateChatboxReq.SourceType.FROM_PARTY, circleId, true, name, desc)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            handleRsp((SocketRsp)o);
                        }

                        public void handleRsp(SocketRsp rsp) {
                            if (rsp != null){
                                AuvChatbox.CreateChatboxRsp rsp2 = rsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                                // Only code 0 is handled as success; any other code leaves the
                                // screen open with no message.
                                if (rsp2.getCode() == 0){
                                    CommonUtils.showToastRes(R.string.toast_create_party_success);
                                    // A PartyInfoEvent with no payload is posted on the
                                    // application event bus before the activity finishes.
                                    CCApplication.getEventBus().post(new PartyInfoEvent());
                                    finish();
                                }
                            }else {
                                CommonUtils.showToast("服务异常");
                            }
                        }
            }));
        }
    }

    // Enables the done button only when head, name, intro and the notice checkbox are all set.
    private boolean updateDoneButton() {
        // Worked case: with a head uploaded, name "Picnic", intro "   " and the notice ticked, the
        // intro check fails because trim leaves length 0, so the button is disabled and false is
        // returned.
        boolean enable = true;
        // The checks run in this order and stop at the first missing input; every branch except
        // the last disables the button.
        if(uploadedHead == null) {
            createPartyDone.setEnabled(false);
            enable = false;
        }else if(createPartyNameEditext.getText().toString().trim().length() == 0){
            createPartyDone.setEnabled(false);
            enable = false;
        }else if(createPartyIntroEditext.getText().toString().trim().length() == 0){
            createPartyDone.setEnabled(false);
            enable = false;
        }else if(!noticeChecked) {
            createPartyDone.setEnabled(false);
            enable = false;
        }else {
            createPartyDone.setEnabled(true);
        }
        return enable;
    }
}
