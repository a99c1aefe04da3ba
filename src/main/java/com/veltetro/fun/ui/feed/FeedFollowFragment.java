/*
 * Shows a pull-to-refresh list of feeds loaded from the feed timeline API, using two id cursors to
 * track position. When a full reload fails, it falls back to the last stored first page. initView
 * builds the list and then starts a refresh, whose listener issues a full reload, and load-more
 * continues from the last shown feed's id. Each reply updates the adapter and cursors, then a
 * shared finish step stops the matching spinner and shows an empty view if the adapter has no
 * feeds. Feed update events received on the main thread patch single items.
 */
package com.veltetro.fun.ui.feed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseVideoFragment;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.data.event.FeedItemRefresh;
import com.veltetro.fun.data.rsp.RspFeedsParams;
import com.veltetro.fun.ui.feed.adapter.FeedAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.RawDataRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FeedFollowFragment extends BaseVideoFragment
        implements Scrollable.ScrollCallback {

    @BindView(R.id.feed_list)
    RecyclerView feedList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    FeedAdapter adapter;

    /**
     * Ids of the first and last feeds in the list. A zero bottom cursor makes load-more stop at
     * once.
     */
    private long topFeedId = 0;
    private long bottomFeedId = 0;

    /**
     * Sent as the page size of every timeline request.
     */
    private final int PAGE_SIZE = 20;

    @Override
    protected void initView() {
        // initList must run first, since autoRefresh relies on the refresh listener that initList
        // installs.
        initList();
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_follow;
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
    protected void onUserVisibilityChanged(boolean isVisible) {
        super.onUserVisibilityChanged(isVisible);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(layoutManager);
        feedList.addItemDecoration(new DividerDecoration(getActivity(), R.color.color_f6f6f6, DensityUtils.dip2px(getActivity(), 10.0F)));
        adapter = new FeedAdapter(this, feedList, layoutManager, 0);
        feedList.setAdapter(adapter);
        // Every pull-to-refresh is a full reload with both cursors zero.
        smartRefreshLayout.setOnRefreshListener(layout -> loadFeeds(0, 0));
        smartRefreshLayout.setOnLoadMoreListener(layout -> {
            // No feeds have been loaded yet, so the spinner is stopped without a request. After
            // feeds 90 to 70 are loaded, a load-more calls loadFeeds(70, 0).
            if (bottomFeedId == 0) {
                smartRefreshLayout.finishLoadMore();
            } else {
                loadFeeds(bottomFeedId, 0);
            }
        });

    }

    // bottomId pages towards older feeds, topId fetches newer ones; both zero reloads the list
    private void loadFeeds(long bottomId, long topId) {
        showLoading();
        // The API takes topId before bottomId, the reverse of this method's parameters. The
        // request runs on the io scheduler, and callbacks come back on the Android main thread,
        // where views may be updated.
        addDisposable(CCApplication.getInstance().getApiInterface()
                .getFeedTimeline(topId, bottomId, PAGE_SIZE)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<RawDataRsp>() {
                    @Override
                    public void onSuccess(RawDataRsp rsp) {
                        if (!checkError(rsp)) {
                            // Stores the data of a successful full reload only.
                            if (bottomId == 0 && topId == 0) {
                                AppPreferences.setLatestFeedList(rsp.getDataJson());
                            }
                            RspFeedsParams params = rsp.getData(RspFeedsParams.class);
                            // A full reload replaces the list and resets the cursors to zero when
                            // the reply is empty. Otherwise cursors change only when the reply
                            // has feeds; for example, ids 90, 85, 70 set topFeedId to 90 and
                            // bottomFeedId to 70.
                            if (bottomId == 0 && topId == 0) {
                                adapter.setFeeds(params.feeds);
                                if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                    topFeedId = params.feeds.get(0).getId();
                                    bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                                } else {
                                    topFeedId = 0;
                                    bottomFeedId = 0;
                                }
                            } else if (topId > 0) {
                                adapter.prependFeeds(params.feeds);
                                if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                    topFeedId = params.feeds.get(0).getId();
                                }
                            } else if (bottomId > 0){
                                adapter.appendFeeds(params.feeds);
                                if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                                    bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                                }
                            }
                        } else {
                            // A rejected reply on a full reload shows the cached page. A rejected
                            // paging reply leaves the list as it was.
                            if (bottomId == 0 && topId == 0) {
                                loadCachedFeeds();
                            }
                        }
                    }

                    @Override
                    public void showError(String errMsg) {
                        super.showError(errMsg);
                        // A transport error falls back to the cache in the same way, but only for
                        // a full reload.
                        if (bottomId == 0 && topId == 0) {
                            loadCachedFeeds();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // Only the spinner that belongs to the kind of request that ran is
                        // stopped.
                        if (bottomId == 0 && topId == 0) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (bottomId > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }
                        // The empty view depends on adapter contents. A failed reload with no
                        // usable cache shows it, with a button that opens circle discovery.
                        if (adapter.isEmpty()) {
                            showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_feed, getString(R.string.feed_empty_tips), getString(R.string.discover_circles),
                                            v -> Navigator.openDiscoverCircles(getActivity(), 0), true)
                                    .setRootClickListener(null);
                        } else {
                            hideEmptyView();
                        }

                    }
                }));
    }

    private void loadCachedFeeds() {
        String json = AppPreferences.getLatestFeedList();
        // Nothing changes when no cache is stored or it fails to parse. Unlike a network reload,
        // an empty cached list keeps the previous cursor values.
        if (!TextUtils.isEmpty(json)) {
            RspFeedsParams params = GsonUtils.fromJson(json, RspFeedsParams.class);
            if (params != null && params.feeds != null) {
                adapter.setFeeds(params.feeds);
                if (AppUtils.isCollectionNotEmpty(params.feeds)) {
                    topFeedId = params.feeds.get(0).getId();
                    bottomFeedId = params.feeds.get(params.feeds.size() - 1).getId();
                }
            }
        }
    }

    @Override
    public View getScrollableView() {
        // The refresh layout serves as the scrolling view for Scrollable.ScrollCallback.
        return smartRefreshLayout;
    }

    public void scrollToTop() {
        // Does nothing while the fragment is not added to its activity.
        if (!isAdded()) return;
        feedList.smoothScrollToPosition(0);
        smartRefreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedItemRefresh event) {
        // Events arriving after the fragment is detached or its activity is gone are dropped, as
        // are events without a feed.
        if (!isAdded() || isActivityGone()) return;
        if (event.feed == null) return;
        adapter.updateFeed(event.feed);
    }
}
