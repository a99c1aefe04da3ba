/*
 * Lists the circles recommended under one Topic passed as a fragment argument. initView builds a
 * non-scrolling RecyclerView with CircleRecommendAdapter and loads a page of up to 10 circles; the
 * page field holds the next page number and becomes -1 when the server reports no more. Tapping a
 * circle not yet joined calls joinCircle, which swaps the joined entry into the loaded list,
 * refreshes the adapter and posts ClassifyCircleSyncDone from onFinish.
 */
package com.veltetro.fun.ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Topic;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.adapter.CircleRecommendAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 话题下的推荐圈子列表
 */

public class CircleRecommendFragment extends BaseFragment {

    @BindView(R.id.circle_recommend_list)
    RecyclerView mRecyclerView;
    CircleRecommendAdapter adapter;

    /**
     * Next page to request: set to 1 in initViews, incremented after a page that reports more, and
     * -1 once the server reports no more.
     */
    private int page = 0;

    private LinearLayoutManager layoutManager;

    /**
     * Holds the list from the latest loaded page; joinCircle looks up and replaces entries in it.
     */
    private List<Circle> circles;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_recommend_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView() {
        initViews();
    }

    /**
     * The topic is stored under a fixed key that initViews reads back with the same string, so
     * both must stay identical.
     */
    public static CircleRecommendFragment newInstance(Topic topic) {

        CircleRecommendFragment fragment = new CircleRecommendFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.veltetro.fun.ui.circle.fragment.CircleRecommendFragment_key", topic);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        page = 1;
        Bundle args = getArguments();
        Topic topic = args.getParcelable("com.veltetro.fun.ui.circle.fragment.CircleRecommendFragment_key");
        adapter = new CircleRecommendAdapter(getContext(), mRecyclerView);
        // Vertical scrolling is turned off in the layout manager, so the list never scrolls by
        // itself.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(adapter);

        // 点击未加入的圈子时直接加入
        adapter.setItemListener((position, item) -> {
            if (item instanceof Circle) {
                if (!((Circle) item).isJoined()) {
                    joinCircle((Circle) item);
                }
            }

        });
        // Without a topic no request is made and the list stays empty.
        if (topic != null && page != -1) {
            loadCircles(topic.getId());
        }
    }

    protected void loadCircles(long topicId) {
        // Requests the current page with a page size of 10, on the io scheduler with results
        // delivered on the main thread.
        addDisposable(CCApplication.getInstance().getApiInterface().getTopicCircles(topicId, page, 10).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>() {

            @Override
            public void onSuccess(CommonRsp<RspRecordsParams<Circle>> rsp) {
                if (!checkError(rsp)) {
                    // has_more decides the next page: true advances page, e.g. from 1 to 2, while
                    // false sets it to -1.
                    if (rsp.getData().has_more) {
                        page++;
                    } else {
                        page = -1;
                    }

                    // The records replace the held list rather than being appended, and the
                    // adapter receives that same list.
                    circles = rsp.getData().records;
                    adapter.setCircles(circles, true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void joinCircle(Circle circle) {
        showLoading();
        addDisposable(CCApplication.getInstance().getApiInterface().joinCircle(circle.getId(), "").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (!checkError(rsp)) {
                    Circle joinedCircle = rsp.getData().getCircle();
                    if (joinedCircle != null) {
                        // indexOf relies on Circle.equals to find the entry for the joined circle;
                        // if none matches, the list and adapter are left as they are.
                        int index = circles.indexOf(joinedCircle);
                        if (index > -1) {
                            circles.set(index, joinedCircle);
                            adapter.setCircles(circles, true);
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.error("devname at sign >>> onError()" + e.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Posted in onFinish after the loading indicator is dismissed, without checking
                // whether the join succeeded.
                CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
            }
        }));
    }

}
