/*
 * Adapter base that adds paging. A scroll listener on the RecyclerView calls onLoadMore when the
 * last item comes into view, and a loading flag blocks repeat calls until finishLoadMore clears
 * it. The scroll fields are refreshed on each scroll event, and subclasses can read them.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.util.AppLog;

public abstract class LoadMoreHelper extends AbstractRecyclerAdapter {
    protected boolean loading;
    protected int totalItemCount;
    protected int lastVisiblePosition;
    private LoadMoreHelper.OnLoadMoreListener loadMoreListener;



    /**
     * The RecyclerView must already have its layout manager set, because the scroll listener is
     * attached only here.
     */
    public LoadMoreHelper(Context context, RecyclerView view) {
        this(context, view, null);
    }

    public LoadMoreHelper(Context context, RecyclerView view, LoadMoreHelper.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        attachScrollListener(view);
    }

    public void setLoadMoreListener(LoadMoreHelper.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private void attachScrollListener(RecyclerView view) {
        // LinearLayoutManager subclasses such as GridLayoutManager pass this check. Any other
        // manager, or a null view, leaves the adapter with no paging trigger.
        if (view != null && view.getLayoutManager() instanceof LinearLayoutManager){
            final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
            view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    AppLog.debug("test","onScrollStateChanged:"+newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    // Example: with 20 items the trigger needs position 19, so a partly visible
                    // last row is enough.
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    AppLog.debug("test","totalItemCount ="+totalItemCount+"-----lastVisibleItemPosition ="+lastVisiblePosition+",isLoading:"+layoutManager.findLastCompletelyVisibleItemPosition());

                    // request more once the last item is visible
                    if (!loading && totalItemCount - 1 == lastVisiblePosition && loadMoreListener != null) {
                        // Stays true until finishLoadMore is called. Callers must call it after
                        // every load, failed ones included, or paging stops. It is set first, so
                        // a listener that finishes at once re-arms the trigger.
                        loading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    /**
     * Clears the flag only. Nothing calls the listener again until the next scroll event meets the
     * condition.
     */
    public void finishLoadMore(){
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
