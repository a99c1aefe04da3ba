/*
 * Shows the settings screen for one chat box, which `loadChatBox` reads from the local database by
 * the id in the launching intent. `initViews` then builds either a one-to-one layout showing the
 * other user or a group layout showing cover, name, intro and member avatars. `initViews` reads
 * `chatBox`, so `loadChatBox` must run first, and both need `ButterKnife.bind` to have filled the
 * views. The pin and mute switches, cover change, leave or dissolve, and report actions each send
 * a socket request through `ChatboxSocketApi` or `PartySocketApi`, tracked with `addDisposable`
 * and ending in `hideLoading`. A cover change runs through the picker, the cropper, the image
 * upload and then the socket call, and a `PartyUpdateEvent` refreshes the name, intro and member
 * views.
 */
package com.veltetro.fun.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.PartyExitEvent;
import com.veltetro.fun.data.event.PartyUpdateEvent;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.PartySocketApi;
import com.veltetro.fun.socket.model.SnapSyncDone;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.proto.base.AuvCommon;
import com.veltetro.proto.fun.FunParty;
import com.veltetro.proto.im.AuvChatbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request in this class is kept with the inherited `addDisposable`, and every observer ends
 * by calling the inherited `hideLoading`.
 */
public class DetailPartyActivity extends CCActivity {

    @BindView(R.id.common_toolbar) Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line) View commonToolbarDivLine;
    @BindView(R.id.common_toolbar_left) ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;

    @BindView(R.id.detail_party_headlayout) RelativeLayout detailPartyHeadlayout;

    @BindView(R.id.detail_party_head_mainlayout) RelativeLayout detailPartyHeadMainlayout;
    @BindView(R.id.detail_party_head_image) FCHeadImageView detailPartyHeadImage;
    @BindView(R.id.detail_party_head_title) TextView detailPartyHeadTitle;
    @BindView(R.id.detail_party_head_arrow) ImageView detailPartyHeadArrow;

    @BindView(R.id.detail_party_namelayout) RelativeLayout detailPartyNamelayout;
    @BindView(R.id.detail_party_name_title) TextView detailPartyNameTitle;
    @BindView(R.id.detail_party_name_text) TextView detailPartyNameText;
    @BindView(R.id.detail_party_name_arrow) ImageView detailPartyNameArrow;

    @BindView(R.id.detail_party_introlayout) LinearLayout detailPartyIntrolayout;
    @BindView(R.id.detail_party_intro_title) TextView detailPartyIntroTitle;
    @BindView(R.id.detail_party_intro_desc) TextView detailPartyIntroDesc;
    @BindView(R.id.detail_party_intro_arrow) ImageView detailPartyIntroArrow;

    @BindView(R.id.detail_party_memberslayout) RelativeLayout detailPartyMemberslayout;
    @BindView(R.id.detail_party_members_title) TextView detailPartyMembersTitle;
    @BindView(R.id.detail_party_members_count) TextView detailPartyMembersCount;
    @BindView(R.id.detail_party_members_arrow) ImageView detailPartyMembersArrow;
    @BindView(R.id.detail_party_members_pilelayout) PileLayout detailPartyMembersPileLayout;

    @BindView(R.id.detail_party_warninglayout) RelativeLayout detailPartyWarninglayout;

    @BindView(R.id.detail_party_namelayout_divline) View detailPartyNamelayoutDivline;
    @BindView(R.id.detail_party_headlayout_divline) View detailPartyHeadlayoutDivline;
    @BindView(R.id.detail_party_memberslayout_divline) View detailPartyMemberslayoutDivline;
    @BindView(R.id.detail_party_warninglayout_out_text) TextView detailPartyWarninglayoutOutText;
    @BindView(R.id.detail_party_delete) TextView detailPartyDelete;

    @BindView(R.id.detail_party_toplayout_div_line) View detailPartyToplayoutDivLine;
    /**
     * The pin switch starts open when the chat box weight is positive and sends `starChatbox` when
     * it is toggled.
     */
    @BindView(R.id.detail_party_toplayout_switch) IosSwitchView detailPartyToplayoutSwitch;
    @BindView(R.id.detail_party_disturbinglayout_div_line) View detailPartyDisturbinglayoutDivLine;
    /**
     * The do-not-disturb switch starts from the muted flag and sends `muteChatbox` when it is
     * toggled.
     */
    @BindView(R.id.detail_party_disturbinglayout_switch) IosSwitchView detailPartyDisturbinglayoutSwitch;
    @BindView(R.id.detail_party_warninglayout_title) TextView detailPartyWarninglayoutTitle;
    @BindView(R.id.detail_party_warninglayout_arrow) ImageView detailPartyWarninglayoutArrow;

    @BindView(R.id.detail_party_toplayout) RelativeLayout detailPartyToplayout;
    @BindView(R.id.detail_party_disturbinglayout) RelativeLayout detailPartyDisturbinglayout;
    @BindView(R.id.detail_party_clearrecodelayout) RelativeLayout detailPartyClearrecodelayout;

    @BindView(R.id.detail_party_clearrecodelayout_arrow) ImageView detailPartyClearrecodelayoutArrow;

