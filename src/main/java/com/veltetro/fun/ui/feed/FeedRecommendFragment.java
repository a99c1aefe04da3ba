/*
 * Shows recommended feeds and a block of recommended circles in a pull-to-refresh list that loads
 * more pages as it scrolls. The page field drives paging: loadFeeds requests the current page, and
 * onSuccess replaces the adapter's feeds on page 1 and appends on later pages. It then moves page
 * forward, or sets it to -1 when the server reports no more. When a page-1 request finishes,
 * loadCircles asks for 12 circles and passes them to the same adapter. A FeedItemRefresh event
 * received on the main thread updates a single feed in place.
 */
package com.veltetro.fun.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.event.FeedItemRefresh;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.feed.adapter.FeedAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedRecommendFragment extends BaseFragment implements Scrollable.ScrollCallback {

    @BindView(R.id.feed_list)
    RecyclerView feedList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    FeedAdapter adapter;

    /**
     * Next page to request, starting at 1. It becomes -1 once a response has has_more false, and
     * from then on load-more only stops the footer until a refresh resets it to 1.
     */
    private int page = 1;
    private final int pageSize = 20;

    public FeedRecommendFragment() {
    }

    @Override
    protected void initView() {
        // initViews must run first because it creates the adapter and the refresh listeners that
        // both loads and their callbacks use.
        initViews();
        loadFeeds();
        loadCircles();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_recommend;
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

    @Override
    protected void onUserVisibilityChanged(boolean visibility) {
        super.onUserVisibilityChanged(visibility);
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(linearLayoutManager);
        feedList.addItemDecoration(new DividerDecoration(getActivity(), R.color.color_f6f6f6,
                DensityUtils.dpToPx(getActivity(), 10.0F)));
        adapter = new FeedAdapter(this, feedList, linearLayoutManager, 1);
        feedList.setAdapter(adapter);
        // The refresh listener restarts paging from page 1; the load-more listener loads whatever
        // page is next.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadFeeds();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadFeeds());

    }

    private void loadFeeds() {
        // -1 means no further pages, so no request is sent; only smartRefreshLayout.finishLoadMore() runs.
        if (page == -1) {
            smartRefreshLayout.finishLoadMore();
        } else {
            // Keeps the page this request was sent for, so onFinish can tell a refresh from a
            // load-more after onSuccess has already changed page.
            final int requestPage = page;
            showLoading();
            addDisposable(CCApplication.getInstance().getApiInterface().getRecommendFeeds(page, pageSize).subscribeOn(
                    Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    new ResponseObserver<CommonRsp<RspRecordsParams<Feed>>>() {
                        @Override
                        public void onSuccess(CommonRsp<RspRecordsParams<Feed>> response) {
                            // When checkError reports a problem, the list and page are left
                            // unchanged.
                            if (checkError(response)) return;
                            RspRecordsParams<Feed> rsp = response.getData();
                            if (page == 1) adapter.setFeeds(rsp.records);
                            else adapter.appendFeeds(rsp.records);
                            // Example: page 1 returns has_more true, so page becomes 2 and the
                            // next load-more requests page 2 with 20 items. If has_more is false,
                            // page becomes -1.
                            if (rsp.has_more) {  //还有更多数据
                                page++;
                            } else page = -1;
                        }

                        @Override
                        public void showError(String errorMsg) {
                            super.showError(errorMsg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            // Only a page-1 request ends the refresh animation and fetches circles
                            // again. This means circles reload after a pull-to-refresh but not
                            // after a load-more.
                            if (requestPage == 1) {
                                smartRefreshLayout.finishRefresh();
                                loadCircles();
                            }
                            else smartRefreshLayout.finishLoadMore();
                        }
                    }));
        }
    }

    /**
     * The refresh layout, not the inner RecyclerView, is reported as the scrollable view.
     */
    @Override
    public View getScrollableView() {
        return smartRefreshLayout;
    }

    /**
     * 加载推荐圈子
     */
    private void loadCircles() {
        // Requests page 1 with 12 circles. The adapter gets them only when the response code is 0.
        // showError has an empty body, so a failure shows nothing.
        addDisposable(CCApplication.getInstance().getApiInterface().getRecommendCircles(1, 12).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>() {
            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Circle>> rsp) {
                if (rsp.getCode() == 0) {
                    adapter.setRecommendCircles(rsp.getData().records);
                }
            }

            @Override
            public void showError(String errorMsg) {

            }
        }));
    }

    /**
     * Does nothing when the fragment is not added. Otherwise it scrolls to the first item and
     * starts a refresh through the listener set in initViews, which resets page to 1.
     */
    public void scrollToTop() {
        if (isAdded()) {
            feedList.smoothScrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        // Skips the update when the fragment is detached, the activity is gone or the event has no
        // feed, so the adapter is touched only while the screen exists.
        if (!isAdded() || isActivityGone() || event.feed == null) return;
        adapter.updateFeed(event.feed);
    }
}
