/*
 * Hosts a one-field edit screen for a circle, a user or a chat box. Two Intent extras drive it:
 * Style_KEY picks the field and its limits, and Mode_KEY picks which object arrives under
 * Data_KEY. onCreate sets the layout, and readIntentAndSetup then chooses the visible layout,
 * length filter, hint and preset text. The bound text watchers keep the save button look and the
 * characters-left counter in step with the text. The save click reads the field for the current
 * style and sends it by HTTP for users and circles, or through the chat box socket API; on success
 * each request updates the local object, posts an event on the app event bus and finishes the
 * activity.
 */
package com.veltetro.fun.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.UserSetting;
import com.veltetro.fun.data.event.PartyUpdateEvent;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.event.RefreshUserEvent;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditCircleInfoActivity extends CCActivity {

    /**
     * Extra keys are prefixed with the class name so they are unlikely to clash with other extras
     * in the same Intent; Data_KEY carries a Parcelable Circle, User or ChatBox matching the mode.
     */
    static final public String Data_KEY = EditCircleInfoActivity.class.getName() + "_data_key";
    static final public String Style_KEY = EditCircleInfoActivity.class.getName() + "_style_key";
    static final public String Mode_KEY = EditCircleInfoActivity.class.getName() + "_mode_key";
    static final public String Title_KEY = EditCircleInfoActivity.class.getName() + "_title_key";

    /**
     * Style_Edittext shows the single-line name layout, while Style_Textarea and Style_Signature
     * show the multi-line layout with a counter. Any other value, including the default 0, sets up
     * no layout and makes save do nothing.
     */
    static final public int Style_Edittext = 100;
    static final public int Style_Textarea = 101;
    static final public int Style_Signature = 102;

    /**
     * A missing Mode_KEY extra reads as 0, which is Mode_Circle.
     */
    static final public int Mode_Circle = 0;
    static final public int Mode_User = 1;
    static final public int Mode_ChatBox = 2;


    @BindView(R.id.edit_info_toolbar)
    Toolbar editInfoToolbar;
    @BindView(R.id.edit_info_title)
    TextView editInfoTitle;
    @BindView(R.id.edit_info_edittext)
    MaxLengthAlertEditText editDescEdittext;
    @BindView(R.id.edit_info_layout_mode1)
    RelativeLayout editInfoLayoutMode1;
    @BindView(R.id.edit_info_mode2_edittext)
    MaxLengthAlertEditText editNameEdittext;
    @BindView(R.id.edit_info_mode2_clear)
    ImageView editInfoMode2Clear;
    @BindView(R.id.edit_info_layout_mode2)
    RelativeLayout editInfoLayoutMode2;
    @BindView(R.id.edit_info_toolbar_title)
    TextView editInfoToolbarTitle;
    @BindView(R.id.edit_info_toolbar_save)
    TextView editInfoToolbarSave;
    @BindView(R.id.edit_info_edittext_clear)
    TextView editInfoEdittextClear;

    /**
     * Both stay 0 until readIntentAndSetup reads the launching Intent.
     */
    private int style = 0;
    private int mode = 0;
    /**
     * Only the one of these three matching mode is filled from the Intent; the other two stay
     * null.
     */
    private User user;
    private Circle circle;
    private ChatBox chatBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // readIntentAndSetup works on the views of this layout, so the layout must be set first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        readIntentAndSetup();
    }

    /**
     * This reads the Intent extras and sets up the visible layout, hint, length
     * limit and preset text for the chosen style and mode.
     */
    private void readIntentAndSetup() {
        // Back navigation only closes the screen; nothing is saved without the save click.
        editInfoToolbar.setNavigationOnClickListener(v -> finish());
        Intent intent = getIntent();
        style = intent.getIntExtra(Style_KEY, 0);
        mode = intent.getIntExtra(Mode_KEY, 0);
        // This switch loads the mode's object, and the style switch below reads the same extra
        // again into the same field.
        switch (mode) {
            case Mode_Circle:
                circle = intent.getParcelableExtra(Data_KEY);
                break;
            case Mode_User:
                user = intent.getParcelableExtra(Data_KEY);
                break;
            case Mode_ChatBox:
                chatBox = intent.getParcelableExtra(Data_KEY);
                break;
        }
        // Starts with the faded save background. updateSaveButton only swaps the drawable, so the
        // click still works and saveEdittextEvent does its own empty check.
        updateSaveButton(false);
        switch (style) {
            case Style_Edittext:
                //隐藏mode1
                editInfoLayoutMode2.setVisibility(View.VISIBLE);
                editInfoLayoutMode1.setVisibility(View.GONE);
                // Generic title and hint come first; the mode switch below overrides them for
                // circles and chat boxes.
                editInfoTitle.setText(R.string.name_hint_desc);
                editNameEdittext.setHint(R.string.name_hint_edittext);

                switch (mode){
                    case Mode_Circle:
                        editNameEdittext.setHint(R.string.circle_name_hint_edittext);
                        // setFilters replaces the whole filter array, so each branch sets the only
                        // length cap: 12 for a circle name, 10 for a nick name, 16 for a chat box
                        // name.
                        editNameEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        editInfoTitle.setText(R.string.party_name_hint_desc);
                        circle = intent.getParcelableExtra(Data_KEY);
                        break;
                    case Mode_User:
                        editNameEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        user = intent.getParcelableExtra(Data_KEY);
                        // Only the user's nick name is preset; circle and chat box names start
                        // empty and show the hint.
                        editNameEdittext.setText(user.getNick_name());
                        break;
                    case Mode_ChatBox:
                        editNameEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                        editInfoTitle.setText(R.string.party_name_hint_desc);
                        chatBox = intent.getParcelableExtra(Data_KEY);
                        break;
                }
                break;
            case Style_Textarea:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                // 200 is the default cap and the chat box branch below replaces it with 100.
                // AfterDescTextChangedEvent uses the same two numbers for the counter, so a change
                // here must be made there too.
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                switch (mode){
                    case Mode_Circle:
                        circle = intent.getParcelableExtra(Data_KEY);
                        break;
                    case Mode_User:
                        user = intent.getParcelableExtra(Data_KEY);
                        // The binding adds the text watchers together with these fields, so this
                        // setText runs AfterDescTextChangedEvent, which recomputes the counter and
                        // save button look for the preset value.
                        editDescEdittext.setText(user.getSignature());
                        break;
                    case Mode_ChatBox:
                        chatBox = intent.getParcelableExtra(Data_KEY);
                        editDescEdittext.setHint(R.string.party_hint_desc);
                        editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                        editDescEdittext.setText(chatBox.getDescription());
                        break;
                }
                break;
            case Style_Signature:
                editInfoLayoutMode1.setVisibility(View.VISIBLE);
                editInfoLayoutMode2.setVisibility(View.GONE);
                editDescEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                editInfoTitle.setText(R.string.signature_desc);
                // The counter starts at the full 50 while the field is empty. For Mode_User the
                // setText below triggers the watcher, which shows 50 minus the length; for
                // example, a 12-character signature shows 38.
                editInfoEdittextClear.setText("50");
                editDescEdittext.setHint("说点什么");
                switch (mode){
                    case Mode_Circle:
                        circle = intent.getParcelableExtra(Data_KEY);
                        break;
                    case Mode_User:
                        user = intent.getParcelableExtra(Data_KEY);
                        editDescEdittext.setText(user.getSignature());
                        break;
                    case Mode_ChatBox:
                        chatBox = intent.getParcelableExtra(Data_KEY);
                        break;
                }
                break;
        }
        // The toolbar title comes only from the caller's extra and is not derived from style or
        // mode.
        String title = intent.getStringExtra(Title_KEY);
        editInfoToolbarTitle.setText(title);
    }

    @OnClick(R.id.edit_info_mode2_clear)
    void clearEdittextEvent() {
        // Clearing fires the name watcher, which fades the save button again.
        editNameEdittext.setText("");
    }

    @OnClick(R.id.edit_info_toolbar_save)
    void saveEdittextEvent() {
        // Reads the field that belongs to the current style; an empty field only shows a toast and
        // sends nothing.
        switch (style) {
            case Style_Edittext:
                String name = editNameEdittext.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToast(R.string.toast_save_info_data_empty);
                    break;
                }
                switch (mode){
                    case Mode_Circle:
                        //小队
                        if (name.length() >= 2) {
                            // A creator renames the circle itself; for any other member the name
                            // goes to updateCircleNickname, which stores it as the nick name in
                            // the circle's user setting.
                            if (circle.isCreator()) {
                                // An empty string marks the field that is not edited here; the
                                // success handlers skip empty values when updating the local
                                // object.
                                updateCircleInfo(name, "");
                            } else {
                                updateCircleNickname(name, "");
                            }
                        }
                        break;
                    case Mode_User:
                        //用户信息
                        updateUserInfo(name, "");
                        break;
                    case Mode_ChatBox:
                        updatePartyName(name);
                        break;
                }
                break;
            case Style_Textarea:
                String desc = editDescEdittext.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    CommonUtils.showToast(R.string.toast_save_info_data_empty);
                    break;
                }
                switch (mode){
                    case Mode_Circle:
                        updateCircleInfo("", desc);
                        break;
                    case Mode_User:
                        //用户信息
                        updateUserInfo("", desc);
                        break;
                    case Mode_ChatBox:
                        updatePartyDesc(desc);
                        break;
                }
                break;
            case Style_Signature:
                String signature = editDescEdittext.getText().toString();
                if (TextUtils.isEmpty(signature)) {
                    CommonUtils.showToast(R.string.toast_save_info_data_empty);
                    break;
                }
                // Signature style always goes to the user profile whatever the mode, so the caller
                // has to pass a User under Data_KEY.
                updateUserInfo("", signature);
                break;
        }
    }

    /**
     * Sends a profile update in which only name and signature vary; the other arguments are fixed
     * as empty strings and 0L. Loading shows on start and hides in onFinish.
     */
    private void updateUserInfo(String name, String signature) {
        addDisposable(CCApplication.getInstance().getHttpClient().updateProfile(name, "", 0L, "", 0L, signature)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        // When checkError reports an error, nothing below runs, so the screen
                        // stays open for another try.
                        if (!checkError(rsp)) {
                            CommonUtils.showToast(R.string.toast_edit_success);
                            // Only non-empty values are copied into user; for example,
                            // updateUserInfo("", "hi") changes the signature and keeps the nick
                            // name.
                            if(!TextUtils.isEmpty(name)){
                                user.setNick_name(name);
                            }
                            if(!TextUtils.isEmpty(signature)){
                                user.setSignature(signature);
                            }
                            // The event hands the edited user object to listeners at once, and
                            // fetchUserInfo then asks the application to reload the user info.
                            CCApplication.getEventBus().post(new RefreshUserEvent(user));
                            CCApplication.getInstance().fetchUserInfo();
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }


    @OnTextChanged(value = R.id.edit_info_mode2_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void AfterNameTextChangedEvent() {
        // Any non-empty name gives the full save background; an empty field fades it.
        boolean buttonEnable = editNameEdittext.getText().length() > 0;
        updateSaveButton(buttonEnable);
    }

    @OnTextChanged(value = R.id.edit_info_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void AfterDescTextChangedEvent() {
        boolean buttonEnabel = editDescEdittext.getText().length() > 0;
        // For example, a chat box description of 30 characters shows 70 and a user or circle
        // description of 30 shows 170; Style_Edittext hides this field, so its counter is not used
        // there.
        if(style == Style_Textarea){
            // The counter shows the field limit (100 for a chat box, else 200) or 50 minus the
            // current length as the characters left.
            int max = mode == Mode_ChatBox ? 100 : 200;
            editInfoEdittextClear.setText((max - editDescEdittext.getText().length())+"");
        }else if(style == Style_Signature){
            editInfoEdittextClear.setText((50 - editDescEdittext.getText().length())+"");
        }
        updateSaveButton(buttonEnabel);
    }

    /**
     * Only the background changes between the full and the 50p drawable; the enabled state and
     * click handling are left as they are.
     */
    private void updateSaveButton(boolean enable) {
        if (enable) {
            editInfoToolbarSave.setBackgroundResource(R.drawable.app_corners14dp_39dfdf);
        } else {
            editInfoToolbarSave.setBackgroundResource(R.drawable.app_corners14dp_39dfdf50p);
        }
    }


    /**
     * 修改小队信息
     */
    private void updateCircleInfo(String name, String descBean) {
        // Only the id, name and description come from this screen, and saveEdittextEvent always
        // passes one of name or description as an empty string; the 0L and -1 arguments are fixed.
        addDisposable(CCApplication.getInstance().getApiInterface().updateCircle(circle.getId(), name, 0L, 0L, descBean, -1, -1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!checkError(rsp)) {
                            CommonUtils.showToast(R.string.toast_edit_success);
                            if(!TextUtils.isEmpty(name)){
                                circle.setName(name);
                            }
                            // RefreshCircleEvent carries this same circle object with the new
                            // value already set.
                            if(!TextUtils.isEmpty(descBean)){
                                circle.setDescription(descBean);
                            }
                            CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                            finish();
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
     * 修改小队成员昵称
     */
    private void updateCircleNickname(String name, String descBean) {
        // The name comes first, then the circle id, with -1L fixed for the two remaining values.
        addDisposable(CCApplication.getInstance().getApiInterface().updateCircleSetting(name, circle.getId(), -1L, -1L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!checkError(rsp)) {
                            // The nick name is stored only when the circle already has a user
                            // setting; otherwise the event is posted with the circle unchanged.
                            // Unlike the other handlers, this one shows no success toast.
                            if(circle != null){
                                UserSetting userSetting = circle.getUser_setting();
                                if(userSetting != null){
                                    userSetting.setNick_name(name);
                                    circle.setUser_setting(userSetting);
                                }

                            }
                            CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                            finish();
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
     * 更改名字
     */
    private void updatePartyName(String name) {

        // Chat box changes go through the socket API and count as saved only when the common
        // response code is 0.
        addDisposable(ChatboxSocketApi.setChatboxName(chatBox.getId(), name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {

                    @Override
                    public void onSuccess(Object value) {
                        handleResponse((SocketRsp) value);
                    }

                    public void handleResponse(SocketRsp rsp) {
                        // A null response or a non-zero code leaves the screen open without a
                        // message.
                        if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                            CommonUtils.showToastText("更改名字成功");
                            // The event sets only the name, so listeners get the new title without
                            // a description value.
                            PartyUpdateEvent event = new PartyUpdateEvent();
                            event.setName(name);
                            CCApplication.getEventBus().post(event);
                            finish();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }


    /**
     * 更改描述
     */
    private void updatePartyDesc(String desc) {
        addDisposable(ChatboxSocketApi.setChatboxDescription(chatBox.getId(), desc)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {

                    @Override
                    public void onSuccess(Object value) {
                        handleResponse((SocketRsp) value);
                    }

                    public void handleResponse(SocketRsp rsp) {
                        // Uses the same success check as updatePartyName, but any other result
                        // shows a failure toast and keeps the screen open.
                        if (rsp != null && rsp.getCommonRsp().getCode() == 0) {
                            CommonUtils.showToastText("更改描述成功");
                            PartyUpdateEvent event = new PartyUpdateEvent();
                            event.setDesc(desc);
                            CCApplication.getEventBus().post(event);
                            finish();
                        } else {
                            CommonUtils.showToastText("更改描述失败");
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();
                    }
                }));
    }
}
