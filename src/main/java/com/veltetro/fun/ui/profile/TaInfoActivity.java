/*
 * Shows a user's circles in one list. With a non-negative user id and type 1001 it starts two
 * requests together: one for every circle the user created and one for the first page of circles
 * the user joined. Each reply fills its own list, then updateAdapterData rebuilds the shared items
 * list from both, with a header row before each non-empty section, so the replies may arrive in
 * either order. Later joined pages come from the load-more gesture while page stays above -1.
 * Tapping a circle row opens the circle or sends a join request, and the returned circle replaces
 * it in all three lists.
 */
package com.veltetro.fun.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.CountryCode;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.CirclesParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.DetailCircleActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TaInfoActivity extends CCActivity {


    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    private TaInfoAdapter adapter;

    /**
     * Rows handed to the adapter: a CountryCode header row followed by its circles, with the
     * created section first and the joined section second; updateAdapterData rebuilds it whole.
     */
    private List<Parcelable> items;
    /**
     * Id read from the intent, -1 when the extra is missing; only ids of 0 or more trigger
     * loading.
     */
    private long userId;
    /**
     * Mode read from the intent, -1 when missing; only 1001 loads anything.
     */
    private int type = 0;
    /**
     * Created and joined circles are kept apart so each section can be rebuilt on its own; both
     * stay null unless type is 1001, and the load-more handler checks joinedCircles for that.
     */
    private List<Circle> createdCircles;
    private List<Circle> joinedCircles;
    /**
     * Next joined page to request: it starts at 1, rises by one after each reply that has more,
     * and becomes -1 after the last page, which blocks further requests.
     */
    private int page = 1;
    /**
     * Joined-circles total from the last joined-circles reply, 0 until one arrives.
     */
    private int joinedTotal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_info);
        ButterKnife.bind(this);
        // initViews must run first: readIntentAndLoadCircles starts requests whose callbacks use
        // adapter, which is created in initViews.
        initViews();
        readIntentAndLoadCircles();
    }

    private void readIntentAndLoadCircles() {
        items = new ArrayList<>();
        userId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1L);
        type = getIntent().getIntExtra("com.veltetro.fun.ui.profile.TaInfoActivity_type_key", -1);
        if (userId >= 0) {
            // The title reads as the user's own circles when the id equals the app's uid, and as
            // another user's circles otherwise.
            taToolbarTitle.setText(getString(userId == CCApplication.getInstance().getUid() ?
                    R.string.my_circle:R.string.ta_circle));

            // type 1001 shows the user's created and joined circles
            if (type == 1001){
                createdCircles = new ArrayList<>();
                joinedCircles = new ArrayList<>();
                loadCreatedCircles(userId);

                // Reset so that the first joined reply replaces joinedCircles instead of appending
                // to it.
                page = 1;
                loadJoinedCircles(userId);
            }

        }
    }

    private void loadJoinedCircles(long id) {
        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinedCircles(1, page, 100, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Circle>>>(){

                    @Override
                    protected void onStart() {
                        super.onStart();
                        TaInfoActivity.this.showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<Circle>> circlesRsp) {
                        // A reply that checkError flags is dropped without touching the lists or
                        // page.
                        if (checkError(circlesRsp)) {
                            return;
                        }
                        taSmartRefreshLayout.finishLoadMore();
                        List<Circle> circles = circlesRsp.getData().records;
                        // An empty page leaves the lists, page and adapter unchanged.
                        if (circles == null || circles.isEmpty())
                            return;

                        // Page 1 replaces the list and later pages append: 30 circles from page 1
                        // and then 10 from page 2 give 40 rows in the joined section.
                        if (page == 1) {
                            joinedCircles.clear();
                            joinedCircles.addAll(circles);
                        }else {
                            joinedCircles.addAll(circles);
                        }

                        // With has_more, page goes from 1 to 2 for the next load-more; without it,
                        // page becomes -1 and load-more is switched off.
                        if (circlesRsp.getData().has_more) {
                            page++;
                        } else {
                            page = -1;
                            taSmartRefreshLayout.setEnableLoadMore(false);
                        }
                        // Kept so that a later created-circles reply labels the joined header with
                        // the server total instead of the loaded count.
                        joinedTotal = circlesRsp.getData().getTotal();
                        updateAdapterData(createdCircles.size(), joinedTotal);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        TaInfoActivity.this.hideLoading();
                        taSmartRefreshLayout.finishLoadMore();
                        // The empty view shows only when both lists are empty.
                        if (AppUtils.isCollectionNotEmpty(joinedCircles)
                                || AppUtils.isCollectionNotEmpty(createdCircles)) {
                            hideEmptyView();
                        }else {
                            // The empty-state message depends on whether the id is the app's own
                            // uid.
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container),
                                    R.drawable.ic_empty_feed, getString(id == CCApplication.getInstance()
                                            .getUid() ? R.string.empty_circle_mine : R.string.empty_circle_other), "", null, true);
                        }
                    }
                }));
    }

    /**
     * Fetches every circle the user created in one request, without paging. It passes the last
     * joined total received, so the joined header keeps the server total once it is known.
     */
    private void loadCreatedCircles(long id) {
        addDisposable(CCApplication.getInstance().getApiInterface()
                .userCreatedCircles(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CirclesParams>>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        TaInfoActivity.this.showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CirclesParams> circlesRsp) {
                        if (checkError(circlesRsp))
                            return;

                        List<Circle> circles = circlesRsp.getData().getCircles();
                        if (circles == null || circles.isEmpty())
                            return;

                        // The created list is replaced whole because this request has no pages.
                        // joinedTotal is still 0 if the joined reply has not arrived, so the
                        // joined header then falls back to the loaded count.
                        createdCircles.clear();
                        createdCircles.addAll(circles);
                        updateAdapterData(createdCircles.size(), joinedTotal);
                        // At least one created circle exists at this point, so the empty view is
                        // hidden.
                        hideEmptyView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        TaInfoActivity.this.hideLoading();
                    }
                }));
    }

    /**
     * Rebuilds items from both lists; createCount labels the created header and joinedCount the
     * joined header. Example: 3 created and 12 joined circles loaded, with joinedCount 40, give
     * the rows [header, 3 circles, header, 12 circles], and the joined header is built from 40.
     */
    private void updateAdapterData(int createCount, int joinedCount) {
        if (items != null)
            items.clear();
        if (createdCircles != null && !createdCircles.isEmpty()) {
            // A CountryCode serves as the header row: the adapter gives CountryCode items the
            // header layout and shows their name.
            CountryCode cc = new CountryCode();
            cc.setName(getString(R.string.create_circle_count, createCount));
            items.add(cc);
            items.addAll(createdCircles);
        }

        if (joinedCircles != null && !joinedCircles.isEmpty()) {
            CountryCode cc = new CountryCode();
            // A joinedCount of 0 or less means no server total has arrived yet, so the loaded size
            // is used: joinedCount 0 with 12 circles loaded shows 12.
            cc.setName(getString(R.string.joined_circle_count, joinedCount <=0 ?
                    joinedCircles.size() : joinedCount));
            items.add(cc);
            items.addAll(joinedCircles);
        }

        // The adapter copies items into its own list, so later changes to items appear only after
        // another setItems call. An empty items list is ignored by the adapter, which keeps its
        // earlier rows.
        adapter.setItems(items);
    }


    private void initViews() {
        taToolbar.setNavigationOnClickListener(v -> finish());

        // Load-more fetches the next joined page only in type 1001 mode and while page is above
        // -1. Otherwise it ends the gesture, disables load-more and shows a toast.
        taSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (page > -1 && joinedCircles != null) {
                    loadJoinedCircles(userId);
                }else {
                    taSmartRefreshLayout.finishLoadMore();
                    taSmartRefreshLayout.setEnableLoadMore(false);
                    CommonUtils.showToast(R.string.toast_no_load_more);
                }
            }
        });

        adapter = new TaInfoAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setAdapter(adapter);
        // A tap on a joined circle opens its detail screen with the circle id; a tap on any other
        // circle sends a join request for it.
        adapter.setItemListener((position, data)->{
            if (data instanceof Circle) {
                Circle circle = (Circle) data;
                if (circle.isJoined()) {
                    Intent mIntent = new Intent(this, DetailCircleActivity.class);
                    mIntent.putExtra("com.veltetro.fun.ui.circle.DetailCircleActivity_id_key", circle.getId());
                    startActivity(mIntent);
                } else {
                    joinCircle(circle.getId());
                }
            }
        });
    }

    /**
     * Sends a join request for the circle id with an empty second argument. On success the
     * returned circle replaces the matching row, so the row redraws in the joined style.
     */
    private void joinCircle(long id) {
        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinCircle(id, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        TaInfoActivity.this.showLoading();
                    }

                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> r) {
                        if (checkError(r)) {
                            return;
                        }

                        Circle circle = r.getData().getCircle();
                        // List.indexOf compares with Circle.equals, so the returned circle must
                        // equal the listed one for its row to be found; if no row matches, nothing
                        // changes.
                        int i = items.indexOf(circle);
                        if (i > -1) {
                            // The row and the matching entries in createdCircles and joinedCircles
                            // are replaced, so later rebuilds keep the joined state.
                            items.set(i, circle);
                            replaceCircle(createdCircles, circle);
                            replaceCircle(joinedCircles, circle);
                            adapter.setItems(items);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.error("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        TaInfoActivity.this.hideLoading();
                        // Posted from onFinish rather than onSuccess, so sending it does not
                        // depend on checkError passing.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                    }
                })
        );
    }

    /**
     * Replaces the first element equal to circle; a null list or an absent circle leaves
     * everything unchanged.
     */
    private static void replaceCircle(List<Circle> list, Circle circle) {
        if (list == null)
            return;
        int i = list.indexOf(circle);
        if (i > -1)
            list.set(i, circle);
    }


}