//单聊天
    @BindView(R.id.detail_party_userlayout) RelativeLayout detailPartyUserlayout;
    /**
     * These views fill the single-chat row, which is the only profile row shown when the chat box
     * is single.
     */
    @BindView(R.id.detail_party_user_head_image) FCHeadImageView detailPartyUserHeadImage;
    @BindView(R.id.detail_party_user_head_title) TextView detailPartyUserHeadTitle;
    @BindView(R.id.detail_party_user_head_desc) TextView detailPartyUserHeadDesc;
    @BindView(R.id.detail_party_user_head_arrow) ImageView detailPartyUserHeadArrow;


    /**
     * `initViews` sets this inflater, and `showMembers` uses it to create avatar views, so
     * `showMembers` depends on `initViews` having run.
     */
    private LayoutInflater inflater;
    /**
     * Holds the intent id, or 0 when the extra is missing. The cover upload and message clearing
     * use this value, while the other requests use `chatBox.getId()`.
     */
    private long partyId;
    /**
     * Loaded once in `onCreate`. Update events change only the views, so fields such as name,
     * description and users keep their loaded values here.
     */
    private ChatBox chatBox;
    private ActionSheetDialog actionSheet;
    /**
     * Holds the camera output target. It is set just before the camera starts, read when request
     * 3012 returns, and cleared when an upload reports an error.
     */
    private Uri photoUri;
    /**
     * Created on the first request for a written reason and reused afterwards.
     */
    FcRCDlg reportDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set and bound before `loadChatBox` and `initViews`, because
        // `initViews` writes into the bound views using the loaded `chatBox`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_party);
        ButterKnife.bind(this);
        loadChatBox();
        initViews();
    }

    private void loadChatBox() {
        // The same key is written by `startMembersActivity` when it opens the member list, so both
        // screens share one id extra.
        partyId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0L);
        chatBox = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(partyId);
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);

        // Toolbar styling is common to both layouts, and only the title text differs between
        // single and group chats.
        commonToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        commonToolbarLeft.setImageResource(R.drawable.ic_page_back);
        // The single-chat branch hides the four group rows and their dividers and shows the user
        // row in their place.
        if(chatBox.isSingle()){
            commonToolbarTitle.setText(R.string.detail_chat);
            detailPartyHeadlayout.setVisibility(View.GONE);
            detailPartyNamelayout.setVisibility(View.GONE);
            detailPartyIntrolayout.setVisibility(View.GONE);
            detailPartyMemberslayout.setVisibility(View.GONE);
            detailPartyUserlayout.setVisibility(View.VISIBLE);

            detailPartyNamelayoutDivline.setVisibility(View.GONE);
            detailPartyHeadlayoutDivline.setVisibility(View.GONE);
            detailPartyMemberslayoutDivline.setVisibility(View.GONE);

            // `getSingleUser` is given the current uid. When it returns null, the user row stays
            // visible but its avatar, nick name and signature are not set.
            User user = chatBox.getSingleUser(CCApplication.getInstance().getUid());
            if(user != null){
                PictureLoader.displayHead(user.getAvatar_url(), detailPartyUserHeadImage);
                detailPartyUserHeadTitle.setText(user.getNick_name());
                detailPartyUserHeadDesc.setText(user.getSignature());
            }
        }else{
            // The group branch fills the cover, name and intro from the stored chat box.
            detailPartyUserlayout.setVisibility(View.GONE);
            commonToolbarTitle.setText(R.string.detail_party);
            PictureLoader.displayHead(chatBox.getCover_url(), detailPartyHeadImage);
            detailPartyNameText.setText(chatBox.getName());
            detailPartyIntroDesc.setText(chatBox.getDescription());
            // Members are drawn only when the stored list has entries. With an empty list, the
            // pile layout and count text keep their layout defaults.
            if(null != chatBox && !chatBox.getUsers().isEmpty()){
                showMembers(chatBox.getUsers());
            }
        }
        // For example, a weight of 0 starts the switch closed and a weight of 3 starts it open.
        detailPartyToplayoutSwitch.setOpened(chatBox.getWeight() > 0);
        // Each callback sends a request only while `isOpened` still reports the opposite of the
        // target state. It then sets the state explicitly, so a callback that repeats the current
        // state sends nothing.
        detailPartyToplayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                if(!detailPartyToplayoutSwitch.isOpened()){
                    setPartyTop(chatBox.getId(), true);
                }
                detailPartyToplayoutSwitch.setOpened(true);
            }

            @Override
            public void onClosed(IosSwitchView view) {
                if(detailPartyToplayoutSwitch.isOpened()){
                    setPartyTop(chatBox.getId(), false);
                }
                detailPartyToplayoutSwitch.setOpened(false);
            }
        });
        detailPartyDisturbinglayoutSwitch.setOpened(chatBox.getMuted());
        // Uses the same guard as the pin switch, but calls `setDoNotDisturb` with the muted flag
        // as the target.
        detailPartyDisturbinglayoutSwitch.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                if(!detailPartyDisturbinglayoutSwitch.isOpened()){
                    setDoNotDisturb(chatBox.getId(), true);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(true);
            }

            @Override
            public void onClosed(IosSwitchView view) {
                if(detailPartyDisturbinglayoutSwitch.isOpened()){
                    setDoNotDisturb(chatBox.getId(), false);
                }
                detailPartyDisturbinglayoutSwitch.setOpened(false);
            }
        });


        // Ownership is checked once here, so the arrows and rows set by `updateOwnerArrows` do not
        // change while the screen is open.
        boolean flag = isOwner(chatBox);
        updateOwnerArrows(flag);
    }




    /**
     * True only when the box and its owner user are both present and the owner uid equals the
     * signed-in uid. Every owner-only action calls this check again at click time.
     */
    private boolean isOwner(ChatBox box) {
        return box != null && box.getChatBoxOwnUser() != null && box.getChatBoxOwnUser().getUid() == CCApplication.getInstance().getUid();
    }

    /**
     * First ties the head, name and intro arrows and the out text to ownership. The chat type then
     * overrides part of that: a single chat always hides the delete row and out text and shows the
     * warning row, while a group shows the delete row, warning arrow and warning title only to
     * non-owners.
     */
    private void updateOwnerArrows(boolean isOwner) {
        int visibility = isOwner ? View.VISIBLE : View.GONE;
        detailPartyHeadArrow.setVisibility(visibility);
        detailPartyNameArrow.setVisibility(visibility);
        detailPartyIntroArrow.setVisibility(visibility);
        detailPartyWarninglayoutOutText.setVisibility(visibility);
        if(chatBox.isSingle()){
            detailPartyDelete.setVisibility(View.GONE);
            detailPartyWarninglayout.setVisibility(View.VISIBLE);
            detailPartyWarninglayoutOutText.setVisibility(View.GONE);
        }else {
            if (isOwner) {
                detailPartyDelete.setVisibility(View.GONE);
                detailPartyWarninglayoutArrow.setVisibility(View.GONE);
                detailPartyWarninglayoutTitle.setVisibility(View.GONE);
            } else {
                detailPartyDelete.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutArrow.setVisibility(View.VISIBLE);
                detailPartyWarninglayoutTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends 1 to mute and 0 to unmute, with the request made on the io scheduler and the result
     * handled on the main thread.
     */
    private void setDoNotDisturb(long partyId, boolean isOpen) {
        addDisposable(ChatboxSocketApi.muteChatbox(partyId, isOpen ? 1 : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is only logged when the common code is 0. The switch
                        // already shows the new state, set by its listener.
                        handleResponse((SocketRsp)o);
                    }

                    public void handleResponse(SocketRsp rsp) {
                        if (rsp != null && rsp.getCommonRsp().getCode() ==0){
                            AppLog.error("devuser at sign >>> onSuccess() 设置免打扰成功");
                        }
                    }
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                })
        );
    }

    /**
     * Mirrors `setDoNotDisturb` using `starChatbox`, sending 1 to pin and 0 to unpin, and only
     * logs the result.
     */
    private void setPartyTop(long partyId, boolean isOpen) {
        addDisposable(ChatboxSocketApi.starChatbox(partyId, isOpen ? 1 : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SocketRsp)o);
                    }

                    public void handleResponse(SocketRsp rsp) {
                        if (rsp != null && rsp.getCommonRsp().getCode() == 0){
                            AppLog.error("devuser at sign >>> onSuccess() 置顶成功");
                        }
                    }
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                })
        );
    }
    /**
     * Clears old avatars before adding new ones so repeated update events do not stack them. The
     * count text uses the full list size while the pile shows only the first avatars. For example,
     * 9 members show a count of 9 and six avatars.
     */
    private void showMembers(List<User> members){
        detailPartyMembersPileLayout.removeAllViews();
        detailPartyMembersPileLayout.setVisibility(View.VISIBLE);
        detailPartyMembersCount.setText(getString(R.string.person_count, members.size()));
        if(null != members && !members.isEmpty()) {
            // show at most six member avatars
            int count = members.size() > 6 ? 6 : members.size();
            for (int i=0; i< count; i++){
                // Inflates with attach set to false and then adds the view explicitly, so each
                // avatar gets the pile layout's parameters without being added twice.
                FCHeadImageView head = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, detailPartyMembersPileLayout, false);
                PictureLoader.displayHead(members.get(i).getAvatar_url(), head);
                detailPartyMembersPileLayout.addView(head);
            }
        }else {
            // With no members, the pile is hidden after being made visible above.
            detailPartyMembersPileLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Opens the other user's profile only in a single chat where that user is found. The lookup is
     * repeated to obtain the uid.
     */
    @OnClick(R.id.detail_party_userlayout)
    protected void startUserProfile(){
        if(chatBox.isSingle() && chatBox.getSingleUser(CCApplication.getInstance().getUid()) != null){
            Navigator.openProfile(this,chatBox.getSingleUser(CCApplication.getInstance().getUid()).getUid());
        }
    }


    @OnClick(R.id.common_toolbar_left)
    protected void outEvent() {
        finish();
    }


    /**
     * Only the owner can change the cover, and storage permission must be granted before the sheet
     * appears. Without it, the permission is requested and nothing else happens on this tap.
     */
    @OnClick(R.id.detail_party_headlayout)
    void showChoosePhoto() {
        if (isOwner(chatBox)) {
            boolean hasPermission = Permissions.hasStoragePermission(this);
            if (hasPermission) {
                actionSheet = new ActionSheetDialog(null, null,
                        getString(R.string.cancel), new String[]{getString(R.string.take_photo),
                        getString(R.string.select_from_phont)}, null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                        (dialog, which) -> {
                            // Choice 0 starts the camera with request code 3012, and choice 1
                            // opens the picker with 3013. Both codes are matched in
                            // `onActivityResult`.
                            if (which == 0) {
                                if (Permissions.hasCameraPermission(this )) {
                                    // The target uri is stored before the camera starts because
                                    // the camera result does not return it, and branch 3012 reads
                                    // it back from the field.
                                    photoUri = CameraUtil.createImageUri();
                                    CameraUtil.takePhoto(this, 3012, photoUri);
                                } else {
                                    // Without camera permission, only the request is made and the
                                    // camera is not launched on this tap.
                                    Permissions.requestCameraPermission( this , 2);
                                }
                            } else if (which == 1) {
                                CameraUtil.pickPhoto( this , 3013);
                            }
                        });
                actionSheet.show();
            } else {
                Permissions.requestStoragePermission( this , 1);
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
                    return;
                }
                // Both the camera and picker branches crop into the same cache file, so each crop
                // overwrites the previous one.
                Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCropper.create(photoUri, destUri).build().start(this);
            } else if (requestCode == 3013) {
                if (data == null) {
                    return;
                }
                // Only the first selected path is used, and any others in the list are ignored.
                ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                // This local shadows the field, so a gallery pick leaves the stored camera uri
                // untouched.
                Uri photoUri;
                photoUri = Uri.fromFile(new File(imageList.get(0)));
                Uri destUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                ImageCropper.create( photoUri, destUri).build().start(this);
            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                // cropped image returned
                if (data != null) {
                    // A crop result without data is dropped without a message.
                    handleCropResult(data);
                }
            }
        }
    }

    /**
     * Uploads the cropped file through `UploadHelper`. The observer's `onDownloaded` receives the
     * uploaded image record, and only a non-null image goes on to `uploadPartyAvatar`.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = ImageCropper.getOutput(result);
        String path = resultUri.getPath();
        AppLog.debug("uploadUserHeadPicture:" + path);
        DownloadObserver observer = new DownloadObserver() {
            @Override
            public void onDownloaded(DownloadEvent event) {
                HttpImage image = event.getImage();
                if (image == null) {
                    return;
                }
                uploadPartyAvatar(image);
            }
            @Override
            public void onProgress(DownloadEvent downloadEvent) {
                super.onProgress(downloadEvent);
                AppLog.debug("CreateProfileActivity","onProgress:"+downloadEvent.getProgress());
            }
            @Override
            public void showError(String errMsg) {
                Toast.makeText(DetailPartyActivity.this, getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
                photoUri=null;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                hideLoading();
            }
        };

        // The upload result is moved to the main thread because the observer touches views and
        // shows toasts.
        addDisposable(UploadHelper.uploadImage(path)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Sends the uploaded image id as the new cover for the intent id. Only a response with code 0
     * redraws the head image from the image url and shows a toast. The stored chat box keeps its
     * old cover url.
     */
    private void uploadPartyAvatar(HttpImage image){
        addDisposable(ChatboxSocketApi.setChatboxCover(partyId, image.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SocketRsp)o);
                    }

                    public void handleResponse(SocketRsp rsp) {
                        if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                            PictureLoader.displayHead(image.getUrl(), detailPartyHeadImage);
                            CommonUtils.showToast("更改头像成功");
                        }
                    }
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }


    @OnClick(R.id.detail_party_memberslayout)
    public void startMembersActivity(){
        // Opens the member list under the same id key that `loadChatBox` reads, passing mode 2.
        Intent intent = new Intent(this, MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", this.chatBox.getId());
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 2);
        startActivity(intent);
    }

    @OnClick(R.id.detail_party_delete)
    public void onLeavePartyClicked(){
        exitParty();
    }


    @OnClick(R.id.detail_party_clearrecodelayout)
    public void clearPartyMessages(){
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(partyId);
        DatabaseManager.getInstance().deleteSnapsByChatBoxIds(ids);
        CommonUtils.showToast("清除成功");
        CCApplication.getEventBus().post(new SnapSyncDone());
    }

    @OnClick(R.id.detail_party_warninglayout)
    public void onDissolveOrReportClicked(){
        if(isOwner(chatBox) && chatBox.getType() != 0){
            exitParty();
        }else {
            showReportOptions();
        }
    }

    @OnClick(R.id.detail_party_introlayout)
    public void startEditIntroActivity() {
        if (isOwner(chatBox)) {
            Intent intent = new Intent(this, EditCircleInfoActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.party_intro_title));
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 101);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 2);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", chatBox);
            startActivity(intent);
        }
    }

    @OnClick(R.id.detail_party_namelayout)
    public void startEditNameActivity(){
        if (isOwner(chatBox)) {
            Intent intent = new Intent(this, EditCircleInfoActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_title_key", getString(R.string.party_name_title));
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_style_key", 100);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_mode_key", 2);
            intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", chatBox);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PartyUpdateEvent partyUpdateEvent){
        AppLog.error("devuser at sign >>> onEventMainThread()  partyUpdateEvent");
        if(!TextUtils.isEmpty(partyUpdateEvent.getName())){
            detailPartyNameText.setText(partyUpdateEvent.getName());
        }
        if(!TextUtils.isEmpty(partyUpdateEvent.getDesc())){
            detailPartyIntroDesc.setText(partyUpdateEvent.getDesc());
        }
        if(partyUpdateEvent.getUsers() != null && !partyUpdateEvent.getUsers().isEmpty()){
            showMembers(partyUpdateEvent.getUsers());
        }
    }

    private void  exitParty(){
        // With a null chat box no request is sent. Otherwise, ownership at call time decides
        // between dissolving and leaving.
        if (chatBox != null){
            boolean isOwner = isOwner(chatBox);
            // the owner dissolves the party, other members leave it
            addDisposable((isOwner ? PartySocketApi.dissolveParty(chatBox.getId()) : ChatboxSocketApi.exitChatbox(chatBox.getId()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new SocketCommonObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((SocketRsp)o);
                        }
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        // Only a response with code 0 posts the exit event and closes the screen.
                        // A dissolve is answered with a PartyOptRsp, a leave with a CommonRsp.
                        public void handleResponse(SocketRsp rsp) {
                            FunParty.PartyOptRsp optRsp = isOwner ? rsp.getRsp(FunParty.PartyOptRsp.class) : null;
                            AuvCommon.CommonRsp commonRsp = isOwner ? null : rsp.getCommonRsp();
                            if ((optRsp != null && optRsp.getCode() == 0) || (commonRsp != null && commonRsp.getCode() == 0)) {
                                PartyExitEvent exitEvent = new PartyExitEvent();
                                // The exit event is posted before `finish`, so subscribers hear of
                                // the exit even as this screen closes.
                                CCApplication.getEventBus().post(exitEvent);
                                DetailPartyActivity.this.finish();
                            }
                        }
                        @Override
                        public void onEnd() {
                            super.onEnd();
                            hideLoading();
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            super.onFailure(errMsg);
                        }
                    }));
        }
    }

    /**
     * Builds a new sheet on each call, unlike the reason dialog, which is built once.
     */
    private void showReportOptions() {
        new ActionSheetDialog(null, null, getString(R.string.cancel),
                new String[]{getString(R.string.report_saorao), getString(R.string.report_cheat),
                        getString(R.string.report_sex), getString(R.string.report_iligal), getString(R.string.report_other)},
                null, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // The label order above must match the switch in reportParty: index 0 maps to AD, 1 to
            // CHEAT, 2 to PORN, 3 to ILLEGAL and 4 to OTHER. Indexes 0 to 3 report at once with an
            // empty reason, 4 asks for a reason first, and CANCEL_POSITION sends nothing.
            if (which != ActionSheetDialog.CANCEL_POSITION) {
                if(which<4){
                    reportParty(chatBox.getId(),which, "");
                }else if(which==4){
                    showReportReasonDialog(chatBox.getId());
                }
            }
        }).show();
    }

    /**
     * Translates the sheet index into a report type and sends it with the reason. An index outside
     * 0 to 4 matches no case and sends the request with a null type.
     */
    private void reportParty(long partyId, int reportType, String reason) {
        AuvChatbox.ReportChatboxReq.Type type = null;
        switch (reportType){
            case 0:
                type = AuvChatbox.ReportChatboxReq.Type.AD;
                break;
            case 1:
                type = AuvChatbox.ReportChatboxReq.Type.CHEAT;
                break;
            case 2:
                type = AuvChatbox.ReportChatboxReq.Type.PORN;
                break;
            case 3:
                type = AuvChatbox.ReportChatboxReq.Type.ILLEGAL;
                break;
            case 4:
                type = AuvChatbox.ReportChatboxReq.Type.OTHER;
                break;
        }
        addDisposable(PartySocketApi.reportChatbox(partyId, type,reason)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SocketRsp)o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        // A missing response or any non-zero code shows the failure toast, so
                        // users see either the success toast or the failure toast for each
                        // response.
                        if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                            CommonUtils.showToast("举报成功");
                        }else{
                            CommonUtils.showToast("操作失败");
                        }
                    }
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                    }
                }));
    }

    /**
     * The submit listener is built on the first call and captures that call's party id. Later
     * calls only show the same dialog again.
     */
    private void showReportReasonDialog(long partyId) {
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(this);
            reportDialog.setTitleText(getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
            reportDialog.setOkButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = reportDialog.getInputText();
                    // Empty input keeps the dialog open and sends nothing. Text is sent with index
                    // 4, which `reportParty` maps to the other-reason type.
                    if (!TextUtils.isEmpty(content)) {
                        reportDialog.dismiss();
                        reportParty(partyId, 4, content);
                    }
                }
            });
        }
        reportDialog.show();
    }





}
