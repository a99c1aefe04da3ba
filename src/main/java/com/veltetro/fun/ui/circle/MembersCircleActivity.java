/*
 * Shows the members of a circle or a party (chat box) in one list and lets the owner select and
 * remove them. The intent's mode picks the source: 0 loads all circle members over HTTP, 1 loads
 * the circle's online members, and 2 reads a party from the local database. onCreate builds the
 * adapters and search watcher in initViews, then loadIntentData reads the circle, mode and party
 * id and calls loadMembers. The toolbar "more" icon switches on selection mode, and delete removes
 * the chosen users through an HTTP call for circles or a socket call for parties, then rebuilds
 * the list on success. Typing only reveals a cancel button; the keyboard search action filters the
 * rows already shown.
 */
package com.veltetro.fun.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.PartyUpdateEvent;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.circle.adapter.CircleBuddyHeadAdapter;
import com.veltetro.fun.ui.profile.UserProfileActivity;
import com.veltetro.fun.ui.setting.adapter.BlockedUserAdapter;
import com.veltetro.fun.ui.view.BuddySelectLinearlayout;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * addDisposable, checkError and hideLoading are not declared here, so they come from CCActivity or
 * its ancestors.
 */
public class MembersCircleActivity extends CCActivity {

    @BindView(R.id.members_circle_toolbar_cancel)
    TextView membersCircleToolbarCancel;
    @BindView(R.id.members_circle_toolbar_back)
    ImageView membersCircleToolbarBack;
    @BindView(R.id.members_circle_toolbar_title)
    TextView membersCircleToolbarTitle;
    @BindView(R.id.members_circle_toolbar_delete)
    TextView membersCircleToolbarDelete;
    @BindView(R.id.members_circle_toolbar_more)
    ImageView membersCircleToolbarMore;
    @BindView(R.id.members_circle_toolbar)
    Toolbar membersCircleToolbar;
    @BindView(R.id.members_circle_toolbar_div_line)
    View membersCircleToolbarDivLine;
    @BindView(R.id.members_circle_selected_buddy_recyclerview)
    RecyclerView membersCircleSelectedBuddyRecyclerview;
    @BindView(R.id.members_circle_selected_buddy_edittext)
    XEditText mEditText;
    @BindView(R.id.members_circle_selected_buddy_layout)
    BuddySelectLinearlayout membersCircleSelectedBuddyLayout;
    @BindView(R.id.members_circle_list)
    SwipeMenuRecyclerView membersCircleList;
    @BindView(R.id.members_circle_refresh_layout)
    SmartRefreshLayout membersCircleRefreshLayout;
    @BindView(R.id.members_circle_selected_buddy_edittext_cancel)
    TextView membersCircleSelectedBuddyEdittextCancel;
    @BindView(R.id.search_lay)
    ConstraintLayout searchLay;

    /**
     * Feeds the horizontal strip of selected users above the list; it is refreshed from
     * memberAdapter's selection and cleared with null after a delete.
     */
    private CircleBuddyHeadAdapter buddyHeadAdapter;
    /**
     * Holds the displayed rows, which mix real members with header rows; filterUsers treats
     * header_type 0 as an ordinary member, and buildDisplayList gives the owner row header_type 2.
     */
    private BlockedUserAdapter memberAdapter;

