/*
 * Shows a feed of user activities in a pull-to-refresh list, loading pages of twenty from the API.
 * initView sets up the list and starts a full load. Pull-to-refresh, refresh() and a qualifying
 * ActivityNotifyEvent also reload from scratch, while load-more fetches the page after the stored
 * bottomId. Every load goes through loadActivities. Its success callback replaces, prepends or
 * appends items and records the ids of the first and last items as paging cursors. Its finish
 * callback stops the refresh indicators and toggles the empty view.
 */
package com.veltetro.fun.ui.im;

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
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.scrollable.Scrollable;
import com.veltetro.fun.data.UserActivity;
import com.veltetro.fun.socket.model.ActivityNotifyEvent;
import com.veltetro.fun.ui.im.adapter.UserActivityAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态列表
 */

public class ImDongtaiFragment extends BaseFragment implements Scrollable.ScrollCallback {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Id of the first item shown, set after a full load or a prepend; 0 until a non-empty full
     * load succeeds.
     */
    private long topId = 0;

    /**
     * Id of the last item shown, passed as the cursor for the next load-more page.
     */
    private long bottomId = 0;
    private final int pageSize = 20;

    UserActivityAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dongtai_list;
    }

    @Override
    protected void initView() {
        initViews();
        loadActivities(0, 0);
    }

    @Override
    public View getScrollableView() {
        return list;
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


    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(getActivity(), R.color.color_f6f6f6, DensityUtils.dpToPx(getActivity(), 10.0F));
        list.addItemDecoration(divider);

        adapter = new UserActivityAdapter(getActivity());
        list.setAdapter(adapter);

        // Pull-to-refresh passes zeros for both cursors, so the adapter's contents are replaced
        // rather than extended.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadActivities(0, 0);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadActivities(bottomId, 0);
        });
    }

    /**
     * The parameter order is (bottomId, topId), while the API call takes (topId, bottomId). The
     * parameters shadow the fields, so the callbacks read this call's arguments and write the
     * fields only through ImDongtaiFragment.this.
     */
    private void loadActivities(long bottomId, long topId) {
        showLoading();
        addDisposable(CCApplication.getInstance().getApiInterface().getUserActivities(topId, bottomId, pageSize).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                new ResponseObserver<CommonRsp<Map<String, List<UserActivity>>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, List<UserActivity>>> rsp) {
                        if (!checkError(rsp)) {
                            List<UserActivity> activities = rsp.getData().get("activities");
                            // Both zero means a full load: the list is replaced and both cursors
                            // reset from its ends. For example, ids 120 first and 101 last give
                            // topId 120 and bottomId 101, so the next load-more passes 101. An
                            // empty result leaves the cursors unchanged.
                            if (bottomId == 0 && topId == 0) {
                                adapter.setActivities(activities);
                                if (AppUtils.isCollectionNotEmpty(activities)) {
                                    list.smoothScrollToPosition(0);
                                    ImDongtaiFragment.this.topId = activities.get(0).getId();
                                    ImDongtaiFragment.this.bottomId = activities.get(activities.size() - 1).getId();
                                }

                            } else if (topId > 0) {
                                adapter.prependActivities(activities);
                                if (AppUtils.isCollectionNotEmpty(activities)) {
                                    ImDongtaiFragment.this.topId = activities.get(0).getId();
                                }
                            } else if (bottomId > 0) {
                                // Load-more branch: only the bottom cursor moves, to the last
                                // appended item's id. An empty page leaves it unchanged, so a
                                // later load-more requests the same page again.
                                adapter.appendActivities(activities);
                                if (AppUtils.isCollectionNotEmpty(activities)) {
                                    ImDongtaiFragment.this.bottomId = activities.get(activities.size() - 1).getId();
                                }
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
                        // These checks read this call's arguments, not the fields. A full load
                        // closes both indicators, since either gesture may have led to it.
                        if (bottomId == 0 && topId == 0) {
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (bottomId > 0) {
                            smartRefreshLayout.finishLoadMore();
                        }

                        // An empty adapter after the load shows the empty-state view inside
                        // fragment_container; any items hide it.
                        if (adapter.isEmpty()) {
                            showNetworkAwareEmptyView((ViewGroup) findView(R.id.fragment_container), R.drawable.ic_empty_message,
                                    getString(R.string.activity_empty_tips), "", null, true);
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActivityNotifyEvent activityNotifyEvent) {
        // Only events with tabSelected false trigger a full reload here.
        if (!activityNotifyEvent.tabSelected) {
            loadActivities(0, 0);
        }
    }

    public void refresh() {
        // isAdded skips the call when the fragment is not attached to an activity. autoRefresh
        // shows the indicator and fires the refresh listener, which runs a full load.
        if(isAdded()){
            smartRefreshLayout.autoRefresh();
        }
    }
}
