/*
 * Connects NewVoteActivity's annotated fields and click methods to views found in a given source
 * view, and undoes this in unbind. The constructor looks up each id, casts it to the field's type,
 * and for clickable ids keeps the View so its listener can be removed later. Clicks reach the
 * activity through Butter Knife's DebouncingOnClickListener. unbind may run only once.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.SettingItemView;
import com.veltetro.pictureservice.view.FCImageView;

public class NewVoteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and null afterwards marks the binding as cleared.
   */
  private NewVoteActivity target;

  /**
   * This field and the four View fields below are kept only so unbind can detach their click
   * listeners.
   */
  private View rightBtnView;

  private View selectVoteImgView;

  private View voteTypeView;

  private View deadLineView;

  private View cancelView;

  @UiThread
  public NewVoteActivity_ViewBinding(NewVoteActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source. The description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onRightBtnClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    // A click on the submit view calls onRightBtnClick, which checks validity before returning the
    // draft.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.title_edit, "field 'titleEdit'", EditText.class);
    target.textPic = Utils.findRequiredViewAsType(source, R.id.text_pic, "field 'textPic'", TextView.class);
    target.textPicDesc = Utils.findRequiredViewAsType(source, R.id.text_pic_desc, "field 'textPicDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_vote_img, "field 'selectVoteImg' and method 'onSelectVoteImgClicked'");
    target.selectVoteImg = Utils.castView(view, R.id.select_vote_img, "field 'selectVoteImg'", FCImageView.class);
    selectVoteImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectVoteImgClicked();
      }
    });
    target.voteOptionList = Utils.findRequiredViewAsType(source, R.id.vote_option_list, "field 'voteOptionList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.vote_type, "field 'voteType' and method 'onVoteTypeClicked'");
    target.voteType = Utils.castView(view, R.id.vote_type, "field 'voteType'", SettingItemView.class);
    voteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoteTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dead_line, "field 'deadLine' and method 'onDeadLineClicked'");
    target.deadLine = Utils.castView(view, R.id.dead_line, "field 'deadLine'", SettingItemView.class);
    deadLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeadLineClicked();
      }
    });
    target.nimingVote = Utils.findRequiredViewAsType(source, R.id.niming_vote, "field 'nimingVote'", SettingItemView.class);
    target.timePickerLay = Utils.findRequiredViewAsType(source, R.id.time_picker_container, "field 'timePickerLay'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // The cancle id binds no field, only a click that calls onBackPressed, so it shares the
    // discard confirmation.
    view = Utils.findRequiredView(source, R.id.cancle, "method 'onBackPressed'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoteActivity target = this.target;
    // A second call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field in the activity is null, so no activity code may touch
    // them once unbind has run.
    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.titleEdit = null;
    target.textPic = null;
    target.textPicDesc = null;
    target.selectVoteImg = null;
    target.voteOptionList = null;
    target.voteType = null;
    target.deadLine = null;
    target.nimingVote = null;
    target.timePickerLay = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity
    // through target.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    selectVoteImgView.setOnClickListener(null);
    selectVoteImgView = null;
    voteTypeView.setOnClickListener(null);
    voteTypeView = null;
    deadLineView.setOnClickListener(null);
    deadLineView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