    /**
     * Read from the intent; modes 0 and 1 dereference it without a null check.
     */
    private Circle circle;
    /**
     * 1 means the next response is the first page and replaces the list, larger values append, and
     * -1 means the server reported no more pages.
     */
    private int pageIndex = 0;
    /**
     * Decides what a list tap does: toggle selection when true, open the user's profile when
     * false.
     */
    private boolean editMode;
    /**
     * 0 lists all circle members, 1 online circle members, 2 party members. Any other value is
     * loaded like 0, but deleteSelectedUsers ignores it.
     */
    private int mode;
    /**
     * Only read in mode 2, defaulting to 0; it serves both as the local database key and as the
     * socket removal target.
     */
    private long partyId;
    /**
     * Set by loadPartyMembers and null when the database has no such row; buildDisplayList takes
     * the party owner from it.
     */
    private ChatBox chatBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_circle);
        // initViews must run before loadIntentData, because loadMembers and the party path call
        // memberAdapter, which initViews creates.
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intentData = getIntent();
        if (intentData != null) {
            circle = intentData.getParcelableExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key");
        }
        // Without the mode extra this yields 0, the all-members mode.
        mode = intentData.getIntExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 0);
        pageIndex = 1;
        // mode 2 lists the members of a party
        if (mode == 2) {
            partyId = intentData.getLongExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", 0);
        }
        loadMembers();
    }

    /**
     * Resets pageIndex to 1 so the response handlers replace the list instead of appending.
     * cancelEdit relies on this to restore the list after a search.
     */
    private void loadMembers() {
        pageIndex = 1;
        if (mode == 1) {
            // The icon stays hidden while the request is in flight and is then shown only to the
            // circle's creator; the online title is set when the response arrives.
            membersCircleToolbarMore.setVisibility(View.GONE);
            requestOnlineMembers();
            membersCircleToolbarMore.setVisibility(circle.isCreator() ? View.VISIBLE : View.GONE);
        } else if (mode == 2) {
            loadPartyMembers(partyId);
        } else {
            // Mode 0 takes its title count from the circle's follow_count before any request, not
            // from the loaded rows.
            membersCircleToolbarTitle.setText(getString(R.string.circle_members_title,
                    circle.getFollow_count()));
            membersCircleToolbarMore.setVisibility(View.VISIBLE);
            membersCircleToolbarMore.setVisibility(circle.isCreator() ? View.VISIBLE : View.GONE);
            requestCircleMembers();
        }
    }

    /**
     * Loads the party synchronously from the local database. The title counts the raw users, so
     * header rows are not included. If no row is found, the list is left untouched and the "more"
     * icon is hidden.
     */
    private void loadPartyMembers(long chatboxId) {
        chatBox = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(chatboxId);
        if (chatBox != null) {
            membersCircleToolbarTitle.setText(getString(R.string.party_members_count,
                    chatBox.getUsers().size()));
            List<User> users = buildDisplayList(chatBox.getUsers());
            memberAdapter.setUsers(users);
        }
        // The current user counts as the owner only when the chat box exists, has an owner, and
        // that owner's uid equals the app's uid.
        boolean isCreator = chatBox != null && chatBox.getChatBoxOwnUser() != null && chatBox.getChatBoxOwnUser().getUid() == CCApplication.getInstance().getUid();
        membersCircleToolbarMore.setVisibility(isCreator ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.members_circle_toolbar_cancel)
    void cancleEvent() {
        // Leaves selection mode, which shows "more" again whatever the user's role.
        setEditMode(false);
    }

    @OnClick(R.id.members_circle_toolbar_back)
    void outEvent() {
        finish();
    }

    /**
     * Undoes a search: it hides the cancel button, clears the text and the adapter, then reloads
     * from the mode's source. Mode 2 reads the database again instead of calling the network.
     */
    @OnClick(R.id.members_circle_selected_buddy_edittext_cancel)
    void cancelEdit() {
        membersCircleSelectedBuddyEdittextCancel.setVisibility(View.GONE);
        mEditText.setText("");
        if (memberAdapter != null) {
            memberAdapter.setUsers(null);
        }
        loadMembers();
    }


    @OnClick(R.id.members_circle_toolbar_delete)
    void deleteUsersEvent() {
        deleteSelectedUsers();
    }

    @OnClick(R.id.members_circle_toolbar_more)
    void showMenuDialog() {
        // Enters selection mode; no dialog is shown.
        setEditMode(true);
    }

    /**
     * In edit mode the toolbar shows delete and cancel and hides back and more; leaving edit mode
     * reverses all four.
     */
    void setEditMode(boolean editable) {
        editMode = editable;
        memberAdapter.setSelectionMode(editMode);
        membersCircleToolbarDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        membersCircleToolbarMore.setVisibility(editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarBack.setVisibility(editMode ? View.GONE : View.VISIBLE);
        membersCircleToolbarCancel.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests page pageIndex with a page size of 10000, so one page normally holds every member.
     */
    private void requestCircleMembers() {
        addDisposable(CCApplication.getInstance().getApiInterface().getCircleMembers(circle.getId(),
                pageIndex, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> response) {
                        // checkError returns true for a failed response, which leaves the list and
                        // pageIndex unchanged.
                        if (checkError(response)) {
                            return;
                        }
                        RspRecordsParams<User> data = response.getData();
                        // Only the first page is run through buildDisplayList to get header rows;
                        // later pages append the raw records after them.
                        if (pageIndex == 1) {
                            if (data.records != null) {
                                List<User> users = buildDisplayList(data.records);
                                memberAdapter.setUsers(users);
                            }
                        } else {
                            memberAdapter.addUsers(data.records, true);
                        }
                        if (data.has_more) {
                            pageIndex++;
                        } else {
                            pageIndex = -1;
                        }
                    }

                    @Override
                    public void showError(String error) {
                        super.showError(error);
                    }

                    @Override
                    public void onFinish() {
                        // Whatever the outcome, this stops the loading indicator and any refresh
                        // or load-more animation on the refresh layout.
                        super.onFinish();
                        hideLoading();
                        membersCircleRefreshLayout.finishRefresh();
                        membersCircleRefreshLayout.finishLoadMore();
                    }
                }));

    }

    /**
     * Uses the same paging rules as requestCircleMembers, but the first page is shown without
     * header rows and the title uses the server's total.
     */
    private void requestOnlineMembers() {
        addDisposable(CCApplication.getInstance().getApiInterface().getCircleOnlineMembers(circle.getId(),
                pageIndex, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> response) {
                        if (!checkError(response)) {
                            RspRecordsParams<User> data = response.getData();
                            if (pageIndex == 1) {
                                if (data.records != null) {
                                    memberAdapter.setUsers(data.records);
                                }
                            } else {
                                memberAdapter.addUsers(data.records, true);
                            }
                            if (data.has_more) {
                                pageIndex++;
                            } else {
                                pageIndex = -1;
                            }
                            membersCircleToolbarTitle.setText(getString(R.string.circle_online_members_title,
                                    data.getTotal()));
                        } else {
                            // A failed response shows a toast and keeps the current list.
                            CommonUtils.showToast(R.string.toast_fetch_error);
                        }
                    }

                    @Override
                    public void showError(String error) {
                        super.showError(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));

    }

    private void deleteSelectedUsers() {
        List<User> selectUsers = memberAdapter.getSelectedUsers();
        // A null or empty selection sends nothing.
        if (selectUsers != null && !selectUsers.isEmpty()) {
            // Modes 0 and 1 delete over HTTP, and mode 2 removes over the party socket.
            if (mode == 0 || mode == 1) {
                removeCircleUsers(selectUsers);
            } else if (mode == 2) {
                removePartyUsers(selectUsers);
            }
        }
    }

    /**
     * Collects the selected uids and asks the socket API to remove them from the party with id
     * partyId.
     */
    private void removePartyUsers(List<User> selectUsers) {
        List<Long> ids = new ArrayList<>();
        for (User user: selectUsers) {
            ids.add(user.getUid());
        }
        addDisposable((Disposable) ChatboxSocketApi.removeChatboxMembers(partyId, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRsp((SocketRsp) o);
                    }

                    public void handleRsp(SocketRsp socketRsp) {
                        // A null reply or a non-zero code changes nothing, and the screen stays in
                        // selection mode.
                        if (socketRsp == null || socketRsp.getCommonRsp().getCode() != 0) {
                            return;
                        }
                        setEditMode(false);
                        // The selected users are removed from the member rows only, with removeAll
                        // matching by User.equals. The survivors are then rebuilt with headers, so
                        // the owner and section titles come back.
                        List<User> users = memberAdapter.getNonHeaderUsers();
                        users.removeAll(selectUsers);
                        List<User> displayList = buildDisplayList(users);
                        memberAdapter.setUsers(displayList);
                        membersCircleToolbarTitle.setText(getString(R.string.party_members_count, memberAdapter.getNonHeaderUsers().size()));
                        buddyHeadAdapter.updateUsers(null);
                        // Posts the remaining users on the app event bus so that subscribers can
                        // update their copy of the party.
                        PartyUpdateEvent updateEvent = new PartyUpdateEvent();
                        updateEvent.setUsers(users);
                        CCApplication.getEventBus().post(updateEvent);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                }));
    }

    /**
     * Joins the selected uids with commas and drops the trailing one, so uids 7 and 9 become
     * "7,9," and then "7,9". An empty selection would give substring(0, -1) and throw, which
     * deleteSelectedUsers prevents by returning early.
     */
    private void removeCircleUsers(List<User> selectUsers) {
        StringBuilder builder = new StringBuilder();
        for (User u : selectUsers) {
            builder.append(u.getUid() + ",");
        }
        String subString = builder.substring(0, builder.length() - 1);
        AppLog.error("dev at sign >>> deleteUsersRequest() subString" + subString);
        addDisposable(CCApplication.getInstance().getApiInterface().deleteCircleMembers(circle.getId(), subString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp response) {
                        if (!checkError(response)) {
                            setEditMode(false);
                            // The selected rows are removed from a copy of the adapter's full list,
                            // header rows included, and the copy is set back without rebuilding headers.
                            List<User> users = new ArrayList<>(memberAdapter.getUsers());
                            users.removeAll(selectUsers);
                            memberAdapter.setUsers(users);
                            // The title counts only non-header rows that remain after the removal.
                            membersCircleToolbarTitle.setText(getString(R.string.circle_members_title, memberAdapter.getNonHeaderUsers().size()));
                            buddyHeadAdapter.updateUsers(null);
                        }
                    }

                    @Override
                    public void showError(String error) {
                        super.showError(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        membersCircleRefreshLayout.finishRefresh();
                        membersCircleRefreshLayout.finishLoadMore();
                    }
                }));
    }

    // Adds section header rows and puts the owner directly under the first header.
    private List<User> buildDisplayList(List<User> users) {
        // For example, in mode 0 users [A, H, B] with host H become [circle_host header, H,
        // circle_members header, A, B].
        List<User> results = new ArrayList<>();
        String head1 = null;
        String head2 = null;
        User circleHost = null;
        if (mode == 1) {
            // Modes 1 and 2 label the sections owner and member; mode 0 uses the circle-specific
            // strings.
            head1 = getString(R.string.owner);
            head2 = getString(R.string.member);
            circleHost = circle.getCreator();
        } else if (mode == 2) {
            head1 = getString(R.string.owner);
            head2 = getString(R.string.member);
            circleHost = chatBox != null ? chatBox.getChatBoxOwnUser(): null;
        } else {
            head1 = getString(R.string.circle_host);
            head2 = getString(R.string.circle_members);
            circleHost = circle.getCreator();
        }
        // The first header is always added, even when there is no owner to put under it.
        User headUser = new User(1, head1);
        results.add(headUser);
        if (circleHost != null) {
            // This changes header_type on the shared owner object itself, which is what later
            // excludes the owner from filterUsers.
            circleHost.setHeader_type(2);
            results.add(circleHost);
        }
        List<User> others = new ArrayList<>();
        others.addAll(users);
        // remove takes out only the first entry equal to the owner, so the owner appears once. An
        // owner who is absent from users is still shown under the first header.
        boolean isRemoved = circleHost != null && others.remove(circleHost);
        AppLog.error("dev at sign >>> addHeaderDatas()" + isRemoved);
        // When the owner was the only user, the second header is left out.
        if (!others.isEmpty()) {
            User headUser2 = new User(1, head2);
            results.add(headUser2);
            results.addAll(others);
        }
        return results;
    }

    private void initViews() {
        memberAdapter = new BlockedUserAdapter(this);
        membersCircleList.setLayoutManager(new LinearLayoutManager(this));
        membersCircleList.setAdapter(memberAdapter);
        // In selection mode a tap refreshes the delete label and the selected-heads strip from the
        // adapter's current selection.
        memberAdapter.setItemListener((position, item) -> {
            if (editMode) {
                updateDeleteButton();
                updateSelectedHeads();
            } else {
                openUserProfile((User) item);
            }
        });

        LinearLayoutManager selectedBuddyLayoutManager = new LinearLayoutManager(this);
        selectedBuddyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        membersCircleSelectedBuddyRecyclerview.setLayoutManager(selectedBuddyLayoutManager);
        buddyHeadAdapter = new CircleBuddyHeadAdapter(this);
        membersCircleSelectedBuddyRecyclerview.setAdapter(buddyHeadAdapter);
        buddyHeadAdapter.setItemListener((position, item) -> {
            if (item != null && item instanceof User) {
                unselectBuddy((User) item);
            }
        });
        watchSearchInput();
    }

    /**
     * Debounced text changes only reveal the cancel button. The list is filtered only when the
     * keyboard's search action fires.
     */
    void watchSearchInput() {
        addDisposable(RxTextView.textChangeEvents(mEditText)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleTextChange((TextViewTextChangeEvent) o);
                    }

                    public void handleTextChange(TextViewTextChangeEvent textChangeEvent) {
                        // Clearing the text never hides the button again; only cancelEdit does
                        // that.
                        if (!TextUtils.isEmpty(textChangeEvent.text().toString().trim())) {
                            membersCircleSelectedBuddyEdittextCancel.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String text = mEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    CommonUtils.hideKeyboard(MembersCircleActivity.this, mEditText);
                    filterUsers(text);
                }
                // The search action is consumed even when the text is blank. Other actions return
                // false and keep their default handling.
                return true;
            }
            return false;
        });
    }

    /**
     * Filters whatever the adapter currently shows, so each search narrows the previous result.
     * Matching is a case-sensitive substring check on the nickname. For example, rows [header,
     * owner, header, Ann, Bob] with key "An" leave just [Ann], because header and owner rows are
     * dropped.
     */
    private void filterUsers(String filterKey) {
        if (TextUtils.isEmpty(filterKey.trim())) {
            return;
        }
        List<User> adapterUsers = memberAdapter.getUsers();
        List<User> newUsers = new ArrayList<>();
        for (User u : adapterUsers) {
            if (u.getHeader_type() == 0 && u.getNick_name().contains(filterKey)) {
                newUsers.add(u);
            }
        }
        memberAdapter.setUsers(newUsers);
    }

    /**
     * Copies the adapter's selected users into the head strip.
     */
    private void updateSelectedHeads() {
        List<User> users = memberAdapter.getSelectedUsers();
        buddyHeadAdapter.updateUsers(users);
    }

    private void unselectBuddy(User user) {

    }

    /**
     * Taps on null rows or on the current user's own row do nothing; any other user opens their
     * profile, with the uid passed as "user_id".
     */
    public void openUserProfile(User user) {
        if (user != null && user.getUid() != CCApplication.getInstance().getUid()) {
            Intent intent = new Intent(this, UserProfileActivity.class);
            intent.putExtra("user_id", user.getUid());
            startActivity(intent);
        }
    }

    /**
     * Shows the plain delete label when nothing is selected and the counted label otherwise,
     * reading the count from the adapter each time.
     */
    private void updateDeleteButton() {
        membersCircleToolbarMore.setVisibility(View.GONE);
        membersCircleToolbarDelete.setText(memberAdapter.getSelectedCount() > 0 ? getString(R.string.delete_count, memberAdapter.getSelectedCount())
                : getString(R.string.delete));
    }

}
