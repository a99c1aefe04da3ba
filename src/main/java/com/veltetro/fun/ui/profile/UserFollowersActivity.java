/*
 * Lists the followers of the user whose id comes in the intent, one page per request. The first
 * request runs from onCreate, and each load-more gesture asks for the next page. page holds the
 * next page number, or -1 once the server reports no more, which turns later calls into no-ops.
 * The first page replaces the adapter's users and later pages append to them. After each request,
 * load-more ends and the empty view is shown or hidden depending on whether the adapter holds any
 * user.
 */
package com.veltetro.fun.ui.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.profile.adapter.UserListAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserFollowersActivity extends CCActivity {


    @BindView(R.id.ta_toolbar)
    Toolbar taToolbar;
    @BindView(R.id.ta_recycler_view)
    RecyclerView taRecyclerView;
    @BindView(R.id.ta_toolbar_title)
    TextView taToolbarTitle;
    @BindView(R.id.ta_smart_refresh_layout)
    SmartRefreshLayout taSmartRefreshLayout;

    @BindView(R.id.ta_toolbar_div_line)
    View taToolbarDivLine;

    private UserListAdapter adapter;

    private long userId;
    private int page = 1;
    private String userName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follows);
        initViews();
        readIntentAndLoadFollowers();
    }

    private void readIntentAndLoadFollowers() {
        // The extras use the TaInfoActivity key names. A missing id gives -1, and then nothing
        // loads and the title stays as the layout set it.
        userId = getIntent().getLongExtra("com.veltetro.fun.ui.profile.TaInfoActivity_id_key", -1L);
        userName = getIntent().getStringExtra("com.veltetro.fun.ui.profile.TaInfoActivity_name_key");
        if (userId >= 0) {
            // The name extra may be absent, so nullToEmpty keeps the title's format argument
            // non-null.
            taToolbarTitle.setText(userId == CCApplication.getInstance().getUid() ? getString(R.string.my_followers) :
                    getString(R.string.user_followers_title, CommonUtils.nullToEmpty(userName)));

            loadFollowers();
        }
    }

    private void loadFollowers() {
        // -1 means the last page has already been received.
        if (page == -1) {
            return;
        }
        // The page is captured at request time, so the reply chooses between replace and append by
        // the page it asked for, even if page changes meanwhile.
        int currentPage = page;
        addDisposable(CCApplication.getInstance().getApiInterface()
                .userFollowers(userId, page, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> r) {
                        if (checkError(r))
                            return;

                        if (currentPage == 1) {
                            adapter.setUsers(r.getData().records);
                        } else {
                            adapter.appendUsers(r.getData().records);
                        }


                        // has_more moves page from 1 to 2 and so on; without it, page becomes -1
                        // and load-more is disabled.
                        if (r.getData().has_more) {
                            page++;
                        } else {
                            page = -1;
                            taSmartRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        taSmartRefreshLayout.finishLoadMore();
                        // The empty view follows the adapter's contents, so users from an earlier
                        // page keep it hidden even when a later request fails.
                        if (adapter.isEmpty()) {
                            showEmptyViewWithNetworkCheck((ViewGroup) findViewById(R.id.empty_container), R.drawable.ic_empty_feed, getString(userId == CCApplication.getInstance().getUid() ? R.string.empty_followers_mine
                                    : R.string.empty_followers_other), "", null, true);
                        } else {
                            hideEmptyView();
                        }
                    }
                }));
    }


    private void initViews() {
        taToolbar.setNavigationOnClickListener(v -> finish());

        // Pull-to-refresh is off, so the list only pages forward through load-more.
        taSmartRefreshLayout.setEnableRefresh(false);
        taSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadFollowers();
        });

        adapter = new UserListAdapter(this);
        taRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taRecyclerView.setAdapter(adapter);
    }

}
