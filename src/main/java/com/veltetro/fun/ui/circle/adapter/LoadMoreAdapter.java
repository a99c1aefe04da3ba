/*
 * Base for recycler adapters that ask for more data when the user scrolls to the end of either a
 * RecyclerView with a LinearLayoutManager or a NestedScrollView. Each scroll listener calls
 * onLoadMore once and then sets loading. That flag blocks further calls until resetLoading is
 * invoked after the page arrives. If no listener is set when the end is reached, loading stays
 * false, so a later scroll can still trigger it.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.ScrollUtil;
import com.veltetro.fun.base.BaseRecyclerAdapter;

public abstract class LoadMoreAdapter extends BaseRecyclerAdapter {


    /**
     * True from an onLoadMore call until resetLoading; both scroll paths read and set it.
     */
    protected boolean loading;
    private LoadMoreAdapter.OnLoadMoreListener loadMoreListener;
    /**
     * These two values are refreshed on each RecyclerView scroll event and left for subclasses to
     * read.
     */
    protected int totalItemCount;
    protected int lastVisiblePosition;

    public LoadMoreAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, null);
    }

    public LoadMoreAdapter(Context context, RecyclerView recyclerView, OnLoadMoreListener loadMoreListener) {
        super(context);
        this.loadMoreListener = loadMoreListener;

        bindRecyclerView(recyclerView);
    }

    public LoadMoreAdapter(Context context, NestedScrollView scrollView, OnLoadMoreListener loadMoreListener) {
        super(context);
        this.loadMoreListener = loadMoreListener;

        bindScrollView(scrollView);
    }

    private void bindScrollView(NestedScrollView scrollView) {
        if (scrollView!=null){
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    AppLog.debug("dev","scrollY:"+scrollY+","+ScrollUtil.getScrollRange(v));
                    // scrollY is compared with the scroll range from ScrollUtil. A range of zero
                    // or less never triggers loading.
                    int threshold =ScrollUtil.getScrollRange(v);
                    if (threshold>0&&!loading && scrollY >= threshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            // Set only after a listener actually ran, so one load request fires
                            // per reset.
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the listener; both scroll paths read it at event time, so setting it after
     * construction works.
     */
    public void setItemListener(OnLoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    private void bindRecyclerView(RecyclerView recyclerView) {
        // Only a LinearLayoutManager offers findLastVisibleItemPosition. With any other layout
        // manager, or a null view, no listener is added and scrolling never calls onLoadMore.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    AppLog.debug("test","onScrollStateChanged:"+newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);



                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();


                    AppLog.debug("test","totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" + lastVisiblePosition+",isLoading:"+layoutManager.findLastCompletelyVisibleItemPosition());

                    // Fires when the last item is at least partly visible, e.g. with 20 items the
                    // last visible position must be 19. With 0 items, 0 - 1 = -1 equals the -1
                    // returned when nothing is visible, so an empty list can trigger a load too.
                    if (!loading && totalItemCount - 1 == lastVisiblePosition) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Call once a page has loaded or failed; until then neither scroll path calls onLoadMore
     * again.
     */
    public void resetLoading() {
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
