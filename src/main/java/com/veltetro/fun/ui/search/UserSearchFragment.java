/*
 * Lists the users who match a search key, one page at a time, and opens a user's profile when a
 * row is tapped. The first key comes from the newInstance arguments and is loaded in initViews.
 * Later keys come through setSearchKey, which restarts paging. Scrolling to load more fetches
 * further pages. A response changes the list only if the key and page are still the ones the
 * request was made with.
 */
package com.veltetro.fun.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.profile.adapter.UserListAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserSearchFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    UserListAdapter adapter;

    private LinearLayoutManager layoutManager;

    /**
     * This is the next page to fetch: 1 replaces the list, higher values append, and each page
     * with has_more moves it up by one.
     */
    private int page = 1;
    private final int pageSize = 20;
    private String searchKey = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        initViews();
    }

    public static UserSearchFragment newInstance(String searchKey) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("searchKey",searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    private void initViews() {
        page = 1;
        // The fragment must have been created through newInstance, or getArguments() returns null
        // here.
        searchKey = getArguments().getString("searchKey");
        adapter = new UserListAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseViewHolder.OnItemClickListener<User>() {
            @Override
            public void onItemClick(int pos, User item) {
                Navigator.startUserProfile(getActivity(), item.getUid());
            }
        });

        // Pull to refresh is off. Load-more is the only gesture that requests data.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());

        // the key is already stored, so load directly instead of going through setSearchKey
        if (!TextUtils.isEmpty(searchKey)) {
            loadData();
        }
    }

    public void setSearchKey(String key) {
        // An empty key, or the key already shown, is ignored. Setting "abc" twice starts only one
        // load.
        if (!TextUtils.isEmpty(key) && !key.equals(searchKey)) {
            searchKey = key;
            // Going back to page 1 makes the first response for the new key replace the old
            // results instead of appending to them.
            page = 1;
            loadData();
        }
    }

    // page == -1 marks that there are no more results
    private void loadData() {
        // No request is made here. Only smartRefreshLayout.finishLoadMore() is called, as onFinish also does.
        if (page == -1) {
            smartRefreshLayout.finishLoadMore();
        } else {
            showLoading();
            // Copies of the key and page at request time are kept so that onSuccess can tell
            // whether the response is stale.
            final String requestKey = searchKey;
            final int requestPage = page;
            addDisposable(CCApplication.getInstance().getApiInterface()
                    .searchUsers(3, searchKey, page, pageSize)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
                        @Override
                        public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                            // Suppose a request for "ab" page 2 is in flight and the user switches
                            // to "abc", which resets page to 1. The late "ab" reply fails the key
                            // check and is dropped. In the same way, if two load-more requests go
                            // out for page 2, the first one moves page to 3 and the second fails
                            // the page check, so no page is appended twice.
                            if (!checkError(rsp) && TextUtils.equals(requestKey, searchKey) && requestPage == page) {
                                RspRecordsParams<User> data = rsp.getData();
                                if (page == 1) {
                                    adapter.setUsers(data.records);
                                } else {
                                    adapter.appendUsers(data.records);
                                }
                                if (data.has_more) {
                                    page++;
                                } else {
                                    // With page at -1, later load-more events only close the
                                    // indicator and make no request.
                                    page = -1;
                                }
                            }
                        }

                        @Override
                        public void showError(String msg) {
                            super.showError(msg);
                        }

                        @Override
                        public void onFinish() {
                            // Stops the loading view and the load-more indicator. Then, if the
                            // adapter holds no users, it shows the empty view, or hides it
                            // otherwise.
                            super.onFinish();
                            dismissLoading();
                            smartRefreshLayout.finishLoadMore();
                            if (adapter.isEmpty()) {
                                // The empty message uses the current searchKey, not requestKey, so
                                // it names the newest key.
                                showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_search, "", "", null, true).getEmptyTips()
                                        .setText(Html.fromHtml(getString(R.string.search_empty_user, searchKey)));
                            } else {
                                hideEmptyView();
                            }
                        }
                    }));
        }
    }
}
