/*
 * Shows who voted for one poll option. The option arrives as JSON in the intent's vote_item extra,
 * and its count, percentage and text fill the header. Voters are then fetched page by page into a
 * list. Pull-to-refresh restarts at page 1 and load-more continues from the stored page; both go
 * through loadUsers, which keeps page at -1 once the server reports no more data.
 */
package com.veltetro.fun.ui.feed;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.VoteOption;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.profile.adapter.UserListAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VoteOptionDetailActivity extends CCActivity {
  @BindView(R.id.back)
  ImageView back;

  @BindView(R.id.titile)
  TextView titile;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.option_percentage)
  ProgressBar optionPercentage;

  @BindView(R.id.select_icon)
  CheckBox selectIcon;

  @BindView(R.id.choice_text)
  TextView choiceText;

  @BindView(R.id.choice_percent)
  TextView choicePercent;
  @BindView(R.id.prgress_top_lay)
  ConstraintLayout prgressTopLay;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.ta_smart_refresh_layout)
  SmartRefreshLayout taSmartRefreshLayout;
  private VoteOption voteOption;
  LinearLayoutManager layoutManager;
  UserListAdapter adapter;
  /**
   * Next page to request; -1 means the last page has been loaded and further loads are skipped.
   */
  private int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vote_option_detail);
    loadOptionFromIntent();
    // Refresh resets page first, so loading works again even after the list has reached its end.
    taSmartRefreshLayout.setOnRefreshListener(l -> {
      page = 1;
      loadUsers();
    });//刷新
    taSmartRefreshLayout.setOnLoadMoreListener(l -> loadUsers());//加载更多
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new UserListAdapter(this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerDecoration(this, R.color.color_6e, dpToPx(.5f)));
  }

  /**
   * Closes the screen when the extra is missing or empty, or when the parsed option has id 0,
   * since the voter request is keyed on that option id.
   */
  private void loadOptionFromIntent() {
    String json = getIntent().getStringExtra("vote_item");
    if (TextUtils.isEmpty(json)) {
      finish();
    } else {
      voteOption = GsonUtils.fromJson(json, VoteOption.class);
      if (voteOption.getId() == 0) {
        finish();
      } else {
        titile.setText(getString(R.string.option_count, voteOption.getVote_count()));
        optionPercentage.setProgress(voteOption.getPercent());
        choicePercent.setText(voteOption.getPercent() + "%");
        choiceText.setText(voteOption.getOption_desc());
        page = 1;
        // The first page is requested before onCreate creates the adapter. This works because the
        // response is observed on the main thread, so onSuccess cannot run until onCreate has
        // returned.
        loadUsers();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    CCApplication.getInstance().stopLocationListening();
  }


  private void loadUsers() {
    if (page == -1) return;
    // Captured so the callback knows whether this request was for the first page, even if a
    // refresh or load-more changes page while it is in flight.
    final int currentPage = page;
    addDisposable(CCApplication.getInstance().getApiInterface().getVoteOptionUsers(voteOption.getVote_id(),
        voteOption.getId(), page, 30)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
          @Override
          public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
            // An error response leaves page and the list unchanged, so the same page is requested
            // next time.
            if (checkError(rsp)) {
              return;
            }
            // A first page replaces the list; later pages append to it.
            if (currentPage == 1) {
              adapter.setUsers(rsp.getData().records);
            } else {
              adapter.appendUsers(rsp.getData().records);
            }
            // Example: page 1 returns has_more true, so page becomes 2 and the next load-more asks
            // for page 2 with 30 per page. A response without more data sets page to -1 and
            // disables load-more.
            if (rsp.getData().has_more) {
              page++;
              taSmartRefreshLayout.setEnableLoadMore(true);
            } else {
              page = -1;
              taSmartRefreshLayout.setEnableLoadMore(false);
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            if (currentPage == 1) {
              taSmartRefreshLayout.finishRefresh();
            } else {
              taSmartRefreshLayout.finishLoadMore();
            }
          }
        }));
  }


  @OnClick(R.id.back)
  public void onViewClicked() {
    finish();
  }
}
