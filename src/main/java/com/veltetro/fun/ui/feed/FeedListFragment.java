/*
 * Shows a RecyclerView of feeds from one source, picked in initView from the fragment arguments,
 * and keeps the paging state for that source. Every load subscribes on the io scheduler and
 * handles its reply on the main thread. A reply replaces the list for a first page and appends to
 * it otherwise, and onFinish dismisses loading, closes the relevant indicators and shows or hides
 * the empty view. Page-numbered sources advance page while has_more holds and set it to -1 at the
 * end, which makes later calls return early; the user-feed source tracks its first and last feed
 * ids instead. Refresh, reload, load-more and search calls all lead into these loaders.
 */
package com.veltetro.fun.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.adapter.LoadMoreHelper;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseVideoFragment;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.event.FeedItemRefresh;
import com.veltetro.fun.data.rsp.RspFeedsParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.feed.adapter.FeedAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feed list whose source comes from the DATA_SOURCE_PARAM argument: 1 is user feeds, 2 is the
 * feeds the user liked, 3 and 4 are circle feeds, 5 and 6 are circle subject feeds, and 7 is search
 * results. Source 1 pages by top and bottom feed ids; the others use a page number.
 */
public class FeedListFragment extends BaseVideoFragment implements Scrollable.ScrollCallback {

    @BindView(R.id.feed_list)
    RecyclerView feedList;

    /**
     * Created in setupList; the reply callbacks that use it run only after initView has returned.
     */
    FeedAdapter adapter;

    /**
     * Set only by attachRefreshLayout; until then stopRefresh does nothing.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * First and last feed ids of the user-feed list, both 0 when nothing is loaded.
     */
    private long topFeedId = 0;

    ///首次刷新 topeid 和 bottomid 都传0
    ///下拉刷新时 bottomid传0 topid传上次展示的第一条id
    ///上拉加载更多时 topid传0 bottomid上次加载的最后一条
    private long bottomFeedId = 0;
    /**
     * Number of items requested per call, for every source.
     */
    private final int pageSize = 20;
    private long uid = -1;
    /**
     * Stays 0 until initView reads the argument; a missing or unknown value matches no branch, so
     * nothing loads.
     */
    private int dataSource = 0;
    private int feedScope = 1;
    /**
     * 1-based page for the page-numbered sources; -1 marks that the last page has been reached.
     */
    private int page = 1;
    /**
     * Stays 0 for sources other than 5 and 6 and is sent as it is in the circle request.
     */
    private long subjectId = 0;

    /**
     * Row mode handed to FeedAdapter: 0 for search, 2 for liked feeds or the app user's own feeds,
     * 3 for another user's feeds, 4 for circle feeds and 5 for circle subject feeds.
     */
    private int listType = 2;

    private String searchKey;

    private long circleId;

    @Override
    protected void initView() {

        Bundle args = getArguments();
        // getArguments must not be null here; Bundle.getInt returns 0 for an absent key.
        dataSource = args.getInt("DATA_SOURCE_PARAM");
        if (dataSource == 2) {

            listType = 2;
            page = 1;
            loadRecommendRecords();
        } else if (dataSource == 1) {  //用户动态

            uid = args.getLong("DATA_SOURCE_PARAM_UID");
            // The load starts before setupList, but its reply is delivered through the main-thread
            // scheduler after initView returns, by which time listType is set and the adapter
            // exists.
            loadFeeds(0, 0);
            // Compares against the application's uid to pick the row mode: 2 for the app user's
            // own feeds and 3 otherwise.
            if (uid == CCApplication.getInstance().getUid()) {
                listType = 2;
            } else {
                listType = 3;
            }

        } else if (dataSource == 3) {  // circle feeds, scope 1

            circleId = args.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            feedScope = 1;
            loadCircleRecords(circleId);
            listType = 4;

        } else if (dataSource == 4) {  // circle feeds, scope 2

            circleId = args.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            feedScope = 2;
            loadCircleRecords(circleId);
            listType = 4;

        } else if (dataSource == 5) {  // circle subject feeds, scope 1

            listType = 5;
            circleId = args.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = args.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            feedScope = 1;
            loadCircleRecords(circleId);

        } else if (dataSource == 6) {  // circle subject feeds, scope 2
            listType = 5;
            circleId = args.getLong("DATA_SOURCE_PARAM_CIRCLE_ID");
            subjectId = args.getLong("DATA_SOURCE_PARAM_SUBJECT_ID");
            feedScope = 2;
            loadCircleRecords(circleId);

        } else if (dataSource == 7) {  // search results
            listType = 0;
            searchKey = args.getString("DATA_SOURCE_PARAM_SEARCH_KEY");
            searchFeeds();
        }
        setupList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onUserVisibilityChanged(boolean isVisibleToUser) {
        super.onUserVisibilityChanged(isVisibleToUser);
        // Rebinds all rows when the fragment becomes visible; adapter is null before setupList,
        // hence the check.
        if (isVisibleToUser) {

            StatusBarUtils.setStatusBar(getCcActivity());
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }


    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(manager);
        // Adds a 10dp divider in color_f6f6f6 between rows.
        DividerDecoration decoration = new DividerDecoration(getActivity(), R.color.color_f6f6f6, DensityUtils.dpToPx(getActivity(), 10));
        feedList.addItemDecoration(decoration);
        // The lambda routes the adapter's load-more requests to loadMore.
        adapter = new FeedAdapter(this, feedList, manager, listType, () -> loadMore());
        feedList.setAdapter(adapter);

    }

    void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Stores the layout so stopRefresh can end it, then starts a first-page load for sources 1 to
     * 6; the search source is not reloaded.
     */
    public void attachRefreshLayout(SmartRefreshLayout smartRefreshLayout) {

        refreshLayout = smartRefreshLayout;

        if (dataSource == 1) {
            loadFeeds(0, 0);
        } else if (dataSource == 2) {
            page = 1;
            loadRecommendRecords();
        } else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            page = 1;
            loadCircleRecords(circleId);
        }

    }

