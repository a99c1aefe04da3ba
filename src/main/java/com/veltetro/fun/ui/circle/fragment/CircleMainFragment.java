/*
 * Runs the main circle screen: a list of joined circles with live online data, a list of
 * recommended circles, pull-to-refresh, and search and create actions. refreshCircles resets
 * paging and loads both lists. Once the joined list arrives, loadOnlineData puts online data into
 * the classify adapter; it is also called by a timer between onResume and onPause and on a socket
 * auth event. Clicking a joined circle opens its detail screen, and a click reported with position
 * -100 also opens a party screen on top. EventBus events trigger either a full reload or a
 * joined-list-only reload, and every network result is handled on the main thread.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.MainActivity;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.CacheManager;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.rsp.CircleOnlineData;
import com.veltetro.fun.data.rsp.CircleOnlineParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.socket.model.SocketAuthSucess;
import com.veltetro.fun.ui.circle.CreateCircleActivity;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.fun.ui.circle.PartyCircleActivity;
import com.veltetro.fun.ui.circle.adapter.CircleClassifyAdapter;
import com.veltetro.fun.ui.circle.adapter.CircleRecommendAdapter;
import com.veltetro.fun.ui.circle.widget.CustomScrollView;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMainFragment extends BaseFragment {
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_create)
    ImageView commonToolbarCreate;
    @BindView(R.id.circle_title)
    TextView circleTitle;
    @BindView(R.id.circle_search_layout)
    LinearLayout circleSearchLayout;
    @BindView(R.id.circle_recommend_reclyclerview)
    RecyclerView mClassifyReclyclerview;
    @BindView(R.id.circle_main_toolbar)
    Toolbar circleMainToolbar;
    @BindView(R.id.circle_create_image)
    ImageView circleCreateImage;
    @BindView(R.id.circle_recommend_like_title)
    TextView circleRecommendLikeTitle;
    @BindView(R.id.circle_recommend_list)
    RecyclerView mCircleRecommendList;
    @BindView(R.id.circle_main_scrollview)
    CustomScrollView circleMainScrollview;
    @BindView(R.id.circle_main_refreshLayout)
    SmartRefreshLayout circleMainRefreshLayout;
    @BindView(R.id.circle_title_lay)
    View circleTitleLay;

    /**
     * Supplies the account id; loadOnlineData does nothing while that id is empty.
     */
    private CacheManager helper;

    private CircleClassifyAdapter classifyAdapter;
    private LinearLayoutManager classifyLayoutManager;

    private CircleRecommendAdapter recommendAdapter;
    private LinearLayoutManager recommendLayoutManager;

    /**
     * The next page of recommended circles to request, starting at 1. A value of -1 means the
     * server reported no more pages, and loadRecommendCircles stays idle until refreshCircles
     * resets it.
     */
    private int pageIndex;
    private List<Circle> recommendCircles;
    /**
     * Non-null only while the polling timer runs. startOnlineTimer checks it to avoid starting a
     * second timer, and onPause nulls it after disposing.
     */
    private io.reactivex.subscribers.DisposableSubscriber<Long> onlineDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_main_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, before any view exists, because loadOnlineData reads it on every
        // timer tick.
        helper = CacheManager.getInstance(getContext());
        AppLog.error("jdoe at sign >>> CircleMainFragment onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.error("jdoe at sign >>> CircleMainFragment onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Views are set up before initData, so the adapters and refresh layout exist by the time
        // the first responses arrive.
        initViews();
        initData();
        StatusBarUtils.fitStatusBarPadding(getActivity(), circleTitleLay);
    }

    // 初始化网络数据的方法
    private void initData() {
        refreshCircles();
    }

    // Polls the online data every 30 seconds while the fragment is resumed
    private void startOnlineTimer(){
        if (onlineDisposable == null) {
            // An initial delay of 0 makes the first tick fire immediately, so online data is
            // requested as soon as the fragment resumes. Ticks arrive on the main thread so
            // loadOnlineData can touch the adapter, and errors and completion are ignored.
            onlineDisposable = Flowable.interval(0L, 30L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long tick) {
                    loadOnlineData();
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void loadOnlineData() {
        String accId = helper.getAccId();
        if (!TextUtils.isEmpty(accId)) {
            addDisposable(CCApplication.getInstance().getApiInterface().getCircleOnlineData(accId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<CircleOnlineParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<CircleOnlineParams> rsp) {
                            // If checkError reports a problem with the response, nothing is
                            // changed.
                            if (checkError(rsp)) return;

                            List<CircleOnlineData> circleOnlineDatas = rsp.getData().getList();
                            // A missing or empty list leaves the adapter's earlier online data in
                            // place rather than clearing it.
                            if (circleOnlineDatas != null && !circleOnlineDatas.isEmpty()) {
                                classifyAdapter.setOnlineDataList(circleOnlineDatas);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.error("jdoe at sign >>> onResume()");
        // The cast assumes the host is MainActivity and throws otherwise. The timer is started
        // before it is handed to the activity, so each resume passes along the newly created
        // subscriber.
        MainActivity chatActivity = (MainActivity) getActivity();
        startOnlineTimer();
        chatActivity.addDisposable(this.onlineDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.error("jdoe at sign >>> onPause()");
        // Disposing and nulling lets the next onResume build a fresh timer, since startOnlineTimer
        // creates one only when the field is null.
        if (onlineDisposable != null && !onlineDisposable.isDisposed()) {
            onlineDisposable.dispose();
            onlineDisposable = null;
        }
    }

    private void initViews() {
        initClassifyList();
        initRecommendList();

        // A pull reloads page 1 of the recommendations and the joined list. Load-more is turned
        // off here because the next recommendation page is requested through the adapter's
        // callback.
        circleMainRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshCircles();
        });
        circleMainRefreshLayout.setEnableLoadMore(false);
        circleMainScrollview.setOnScrollListener((v, oldScrollX, scrollX, scrollY) -> {
            if (scrollY < oldScrollX && Math.abs(scrollY - oldScrollX) > 20) {
                circleMainToolbar.setVisibility(View.VISIBLE);
            } else if (scrollY > oldScrollX && oldScrollX <= 25) {
                circleMainToolbar.setVisibility(View.GONE);
            }
        });
    }

    public void refreshCircles() {
        // Resetting pageIndex to 1 also re-enables recommendation loading after an earlier last
        // page set it to -1.
        pageIndex = 1;
        loadRecommendCircles();
        loadJoinedCircles();
    }

    public void finishRefresh() {
        if (circleMainRefreshLayout != null) {
            circleMainRefreshLayout.autoRefresh();
        }
    }

    private void initRecommendList() {
        // The adapter gets the scroll view and a callback for the next page. Each call uses the
        // current pageIndex, so once paging has ended the callback does nothing.
        recommendAdapter = new CircleRecommendAdapter(getContext(), circleMainScrollview,() -> loadRecommendCircles());
        // Vertical scrolling is turned off for this list's own layout manager. setHasFixedSize
        // tells RecyclerView that adapter changes do not alter the list's own bounds.
        recommendLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCircleRecommendList.setLayoutManager(recommendLayoutManager);
        mCircleRecommendList.setHasFixedSize(true);
        mCircleRecommendList.setAdapter(recommendAdapter);
        recommendAdapter.setItemListener((position, item) -> {
            if (item instanceof Circle) {
                if (item instanceof Circle) {
                    Circle circle = (Circle) item;
                    Intent pubIntent = new Intent(getContext(), DetailCircleActivity.class);
                    // The extra key is a plain string, and the detail activity has to read it with
                    // the same text.
                    pubIntent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
                    getActivity().startActivity(pubIntent);
                }
            }
        });
    }

    private void initClassifyList() {
        classifyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mClassifyReclyclerview.setLayoutManager(classifyLayoutManager);
        classifyAdapter = new CircleClassifyAdapter(getActivity());
        mClassifyReclyclerview.setAdapter(classifyAdapter);
        classifyAdapter.setItemListener((position, item) -> {
            if (item !=null && item instanceof Circle) {
                Circle circle = (Circle) item;
                Intent pubIntent = new Intent(getContext(), DetailCircleActivity.class);
                pubIntent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
                // When the adapter reports position -100, the detail and party screens start
                // together. startActivities puts the last intent on top, so the party screen shows
                // first and Back returns to the detail screen.
                if (position == -100) {
                    final Intent partyCircle = new Intent(getActivity(), PartyCircleActivity.class);
                    partyCircle.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key", circle);
                    CircleOnlineData onlineData = classifyAdapter.findOnlineData(circle.getId());
                    // If there is no online data for this circle, the party screen opens without
                    // the user list and count extras.
                    if (onlineData != null) {
                        partyCircle.putParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key", (ArrayList<? extends Parcelable>) onlineData.getUsers());
                        partyCircle.putExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", onlineData.getTotal());
                    }
                    getActivity().startActivities(new Intent[]{pubIntent, partyCircle});
                    // Applies the slide-in-from-bottom animation to the entering screen, with no
                    // exit animation.
                    getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                } else {
                    getActivity().startActivity(pubIntent);
                }
            }
        });
    }

    private void loadJoinedCircles() {
        // This showLoading is paired with the dismissLoading in onFinish.
        showLoading();
        // Requests page 1 with a page size of 10000, so all joined circles come back in one
        // response.
        addDisposable(CCApplication.getInstance().getApiInterface().getJoinedCircles(1, 10000).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Circle>> rsp) {
                        if (checkError(rsp)) return;

                        List<Circle> circles = rsp.getData().records;
                        classifyAdapter.setCircles(circles);
                        // Online data is fetched again once the replaced list's rows are drawn,
                        // so the online data matches the new circles.
                        mClassifyReclyclerview.post(() -> loadOnlineData());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        // The empty state is decided from the adapter's current count, not from
                        // this response, so it reflects whatever the adapter holds at that moment.
                        if (classifyAdapter.getItemCount() == 0) {
                            showEmptyView(R.id.empty_container, R.drawable.ic_empty_feed, getString(R.string.no_circles));
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }

    //创建圈子
    @OnClick(2131230871)
    void createCircle() {
        Intent intent = new Intent(getContext(), CreateCircleActivity.class);
        startActivity(intent);
    }

    protected void loadRecommendCircles() {
        // Stops once paging has ended (pageIndex -1).
        if (pageIndex == -1) {
            return;
        }
        // The page number is captured when the request is made. For example, if refreshCircles
        // resets pageIndex to 1 while a page-2 request is still in flight, the late page-2 result
        // fails the check in onSuccess and is dropped.
        final int requestPage = pageIndex;
        addDisposable(CCApplication.getInstance().getApiInterface().getRecommendCircles(requestPage, 500).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>() {
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Circle>> rsp) {
                        if (checkError(rsp)) return;
                        if (requestPage != pageIndex) return;
                        recommendCircles = rsp.getData().records;
                        if (recommendCircles != null && !recommendCircles.isEmpty()) {
                            // The title above the recommendations is shown only when this response
                            // has at least one circle.
                            circleRecommendLikeTitle.setVisibility(View.VISIBLE);
                        } else {
                            circleRecommendLikeTitle.setVisibility(View.GONE);
                        }
                        // The flag is true for page 1 or when the total is 0, and false for later
                        // non-empty pages; for example, pageIndex 2 with a total of 40 passes
                        // false.
                        recommendAdapter.setCircles(recommendCircles, pageIndex <= 1 || rsp.getData().getTotal() == 0);
                        // Example: page 1 with has_more true leaves pageIndex at 2 for the
                        // adapter's next call; has_more false sets -1 and blocks further requests.
                        if (rsp.getData().has_more) {
                            pageIndex++;
                        } else {
                            pageIndex = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs for both pull-to-refresh and adapter-triggered loads, stopping the
                        // pull indicator and resetting the adapter's loading state.
                        circleMainRefreshLayout.finishRefresh();
                        recommendAdapter.resetLoading();
                        // The scroll view returns to the top after a first page load only.
                        if (requestPage <= 1) {
                            circleMainScrollview.scrollTo(0, 0);
                        }
                    }
                }));
    }

    /**
     * Delivered on the main thread so views can be touched. This event reloads both lists, while
     * RefreshCircleEvent below reloads only the joined list, which then also refreshes online
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyCircleSyncDone chatBoxSyncDone) {
        AppLog.error("jdoe at sign >>> onEventMainThread()  chatBoxSyncDone");
        refreshCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCircleEvent refreshCircleEvent) {
        loadJoinedCircles();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocketAuthSucess socketAuthSucess) {
        // Only authType 2 triggers an online data request; other auth types are ignored.
        if (socketAuthSucess.authType == 2) {
            AppLog.error("jdoe at sign >>> onEventMainThread() SocketAuthSucess");
            loadOnlineData();
        }
    }

    @OnClick(R.id.circle_search_layout)
    public void onSearchBrnClicked() {
        AppLog.debug("rroe", "SearchFragment");
        // The search screen opens only when the host is MainActivity; otherwise the click does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSearch();
        }
    }

}
