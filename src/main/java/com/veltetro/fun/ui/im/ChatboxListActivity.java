/*
 * Lists chat boxes from the local database, with the unread total shown in the toolbar title.
 * loadChatBoxes queries on an io thread, sums unread counts into a shared field, and then on the
 * main thread passes the list to the adapter, updates the title and toggles the empty view. Three
 * EventBus events each rerun this load. A swipe menu on each row deletes the box in two taps: the
 * first tap turns the button into a confirm prompt, and the second sends a removal request through
 * the socket API.
 */
package com.veltetro.fun.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.db.DatabaseManager;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatboxListActivity extends CCActivity{
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;
    @BindView(R.id.ta_recycler_view)
    ChatboxRecyclerView taRecyclerView;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private ImChatListAdapter chatListAdapter;
    /**
     * Written on the io thread inside the query and read by updateTitle on the main thread. It is
     * summed before onNext is emitted, so the title is updated after the new total is in place.
     */
    int unreadCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox_list);

        // initViews has to run first, because the load callbacks use chatListAdapter, which
        // initViews creates.
        initViews();
        loadChatBoxes();
    }

    private void loadChatBoxes() {
        addDisposable(Observable.create(emitter -> {
            QueryBuilder<ChatBox> builder = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().queryBuilder();
            // Boxes whose weight is -1 are left out. The rest are sorted by weight, highest first,
            // and boxes with equal weight are sorted by update time, newest first.
            builder.where(ChatBoxDao.Properties.Weight.notEq(-1)).orderDesc(ChatBoxDao.Properties.Weight).orderDesc(ChatBoxDao.Properties.UpdateTime).build();
            List<ChatBox> chatBoxes = builder.list();
            unreadCount = 0;
            // A null or empty result gives an unread total of 0.
            if(AppUtils.isCollectionNotEmpty(chatBoxes)){
                for(ChatBox chatBox : chatBoxes){
                    unreadCount += chatBox.getUnread_count();
                }
            }else {
                unreadCount = 0;
            }

            emitter.onNext(chatBoxes);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver(){
                    @Override
                    public void onNext(Object o) {
                        showChatBoxes((List<ChatBox>) o);
                    }

                    public void showChatBoxes(List<ChatBox> chatBoxes) {
                        chatListAdapter.setChatBoxes(chatBoxes);
                        updateTitle();
                    }

                    // Errors are ignored, so a failed query leaves the current list and title
                    // unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext has set the list, so the empty view reflects the rows
                        // just loaded.
                        if (chatListAdapter.isEmpty()) {
                            showEmptyView((ViewGroup) findViewById(R.id.empty_view), R.drawable.ic_empty_message,
                                    getString(R.string.no_chatbox_msg));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    private void initViews(){
        taToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // Pull-to-refresh and load-more are turned off, so lists are reloaded only by the events
        // handled below.
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setEnableLoadMore(false);
        chatListAdapter = new ImChatListAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setSwipeMenuCreator(menuCreator);
        taRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // If a menu closes while it shows the confirm prompt, its label goes back to delete and
        // the stored bridge is cleared, so the next swipe starts again from the first step.
        taRecyclerView.setSwipMenuOpenStatusChageListener((isOpen, position) -> {
            if(!isOpen && deleteMenuBridge != null){
                deleteMenuBridge.setText(getString(R.string.delete));
                deleteMenuBridge = null;
            }
        });
        taRecyclerView.addItemDecoration(new DividerDecoration(this, R.color.color_6e, 1, dpToPx(65), dpToPx(10)));
        // Only ChatBox items open the message room, passing the box's id, member count and name as
        // intent extras.
        chatListAdapter.setItemClickListener((position, data)->{
            if(data instanceof ChatBox){
               ChatBox chatBox = (ChatBox) data;
               Intent intent = new Intent(this, ImMessageRoomActivity.class);
               intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_id_key", chatBox.getId());
               intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_count_key", chatBox.getMember_count());
               intent.putExtra("com.veltetro.fun.ui.im.ImMessageRoomActivity_chatbox_name_key", chatBox.getName());
               startActivity(intent);
            }
        });
        taRecyclerView.setAdapter(chatListAdapter);
        // Before any load, unreadCount is 0, so this first call shows the plain chat title.
        updateTitle();
    }

    private void updateTitle() {
        // A total of 0 shows the plain title. Any other value, for example 5, is formatted into
        // the chat_unread string.
        if(unreadCount == 0){
            taToolbarTitle.setText(R.string.chat);
        }else {
            taToolbarTitle.setText(getString(R.string.chat_unread, unreadCount));
        }
    }

    /**
     * Gives every row one right-side delete button, 66dp wide and as tall as the row.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
        int width = dpToPx(66);
        // 添加一个按钮到右侧菜单，高度与Item保持一致。
        SwipeMenuItem deleteItem = new SwipeMenuItem(this).setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(R.color.white)).setText(getString(R.string.delete))
                .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 添加菜单
    };

    private SwipeMenuBridge deleteMenuBridge;
    /**
     * Deletion needs two taps, tracked only by the button's current text. Text equal to the delete
     * string means this is the first tap. Any other text means the user is confirming.
     */
    private SwipeMenuItemClickListener menuItemClickListener = menuBridge -> {
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

        // -1: 右侧菜单
        if (direction == -1) {
            TextView deleteTextView = taRecyclerView.getMenuTextView(menuBridge);
            if(deleteTextView.getText().equals(getString(R.string.delete))){
                menuBridge.setText(R.string.confirm_delete);
                // Kept so that the close listener can reset this menu's label if the user
                // dismisses it without confirming.
                deleteMenuBridge = menuBridge;
            }else {
                menuBridge.setText(R.string.delete);
                menuBridge.closeMenu();
                deleteChatBox(adapterPosition);
            }

        }
    };

    /**
     * Sends a one-item id list for the box at this position. A loading indicator is shown from
     * onStart to onEnd, and a success toast appears only when showCommonRspFailMsg returns false.
     * The adapter's list is not changed here.
     */
    private void deleteChatBox(int adapterPosition) {
        ChatBox chatBox = chatListAdapter.getChatBox(adapterPosition);
        List<Long> ids = new ArrayList<>();
        ids.add(chatBox.getId());
        addDisposable((Disposable) ChatboxSocketApi.removeChatboxes(ids).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleResult((SocketRsp)o);
                    }

                    public void handleResult(SocketRsp rsp){
                        if(!rsp.showCommonRspFailMsg()){
                           CommonUtils.showToast(R.string.operate_sucess);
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
     * Each of these three events reloads the full list from the database. Delivery is on the main
     * thread, and the query itself still runs on the io scheduler.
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


}
