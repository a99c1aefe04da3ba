/*
 * Shows the parties of one circle in a vertical RecyclerView, loading them page by page from the
 * HTTP API. The list reloads from page 1 whenever a PartyInfoEvent or PartyExitEvent arrives.
 * Tapping a party fetches its chatbox over the socket API, refreshes the local ChatBox record and
 * then either opens the chat room or asks the host PartyCircleActivity to show a join prompt,
 * depending on whether the circle is joined. The page field is shared by the adapter callback, the
 * loader and the event handlers. readArguments must fill circle before loadParties runs.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.db.DatabaseManager;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.PartyExitEvent;
import com.veltetro.fun.data.event.PartyInfoEvent;
import com.veltetro.fun.data.rsp.Party;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.SyncManager;
import com.veltetro.fun.socket.parser.ChatBoxParser;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.circle.PartyCircleActivity;
import com.veltetro.fun.ui.circle.adapter.PartyContentAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.proto.im.AuvChatbox;
import com.veltetro.proto.im.ImObject;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CirclePartyContentFragment extends BaseFragment {

  private int position;

  /**
   * Next page to request, starting at 1. It is set to -1 once the server reports no more pages,
   * and that stops the adapter's load-more callback.
   */
  private int page = 1;

  private int pageSize = 50;

  @BindView(R.id.party_content_recyclerview) RecyclerView partyContentRecyclerview;
  Unbinder unbinder;
  @BindView(R.id.party_content_root) ConstraintLayout partyContentRoot;
  private Circle circle;

  private PartyContentAdapter partyAdapter;

  @Override
  protected void initView() {

    readArguments();

    // Vertical scrolling is turned off for the list itself.
    LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    };
    manager.setOrientation(RecyclerView.VERTICAL);
    partyContentRecyclerview.setLayoutManager(manager);
    partyAdapter = new PartyContentAdapter(getContext(), partyContentRecyclerview);
    // Load-more callback: it does nothing after the last page, when page is -1.
    partyAdapter.setItemListener(() ->{
      if(page != -1){
        loadParties();
      }
    });
    // Item taps only start a join when the tapped object is a Party.
    partyAdapter.setItemListener((index, o) ->{
      if(o instanceof Party){
        Party party = (Party) o;
        joinParty(party);
      }
    });


    partyContentRecyclerview.setAdapter(partyAdapter);

    // Restarting at page 1 makes the first response reach the adapter with the first-page flag
    // set.
    page = 1;
    loadParties();

  }

  private void joinParty(Party party) {
    joinChatbox(party.getChatbox_id());
  }

  /**
   * Requests chatbox info on the io scheduler and handles the reply on the main thread. The
   * subscription goes through addDisposable.
   */
  private void joinChatbox(long id) {
    addDisposable(ChatboxSocketApi.getChatboxInfo(id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribeWith(new SocketCommonObserver() {
        @Override
        public void onSuccess(Object t) {
          handleRsp((SocketRsp) t);
        }

        @Override
        protected void onStart() {
          super.onStart();
        }

        public void handleRsp(SocketRsp rsp) {

          AuvChatbox.GetChatboxInfoRsp rsp3 = rsp.getRsp(AuvChatbox.GetChatboxInfoRsp.class);
          // A code of 0 means success; any other code only shows a toast.
          if (rsp3.getCode() == 0) {
            ImObject.Chatbox chatbox = rsp3.getChatboxInfo();
            // A local record whose member list does not include the current user is deleted before
            // SyncManager handles the fresh chatbox data.
            ChatBox local = DatabaseManager.getInstance().getDaoSession().getChatBoxDao().load(id);
            if (local != null && !local.isJoined(CCApplication.getInstance().getUser2())) {
              DatabaseManager.getInstance().getDaoSession().getChatBoxDao().delete(local);
            }

            SyncManager.handleChatbox(chatbox);

            // If parsing returns null, nothing is opened.
            ChatBox data = ChatBoxParser.parse(chatbox);
            if (data != null) {
              //加入成功
              openChatbox(data);
            }
          } else {
            CommonUtils.showToast("加入失败");
          }
        }

        @Override
        public void onEnd() {
          super.onEnd();
          dismissLoading();
        }
      }));
  }

  private void openChatbox(ChatBox data) {

    // A joined circle goes straight to the chat room. Otherwise the join prompt is shown, but only
    // when the host is a PartyCircleActivity; any other host gets no reaction.
    if(circle.isJoined()) {
      //已加入群圈，直接打开聊天
      Navigator.openChatRoom(getContext(), data.getId(), data.getName(), data.getMember_count());
    } else if (getActivity() instanceof PartyCircleActivity){
      //未加入群圈，弹出加入窗口
      ((PartyCircleActivity) getActivity()).showJoinNotify(data);
    }

  }

  private void loadParties() {

    // Requests page number page, pageSize records at a time, for the current circle, with the
    // fixed -1 argument passed through unchanged.
    addDisposable(CCApplication.getInstance().getApiInterface().getCircleParties(circle.getId(), -1, page, pageSize)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<Party>>>() {
      @Override protected void onStart() {
        super.onStart();
        showLoading();
      }

      @Override public void onSuccess(CommonRsp<RspRecordsParams<Party>> rsp) {
        // On an error response, page is left as it was, so the same page is requested again next
        // time.
        if(checkError(rsp)){
          return;
        }

        RspRecordsParams<Party> party = rsp.getData();
        List<Party> plist = party.records;
        if(partyAdapter != null){
          // The flag is true only for page 1, which lets the adapter tell a fresh first page from
          // a later one.
          partyAdapter.setParties(plist, page == 1);
        }
        // -1 marks that no further pages remain
        if(party.has_more){
          page ++ ;
        }else{
          page = -1;
        }
      }

      // Clears the loading dialog and the adapter's load-more state. If the adapter then holds no
      // parties, an empty view 300dp tall is added to the root layout; otherwise any empty view is
      // hidden.
      @Override
      public void onFinish() {
        super.onFinish();
        dismissLoading();
        partyAdapter.resetLoading();
        if(partyAdapter.isEmpty()){
          View view = showNetworkAwareEmptyView(partyContentRoot,  R.drawable.ic_empty_party,
            getString(R.string.no_party),
            "", null, true );
          AppUtils.setViewHeightDp(view, 300.0F);
        }else{
          hideEmptyView();
        }
      }
    }));
  }

  private void readArguments() {
    Bundle bundle = getArguments();
    // Keys are the class name plus a suffix, e.g.
    // "com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key". Whoever creates
    // the fragment must use the same keys and must set arguments.
    position = bundle
      .getInt(CirclePartyContentFragment.class.getName() + "_position_key");
    circle = bundle
      .getParcelable(CirclePartyContentFragment.class.getName() + "_data_key");

    if(circle == null){
    }
  }

  /**
   * The party data changed, so the whole list is reloaded from the first page.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(PartyInfoEvent rsp) {
    AppLog.error("jdoe at sign >>> onEventMainThread()  PartyInfoEvent");
    page = 1;
    loadParties();
  }

  /**
   * After an exit, the list is reloaded from page 1 in the same way as for PartyInfoEvent.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(PartyExitEvent rsp) {
    AppLog.error("jdoe at sign >>> onEventMainThread()  partyExitEvent");
    page = 1;
    loadParties();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.circle_party_fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Binds the fields on the view built by the base class. The resulting binding is kept in
    // unbinder.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

}
