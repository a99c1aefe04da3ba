/*
 * Connects a CommentDetailFragment's view fields and click handlers to the views inside a given
 * root view, and later clears those links. The constructor looks up each view by resource id,
 * casts it to the field's declared type and stores it on the target. Four views also get
 * debouncing click listeners that call a method on the target. Those clickable views are kept in
 * this object's own fields so that unbind can detach their listeners. Build it once with the
 * inflated root and call unbind once: a second call throws, because the target reference is
 * already null by then.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there relies on this to detect a repeated call.
   */
  private CommentDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored on the target
   * as starIcon.
   */
  private View starIconView;

  private View removeImgView;

  /**
   * The close view has no field on the target, so this reference is the only way unbind can reach
   * it to detach its listener.
   */
  private View closeView;

  private View commentImgView;

  @UiThread
  public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
    this.target = target;

    View view;
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    // The view is fetched as a plain View because one lookup serves both the field and the click
    // handler, and the description string names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    target.starIcon = Utils.castView(view, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = view;
    // A debouncing listener ignores repeated clicks in quick succession, so a fast double tap does
    // not call handleStarComment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleStarComment();
      }
    });
    target.starCount = Utils.findRequiredViewAsType(source, R.id.star_count, "field 'starCount'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.subCommentImg = Utils.findRequiredViewAsType(source, R.id.sub_comment_img, "field 'subCommentImg'", FCImageView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_img, "field 'removeImg' and method 'onSelectImgDel'");
    target.removeImg = Utils.castView(view, R.id.remove_img, "field 'removeImg'", ImageView.class);
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectImgDel();
      }
    });
    target.selectedImgLay = Utils.findRequiredViewAsType(source, R.id.selected_img_lay, "field 'selectedImgLay'", FrameLayout.class);
    target.postContentLay = Utils.findRequiredViewAsType(source, R.id.post_content_lay, "field 'postContentLay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTouxiangLayClicked();
      }
    });
    // Only a listener is bound here; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.close, "method 'onPageClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailFragment target = this.target;
    // The exception fires on a second call, because this.target is cleared just below before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.commentTitleLay = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentText = null;
    target.subCommentImg = null;
    target.commentList = null;
    target.smartRefreshLayout = null;
    target.commentEdit = null;
    target.selectedImg = null;
    target.removeImg = null;
    target.selectedImgLay = null;
    target.postContentLay = null;
    target.commentImg = null;

    // The anonymous listeners capture the target fragment, so they are detached from the views to
    // drop that reference after unbinding.
    starIconView.setOnClickListener(null);
    starIconView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
