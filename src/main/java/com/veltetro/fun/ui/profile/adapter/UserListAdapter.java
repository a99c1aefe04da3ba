/*
 * Shows users in a RecyclerView, each row with an avatar, nick name, signature and a follow button
 * that toggles the follow relation over the chat socket. setUsers and appendUsers fill the
 * adapter's own list. onCreateViewHolder inflates a row, and bindItem passes the position to
 * UserViewHolder.bindData, which reads the user from that list. A follow tap goes to toggleFollow:
 * an already followed user gets a confirmation dialog that leads to unfollow, and anyone else is
 * sent a buddy request. A successful reply flips the user's flag locally and redraws every row, so
 * the button matches the new state.
 */
package com.veltetro.fun.ui.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.data.User;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends AbstractRecyclerAdapter  {

  LayoutInflater inflater;
  Context context;

  /**
   * Rows read users from this list by position, and only setUsers and appendUsers change it, each
   * followed by a full redraw.
   */
  private List<User> users = new ArrayList<>();

  /**
   * When true, bindData hides the follow button in every row. It is read only during binding, so
   * it takes effect on rows bound after the call.
   */
  private boolean hideFollowBtn;
  /**
   * Created on the first unfollow tap and reused afterwards. unfollow's onEnd and
   * onDetachedFromRecyclerView dismiss it.
   */
  private FcRCDlg confirmDialog;

  public UserListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
  }


  /**
   * A null or empty argument clears the rows instead of throwing. Otherwise the elements are
   * copied into the adapter's own list, so later changes to the caller's list do not show up here.
   */
  public void setUsers(List<User> users){
    if(null == users || users.isEmpty()){
      this.users.clear();
      notifyDataSetChanged();
      return;
    }
    this.users.clear();
    this.users.addAll(users);
    notifyDataSetChanged();
  }

  /**
   * Expects a non-null list; its users are added after the existing rows.
   */
  public void appendUsers(List<User> users){
    this.users.addAll(users);
    notifyDataSetChanged();
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.list_item_user, parent, false);
    return new UserViewHolder(v);
  }

  @Override
  public void bindItem(BaseViewHolder holder, int position) {
    super.bindItem(holder, position);
    // bindData looks the user up by this position, so the position must be below getItemCount.
    holder.bindData(position);
  }

  @Override
  public int getItemCount() {
    return null == users ? 0 : users.size();
  }

  public void setHideFollowBtn(boolean hideFollowBtn){
    this.hideFollowBtn = hideFollowBtn;
  }

  class UserViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.user_head)
    FCHeadImageView userHead;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.signature_text)
    TextView signatureText;
    @BindView(R.id.follow_btn)
    TextView followBtn;

    /**
     * The click lambdas below read this field when tapped, so they act on the user the row shows
     * at that moment, even after the row is rebound to a different position.
     */
    User user;

    public UserViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void bindData(int pos) {
      user = users.get(pos);
      PictureLoader.displayHead(user.getAvatar_url(), userHead);
      userHead.setOnClickListener(v -> Navigator.openUserProfile(context, user));
      name.setText(CommonUtils.nullToEmpty(user.getNick_name()));
      signatureText.setText(CommonUtils.nullToEmpty(user.getSignature()));

      // Hidden for the signed-in user's own row, compared by uid, and for every row while
      // hideFollowBtn is set. For example, with uid 42 signed in, the row of user 42 never shows
      // the button.
      if(user.getUid() == CCApplication.getInstance().getUid() || hideFollowBtn){
        followBtn.setVisibility(View.GONE);
      }else{

        followBtn.setVisibility(View.VISIBLE);
        // isBuddyOfMe chooses between the followed label and the follow label, each with its own
        // text color and background. toggleFollow uses the same flag to decide which way to
        // toggle.
        if(user.isBuddyOfMe()){
          followBtn.setText(R.string.followed);
          followBtn.setTextColor(getColor(R.color.b3));
          followBtn.setBackgroundResource(R.drawable.app_corners14dp_stroke_eaeaea);
        }else{
          followBtn.setText(R.string.follow);
          followBtn.setTextColor(getColor(R.color.white));
          followBtn.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
        }

        followBtn.setOnClickListener(v -> toggleFollow(user));
      }

      // The whole row forwards clicks to onClick, which passes the current adapter position and
      // user to itemClickListener if one is set.
      setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (itemClickListener != null) {
        itemClickListener.onItemClick(getAdapterPosition(), user);
      }
    }
  }


  /**
   * The request runs on the io scheduler and its reply is handled on the main thread. A loading
   * indicator shows from onStart until onEnd.
   */
  private void toggleFollow(User user) {
    if (user.isBuddyOfMe()) {
      showUnfollowDialog(user);
    } else {
      addSubscription(context,
        ChatboxSocketApi.sendBuddyRequest(user.getUid())
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribeWith(new SocketCommonObserver() {
            @Override
            public void onSuccess(Object obj) {
              SocketRsp buddyResponse = (SocketRsp) obj;
              handleFollowRsp(buddyResponse);
            }

            @Override
            protected void onStart() {
              super.onStart();
              showLoading(context);
            }

            public void handleFollowRsp(SocketRsp rsp) {
              // The user is marked as followed only when showCommonRspFailMsg returns false. The
              // rows are then redrawn from local state instead of refetching the list.
              if (!rsp.showCommonRspFailMsg()) {
                user.buddyManualy(true);
                notifyDataSetChanged();
              }
            }

            @Override
            public void onEnd() {
              super.onEnd();
              hideLoading(context);
            }
          })
      );
    }
  }

  /**
   * The dialog is shared between rows, so the title, message and OK action are set again on every
   * call to point at the user passed in now.
   */
  private void showUnfollowDialog(User user) {
    if (confirmDialog == null) {
      confirmDialog = new FcRCDlg(context);
    }
    confirmDialog.setTitleText(context.getString(R.string.confim_unfollow));
    confirmDialog.setMessageText(CommonUtils.nullToEmpty(user.getNick_name()));
    confirmDialog.setOkButton(context.getString(R.string.ok), v -> unfollow(user));
    confirmDialog.show();
  }

  private void unfollow(User user) {
    addSubscription(context,
      ChatboxSocketApi.deleteBuddy(user.getUid())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new SocketCommonObserver() {
          @Override
          public void onSuccess(Object obj) {
            SocketRsp buddyResponse = (SocketRsp) obj;
            handleUnfollowRsp(buddyResponse);
          }

          @Override
          protected void onStart() {
            super.onStart();
            showLoading(context);
          }

          public void handleUnfollowRsp(SocketRsp rsp) {
            if (!rsp.showCommonRspFailMsg()) {
              user.buddyManualy(false);
              notifyDataSetChanged();
            }
          }

          @Override
          public void onEnd() {
            super.onEnd();
            hideLoading(context);
            // The confirmation dialog stays open until the unfollow request ends, and is closed
            // here together with the loading indicator.
            confirmDialog.dismiss();
          }
        })
    );
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    if(null != confirmDialog){
      confirmDialog.dismiss();
    }
  }
}
