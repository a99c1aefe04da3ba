/*
 * Finds the comment screen's views in a root view, stores them in the fragment's fields, and
 * connects three views to fragment methods through click listeners that ignore rapid repeated
 * taps. The constructor does every lookup at once, and unbind undoes it. Unbind may run only once.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value here means the bindings are already gone.
   */
  private CommentListFragment target;

  /**
   * The clickable views are kept apart from the fragment's fields because unbind still needs them
   * after it has nulled those fields. The close view has no fragment field at all.
   */
  private View viewRemoveImg;

  private View viewCommentImg;

  private View viewClose;

  @UiThread
  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent or the view has
    // another type, so the layout and the field types must stay in step.
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    viewRemoveImg = view;
    // The anonymous listener captures the fragment, so this view keeps the fragment reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    viewCommentImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTouxiangLayClicked();
      }
    });
    target.newCommentLay = Utils.findRequiredView(source, R.id.new_comment_lay, "field 'newCommentLay'");
    // Close is bound only to onPageClose and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.close, "method 'onPageClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListFragment target = this.target;
    // Clearing target before nulling the fields makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentList = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;
    target.newCommentLay = null;

    // Removing each listener drops the view's reference to the fragment held through the captured
    // target.
    viewRemoveImg.setOnClickListener(null);
    viewRemoveImg = null;
    viewCommentImg.setOnClickListener(null);
    viewCommentImg = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
