package com.veltetro.fun.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.base.view.ActionSheetDialog;
import com.veltetro.fun.base.view.dialog.DialogConfig;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.event.SnapUnReadCountChange;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.model.ChatBoxSyncDone;
import com.veltetro.fun.socket.model.SnapSyncDone;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.im.adapter.ImChatListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 消息列表
 */

public class ImChatFragment extends BaseFragment implements Scrollable.ScrollCallback {
    @BindView(R.id.ta_recycler_view)
    ChatboxRecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;

    private ImChatListAdapter adapter;
    /**
     * Sum of unread counts of every loaded chat box, hidden ones included. For example, boxes with
     * 2, 0 and 5 unread give 7. It is written during each load and read by updateTitle.
     */
    int unreadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatbox_list;
    }

    @Override
    protected void initView() {
        // initViews must run first because the load callback uses adapter and taRecyclerView.
        initViews();
        loadChatBoxes();
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadChatBoxes() {
        // The query and filtering run inside the emitter, and results are handled on the Android
        // main thread, where the adapter, list and title are updated.
        addDisposable(Observable.create(emitter -> {
            QueryBuilder<ChatBox> build = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().queryBuilder();
            build.where(ChatBoxDao.Properties.Weight.notEq(-1)).orderDesc(ChatBoxDao.Properties.Weight).orderDesc(ChatBoxDao.Properties.UpdateTime).build();
            List<ChatBox> chatBoxes = build.list();
            // Reset before summing so repeated loads do not add onto the previous total. Every
            // sync event and refresh triggers a load.
            unreadCount = 0;
            List<ChatBox> removeAll = new ArrayList<>();
            if (AppUtils.isCollectionNotEmpty(chatBoxes)) {
                for (ChatBox chatBox : chatBoxes) {
                    // Counted before the filter below, so unread messages in hidden boxes still
                    // show in the title.
                    unreadCount += chatBox.getUnread_count();
                    // chat boxes never updated and without a last snap are not shown
                    if (chatBox.getUpdate_time() == 0 && chatBox.loadLastSnapData() == null) {
                        removeAll.add(chatBox);
                    }
                }
                // Removal happens after the loop because removing while iterating with for-each
                // would throw ConcurrentModificationException.
                chatBoxes.removeAll(removeAll);
            } else {
                unreadCount = 0;
            }
            // The list is emitted even when empty, which clears the adapter. onComplete then
            // follows and sets the empty view from the new content.
            emitter.onNext(chatBoxes);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                onChatBoxesLoaded((List<ChatBox>) o);
            }

            public void onChatBoxesLoaded(List<ChatBox> chatBoxes) {
                adapter.setChatBoxes(chatBoxes);
                taRecyclerView.smoothScrollToPosition(0);
                updateTitle();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // This runs after onNext, so the adapter already holds the latest list.
                if (adapter.isEmpty()) {
                    showEmptyViewInGroup((ViewGroup) findView(R.id.empty_view), R.drawable.ic_empty_message, getString(R.string.no_chatbox_msg));
                } else {
                    hideEmptyView();
                }
            }
        }));
    }

    private void initViews() {
        taToolbar.setVisibility(View.GONE);
        taToolbarDivLine.setVisibility(View.GONE);
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setEnableLoadMore(false);
        adapter = new ImChatListAdapter(getActivity());
        taRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When a menu closes, the item left in the confirm state gets its delete text back and is
        // forgotten. The next open then starts the two-step delete again.
        taRecyclerView.setSwipMenuOpenStatusChageListener((open, position) -> {
            if (!open && swipeMenuBridge != null) {
                swipeMenuBridge.setText(getString(R.string.delete));
                swipeMenuBridge = null;
            }
        });
        taRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.color.color_6e, 1,
                dipToPx(65.0F), dipToPx(10.0F)));
        // ImMessageRoomActivity must read these exact extra keys. Only ChatBox items open a room.
        adapter.setItemClickListener((position, o) -> {
            if (o instanceof ChatBox) {
                ChatBox chatBox = (ChatBox) o;
                Intent intent = new Intent(getActivity(), ImMessageRoomActivity.class);
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatBox.getId());
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", chatBox.getMember_count());
                intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", chatBox.getName());
                startActivity(intent);
            }
        });
        adapter.setItemLongClickListener(new ImChatListAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, Object o) {
                if (o instanceof ChatBox) {
                    onChatBoxLongClick((ChatBox) o);
                }
            }
        });
        taRecyclerView.setAdapter(adapter);
        updateTitle();
    }

    private void onChatBoxLongClick(ChatBox chatBox) {
        showDeleteDialog(chatBox);
    }

    private void showDeleteDialog(ChatBox chatBox) {
        new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{
                getString(R.string.delete_chatbox)
        }, null, getActivity(), DialogConfig.ActionSheetStyle.ActionSheet, (dialog, which) -> {
            // Index 0 is the only option, delete_chatbox. Cancel never reaches this branch.
            if (which == 0) {
                deleteChatBox(chatBox);
            }
        }).show();
    }

    private void updateTitle() {
        // Zero shows the plain chat title. Any other count fills chat_unread, for example 3.
        if (unreadCount == 0) {
            taToolbarTitle.setText(R.string.chat);
        } else {
            taToolbarTitle.setText(getString(R.string.chat_unread, unreadCount));
        }
    }

    private void deleteChatBox(ChatBox chatBox) {
        // removeChatboxes takes a list, so the single id is wrapped.
        List<Long> chatBoxIds = new ArrayList<>();
        chatBoxIds.add(chatBox.getId());
        addDisposable((Disposable) ChatboxSocketApi.removeChatboxes(chatBoxIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new SocketCommonObserver() {

            @Override
            public void onSuccess(Object o) {
                SocketRsp socketRsp = (SocketRsp) o;
                handleRsp(socketRsp);

            }

            @Override
            protected void onStart() {
                super.onStart();
                // The loading indicator shown here is dismissed in onEnd.
                showLoading();
            }


            public void handleRsp(SocketRsp socketRsp) {
                // The success toast is shown only when showCommonRspFailMsg() returns false.
                if (!socketRsp.showCommonRspFailMsg()) {
                    CommonUtils.showToast(R.string.operate_sucess);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissLoading();
            }
        }));
    }

    private SwipeMenuBridge swipeMenuBridge;

    /**
     * One right-side delete item, 66 dp wide and the full row height.
     */
    private SwipeMenuCreator menuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width = dipToPx(66.0F);
        // 添加侧滑删除菜单
        swipeRightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                .setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(R.color.white))
                .setText(getString(R.string.delete))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
    };

    /**
     * Two-tap delete keyed on the label text. The first tap turns "delete" into the confirm text
     * and remembers the bridge so the close listener can reset it. A tap on any other text
     * restores "delete" and closes the menu. Only direction -1 is handled.
     */
    private SwipeMenuItemClickListener menuItemClickListener = menuBridge -> {
        int direction = menuBridge.getDirection();
        int adapterPosition = menuBridge.getAdapterPosition();
        int menuPosition = menuBridge.getPosition();
        if (direction == -1) {
            if (taRecyclerView.getMenuTextView(menuBridge).getText().equals(getString(R.string.delete))) {
                menuBridge.setText(R.string.confirm_delete);
                swipeMenuBridge = menuBridge;
            } else {
                menuBridge.setText(R.string.delete);
                menuBridge.closeMenu();
            }
        }
    };

    /**
     * Each of these events reloads the whole list from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatBoxSyncDone chatBoxSyncDone) {
        AppLog.debug("chatBoxSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapSyncDone snapSyncDone) {
        AppLog.debug("SnapSyncDone");
        loadChatBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SnapUnReadCountChange snapUnReadCountChange) {
        AppLog.debug("SnapUnReadCountChange");
        loadChatBoxes();
    }

    public void refresh() {
        // getString and the views need an attached fragment, so a refresh before attach or after
        // detach is ignored.
        if(isAdded()){
            loadChatBoxes();
        }
    }
}