    public void reloadData() {

        // Does the same first-page restart as attachRefreshLayout without changing the refresh
        // layout, and is skipped while the fragment is not attached.
        if (isAdded()) {
            if (dataSource == 1) {
                loadFeeds(0, 0);
            } else if (dataSource == 2) {
                page = 1;
                loadRecommendRecords();
            } else if (dataSource == 3
                    || dataSource == 4
                    || dataSource == 6
                    || dataSource == 5) {
                page = 1;
                loadCircleRecords(circleId);
            }
        }

    }

    public void loadMore() {

        if (dataSource == 1) {

            // A bottom id of 0 means no feed is loaded or the last first load was empty, so only
            // the load-more indicator is closed.
            if (bottomFeedId == 0) {
                adapter.finishLoadMore();
            } else {
                loadFeeds(bottomFeedId, 0);
            }

        } else if (dataSource == 2) {
            // For the page-numbered sources, a page of -1 makes the loader return at once.
            loadRecommendRecords();
        } else if (dataSource == 3
                || dataSource == 4
                || dataSource == 6
                || dataSource == 5) {
            loadCircleRecords(circleId);
        } else if (dataSource == 7) {
            searchFeeds();
        }
    }

    public void search(String searchkey) {

        // Ignored for other sources, for an empty key and for the key already shown; a new key
        // restarts at page 1, so the reply replaces the list.
        if (dataSource == 7 && !TextUtils.isEmpty(searchkey) && !searchkey.equals(this.searchKey)) {
            this.searchKey = searchkey;
            page = 1;
            searchFeeds();
        }
    }

