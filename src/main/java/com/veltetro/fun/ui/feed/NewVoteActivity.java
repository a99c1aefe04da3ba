/*
 * Builds a vote draft on a form screen and returns it to the calling activity as JSON. onCreate
 * inflates the layout and runs setupViews to wire the title watcher, the options list and the
 * settings rows. loadVoteFromIntent then overwrites those defaults from a "vote" extra when one is
 * present. Click handlers and dialog callbacks write directly into the shared voteLocal field:
 * vote type, anonymity, deadline, and the uploaded image's URL and id. Picking an image can pass
 * through a permission request, then a camera or gallery activity whose result is uploaded. Submit
 * returns the draft only once isInputValid passes.
 */
package com.veltetro.fun.ui.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.SettingItemView;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.VoteLocal;
import com.veltetro.fun.ui.feed.adapter.NewVoteOptionsAdapter;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.pickertime.view.TimePickerDialog;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NewVoteActivity extends CCActivity {

    /**
     * Created in setupViews, so anything that reads it, including loadVoteFromIntent and
     * isInputValid, must run after setupViews.
     */
    private NewVoteOptionsAdapter optionsAdapter;

    @BindView(R.id.right_btn) TextView rightBtn;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_div_line) View toolbarDivLine;
    @BindView(R.id.title_edit) EditText titleEdit;
    @BindView(R.id.text_pic) TextView textPic;
    @BindView(R.id.text_pic_desc) TextView textPicDesc;
    @BindView(R.id.select_vote_img) FCImageView selectVoteImg;

    @BindView(R.id.vote_option_list) RecyclerView voteOptionList;
    @BindView(R.id.vote_type) SettingItemView voteType;
    @BindView(R.id.dead_line) SettingItemView deadLine;
    @BindView(R.id.niming_vote) SettingItemView nimingVote;
    @BindView(R.id.time_picker_container) FrameLayout timePickerLay;

    @BindView(R.id.scroll_view) NestedScrollView scrollView;

    /**
     * The single mutable draft shared by every handler. It starts with VoteLocal defaults and is
     * replaced wholesale when the intent carries a parsable draft.
     */
    private VoteLocal voteLocal = new VoteLocal();

    /**
     * Target URI for a camera capture. It is set just before each takePhoto call, read back in
     * onActivityResult for request code 3012, and cleared when an upload fails.
     */
    private Uri cameraImageUri;

    private ActionSheetDialog imageSourceSheet;

    private FcRCDlg giveUpDialog;

    TimePickerDialog timePicker;

    /**
     * Static and shared across instances. The pattern gives a two-digit year, unpadded month and
     * day, the short weekday name glued to the day, then 24-hour time.
     */
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yy/M/dEE HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_vote);
        // The toolbar arrow goes through onBackPressed, so it gets the same discard confirmation
        // as the back key.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        // Order matters: setupViews creates optionsAdapter and writes the default value texts,
        // which loadVoteFromIntent then overwrites.
        setupViews();
        loadVoteFromIntent();
    }

    /**
     * Does nothing when the extra is absent or empty, or when it does not parse to a non-null
     * VoteLocal, so the fresh defaults stay in place.
     */
    private void loadVoteFromIntent() {
        String json = getIntent().getStringExtra("vote");
        if (!TextUtils.isEmpty(json)) {
            VoteLocal local = GsonUtils.fromJson(json, VoteLocal.class);
            if (local != null) {
                voteLocal = local;
                if (!TextUtils.isEmpty(voteLocal.getVoteImg())) {
                    PictureLoader.displayWithSize(voteLocal.getVoteImg(),
                            selectVoteImg,
                            DensityUtils.dpToPx(BaseApplication.getApp(), 60f),
                            DensityUtils.dpToPx(BaseApplication.getApp(), 60f));
                }
                titleEdit.setText(CommonUtils.nullToEmpty(voteLocal.getContent()));
                // Only 0 and 1 are mapped. Any other allow_multi value keeps the single-choice
                // text written in setupViews.
                if (voteLocal.getAllow_multi() == 0) {
                    voteType.setValueText(getString(R.string.single_choice));
                } else if (voteLocal.getAllow_multi() == 1) {
                    voteType.setValueText(getString(R.string.multi_choice));
                }
                // Expire time is epoch milliseconds, with 0 meaning no deadline. The same
                // convention is used by the delete branch in onDeadLineClicked and by
                // updateDeadLine.
                if (voteLocal.getExpire_time() == 0) {
                    deadLine.setValueText(getString(R.string.not_setting));
                } else {
                    String dateText = dateFormat.format(voteLocal.getExpire_time());
                    deadLine.setValueText(dateText);
                }
                nimingVote.setSwitchOpened(voteLocal.getAllow_anonymous() == 1);
                // A null or empty option list leaves the adapter as setupViews left it.
                if (AppUtils.isCollectionNotEmpty(voteLocal.getOptions())) {
                    optionsAdapter.setOptions(voteLocal.getOptions());
                }
            }
        }
    }

    private void setupViews() {
        // Sets the initial opacity before any text event arrives.
        updateRightBtnState();
        // Refresh the submit button state while the title is being typed
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(titleEdit)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object event) {
                        // Runs only after typing pauses for 200 ms, on the main thread. For
                        // example, typing "abc" quickly produces one call.
                        updateRightBtnState();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));

        PictureLoader.displayResource(R.drawable.ic_grid_add, selectVoteImg);
        optionsAdapter = new NewVoteOptionsAdapter(this);
        voteOptionList.setLayoutManager(new LinearLayoutManager(this));
        voteOptionList.setAdapter(optionsAdapter);
        // Starts the list from a null option set, so the adapter shows whatever it uses when it
        // has no options.
        optionsAdapter.setOptions((List) null);

        voteType.setTitle(getString(R.string.vote_type)).setValueText(getString(R.string.single_choice));
        deadLine.setTitle(getString(R.string.dead_line)).setValueText(getString(R.string.not_setting));
        // The listener updates the switch view itself and mirrors its state into allow_anonymous
        // as 1 for on and 0 for off.
        nimingVote.setTitle(getString(R.string.niming_vote)).setSwitchListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                view.setOpened(true);
                voteLocal.setAllow_anonymous(1);
            }

            @Override
            public void onClosed(IosSwitchView view) {
                view.setOpened(false);
                voteLocal.setAllow_anonymous(0);
            }
        });
    }

    /**
     * Only dims the submit button to half opacity. The button stays clickable, which is why
     * onRightBtnClick checks validity again.
     */
    private void updateRightBtnState() {
        if (isInputValid()) {
            rightBtn.setAlpha(1f);
        } else {
            rightBtn.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        // A click on the dimmed button does nothing, because this check fails.
        if (isInputValid()) {
            voteLocal.setContent(titleEdit.getText().toString());
            // Title and options are copied from the views only at submit time; the other fields
            // were already written by their handlers.
            voteLocal.setOptions(optionsAdapter.getNonEmptyOptions());
            Intent intent = new Intent();
            // Uses the same "vote" key that loadVoteFromIntent reads, so a returned draft can be
            // passed back in for further editing.
            intent.putExtra("vote", GsonUtils.toJson2(voteLocal));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes 1 and 2 match onSelectVoteImgClicked and showImageSourceSheet. The pending
        // action resumes only if the permission is now held; a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1: storage permission request, 2: camera permission request
        if (requestCode == 1 &&
                Permissions.hasStoragePermission(this)) {
            // Resumes the flow from onSelectVoteImgClicked now that storage access is held.
            showImageSourceSheet();
        } else if (requestCode == 2 &&
                Permissions.hasCameraPermission(this)) {
            // Same steps as the camera branch of showImageSourceSheet: a fresh URI is stored
            // before launching, so the 3012 result can find the file.
            cameraImageUri = CameraUtil.createImageUri();
            CameraUtil.takePhoto(this, 3012, cameraImageUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result, including cancellations, before the result code is checked.
        applyStatusBarColor();
        if (resultCode == RESULT_OK) {
            // 3012: camera, 3013: album, 6709: crop
            if (requestCode == 3012) {
                // A null URI leaves nothing to upload, so the user sees a failure toast instead.
                if (cameraImageUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    String path = AppUtils.getPathFromUri(this, cameraImageUri);
                    uploadImage(path);
                }
            } else if (requestCode == 3013) {
                if (data == null) {
                    return;
                }
                // The gallery returns paths under "select_result", and only the first path is
                // uploaded.
                ArrayList<String> result = data.getStringArrayListExtra("select_result");
                String path = result.get(0);
                uploadImage(path);
            }else if (requestCode == ImageCropper.REQUEST_CROP) {
                if (null == data) {
                    return;
                }
                ImageCropper.getResultUri(data).getPath();

            }
        }
    }

    /**
     * Shows the loading indicator and uploads the file. On success it stores the returned URL and
     * id in voteLocal and shows a 60dp thumbnail. onFinished hides the indicator again.
     */
    private void uploadImage(String filePath) {
        showLoading();
        addDisposable(UploadHelper.uploadImage(filePath)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DownloadObserver() {

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        HttpImage image = event.getImage();
                        // A missing image in the event counts as a failure and goes through
                        // showError below.
                        if (image == null) {
                            showError(getResources().getString(R.string.upload_image_fail));
                            return;
                        }
                        try {
                            // URL and id are set together, so the draft never refers to one
                            // upload's URL with another upload's id.
                            voteLocal.setVoteImg(image.getUrl());
                            voteLocal.setImg_id(image.getId());
                            AppLog.debug("vote", "imgid=" + image.getId());
                            PictureLoader.displayWithSize(image.getUrl(),
                                    selectVoteImg,
                                    DensityUtils.dpToPx(BaseApplication.getApp(), 60f),
                                    DensityUtils.dpToPx(BaseApplication.getApp(), 60f));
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

                    // Clearing cameraImageUri means a later camera result without a new capture
                    // lands in the null branch of onActivityResult.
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
                }));
    }

    @Override
    @OnClick(R.id.cancle)
    public void onBackPressed() {
        // Only a non-empty title triggers the confirmation. A draft with only options, an image or
        // a deadline is discarded silently.
        if(!TextUtils.isEmpty(titleEdit.getText())){
            showGiveUpDialog();
        }else{
            super.onBackPressed();

        }

    }


    private void showGiveUpDialog() {
        // The dialog is created once and reused, while its message and OK action are set again on
        // every show. Confirming finishes without setting a result.
        if(null == giveUpDialog) giveUpDialog = new FcRCDlg(this);

        giveUpDialog.setMessageText(getString(R.string.giveup_this_edit));
        giveUpDialog.setOkButton(getString(R.string.confim_quit),
                (View v)-> finish());
        giveUpDialog.show();
    }

    /**
     * Index 0 takes a photo and index 1 opens the gallery. The camera permission is checked here
     * with request code 2, so onRequestPermissionsResult can resume the capture. The gallery path
     * relies on the storage check done in onSelectVoteImgClicked.
     */
    void showImageSourceSheet() {
        imageSourceSheet = new ActionSheetDialog(
                null, null, getString(R.string.cancel),
                new String[]{
                        getString(R.string.take_photo),
                        getString(R.string.select_from_phont)
                }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                // 拍照
                if (Permissions.hasCameraPermission(this)) {
                    cameraImageUri = CameraUtil.createImageUri();
                    CameraUtil.takePhoto(this, 3012, cameraImageUri);
                } else {
                    Permissions.requestCameraPermission(this, 2);
                }
            } else if (which == 1) {
                // 从相册选择
                CameraUtil.openGallery(this, 3013);
            }
        });
        imageSourceSheet.show();
    }


    @OnClick(R.id.select_vote_img)
    public void onSelectVoteImgClicked() {
        // Hides the keyboard before any sheet or permission prompt appears.
        CommonUtils.hideKeyboard(this, titleEdit);
        if (Permissions.hasStoragePermission(this)) {
            showImageSourceSheet();
        } else {
            // Request code 1 makes onRequestPermissionsResult open the image sheet once access is
            // granted.
            Permissions.requestStoragePermission(this, 1);
        }
    }

    @OnClick(R.id.vote_type)
    public void onVoteTypeClicked() {
        // Each choice sets the displayed text, allow_multi and required_option together. For
        // example, choosing multi stores allow_multi 1 and required_option 0.
        new ActionSheetDialog(
                null, null, getString(R.string.cancel),
                new String[]{
                        getString(R.string.single_choice),
                        getString(R.string.muti_choice)
                }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            if (which == 0) {
                // 单选
                voteType.setValueText(getString(R.string.single_choice));
                voteLocal.setAllow_multi(0);
                voteLocal.setRequired_option(1);
            } else if (which == 1) {
                // 多选
                voteType.setValueText(getString(R.string.multi_choice));
                voteLocal.setAllow_multi(1);
                //多选则不设必填近
                voteLocal.setRequired_option(0);
            }
        }).show();
    }

    @OnClick(R.id.dead_line)
    public void onDeadLineClicked() {
        // The picker container's visibility is the only record of edit mode, so tapping the row
        // toggles it and resets the value colour.
        if (timePickerLay.getVisibility() == View.VISIBLE) {
            // 本来是编辑状态，则取消编辑状态
            timePickerLay.setVisibility(View.GONE);
            deadLine.setValueTextColor(R.color.b2);
        } else {
            // 本来不是编辑状态
            if (voteLocal.getExpire_time() == 0) {
                // 还没设置过截至时间，则转入编辑状态
                timePickerLay.setVisibility(View.VISIBLE);
                deadLine.setValueTextColor(R.color.app_primary_color);

                // The picker is built once and kept in timePicker, and its start time is set only
                // here. Reopening it later keeps its current selection instead of resetting to
                // now.
                if (timePicker == null) {
                    timePicker = new TimePickerDialog(this, TimePickerDialog.PickerType.MONTH_DAY_HOUR_MIN, 5, false, timePickerLay,
                            date -> updateDeadLine(date));
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTimeInMillis(System.currentTimeMillis());
                    timePicker.setTime(nowCalendar);
                    timePicker.setCyclic(false);
                    timePicker.setShowLabel(true);
                    timePicker.setKeyBackCancelable(false);
                    timePicker.show();
                }
                // Posted so the scroll runs after the now-visible container is laid out, bringing
                // the picker into view.
                timePickerLay.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
            } else {
                // 已经设置过截至时间，则弹框询问修改还是删除
                new ActionSheetDialog(
                        null, null, getString(R.string.cancel),
                        new String[]{
                                getString(R.string.delete),
                                getString(R.string.modify),
                        }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
                    if (which == 0) {
                        // 删除截至时间
                        voteLocal.setExpire_time(0L);
                        deadLine.setValueText(getString(R.string.not_setting));
                    } else if (which == 1) {
                        // 编辑截至时间
                        timePickerLay.setVisibility(View.VISIBLE);
                        deadLine.setValueTextColor(R.color.app_primary_color);
                        if (timePicker == null) {
                            timePicker = new TimePickerDialog(this, TimePickerDialog.PickerType.MONTH_DAY_HOUR_MIN, 5, false, timePickerLay,
                                    date -> updateDeadLine(date));
                            // Seeds the picker with the saved deadline, but only when the picker
                            // has not been created yet.
                            Calendar deadlineCalendar = Calendar.getInstance();
                            deadlineCalendar.setTimeInMillis(voteLocal.getExpire_time());
                            timePicker.setTime(deadlineCalendar);
                            timePicker.setCyclic(false);
                            timePicker.setShowLabel(true);
                            timePicker.setKeyBackCancelable(false);
                            timePicker.show();
                        }
                        timePickerLay.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                    }
                }).show();
            }
        }
    }

    /**
     * Starts from the current moment and copies only the month, day, hour and minute from the
     * picked date. Year, seconds and milliseconds stay as they are now. For example, picking month
     * index 5, day 3, 14:30 gives June 3 of the current year at 14:30. Date.getMonth and
     * Calendar.MONTH are both zero-based.
     */
    private void updateDeadLine(Date date) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.MONTH, date.getMonth());
        nowCalendar.set(Calendar.DAY_OF_MONTH, date.getDate());
        nowCalendar.set(Calendar.HOUR_OF_DAY, date.getHours());
        nowCalendar.set(Calendar.MINUTE, date.getMinutes());

        String dateText = dateFormat.format(nowCalendar.getTimeInMillis());
        deadLine.setValueText(dateText);

        // Stored as epoch milliseconds, and the same value is shown in the row above.
        voteLocal.setExpire_time(nowCalendar.getTimeInMillis());
    }

    /**
     * Requires a non-empty title and the adapter's hasRequiredOptions. An image and a deadline are
     * not required.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(titleEdit.getText()) && optionsAdapter.hasRequiredOptions();
    }
}
