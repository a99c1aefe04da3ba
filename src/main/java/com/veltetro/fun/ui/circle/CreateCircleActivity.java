/*
 * Runs a three-step circle-creation wizard on a pager that the user cannot swipe. The page
 * fragments report readiness by posting CanNextEvent on the event bus, and each event stores that
 * step's values and enables the next button. goToStep moves the pager, resets the button and
 * restyles the header and progress lines; stepping past the last page calls createCircle, which
 * sends the collected values to the server and opens the new circle's detail page. Photo results
 * go through ImageCropper, and the uploaded crop is posted as SuccessUploadHeadEvent. Permission
 * results are passed on to the attached fragments, and a touch outside a focused EditText closes
 * the soft keyboard.
 */
package com.veltetro.fun.ui.circle;

import com.veltetro.fun.base.ApiEndpoints;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.FunViewPager;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.CanNextEvent;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.SuccessUploadHeadEvent;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.ui.circle.adapter.CircleCreatePagerAdapter;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateCircleActivity extends CCActivity {

    @BindView(R.id.create_circle_viewpager)
    FunViewPager mShowViewPager;
    @BindView(R.id.create_circle_indicator)
    MagicIndicator mShowIndicator;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;

    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;

    @BindView(R.id.create_circle_next)
    TextView createCircleNext;
    @BindView(R.id.create_circle_title)
    TextView createCircleTitle;
    @BindView(R.id.create_circle_desc)
    TextView createCircleDesc;
    @BindView(R.id.create_circle_notice_img)
    ImageView createCircleNoticeImg;
    @BindView(R.id.create_circle_notice)
    TextView createCircleNotice;
    @BindView(R.id.create_circle_notice_layout)
    LinearLayout createCircleNoticeLayout;
    @BindView(R.id.create_circle_fragment_layout)
    LinearLayout createCircleFragmentLayout;
    @BindView(R.id.create_circle_line1)
    View createCircleLine1;
    @BindView(R.id.create_circle_line2)
    View createCircleLine2;
    @BindView(R.id.create_circle_line3)
    View createCircleLine3;

    /**
     * Topic id taken from the CanNextEvent received on page 0; it is the first argument to
     * createCircle.
     */
    private long startTopicId;
    private String circleName;
    /**
     * Cover image id and circle name both come from the event received on page 1.
     */
    private long coverImgId;
    /**
     * Description comes from page 2's event; setNoticeFlag also reads it, so an empty description
     * keeps the done button off even when the notice is checked.
     */
    private String circleDescription;
    private int isPrivate;
    CircleCreatePagerAdapter pagerAdapter;
    /**
     * Whether the notice is accepted. goToStep(2) resets it, and both setNoticeFlag and page 2's
     * CanNextEvent check it before enabling the done button.
     */
    boolean noticeChecked = true;
    /**
     * Read when a 3012 result arrives and cleared when an upload fails, so a later result that
     * comes without a new uri shows the failure toast.
     */
    public Uri photoUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        // Binding must happen before setupPager, which uses the bound pager, toolbar and next
        // button.
        ButterKnife.bind(this);
        setupPager();
    }

    private void setupPager() {
        mShowViewPager.setEnabled(false);
        pagerAdapter = new CircleCreatePagerAdapter(getSupportFragmentManager());
        mShowViewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through goToStep and the toolbar's back arrow.
        mShowViewPager.setScrollble(false);
        // Back goes one page earlier, and on page 0 it closes the wizard.
        createCircleToolbar.setNavigationOnClickListener(v -> {
            if (mShowViewPager.getCurrentItem() > 0) {
                goToStep(mShowViewPager.getCurrentItem() - 1);
            } else {
                finish();
            }
        });
        // Next stays disabled until page 0's fragment posts a ready CanNextEvent.
        createCircleNext.setEnabled(false);
    }

    @OnClick(R.id.create_circle_next)
    public void nextStep() {
        mShowViewPager.setEnabled(false);
        // On page 2 this asks for step 3, which goToStep turns into the createCircle request.
        goToStep(mShowViewPager.getCurrentItem() + 1);
    }

    @OnClick(R.id.create_circle_notice)
    public void startH5() {
        Intent intent = new Intent(this, VideoEnableWebViewAc.class);
        // Opens the EULA page under the web base URL in the web-view activity, passing the URL
        // through that activity's extra key.
        intent.putExtra("webview_url_common_key", ApiEndpoints.getWebBaseUrl() + "EULA.html");
        startActivity(intent);
    }

    @OnClick(R.id.create_circle_notice_img)
    public void setNoticeFlag() {
        // The icon is chosen from the old value: a checked notice switches to the normal
        // (unchecked) icon, and an unchecked one switches to the selected icon.
        createCircleNoticeImg.setImageResource(noticeChecked ? R.drawable.create_circle_notice_normal_icon :
                R.drawable.create_circle_notice_seleted_icon);
        noticeChecked = !noticeChecked;
        // Done is enabled only when the notice is now checked and a description exists. Unchecking
        // always disables it.
        if (noticeChecked && !TextUtils.isEmpty(circleDescription)) {
            createCircleNext.setEnabled(true);
        } else {
            createCircleNext.setEnabled(false);
        }
    }

    /**
     * Delivered on the main thread, so the button can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CanNextEvent event) {
        if (event != null && event.isCanNext()) {
            boolean can = false;
            // Which fields are stored depends on the page currently shown, not on the event
            // itself; on a page outside 0 to 2, can stays false.
            switch (mShowViewPager.getCurrentItem()) {
                case 0:
                    can = true;
                    startTopicId = event.getTopic_id();
                    break;
                case 1:
                    can = true;
                    coverImgId = event.getCover_img_id();
                    circleName = event.getName();
                    break;
                case 2:
                    can = true;
                    isPrivate = event.getIs_private();
                    circleDescription = event.getDescription();
                    // On the last page a ready event leaves the button untouched while the notice
                    // is unchecked.
                    if (!noticeChecked) {
                        can = false;
                    }
                    break;
            }
            // A ready event only ever enables the button. Disabling happens only for a null or
            // not-ready event.
            if (can) {
                createCircleNext.setEnabled(true);
            }
        } else {
            createCircleNext.setEnabled(false);
        }
    }

    private void goToStep(int step) {
        // Any step above 2 submits instead of navigating, so page 2 is the last page.
        if (step > 2) {
            createCircle();
        } else {
            // Every move disables next until the new page reports ready, and resets the notice
            // row, button text and title to their defaults before the per-step overrides below.
            createCircleNext.setEnabled(false);
            mShowViewPager.setCurrentItem(step);
            createCircleNoticeLayout.setVisibility(View.GONE);
            createCircleNext.setText(R.string.next_step);
            createCircleTitle.setText(R.string.create_circle);

            if (step == 2) {
                createCircleNoticeLayout.setVisibility(View.VISIBLE);
                createCircleNext.setText(R.string.done);
                createCircleTitle.setText(R.string.create_circle_completed);
                createCircleDesc.setText(R.string.create_circle_desc3);

                //状态还原
                noticeChecked = false;
                // Because noticeChecked was just set to false, this toggle always shows the
                // selected icon and leaves it true. It re-enables done only if a description was
                // already stored from an earlier visit to this page.
                setNoticeFlag();
                // The progress lines light up step by step: all three on page 2, the first two on
                // page 1, and only the first on page 0.
                createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
                createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
                createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
            } else if (step == 1) {
                createCircleTitle.setText(R.string.create_circle_write);
                createCircleDesc.setText(R.string.create_circle_desc2);
                createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
                createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
                createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
            } else {
                createCircleDesc.setText(R.string.create_circle_desc1);
                createCircleLine2.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
                createCircleLine1.setBackgroundResource(R.drawable.app_corners2dp_39dfdf);
                createCircleLine3.setBackgroundResource(R.drawable.app_corners2dp_f0f0f0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every non-null attached fragment gets the result, including the pager's pages, which may
        // have made the request themselves.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3012) {
                if (photoUri == null) {
                    CommonUtils.showToast(getString(R.string.operate_failure));
                } else {
                    // Camera and album results are both cropped into the same "cropped" file in
                    // the cache directory, so each crop overwrites the previous one.
                    final Uri resultUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    ImageCropper.of(photoUri, resultUri).withDefaults().start(this);
                }
            } else if (requestCode == 3013) {
                if (data != null) {
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("select_result");
                    final Uri resultUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                    // Only the first selected path is cropped.
                    ImageCropper.of(Uri.fromFile(new File(selectedImages.get(0))), resultUri).withDefaults().start(this);
                }
            } else if (requestCode == ImageCropper.REQUEST_CROP && data != null) {
                // A REQUEST_CROP result with data goes to uploadHeadPicture, which reads ImageCropper's
                // output from that intent.
                uploadHeadPicture(data);
            }
        }
    }

    /**
     * 上传编辑更改的头像
     */
    private void uploadHeadPicture(Intent data) {
        // The upload reads the cropper's output file path.
        String mPath = ImageCropper.getOutput(data).getPath();
        AppLog.debug("uploadUserHeadPicture:" + mPath);
        showLoading();
        // Upload callbacks are delivered on the main thread; on completion the uploaded image is
        // posted on the event bus for subscribers to use.
        addDisposable(UploadHelper.uploadImage(mPath).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onDownloaded(DownloadEvent event) {
                HttpImage image = event.getImage();

                CCApplication.getEventBus().post(new SuccessUploadHeadEvent(image));
            }

            @Override
            public void showError(String msg) {
                Toast.makeText(CreateCircleActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                photoUri = null;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the spinner from showLoading on both success and error.
                hideLoading();
            }
        }));
    }

    private void createCircle() {
        showLoading();
        // The collected wizard values are sent, with 0L and 0 fixed in the fourth and last
        // argument positions.
        addDisposable(CCApplication.getInstance().getApiInterface().createCircle(startTopicId, circleName,
                coverImgId, 0L, circleDescription, isPrivate, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> circleJoinParamsCommonRsp) {
                        // checkError returning false means the response is a success.
                        if (!checkError(circleJoinParamsCommonRsp)) {
                            Circle circle = circleJoinParamsCommonRsp.getData().getCircle();
                            // When the response has no circle, nothing happens beyond hideLoading
                            // in onFinish, and the wizard stays open.
                            if (circle != null) {
                                CommonUtils.showToast(R.string.toast_create_circle_success);
                                Intent intent = new Intent(CreateCircleActivity.this, DetailCircleActivity.class);
                                intent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
                                startActivity(intent);
                                finish();
                                // ClassifyCircleSyncDone tells other event-bus subscribers that a
                                // circle was created.
                                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                            }

                        } else {
                            CommonUtils.showToast(R.string.toast_create_circle_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a new press is checked; the event is always passed to super, so the touch still
        // reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Builds the focused EditText's bounds in window coordinates and tests the touch
            // against them. Example: a field at (20,100) sized 300x50 spans x 20 to 320 and y 100
            // to 150, so a touch at (50,200) falls outside and returns true. Because the
            // comparisons are strict, a touch exactly on an edge also counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    right = left + v.getWidth(),
                    buttom = l[1] + v.getHeight(),
                    top = l[1];
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < buttom) {
                return false;
            } else {
                return true;
            }
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, such as from a view that is not attached to a window, is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