    /**
     * Parameters come bottom first, while getUserFeeds receives top before bottom; the calls here
     * pass (0, 0) for a first load and (bottomFeedId, 0) to continue after the last shown feed.
     */
    private void loadFeeds(long bottomId, long topId) {

        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface().getUserFeeds(uid, topId, bottomId, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspFeedsParams>>() {


                    @Override
                    public void onSuccess(CommonRsp<RspFeedsParams> rspFeeds) {

                        // A reply that checkError reports stops here, leaving the list and both
                        // ids as they were.
                        if (checkError(rspFeeds)) {
                            return;
                        }

                        RspFeedsParams params = rspFeeds.getData();

                        // Both ids 0 means a first load or refresh: the list is replaced and both
                        // ends of the id window are recorded, or reset to zero for an empty page.
                        // The load-more listener is attached only when this page has items.
                        if (bottomId == 0 && topId == 0) {
                            adapter.setFeeds(params.feeds);
                            feedList.smoothScrollToPosition(0);
                            if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                topFeedId = params.feeds.get(0).getId();
                                bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                                adapter.setLoadMoreListener(() -> {
                                    loadMore();
                                });
                            } else {
                                topFeedId = 0;
                                bottomFeedId = 0;
                            }

                        } else if (topId > 0) {

                            // Feeds ahead of the current top are prepended, and the first of them
                            // becomes the new top id.
                            adapter.prependFeeds(params.feeds);
                            if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                topFeedId = params.feeds.get(0).getId();
                            }

                        } else if (bottomId > 0) {

                            adapter.appendFeeds(params.feeds);
                            if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                            } else {
                                // An empty appended page removes the load-more listener, so the
                                // list stops asking for more.
                                adapter.setLoadMoreListener((LoadMoreHelper.OnLoadMoreListener) null);
                            }

                        }

                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // The refresh indicator is ended whenever topId is 0, which covers both
                        // first loads and load-more calls.
                        if (topId == 0) {
                            stopRefresh();
                        }
                        // Only an append request has a load-more indicator to close.
                        if (bottomId > 0) {
                            adapter.finishLoadMore();
                        }

                        if (adapter.isEmpty()) {

                            // The empty view is shown inside fragment_container and set to a
                            // height of 200dp.
                            AppUtils.setViewHeightDp(showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_feed, getString(R.string.no_feed), "", null, true), 200);

                        } else {
                            hideEmptyView();
                        }
                    }

                }));

    }

    private void loadRecommendRecords() {

        // -1 means the last page has been read, so further calls do nothing.
        if (page == -1)
            return;

        // Captured because onSuccess changes page. With page 1 and has_more true, the list is
        // replaced and page becomes 2; the next call appends page 2; a reply with has_more false
        // then sets page to -1.
        int curPage = page;

        showLoading();

        // This source requests the feeds through getLikedFeeds.
        addDisposable(CCApplication.getInstance().getApiInterface().getLikedFeeds(curPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Feed>>>() {


                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFeeds) {

                        if (checkError(rspFeeds)) {
                            return;
                        }

                        RspRecordsParams<Feed> params = rspFeeds.getData();
                        if (curPage == 1) {
                            adapter.setFeeds(params.records);
                            feedList.smoothScrollToPosition(0);
                        } else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {

                            page = page + 1;
                        } else {

                            page = -1;
                        }

                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Closed on every finish, first-page loads included.
                        adapter.finishLoadMore();

                        // Only first-page requests end the refresh indicator.
                        if (curPage == 1) {
                            stopRefresh();
                        }

                        if (adapter.isEmpty()) {

                            AppUtils.setViewHeightDp(showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_feed, getString(R.string.no_feed), "", null, true), 200);
                        } else {
                            hideEmptyView();
                        }
                    }

                }));

    }

    /**
     * Uses the same paging scheme as loadRecommendRecords, filtered by circleId, subjectId (0 for
     * sources 3 and 4) and feedScope 1 or 2.
     */
    private void loadCircleRecords(long circleId) {

        if (page == -1)
            return;

        int curPage = page;

        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface().getCircleFeeds(circleId, subjectId, feedScope, curPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Feed>>>() {


                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFeeds) {

                        if (checkError(rspFeeds)) {
                            return;
                        }

                        RspRecordsParams<Feed> params = rspFeeds.getData();
                        if (curPage == 1) {
                            adapter.setFeeds(params.records);
                            feedList.smoothScrollToPosition(0);
                        } else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {

                            page = page + 1;
                        } else {

                            page = -1;
                        }

                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        adapter.finishLoadMore();

                        if (curPage == 1) {
                            stopRefresh();
                        }

                        if (adapter.isEmpty()) {

                            AppUtils.setViewHeightDp(showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_feed, getString(R.string.no_feed), "", null, true), 200);
                        } else {
                            hideEmptyView();
                        }
                    }

                }));

    }

    private void searchFeeds() {

        // Does nothing once the last page is reached or while there is no key.
        if (page == -1 || TextUtils.isEmpty(searchKey))
            return;

        // Captured so a reply for an earlier key is dropped and replace versus append follows the
        // page this request asked for.
        int curPage = page;
        String curKey = searchKey;

        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface().searchRecords(1, curKey, curPage, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Feed>>>() {


                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Feed>> rspFeeds) {

                        if (checkError(rspFeeds)) {
                            return;
                        }

                        if (!curKey.equals(searchKey)) {
                            return;
                        }

                        RspRecordsParams<Feed> params = rspFeeds.getData();
                        // Uses the page captured at request time; search() sets the field back
                        // to 1 for a new key.
                        if (curPage == 1) {
                            adapter.setFeeds(params.records);
                            feedList.smoothScrollToPosition(0);
                        } else {
                            adapter.appendFeeds(params.records);
                        }

                        if (params.has_more) {

                            // has_more true moves on to the next page; false sets -1, so loadMore
                            // stops requesting.
                            FeedListFragment.this.page = FeedListFragment.this.page + 1;
                        } else {

                            FeedListFragment.this.page = -1;
                        }

                    }

                    @Override
                    public void showError(String msg) {
                        super.showError(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        adapter.finishLoadMore();

                        // This empty view offers an action that opens the interest settings,
                        // disables the root click and shows the search_empty_feed text, formatted
                        // with the current key and rendered as HTML.
                        if (adapter.isEmpty()) {

                            showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container)
                                    , R.drawable.ic_empty_search, "", getString(R.string.tell_us_wt_you_like)
                                    , view -> Navigator.openInterestSetting(getActivity()), true)
                                    .setRootClickListener(null).getEmptyTips()
                                    .setText(Html.fromHtml(getString(R.string.search_empty_feed, searchKey)));
                        } else {
                            hideEmptyView();
                        }
                    }

                }));

    }

    @Override
    public View getScrollableView() {
        return feedList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh evt) {
        // Skips events that arrive while the fragment is detached or its activity is gone;
        // otherwise a non-null feed updates its row through the adapter.
        if (!isAdded() || isActivityGone()) {
            return;
        }
        if (evt.feed != null)
            adapter.updateFeed(evt.feed);
    }

}
