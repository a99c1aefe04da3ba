/*
 * Shows the settings page for the circle handed in through the launching intent, drawing it from
 * that Circle object and a first page of members. From there the user can flip two notification
 * switches, share the circle, report it, quit it, or open the advanced-settings, member-card and
 * member-list screens. setupViews reads the circle, wires the switches, toolbar and member grid,
 * then calls refreshCircleInfo, which draws every view from the field circle. Successful setting
 * updates and quitting post a RefreshCircleEvent, and onEventMainThread takes the event's circle
 * and redraws. Requests run on the io scheduler, report back on the main thread and are registered
 * through addDisposable.
 */
package com.veltetro.fun.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.widget.SharePanel;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.UserSetting;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.adapter.CircleMembersAdapter;
import com.veltetro.fun.ui.circle.widget.view.ExpandTextView;
import com.veltetro.fun.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.BaseResponse;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.platform.model.ThirdShareInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsCircleProfileActivity extends CCActivity {

  @BindView(R.id.settings_circle_toolbar) Toolbar settingsCircleToolbar;
  @BindView(R.id.settings_circle_head) FCHeadImageView mHead;
  @BindView(R.id.settings_circle_name) TextView mName;
  @BindView(R.id.settings_circle_headlayout) LinearLayout mHeadlayout;
  @BindView(R.id.settings_circle_desc) TextView settingsCircleDesc;
  @BindView(R.id.settings_circle_desc_textview) ExpandTextView settingsCircleDescTextview;
  @BindView(R.id.settings_circle_desc_title) TextView settingsCircleDescTitle;
  @BindView(R.id.settings_circle_desclayout) LinearLayout settingsCircleDesclayout;
  @BindView(R.id.settings_circle_div_desclayout) View settingsCircleDivDesclayout;
  @BindView(R.id.settings_circle_main_div_desclayout) View settingsCircleMainDivDesclayout;
  @BindView(R.id.settings_circle_person) TextView settingsCirclePerson;
  @BindView(R.id.settings_circle_person_count) TextView mPersonCount;
  @BindView(R.id.settings_circle_qrcode_arrow) ImageView settingsCircleQrcodeArrow;
  @BindView(R.id.settings_circle_qrcode_img) ImageView settingsCircleQrcodeImg;
  @BindView(R.id.settings_circle_head_arrow) ImageView settingsCircleHeadArrow;
  @BindView(R.id.settings_circle_div_layout) View settingsCircleDivLayout;
  @BindView(R.id.settings_circle_members_arrow) ImageView settingsCircleMembersArrow;
  @BindView(R.id.settings_circle_article) TextView settingsCircleArticle;
  @BindView(R.id.settings_circle_article_count) TextView mArticleCount;
  @BindView(R.id.settings_circle_card_arrow) ImageView settingsCircleCardArrow;
  @BindView(R.id.settings_circle_members_div_line) View settingsCircleMembersDivLine;
  @BindView(R.id.settings_circle_switch_div_line) View settingsCircleSwitchDivLine;
  @BindView(R.id.settings_circle_setting_arrow) ImageView settingsCircleSettingArrow;
  @BindView(R.id.settings_circle_article_notice_layout)
  RelativeLayout settingsCircleArticleNoticeLayout;
  @BindView(R.id.settings_circle_article_notice_switch)
  IosSwitchView mArticleNoticeSwitch;
  @BindView(R.id.settings_circle_online_notice_layout)
  RelativeLayout settingsCircleOnlineNoticeLayout;
  @BindView(R.id.settings_circle_online_notice_switch) IosSwitchView mOnlineNoticeSwitch;
  @BindView(R.id.settings_circle_switch_layout) ConstraintLayout settingsCircleSwitchLayout;
  @BindView(R.id.settings_circle_main_layout) ConstraintLayout settingsCircleMainLayout;
  @BindView(R.id.settings_circle_high_setting_layout) RelativeLayout mHighSettingLayout;
  @BindView(R.id.settings_circle_delete) RelativeLayout mDelete;
  @BindView(R.id.settings_circle_high_setting_text) TextView settingsHighText;
  @BindView(R.id.settings_circle_members_recyclerview) RecyclerView mMembersRecyclerview;
  @BindView(R.id.settings_circle_members_head) RelativeLayout mMembersHead;
  @BindView(R.id.settings_circle_card_name) TextView mCardName;
  @BindView(R.id.settings_circle_card_layout) RelativeLayout mCardLayout;
  @BindView(R.id.settings_circle_members_count) TextView mMembersCount;
  /**
   * Created in setupViews and filled by loadCircleMembers. When the intent carries no circle it
   * stays null, because setupViews returns before creating it.
   */
  private CircleMembersAdapter membersAdapter;

  /**
   * The circle being shown. onEventMainThread replaces it, and the setting and quit callbacks
   * change it in place before broadcasting it.
   */
  private Circle circle;
  /**
   * Built on the first free-text report and reused after that, so its submit listener is attached
   * only once.
   */
  FcRCDlg reportDialog;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_circle);
    ButterKnife.bind(this);
    setupViews();
  }

  private void setupViews() {
    // The extra key is DetailCircleActivity's class name plus "_data_key", so whoever starts this
    // screen must use that exact key.
    circle = getIntent().getParcelableExtra(DetailCircleActivity.class.getName() + "_data_key");
    // Without a circle nothing is wired: no switch listeners, no adapter and no first load.
    if (circle == null) return;

    // Each callback sends a request only when the switch's current state differs from the
    // requested one, so a repeat callback for the same state sends nothing. It then forces the
    // switch to the requested state. The other switch's current value goes along, because the
    // request always carries both flags.
    mArticleNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
      @Override public void onOpened(IosSwitchView switchView) {
        if (!mArticleNoticeSwitch.isOpened()) {
          updateNoticeSettings(circle.getId(), true, mOnlineNoticeSwitch.isOpened());
        }
        mArticleNoticeSwitch.setOpened(true);
      }

      @Override public void onClosed(IosSwitchView switchView) {
        if (mArticleNoticeSwitch.isOpened()) {
          updateNoticeSettings(circle.getId(), false, mOnlineNoticeSwitch.isOpened());
        }
        mArticleNoticeSwitch.setOpened(false);
      }
    });
    // Mirrors the article switch: a change to the online flag is sent together with the current
    // article-notify flag.
    mOnlineNoticeSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
      @Override public void onOpened(IosSwitchView switchView) {
        if (!mOnlineNoticeSwitch.isOpened()) {
          updateNoticeSettings(circle.getId(), mArticleNoticeSwitch.isOpened(), true);
        }
        mOnlineNoticeSwitch.setOpened(true);
      }

      @Override public void onClosed(IosSwitchView switchView) {
        if (mOnlineNoticeSwitch.isOpened()) {
          updateNoticeSettings(circle.getId(), mArticleNoticeSwitch.isOpened(), false);
        }
        mOnlineNoticeSwitch.setOpened(false);
      }
    });
    settingsCircleToolbar.setNavigationOnClickListener(v -> {
      finish();
    });
    // Five columns, with vertical scrolling turned off, so the grid does not scroll inside its own
    // view.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    };
    mMembersRecyclerview.setLayoutManager(gridLayoutManager);
    // The 10 dp value is converted to pixels for the current screen density before it reaches the
    // decoration.
    mMembersRecyclerview.addItemDecoration(
        new GridSpacingItemDecoration(0, 0, 0, DensityUtils.dpToPx(this, 10.0F)));
    membersAdapter = new CircleMembersAdapter(this);
    // A User payload opens that member's profile. Any other payload shares the circle, but only
    // when it comes from the last adapter position.
    membersAdapter.setItemListener((position, payload) -> {
      if (payload instanceof User){
        User information = (User) payload;
        if (information != null) {
          Navigator.openProfile(this, information.getUid());
        }
      } else {
        // Tapping an entry that is not a User at any other position does nothing.
        if (position == membersAdapter.getItemCount() - 1){
          shareCircle();
        }
      }
    });
    mMembersRecyclerview.setAdapter(membersAdapter);
    refreshCircleInfo();
  }

  /**
   * The cover image is cached under the app cache directory, named by the cover URL's hashCode.
   * For example, a hash of -1234 gives "<cache>/-1234". A cached file opens the share panel at
   * once; otherwise it is downloaded first.
   */
  private void shareCircle() {
    initShareHelper();
    if (circle != null) {
      final String url = circle.getCover_url();
      String empty = getCacheDir().getPath() + File.separator + url.hashCode();
      File image = new File(empty);
      if (image.exists()){
        showSharePanel(empty);
      } else {
        // The panel opens only from onDownloaded, so a failed download shows no panel.
        CCApplication.getInstance().getApiService().download(url, new File(empty))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DownloadObserver() {

              @Override
              public void onProgress(DownloadEvent event) {
                super.onProgress(event);
              }

              // Errors and progress only go to the base observer; no extra handling happens here.
              @Override
              public void showError(String msg) {
                super.showError(msg);
              }

              @Override
              public void onDownloaded(DownloadEvent event) {
                showSharePanel(empty);
              }
            });
      }
    }
  }

  /**
   * Redraws the whole page from circle and reloads page 1 of the members. It runs at start-up and
   * after every RefreshCircleEvent.
   */
  private void refreshCircleInfo() {
    if (circle == null){
      return;
    }
    // Page index 1 is the first page; loadCircleMembers asks for 9 members per page.
    loadCircleMembers(circle.getId(), 1);

    // Head, name and signature come from the creator and stay untouched when the creator is null.
    // The avatar is loaded only when its URL is non-empty.
    if (circle.getCreator() != null) {
      if (!TextUtils.isEmpty(circle.getCreator().getAvatar_url())) {
        PictureLoader.displayHead(circle.getCreator().getAvatar_url(), mHead);

      }
      mName.setText(circle.getCreator().getNick_name());
      settingsCircleDesc.setText(circle.getCreator().getSignature());
    }

    settingsCircleDescTextview.setText(circle.getDescription());
    // Creator status drives the views below. The head arrow, head row and divider show only for
    // the creator. The quit row becomes INVISIBLE for the creator, so it still takes up layout
    // space.
    settingsCircleHeadArrow.setVisibility(circle.isCreator() ? View.VISIBLE:View.GONE);
    mHeadlayout.setVisibility(circle.isCreator() ? View.VISIBLE:View.GONE);
    settingsCircleDivLayout.setVisibility(circle.isCreator() ? View.VISIBLE:View.GONE);
    mDelete.setVisibility(circle.isCreator() ? View.INVISIBLE:View.VISIBLE);
    // The same row reads as advanced settings for the creator and as report for everyone else;
    // onHighSettingsClicked branches the same way.
    settingsHighText.setText(circle.isCreator() ? R.string.high_settting:R.string.circle_report);
    mDelete.setVisibility(circle.isCreator() ? View.INVISIBLE:View.VISIBLE);
    // Counts are written only when the display string is non-empty; otherwise the earlier text
    // stays.
    if (!TextUtils.isEmpty(circle.getDisplayMemberCount())){
      mPersonCount.setText(circle.getDisplayMemberCount());
      mMembersCount.setText(circle.getDisplayMemberCount());
    }
    if (!TextUtils.isEmpty(circle.getDisplayPosterCount())){
      mArticleCount.setText(circle.getDisplayPosterCount());
    }

    // The member-card name is the circle-specific nickname when one is set, and otherwise the
    // current user's own nickname.
    UserSetting setting = circle.getUser_setting();
    if (setting != null){
      if (!TextUtils.isEmpty(setting.getNick_name())){
        mCardName.setText(setting.getNick_name());
      } else {
        User user2 = CCApplication.getInstance().getUser2();
        mCardName.setText(user2.getNick_name());
      }

      // A switch is on only when its stored value is exactly "1". Any other value, such as "0",
      // leaves it off.
      mArticleNoticeSwitch.setOpened(setting.getFeed_notify().equals("1"));
      mOnlineNoticeSwitch.setOpened(setting.getShow_online().equals("1"));
    } else {
      User user2 = CCApplication.getInstance().getUser2();
      mCardName.setText(user2.getNick_name());
    }
  }

  /**
   * Converts both flags to 1 or 0. For example, feedNotify true and showOnline false give notify 1
   * and online 0. Both values go to updateCircleSetting in the order online, then notify, after an
   * empty first argument and the circle id.
   */
  private void updateNoticeSettings(long id, boolean feedNotify, boolean showOnline) {
    final int notifyFinal;
    final int onlineFinal;
    int online = showOnline ? 1:0;
    final int finalOnline = online;
    onlineFinal = finalOnline;
    int notify = feedNotify ? 1:0;
    notifyFinal = notify;
    // The final copies exist so the nested callbacks can read the sent values when they write them
    // back into the circle's UserSetting.
    addDisposable(CCApplication.getInstance().getApiInterface()
        .updateCircleSetting(
            "",
            id,
            online,
            notify)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp>(){

          @Override protected void onStart() {
            super.onStart();
            showLoading();
          }

          @Override public void onSuccess(CommonRsp data) {
            if (checkError(data)) return;

            // Local state is updated only after the server accepts the change. The show-online
            // value is stored before the second request, and feed-notify right after that request
            // is subscribed.
            if (circle != null) {
              UserSetting setting = circle.getUser_setting();
              if (setting != null) {
                setting.setShow_online(onlineFinal + "");
                // the same settings request is sent a second time
                addDisposable(CCApplication.getInstance().getApiInterface()
                    .updateCircleSetting(
                        "",
                        id,
                        onlineFinal,
                        notifyFinal)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp>(){

                      @Override protected void onStart() {
                        super.onStart();
                        showLoading();
                      }

                      // After this request succeeds, both flags are stored again and another
                      // RefreshCircleEvent is posted, so the page redraws once per successful
                      // response.
                      @Override public void onSuccess(CommonRsp data) {
                        if (checkError(data)) return;

                        if (circle != null) {
                          UserSetting setting = circle.getUser_setting();
                          if (setting != null) {
                            setting.setShow_online(onlineFinal + "");
                            setting.setFeed_notify(notifyFinal + "");

                            circle.setUser_setting(setting);
                          }
                        }
                        // Posted even when circle or its setting is null, carrying whatever circle
                        // holds.
                        CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                      }

                      @Override public void onFinish() {
                        super.onFinish();
                        hideLoading();
                      }
                    }));

                // Runs as soon as the second request is subscribed, without waiting for it, so
                // both stored flags match the sent values before the event below goes out.
                setting.setFeed_notify(notifyFinal + "");
                circle.setUser_setting(setting);
              }
            }
            // onEventMainThread handles this event type: it adopts the circle and calls
            // refreshCircleInfo, which resets the switches from the stored flags.
            CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
          }

          @Override public void onFinish() {
            super.onFinish();
            hideLoading();
          }
    }));

  }

  /**
   * Asks for page index with a page size of 9 and hands the records to the adapter, replacing
   * whatever it showed before.
   */
  private void loadCircleMembers(long circleId, int index) {
    addDisposable(CCApplication.getInstance().getApiInterface().getCircleMembers(circleId, index, 9)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
          @Override
          protected void onStart() {
            super.onStart();
            showLoading();
          }

          @Override
          public void onSuccess(CommonRsp<RspRecordsParams<User>> data) {
            if (checkError(data)) return;

            RspRecordsParams<User> params = data.getData();
            // A missing data body or a null record list leaves the grid as it was.
            if (params == null) return;
            List<User> members = params.records;
            if (members != null) {
              membersAdapter.setMembers(members);
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        }));
  }

  /**
   * Creators get the advanced-settings screen, with the circle under that activity's data key;
   * everyone else gets the report sheet.
   */
  @OnClick(R.id.settings_circle_high_setting_layout)
  protected void onHighSettingsClicked() {
    if (circle.isCreator()){
      Intent intent = new Intent(this, CircleHighSettingActivity.class);
      intent.putExtra(CircleHighSettingActivity.class.getName() + "_data_key", circle);
      startActivity(intent);
    } else {
      showReportSheet();
    }
  }

  @OnClick(R.id.settings_circle_delete)
  protected void onQuitCircleClicked() {
    quitCircle();
  }

  @OnClick(R.id.settings_circle_head)
  protected void clickCreatorHead() {
    Navigator.openProfile(this, circle.getCreator_id());
  }

  /**
   * On success the circle is marked as not joined and broadcast before this screen closes, so
   * listening screens can drop it. Failures show the exception message as a toast.
   */
  private void quitCircle() {
    addDisposable(CCApplication.getInstance().getApiInterface().quitCircle(circle.getId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp>(){

          @Override public void onSuccess(CommonRsp data) {
            if (checkError(data)) return;

            circle.setJoined(false);
            CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
            finish();
            CommonUtils.showToast(R.string.toast_quit_circle_success);
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            String msg = e.getMessage();
            AppLog.error("jsmith at sign >>> onError()" + msg);
            CommonUtils.showToast(msg);
          }

          // Runs whether the quit succeeded or failed, hiding the loading indicator and posting
          // ClassifyCircleSyncDone both times.
          @Override public void onFinish() {
            super.onFinish();
            hideLoading();
            CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
          }
        })
    );
  }

  /**
   * Opens the member-card name editor, passing a title, a style value of 100 and the circle, each
   * under a key prefixed by EditCircleInfoActivity's class name.
   */
  @OnClick(R.id.settings_circle_card_layout)
  protected void startEditNameActivity() {
    Intent intent = new Intent(this, EditCircleInfoActivity.class);
    intent.putExtra(EditCircleInfoActivity.class.getName() + "_title_key",
        getString(R.string.circle_member_card_desc));
    intent.putExtra(EditCircleInfoActivity.class.getName() + "_style_key",
        100);
    intent.putExtra(EditCircleInfoActivity.class.getName() + "_data_key",
        circle);
    startActivity(intent);
  }

  @OnClick(R.id.settings_circle_members_head)
  protected void startMembersActivity() {
    Intent intent = new Intent(this, MembersCircleActivity.class);
    // The key is built from EditCircleInfoActivity's class name, so MembersCircleActivity has to
    // read the circle under that same key.
    intent.putExtra(EditCircleInfoActivity.class.getName() + "_data_key",
        circle);
    startActivity(intent);
  }

  /**
   * Delivered on the main thread. A null circle in the event keeps the current one, but the page
   * is redrawn either way.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent event) {
    Circle data = event.getCircle();
    if (data != null) {
      this.circle = data;
    }
    refreshCircleInfo();
  }

  /**
   * The five reason strings are listed in reason-code order, so a tapped index is the code sent to
   * reportCircle.
   */
  private void showReportSheet() {
    new ActionSheetDialog(null, null, getString(R.string.cancel),
        new String[]{
            getString(R.string.report_saorao),
            getString(R.string.report_cheat),
            getString(R.string.report_sex),
            getString(R.string.report_iligal),
            getString(R.string.report_other)
        }, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
        (dialog, which) -> {
          // Dismissing the sheet yields CANCEL_POSITION and does nothing. Indexes 0 to 3 are sent directly as
          // the reason code with an empty description. Index 4 is also the reason code used by the
          // free-text dialog.
          if (which == ActionSheetDialog.CANCEL_POSITION)return;
          // Indexes above 4 match neither branch and send nothing.
          if (which < 4){
            reportCircle(circle.getId(), which, "");
          } else {
            // the last entry asks for a free-text reason
            if (which == 4){
              showReportDialog(circle.getId());
            }
          }
        }).show();

  }

  /**
   * The submit listener keeps the circleId from the first call, because the dialog and its
   * listener are built only once.
   */
  private void showReportDialog(long circleId) {
    if (reportDialog == null) {
      reportDialog = new FcRCDlg(this);
      reportDialog.setTitleText(getString(R.string.report_reason));
      reportDialog.setInputVisible(true);
      reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
        @Override public void onClick(View v) {
          String content = reportDialog.getInputText();
          // Empty input leaves the dialog open and sends nothing; otherwise it closes and reports
          // with reason code 4 and the typed text.
          if (!TextUtils.isEmpty(content)) {
            reportDialog.dismiss();
            reportCircle(circleId, 4,
                content);
          }
        }
      });
    }
    reportDialog.show();
  }

  /**
   * Only success is handled here, with a toast; no loading indicator is shown for this request.
   */
  private void reportCircle(long circleId, int reason, String description) {
    addDisposable(CCApplication.getInstance().getApiInterface()
        .reportCircle(circleId, reason, description)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp>(){

          @Override public void onSuccess(CommonRsp data) {

            if (checkError(data)) return;

            CommonUtils.showToast(R.string.operate_sucess);
          }
        }));
  }

  /**
   * Builds share info from the circle and points its image at the cached cover file, then opens
   * the panel and waits for the user's choice.
   */
  private void showSharePanel(final String empty) {
    final ThirdShareInfo info = AppUtils.circleShareInfo(circle);
    info.setImagePath(empty);
    // A null bitmap is passed, so the only image set on info here is the file path.
    final Bitmap bitmap = null;
    info.setBitmap(bitmap);

    final SharePanel panel = new SharePanel(this);
    panel.show();
    // info is shared across every action of this panel, so each tap overwrites the share type
    // before share(info) runs.
    panel.setActionListener((id, data) -> {
      // Action codes 0 to 4 become the share type unchanged. Code 15 copies the target URL to the
      // clipboard and returns. share(info) runs after every other action code.
      switch (data){
        case SharePanel.ShareActionListener.ACTION_SHARE_WX:{
          info.setShareType(0);
          break;
        }
        case SharePanel.ShareActionListener.ACTION_SHARE_WX_CIRCLE:{
          info.setShareType(1);
          break;
        }
        case SharePanel.ShareActionListener.ACTION_SHARE_QQ:{
          info.setShareType(2);
          break;
        }
        case SharePanel.ShareActionListener.ACTION_SHARE_QZONE:{
          info.setShareType(3);
          break;
        }
        case SharePanel.ShareActionListener.ACTION_SHARE_WEIBO:{
          info.setShareType(4);
          break;
        }
        case SharePanel.ShareActionListener.ACTION_LINK_COPY:{
          AppUtils.copyToClipboard(this, info.getTargetUrl());
          return;
        }
        default:{
          break;
        }
      }
      share(info);
    });

    // Called after show() and after the listener is set.
    panel.hideShareFunItem();
  }
}
