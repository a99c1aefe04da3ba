/*
 * Runs the circle selection step after login. A three-column grid lets the user pick circles, and
 * a list lets them pick recommended circles. Each adapter's item listener recomputes the state of
 * its own button. Pressing the grid's next button sends the picked ids and then reloads the
 * recommendations. Pressing the open button joins the picked recommended circles and, on success,
 * replaces this screen with the main screen. Every network call runs on the io scheduler, and its
 * result is delivered on the main thread, so the views can be touched in the callbacks.
 */
package com.veltetro.fun.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.fun.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SelectFunctivity extends CCActivity {

    @BindView(R.id.create_circle_fragment_layout1)
    RecyclerView mShowLayout1;
    @BindView(R.id.page_back)
    ImageView pageBack;
    @BindView(R.id.create_circle_title)
    TextView createCircleTitle;
    @BindView(R.id.create_circle_desc)
    TextView createCircleDesc;
    @BindView(R.id.create_circle_next)
    TextView createCircleNext;
    @BindView(R.id.open_fun)
    TextView openFun;
    @BindView(R.id.circle_list)
    RecyclerView circleList;
    @BindView(R.id.circle_recommend_page)
    LinearLayout circleRecommendPage;

    private GridLayoutManager gridLayoutManager;
    private CircleCreateFristAdapter createCircleAdapter;
    private RecomendCircleAdapter recommendAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews because initViews configures the views from this
        // layout.
        setContentView(R.layout.ac_select_fun);
        initViews();
        loadRecommendCircles();
    }

    private void initViews() {

        // Vertical scrolling is turned off, so the three-column grid lays out its items without
        // scrolling on its own.
        gridLayoutManager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // The 20dp gap is converted to pixels for the current screen density before it is given to
        // the grid decoration.
        int spacing = DensityUtils.dpToPx(this, 20);
        mShowLayout1.addItemDecoration(new GridSpacingItemDecoration( spacing));
        mShowLayout1.setLayoutManager(gridLayoutManager);
        createCircleAdapter = new CircleCreateFristAdapter(this);
        mShowLayout1.setAdapter(createCircleAdapter);
        // Each change of selection in the grid recomputes the label and the enabled state of the
        // next button.
        createCircleAdapter.setItemListener((pos, data) -> updateCreateButton());


        circleList.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new RecomendCircleAdapter(this);
        circleList.setAdapter(recommendAdapter);

        // Each change of selection in the recommended list recomputes whether the open button may
        // be pressed.
        recommendAdapter.setItemListener((pos, data) -> updateOpenFunButton());

        circleRecommendPage.setVisibility(View.VISIBLE);
        // The open button starts disabled and is enabled only by updateOpenFunButton once
        // something is selected.
        openFun.setEnabled(false);
    }

    private void updateCreateButton() {
        int selected = createCircleAdapter.getSelectedCount();
        // The count is shown only when more than one item is picked. With 1 item picked the label
        // is the plain done text; with 2 it is the numbered text for 2.
        if(selected > 1) {
            createCircleNext.setText(getString(R.string.done_with_number, selected));
        }else{
            createCircleNext.setText(getString(R.string.done));
        }
        // The button is enabled only when at least 3 items are picked. With 2 picked the numbered
        // label shows but the button stays disabled; with 3 it becomes enabled.
        createCircleNext.setEnabled(!(selected < 3));
    }

    private void updateOpenFunButton() {
        int selected = recommendAdapter.getSelectedCount();
        openFun.setEnabled(selected > 0);
    }

    @OnClick(R.id.page_back)
    public void onPageBackClicked() {
        finish();
    }

    @OnClick(R.id.open_fun)
    public void onOpenFunClicked() {
        // The selection count is checked again here, so a press with nothing selected sends no
        // request.
        if (recommendAdapter.getSelectedCount() > 0) {
            joinCircle(recommendAdapter.getSelectedIds());
        }
    }

    @OnClick(R.id.create_circle_next)
    public void onCreateCircleNext() {
        // The ids currently picked in the grid are sent. On success the recommended page is shown,
        // the user info is refreshed, and the recommendation list is fetched again.
        addDisposable(CCApplication.getInstance().getApiInterface().commitSelection(createCircleAdapter.getSelectedIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>(){
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if (!this.checkError(rsp)) {
                            circleRecommendPage.setVisibility(View.VISIBLE);
                            CCApplication.getInstance().fetchUserInfo();
                            SelectFunctivity.this.loadRecommendCircles();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    /**
     * This loads recommended circles (arguments 1 and 10) and replaces the list
     * contents on success. The loading shown here is hidden in onFinish.
     */
    public void loadRecommendCircles(){
        showLoading();
        // The list is requested with the arguments 1 and 10. Only the records of the returned data
        // are handed to the adapter.
        addDisposable(CCApplication.getInstance().getApiInterface().getRecommendCircles(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>(){
                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Circle>> rsp) {
                        if (!this.checkError(rsp)) {
                            recommendAdapter.setCircles(rsp.getData().records);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

    public void joinCircle(String circleId){
        showLoading();
        // circleId is the value that getSelectedIds of the recommended adapter returns, passed to
        // the join request unchanged.
        addDisposable(CCApplication.getInstance().getApiInterface().joinCircles(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>(){
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (!this.checkError(rsp)) {
                            // On success the new-user flag is cleared, and the locally held user's
                            // circle count is set to the number of selected recommendations before
                            // the full user info is fetched.
                            LoginActivity.isNewUser = false;
                            CCApplication.getInstance().getUser2().setCircle_count(recommendAdapter.getSelectedCount());
                            CCApplication.getInstance().fetchUserInfo();
                            // The activity is finished first and the main screen is then opened
                            // with the same activity as context, so this step does not stay behind
                            // the main screen.
                            SelectFunctivity.this.finish();
                            Navigator.openMain(SelectFunctivity.this);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                }));
    }

}
