/*
 * Lists the users a given user id follows, loading 30 per page from the API as the list is
 * scrolled for more. The id, name and an optional feed message come from the launching intent.
 * When a feed message is present, the follow buttons are hidden and tapping a user sends that feed
 * to a chat with them. If no chat with that user is stored locally, one is created over the socket
 * first. The page field is shared between requestFollows and its callback: it advances while
 * has_more is true and becomes -1 at the end, after which requests stop.
 */
package com.veltetro.fun.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.SyncManager;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.im.data.ImFeedMessage;
import com.veltetro.fun.ui.im.ImMessageThread;
import com.veltetro.fun.ui.profile.adapter.UserListAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class UserFollowsActivity extends CCActivity {
    // -1 marks that all pages are loaded
    private int page = 1;
    /**
     * Feed item to share, or null when the screen only lists follows; it also decides whether
     * onDestroy quits the message thread.
     */
    private ImFeedMessage feedMessage;
    private String taName = "";
    private UserListAdapter userAdapter;
    /**
     * Whose follows are listed; stays at -1 when the intent has no id, and then nothing is
     * requested.
     */
    private long taUserId;

    /**
     * Set once from the intent; it both hides the follow buttons and enables click-to-chat.
     */
    private boolean hasFeedMessage;

    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follows);
        // setupViews must run first: readIntentAndLoadFollows uses userAdapter, which setupViews
        // creates, so the reverse order hits a null adapter.
        setupViews();
        readIntentAndLoadFollows();
    }

    private void readIntentAndLoadFollows() {
        // A missing id gives -1, which fails the check below, so no title, no request and no empty
        // view are shown.
        taUserId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1);
        taName = getIntent().getStringExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key");
        if (taUserId >= 0) {
            feedMessage = getIntent().getParcelableExtra("com.veltetro.fun.ui.profile.TaInfoActivity_data_key");
            hasFeedMessage = feedMessage != null;
            userAdapter.setHideFollowBtn(hasFeedMessage);
            // Uses the fixed "my follows" title when the id is the logged-in uid, otherwise a
            // formatted title with the name, where null becomes empty.
            taToolbarTitle.setText(taUserId == CCApplication.getInstance().getUid() ? getString(R.string.my_follows) : getString(R.string.user_follows_title, CommonUtils.nullToEmpty(taName)));
            requestFollows();
        }
    }

    private void requestFollows() {
        // Guards both the first load and every later load-more once the last page has arrived.
        if (page == -1) {
            return;
        }
        // The page at send time tells onSuccess whether to replace the list (page 1) or append to
        // it.
        final int currentPage = page;
        addDisposable(CCApplication.getInstance().getApiInterface().getUserFollows(taUserId, page, 30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        // When checkError returns true, list and page are left as they were, so
                        // the next load-more asks for the same page again.
                        if (!checkError(rsp)) {
                            if (currentPage == 1) {

                                userAdapter.setUsers(rsp.getData().records);
                            } else {
                                userAdapter.appendUsers(rsp.getData().records);
                            }

                            // Example: page 1 with has_more true moves to 2. A later page without
                            // has_more sets -1 and turns load-more off, so the user cannot trigger
                            // more requests.
                            if (rsp.getData().has_more) {
                                page++;
                            } else {
                                page = -1;
                                taSmartRefreshLayout.setEnableLoadMore(false);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        taSmartRefreshLayout.finishLoadMore();
                        if (userAdapter.isEmpty()) {
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed,
                                    getString(taUserId == CCApplication.getInstance().getUid() ? R.string.empty_follows_mine : R.string.empty_follows_other)
                                    , "", null, true);
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void setupViews() {
        taToolbar.setNavigationOnClickListener(view -> finish());
        // Pull-to-refresh is off, so load-more is the only trigger for further pages.
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            requestFollows();
        });
        userAdapter = new UserListAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items that are not User objects are ignored, and clicks do nothing unless a feed message
        // came with the intent.
        userAdapter.setItemClickListener((position, s) -> {
            if (!(s instanceof User)) {
                return;
            }
            if (hasFeedMessage) {
                openChat((User) s);
            }
        });
        taRecyclerView.setAdapter(userAdapter);
    }

    private void openChat(User user) {
        // Reuses a locally stored chat for the user's uid. Otherwise it creates one over the
        // socket with that single uid, then sends the feed once the response names the new chat.
        ChatBox chatBox = DatabaseManager.getInstance().findChatBox(user.getUid());
        if (chatBox == null) {
            ArrayList<Long> uidList = new ArrayList<>();
            uidList.add(user.getUid());
            addDisposable((io.reactivex.disposables.Disposable)
                    ChatboxSocketApi.createChatbox(0, null, uidList, AuvChatbox.CreateChatboxReq.SourceType.FROM_BUDDY, 0, false, "", "")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new SocketCommonObserver() {
                                @Override
                                protected void onStart() {
                                    super.onStart();
                                    showLoading();
                                }

                                @Override
                                public void onEnd() {
                                    super.onEnd();
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    handleRsp((SocketRsp) o);
                                }

                                public void handleRsp(SocketRsp socketRsp) {
                                    AuvChatbox.CreateChatboxRsp rsp = socketRsp.getRsp(AuvChatbox.CreateChatboxRsp.class);
                                    // A missing response or a nonzero code shows a toast with the
                                    // server message when there is one, and the screen stays open;
                                    // only code 0 goes on to send.
                                    if (rsp == null || rsp.getCode() != 0) {
                                        CommonUtils.showToast(rsp == null ? getString(R.string.operate_failure) : rsp.getMsg());
                                    } else {
                                        ImObject.Chatbox chatbox = rsp.getChatbox();
                                        // The new chatbox is passed to SyncManager before the feed
                                        // is sent to its id.
                                        SyncManager.handleChatbox(chatbox);
                                        sendFeedToChat(chatbox.getId());
                                    }
                                }
                            }));
        } else {
            sendFeedToChat(chatBox.getId());
        }
    }

    private void sendFeedToChat(long chatId) {
        // Without a feed message nothing is sent. The screen closes and the toast shows once the
        // message is handed to the chat, so a chat still being created is not cancelled.
        if (feedMessage != null) {
            // The feed is serialized to JSON and sent as message type 6 to the given chat.
            ImMessageThread.getInstance().sendCreateMessage(chatId, 6, GsonUtils.toJson2(feedMessage));
        }
        finish();
        CommonUtils.showToast(R.string.toast_share_success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quits the message thread only when a feed message came with the intent, the only case in
        // which sendFeedToChat sends through it.
        if (feedMessage != null) {
            ImMessageThread.getInstance().quitThread();
        }
    }
}
