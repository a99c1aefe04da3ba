/*
 * Pages through the results of a circle search and shows them in a list with load-more, plus an
 * empty view that offers to create a circle. search starts over at page 1 for a new, non-empty
 * key. loadCircles fetches the current page: page 1 replaces the adapter's circles and later pages
 * are appended. The page field advances after each page that reports more results and becomes -1
 * when no more are reported, after which load-more stops at once. A response whose key or page no
 * longer matches the fields is dropped, so a slow older request cannot overwrite a newer one.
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

import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.login.RecomendCircleAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleSearchFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    RecomendCircleAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request, starting at 1; -1 marks that the last page was reached.
     */
    private int page = 1;
    private final int pageSize = 20;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * The key of the current results. It starts empty, so the first non-empty key always triggers a
   * load.
   */
  private String searchKey = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public static CircleSearchFragment newInstance(String searchKey) {
        CircleSearchFragment fragment = new CircleSearchFragment();
        Bundle args = new Bundle();
        args.putString("searchKey", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    public CircleSearchFragment() {
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupViews() {
        page = 1;
        // A key passed through newInstance is searched at once. Without one the list stays empty
        // until search is called.
        String initialKey = getArguments().getString("searchKey");
        adapter = new RecomendCircleAdapter(getContext(), true);
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

      // Only loading further pages is enabled; pull-to-refresh is off.
      smartRefreshLayout.setEnableRefresh(false);
      smartRefreshLayout.setOnLoadMoreListener(layout -> loadCircles());

      if(!TextUtils.isEmpty(initialKey)){
        search(initialKey);
      }
    }

    public void search(String key) {
        // Repeating the current key does nothing. For example, search("a") twice loads page 1 only
        // once.
        if (!TextUtils.isEmpty(key) && !key.equals(searchKey)) {
            searchKey = key;
            page = 1;
            loadCircles();
        }
    }

  private void loadCircles() {
    // After the last page, load-more is ended immediately without a request.
    if(page == -1){
      smartRefreshLayout.finishLoadMore();
      return;
    }
    showLoading();
    // The key and page at send time, compared with the fields when the response arrives.
    final String requestKey = searchKey;
    final int requestPage = page;
    addDisposable(CCApplication.getInstance().getApiInterface()
        .search(2, searchKey, page, pageSize)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>() {
          @Override
          public void onSuccess(CommonRsp<RspRecordsParams<Circle>> resp) {
            // Example: page 1 for "a" is still in flight when search("b") sets searchKey to "b"
            // and page to 1. The "a" response then fails the key check and is ignored.
            if (!checkError(resp) && TextUtils.equals(requestKey, searchKey) && requestPage == page) {
              RspRecordsParams<Circle> data = resp.getData();
              if (page == 1) {
                adapter.setCircles(data.records);
              } else {
                adapter.addCircles(data.records);
              }

              // With has_more true, page 1 moves to 2 for the next load-more. Otherwise page
              // becomes -1.
              if (data.has_more) {
                page++;
              }else{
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
                super.onFinish();
                dismissLoading();
                smartRefreshLayout.finishLoadMore();

                // Checked each time a request finishes. With no circles, the empty view shows the
                // search key in its tip and a button that opens circle creation; otherwise the
                // empty view is hidden.
                if(adapter.isEmpty()){
                    showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_search, "", getString(R.string.create_circle_by_me), v -> {
                        Navigator.openCreateCircle(getActivity());
                    }, true).getEmptyTips().setText(Html.fromHtml(getString(R.string.search_empty_circle, searchKey)));
                }else{
                    hideEmptyView();
                }
            }
        }));
    }

}
