/*
 * Shows the subjects of one circle in a refreshable list. The circle id comes from the launching
 * Intent, and the subjects are fetched through the app's API interface on an IO thread. On the
 * main thread they are pushed into a SubjectAdapter, and the toolbar title shows their count.
 * Tapping an item opens SubjectDetailActivity for that subject. Pull-to-refresh runs the same load
 * again, and load-more is switched off. After each load the loading indicator goes away, and an
 * empty-state view is shown or hidden depending on whether the adapter holds any items.
 */
package com.veltetro.fun.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Subject;
import com.veltetro.fun.data.rsp.CircleSubjectsParams;
import com.veltetro.fun.ui.circle.adapter.SubjectAdapter;
import com.veltetro.fun.ui.feed.SubjectDetailActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SubJectsCircleActivity extends CCActivity {

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_menu)
    ImageView commonToolbarMenu;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.subjects_circle_reclerview)
    RecyclerView subjectsCircleReclerview;
    @BindView(R.id.subjects_circle_refreshlayout)
    SmartRefreshLayout subjectsCircleRefreshlayout;

    /**
     * Read once in initData and reused by every refresh; it stays 0 when the launching Intent
     * lacks the extra.
     */
    private long circleId;
    private SubjectAdapter subjectAdapter;

    /**
     * setupSubjectList must run before initData, because it creates subjectAdapter, which the
     * load's onFinish reads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_circle);
        setupSubjectList();
        initData();

        // The toolbar's navigation icon simply closes this screen.
        commonToolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }


    /**
     * This sets up the list, its adapter, the item click and refresh callbacks,
     * and the toolbar title.
     */
    private void setupSubjectList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        subjectsCircleReclerview.setLayoutManager(layoutManager);
        subjectAdapter = new SubjectAdapter(this);
        // The cast assumes every item the adapter reports is a Subject; any other object would
        // fail with a ClassCastException here.
        subjectAdapter.setItemListener((i, o) -> {
            openSubjectDetail((Subject) o);
        });
        subjectsCircleReclerview.setAdapter(subjectAdapter);
        subjectsCircleRefreshlayout.setOnRefreshListener((refreshLayout) -> {
            loadSubjects();
        });
        // The request takes only circleId and no page, so the list offers refresh only and no
        // load-more.
        subjectsCircleRefreshlayout.setEnableLoadMore(false);
        commonToolbarTitle.setText(R.string.subject);
    }

    private void openSubjectDetail(Subject bean) {
        Intent intent = new Intent(this, SubjectDetailActivity.class);
        // Passes both ids, so the detail screen can locate the subject within its circle.
        intent.putExtra("circle_id", bean.getCircle_id());
        intent.putExtra("subject_id", bean.getId());
        startActivity(intent);
    }


    private void initData() {
        // The key is matched as this exact string, and a missing extra leaves circleId at 0, which
        // is still sent to the API.
        circleId = getIntent().getLongExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", 0);
        loadSubjects();
    }

    private void loadSubjects() {
        // The request runs on the IO scheduler and its callbacks on the main thread, so they can
        // touch views directly; the subscription is handed to the activity through addDisposable.
        addDisposable(CCApplication.getInstance().getApiInterface().getCircleSubjects(circleId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                new ResponseObserver<CommonRsp<CircleSubjectsParams>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleSubjectsParams> rsp) {
                        // A response judged as an error resets the title to the plain label and
                        // toasts its message, and the adapter keeps whatever it showed before.
                        if (checkError(rsp)) {
                            commonToolbarTitle.setText(getString(R.string.subject));
                            CommonUtils.showToast(rsp.getMsg());
                        } else {
                            List<Subject> subjects = rsp.getData().getSubjects();
                            // A null or empty list changes neither the title nor the adapter, so a
                            // refresh that returns no subjects keeps the old items on screen. With
                            // 3 subjects, the title uses subject_count with 3.
                            if (subjects != null && !subjects.isEmpty()) {
                                commonToolbarTitle.setText(getString(R.string.subject_count, subjects.size()));
                                subjectAdapter.setSubjects(subjects);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        subjectsCircleRefreshlayout.finishRefresh();
                        if (subjectAdapter.isEmpty()) {
                            showEmptyViewById(R.id.empty_container,
                                    R.drawable.ic_empty_feed,
                                    getString(R.string.no_data));
                        } else {
                            hideEmptyView();
                        }
                    }
                }
        ));
    }
}
