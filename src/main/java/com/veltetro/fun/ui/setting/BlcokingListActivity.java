/*
 * Lists blocked users in pages of 30, fetched from the HTTP API. Users can be unblocked one at a
 * time with a swipe-out remove button, or several at once from an edit mode that selects rows.
 * setupRecyclerView must run before loadBlockedUsers, because it creates the adapter and seeds it
 * with placeholder rows. The first response replaces those rows and later load-more responses
 * append. The load, unblock and button handlers share page, showingPlaceholders and editMode.
 * Unblocking goes through ChatboxSocketApi, and a bulk unblock ends by reloading from page 1.
 */
package com.veltetro.fun.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.setting.adapter.BlockedUserAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BlcokingListActivity extends CCActivity{

    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.blocking_list)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cancle)
    TextView cancle;
    @BindView(R.id.back)
    ImageView back;

    /**
     * Set by onRightBtnClicked and cleared by onCancleClicked; while true, the right button
     * submits the selected users instead of entering edit mode.
     */
    boolean editMode = false;

    /**
     * Gives every row a single right-side item, a remove button 66 dp wide that fills the row
     * height; no left-side items are added.
     */
    private SwipeMenuCreator menuCreator =  (leftMenu, rightMenu, viewType) -> {
        int width = dpToPx(66.0F);
        SwipeMenuItem removeItem = new SwipeMenuItem(this)
                .setBackground(R.color.FF5757)
                .setTextColor(getColorCompat(R.color.white))
                .setText(getString(R.string.remove))
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(removeItem);
    };
    /**
     * Closes the open menu before acting; only clicks reporting direction -1 trigger an unblock,
     * and the adapter position picks which user is sent.
     */
    private SwipeMenuItemClickListener menuItemClickListener = menuBridge -> {
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();
        int ajsPosition = menuBridge.getAdapterPosition();
        int menuPosition = menuBridge.getPosition();
        if (direction == -1) {
            unblockUser(ajsPosition);
        }
    };

    BlockedUserAdapter adapter;

    /**
     * Next page to request, starting at 1; -1 means the server reported no more records, so
     * loadBlockedUsers stops at its guard.
     */
    private int page = 1;

    /**
     * True while the list still holds the placeholder users.
     */
    private boolean showingPlaceholders = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_block_list);

        setupRecyclerView();

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> loadBlockedUsers());

        loadBlockedUsers();
    }

    private void loadBlockedUsers(){
        // Once the list is exhausted no request is made, but the load-more indicator is still
        // finished so it does not stay active.
        if(page == -1){
            refreshLayout.finishLoadMore();
            return;
        }
        // page can change in onSuccess before onFinish runs, so the requested page is captured. It
        // decides between replacing and appending rows, and between finishing a refresh or a
        // load-more.
        final int currentPage = page;
        addDisposable(CCApplication.getInstance().getApiInterface().getBlockedUsers(page, 30)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>(){
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> res) {
                        if (!checkError(res)){
                            if(currentPage == 1){
                                adapter.setUsers(res.getData().records);
                                showingPlaceholders = false;
                            }else {
                                adapter.addUsers(res.getData().records, true);
                            }
                            // For example, a first response with has_more true moves page to 2 for
                            // the next load-more; has_more false sets page to -1 and disables
                            // load-more.
                            if(res.getData().has_more){
                                page ++;
                            }else {
                                page = -1;
                                refreshLayout.setEnableLoadMore(false);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Still true here only when the page-1 result did not replace the
                        // placeholders, as when checkError reports an error, so the fake rows are
                        // cleared before the empty check.
                        if(showingPlaceholders){
                            showingPlaceholders = false;
                            adapter.setUsers(new ArrayList<>());
                        }

                        if(currentPage == 1) {
                            refreshLayout.finishRefresh();
                        }else {
                            refreshLayout.finishLoadMore();
                        }

                        // The empty view is chosen from the adapter's contents after each load
                        // finishes.
                        if(adapter.isEmpty()){
                            showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_feed, getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                })
        );
    }

    /**
     * Builds the adapter, wires the swipe menu and its click handler, and seeds placeholder rows;
     * it must run before any code that touches adapter.
     */
    void setupRecyclerView(){
        adapter = new BlockedUserAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(menuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

        mRecyclerView.addItemDecoration(new DividerDecoration(this, R.color.color_6e, 1, dpToPx(65.0F), dpToPx(15.0F)));
        mRecyclerView.setAdapter(adapter);

        adapter.setItemListener((count, position)->{
            updateRemoveButton();
        });

        fillPlaceholderUsers();
    }

    private void updateRemoveButton(){
        // Only in edit mode is the label rewritten: remove2 is formatted with the selected count,
        // so three selected rows give the text for 3.
        if(editMode){
            rightBtn.setText(getString(R.string.remove2, adapter.getSelectedCount()));
        }
    }

    /**
     * Fills the list with ten copies of the current user. setUsers on page 1 overwrites them; if
     * the first load fails they are cleared.
     */
    private void fillPlaceholderUsers(){
        ArrayList<User> users = new ArrayList<>();
        for(int i=0; i<10; ++i){
            users.add(CCApplication.getInstance().getUser2());
        }
        adapter.setUsers(users);
        showingPlaceholders = true;
    }

    /**
     * Unblocks the user at the given adapter index with a socket call and removes that row only on
     * success; the loading indicator spans the request.
     */
    private void unblockUser(int index){
        addDisposable(ChatboxSocketApi.blockBuddy(0, adapter.getUsers().get(index).getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SocketRsp) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        // The row is removed only when showCommonRspFailMsg returns false.
                        if(!rsp.showCommonRspFailMsg()){
                            adapter.removeItem(index);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();

                        if(adapter.isEmpty()){
                            showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_feed, getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    @OnClick(R.id.cancle)
    public void onCancleClicked() {
        editMode = false;
        cancle.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.manage);
        adapter.setSelectionMode(false);
        // Load-more comes back on even after the last page; loadBlockedUsers then returns at once
        // because page is -1.
        refreshLayout.setEnableLoadMore(true);
    }

    @OnClick(R.id.right_btn)
    public void onRightBtnClicked() {
        if(editMode){
            if(adapter.getSelectedCount() > 0){
                unblockUsers(adapter.getSelectedUserIds());
            }
        }else {
            editMode = true;
            cancle.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            rightBtn.setText(R.string.remove);
            adapter.setSelectionMode(true);
            // Paging stays off for the whole edit session and resumes in onCancleClicked.
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sends all selected ids in one socket request; on success the list is reloaded from page 1
     * rather than edited row by row.
     */
    void unblockUsers(List<Long> userIds){
        addDisposable(ChatboxSocketApi.batchUnblockBuddies(userIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((SocketRsp) o);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    public void handleResponse(SocketRsp rsp) {
                        if(!rsp.showCommonRspFailMsg()){
                            page = 1;
                            // Resetting page first makes the reload take the page-1 path,
                            // replacing all rows and clearing any -1 end marker.
                            loadBlockedUsers();

                            // Leaving edit mode restores the toolbar buttons and re-enables
                            // load-more; this is skipped if the activity is already closing.
                            if(!isFinishing()){
                                onCancleClicked();
                            }
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading();

                        // This check sees the rows as they were before the reload started above
                        // returns; the reload's own onFinish sets the empty view again.
                        if(adapter.isEmpty()){
                            showEmptyViewById(R.id.empty_container, R.drawable.ic_empty_feed, getString(R.string.black_list_empty));
                        }else {
                            hideEmptyView();
                        }
                    }
                }));
    }
}
