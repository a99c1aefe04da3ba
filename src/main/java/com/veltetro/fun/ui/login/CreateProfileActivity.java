/*
 * Collects a new user's profile (avatar, name, birthday and sex) and submits it to the server.
 * Each input handler updates its own piece of state: headImage, birthday, sex, or the name text.
 * It then calls updateNextStepState, which enables the next-step button only while isFormValid
 * holds. The avatar goes from camera or album to the crop screen and then to upload, with every
 * step routed through onActivityResult by request code. The uploaded image's id is later sent by
 * submitProfile, whose success saves the returned user, refreshes the application's user and opens
 * the home screen.
 */
package com.veltetro.fun.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.User;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.CommonLoginData;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pickertime.view.TimePickerDialog;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CreateProfileActivity extends CCActivity {

    /**
     * Request codes that let onActivityResult tell a camera result from an album result.
     */
    private static final int REQ_CODE_AVATAR_CAMERA = 3012;
    private static final int REQ_CODE_AVATAR_ALBUM = 3013;
    // request code with which the crop screen returns its result
    private static final int REQ_CODE_CROP = 6709;

    @BindView(R.id.touxiang_img)
    FCHeadImageView touxiangImg;
    @BindView(R.id.name_input)
    EditText nameInput;
    @BindView(R.id.birthday_text)
    TextView birthdayText;
    @BindView(R.id.sex_text)
    TextView sexText;
    @BindView(R.id.sex_female)
    ImageView sexFemale;
    @BindView(R.id.sex_male)
    ImageView sexMale;
    @BindView(R.id.psw_next_step)
    TextView pswNextStep;

    /**
     * Held in a field so the dialog outlives showAvatarPicker; it is rebuilt on every avatar tap.
     */
    private ActionSheetDialog actionSheet;
    /**
     * Target the camera writes to, created just before launching the camera and read back when its
     * result arrives; showError also resets it to null.
     */
    private Uri imageUri;
    /**
     * Server image from the last finished upload; null until one succeeds, isFormValid requires
     * it, and submitProfile sends its id.
     */
    private HttpImage headImage;
    /**
     * 0 means not chosen, 1 male and 2 female; the value goes to the server as its decimal string.
     */
    private int sex = 0;
    /**
     * Birthday in dateFormat's pattern; empty means no date has been picked, which keeps the form
     * invalid.
     */
    private String birthday = "";
    private String draft = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_create_profile);

        // debounce waits for a 200 ms pause in typing before re-checking the form, and its timer
        // emits off the main thread, so observeOn moves the callback back to the UI thread before
        // the button is touched.
        addDisposable(RxTextView.textChangeEvents(nameInput).
                debounce(200, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

            @Override
            public void onNext(Object event) {
                onNameChanged((TextViewTextChangeEvent) event);
            }

            public void onNameChanged(TextViewTextChangeEvent event) {
                updateNextStepState();
            }
            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @OnClick(R.id.page_back)
    public void onPageBackClicked() {
        finish();
    }

    @OnClick(R.id.touxiang_lay)
    public void onTouxiangLayClicked() {
        // Without storage permission this tap only requests it, with request code 1, and the
        // picker does not open.
        if (Permissions.hasStoragePermission(this)) {
            showAvatarPicker();
        } else {
            Permissions.requestStoragePermission(this, 1);
        }
    }



    @OnClick(R.id.birthday_layout)
    public void onBirthdayLayoutClicked() {
        // Hides the keyboard first so it does not cover the date picker.
        CommonUtils.hideKeyboard(CreateProfileActivity.this, nameInput);
        TimePickerDialog builder = new TimePickerDialog(CreateProfileActivity.this,TimePickerDialog.PickerType.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the 1 - 1 for the first month.
        calendar.set(1998, 1 - 1, 01);
        builder.setSelectedDate(calendar);
        builder.setCyclic(false);
        builder.setCancelable(true);
        // The chosen date is both shown and stored in the same dateFormat pattern, and storing it
        // is what can turn the form valid.
        builder.setOnDateSelectedListener(date -> {
            String showTime = dateFormat.format(date.getTime());
            AppLog.error("tester at sign 您选择的时间的是" + showTime);
            birthdayText.setText(showTime);
            birthdayText.setTextColor(getColorCompat(R.color.b1));
            birthday = dateFormat.format(date.getTime());
            updateNextStepState();
        });
        builder.show();
    }


    private void updateNextStepState() {
        // Re-run after every input change so the button state follows the latest field values.
        pswNextStep.setEnabled(isFormValid());
    }

    private boolean isFormValid() {
        // All four inputs are required: for example, name "Ann", a picked birthday and sex 1 still
        // give false until an upload has set headImage.
        return !TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(birthday) && sex != 0 && headImage != null;
    }

    @OnClick(R.id.sex_female)
    public void onSexFemaleClicked() {
        sexFemale.setImageResource(R.drawable.ic_female_selected);
        sexMale.setImageResource(R.drawable.ic_male_normal);
        sexText.setTextColor(getColorCompat(R.color.b1));
        sexText.setText(getString(R.string.female));
        sex = 2;
        updateNextStepState();
    }

    @OnClick(R.id.sex_male)
    public void onSexMaleClicked() {
        sexFemale.setImageResource(R.drawable.ic_female_normal);
        sexMale.setImageResource(R.drawable.ic_male_selected);
        sexText.setTextColor(getColorCompat(R.color.b1));
        sexText.setText(getString(R.string.male));
        sex = 1;
        updateNextStepState();
    }

    @OnClick(R.id.psw_next_step)
    public void onPswNextStepClicked() {
        // Checked again here because submitProfile dereferences headImage, and a later upload
        // whose result has no image sets it back to null.
        if (isFormValid()) {
            submitProfile();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    void showAvatarPicker() {
        String title = null;
        String message = null;
        String cancel = getString(R.string.cancel);
        String[] otherButtons = {getString(R.string.take_photo), getString(R.string.select_from_phont)};

        // Position 0 takes a photo into a freshly created uri and position 1 opens the album
        // picker; each returns through onActivityResult with its own request code.
        actionSheet = new ActionSheetDialog(title, message, cancel, otherButtons, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (o, position) -> {
            if (position == 0) {
                imageUri = CameraUtil.createImageUri();
                CameraUtil.takePhoto(CreateProfileActivity.this, REQ_CODE_AVATAR_CAMERA, imageUri);
            } else if (position == 1) {
                CameraUtil.pickImage(CreateProfileActivity.this, REQ_CODE_AVATAR_ALBUM);
            }
        });
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_AVATAR_CAMERA) {
                // With no stored camera uri there is nothing to crop, so the user gets a failure
                // toast instead.
                if (imageUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                    return;
                }

                // Camera and album images are both cropped into the same cache file, so each crop
                // overwrites the one before.
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCropper.of(imageUri, destination).withOptions().start(CreateProfileActivity.this);

            } else if (requestCode == REQ_CODE_AVATAR_ALBUM) {
                if (data == null) {
                    return;
                }
                // Only the first path in the album's "select_result" list is cropped.
                ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCropper.of(Uri.fromFile(new File(resultList.get(0))), destination).withOptions().start(CreateProfileActivity.this);
            } else if (requestCode == REQ_CODE_CROP) {
                if (data == null) {
                    return;
                }
                uploadHeadPicture(data);
            }
        }
    }

    private void uploadHeadPicture(Intent data) {
        // Uploads the local path of the cropped file; the loading indicator shown here is hidden
        // in onFinished.
        Uri uri = ImageCropper.getCroppedUri(data);
        String filePath = uri.getPath();
        AppLog.debug("uploadUserHeadPicture:" + filePath);
        showLoading();
        addDisposable(UploadHelper.uploadImage(filePath).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DownloadObserver() {

                              @Override
                              public void onDownloaded(DownloadEvent event) {
                                  // Assigned even when the event holds no image, so a failed
                                  // upload clears any earlier image and the form stays invalid
                                  // until a later upload succeeds.
                                  headImage = event.getImage();

                                  if (headImage == null) {
                                      showError(getResources().getString(R.string.upload_image_fail));
                                  } else {
                                      try {
                                          touxiangImg.setVisibility(View.VISIBLE);
                                          // Shows the uploaded image from its server url, and only
                                          // then re-checks the form; a display error is logged and
                                          // reported with the same failure toast.
                                          PictureLoader.displayThumbnail(headImage.getUrl(), touxiangImg);
                                          updateNextStepState();
                                      } catch (Exception e) {
                                          AppLog.error("CreateProfileActivity", "onCompleted", e);
                                          Toast.makeText(CreateProfileActivity.this,
                                                  getResources().getString(R.string.upload_image_fail),
                                                  Toast.LENGTH_LONG).show();
                                      }
                                  }
                              }

                              @Override
                              public void onProgress(DownloadEvent event) {
                                  super.onProgress(event);
                                  AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                              }

                              @Override
                              public void showError(String message) {
                                  Toast.makeText(CreateProfileActivity.this,
                                          getResources().getString(R.string.upload_image_fail),
                                          Toast.LENGTH_LONG).show();
                                  // Clearing the camera uri means a camera result with no new uri
                                  // ends in the failure toast instead of a crop.
                                  imageUri = null;
                              }

                              @Override
                              public void onFinished() {
                                  super.onFinished();
                                  hideLoading();
                              }
                          })
        );
    }

    public void submitProfile() {
        // Sends the name text, the uploaded image id and the sex code as strings along with the
        // birthday; subscribeOn runs the request on the io scheduler wherever it sits in the
        // chain, while observeOn delivers results on the main thread.
        addDisposable(CCApplication.getInstance().getHttpClient().updateProfile(nameInput.getText().toString(), headImage.getId() + "", sex + "", birthday).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribeWith(new ResponseObserver<CommonRsp<CommonLoginData>>() {
                    @Override
                    public void onSuccess(CommonRsp<CommonLoginData> response) {
                        // Code 0 means success; any other code shows the server's message, and
                        // shows nothing when that message is empty.
                        if (response.getCode() == 0) {
                            // Saves the returned user first and refreshes the application's copy
                            // before leaving, so the home screen reads the new profile.
                            AppPreferences.saveMyUserInfo(new User(response.getData().getUser()));
                            CCApplication.getInstance().refreshUser();
                            CreateProfileActivity.this.finish();
                            Navigator.openHome(CreateProfileActivity.this);
                        } else {
                            String message = response.getMsg();
                            if (!TextUtils.isEmpty(message)) {
                                CommonUtils.showToast(message);
                            }
                        }
                    }

                    @Override
                    public void showError(String message) {
                        CommonUtils.showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The loading indicator brackets the request: shown when the subscription
                        // starts, hidden in onFinish.
                        showLoading();
                    }
                }));

    }

    /**
     * Locale.US keeps ASCII digits in the year-month-day string whatever the device language; the
     * one static instance serves every date this screen formats.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
