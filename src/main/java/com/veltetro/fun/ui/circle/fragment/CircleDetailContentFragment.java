/*
 * Shows circle detail content in a single RecyclerView. initView gives the list a
 * CircleDetailContentAdapter built from the context alone and a linear layout manager, so
 * mRecyclerview must already be bound when initView runs. Nothing in this fragment hands items to
 * the adapter.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.ui.circle.adapter.CircleDetailContentAdapter;

public class CircleDetailContentFragment extends BaseFragment {
    private static String argumentsKey = "fragment_argments_key";
    @BindView(R.id.detail_content_notice_recyclerview)
    RecyclerView mRecyclerview;

    private CircleDetailContentAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_detail_content_fragment;
    }

    @Override
    protected void initView() {
        // The adapter receives only a context; no data source or click listener is passed to it
        // here.
        adapter = new CircleDetailContentAdapter(getContext());

        // This is the same anonymous layout manager as the recommend list in CircleMainFragment,
        // with canScrollVertically() forced to return false.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The layout manager is set before the adapter, so the list has a way to lay out rows by
        // the time it has items to show.
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(adapter);

    }

    /**
     * Returns the base implementation's view unchanged; neither this override nor onDestroyView
     * adds any behaviour.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
