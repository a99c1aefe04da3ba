/*
 * Connects a CommentDetailActivity to its inflated layout. The constructor looks up each required
 * view by id in the source view, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners that forward taps on the star icon, comment image,
 * origin-feed link and remove-image button to the target's handlers. unbind() undoes this once: it
 * clears every target field, detaches the four listeners and drops the held views. The constructor
 * must run before unbind(), and a second unbind() throws because the first call nulls the target.
 */
package com.veltetro.fun.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value here means the bindings have already been cleared.
   */
  private CommentDetailActivity target;

  /**
   * Views that received click listeners, kept so unbind() can detach them; removeImgView is kept
   * even though no target field refers to it.
   */
  private View starIconView;
  private View commentImgView;
  private View viewOriginFeedView;
  private View removeImgView;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent or the view has the wrong type, Utils fails the lookup and uses the
    // quoted description in its message.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarDivLine = Utils.findRequiredView(source, R.id.toolbar_div_line, "field 'toolbarDivLine'");
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", FCHeadImageView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.feedCreateTime = Utils.findRequiredViewAsType(source, R.id.feed_create_time, "field 'feedCreateTime'", TextView.class);
    target.commentTitleLay = Utils.findRequiredViewAsType(source, R.id.comment_title_lay, "field 'commentTitleLay'", ConstraintLayout.class);
    // The star icon is both a field and a click source, so it is looked up once as a plain View,
    // cast separately for the field, and kept in starIconView for unbind().
    view = Utils.findRequiredView(source, R.id.star_icon, "field 'starIcon' and method 'handleStarComment'");
    target.starIcon = Utils.castView(view, R.id.star_icon, "field 'starIcon'", ImageView.class);
    starIconView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap runs handleStarComment only once.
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
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", MaxLengthAlertEditText.class);
    // Same pattern as the star icon: one lookup feeds both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.comment_img, "field 'commentImg' and method 'onTouxiangLayClicked'");
    target.commentImg = Utils.castView(view, R.id.comment_img, "field 'commentImg'", ImageView.class);
    commentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTouxiangLayClicked();
      }
    });
    target.selectedImg = Utils.findRequiredViewAsType(source, R.id.selected_img, "field 'selectedImg'", FCImageView.class);
    target.selectedImgLay = Utils.findRequiredView(source, R.id.selected_img_lay, "field 'selectedImgLay'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // The target field is a plain View, so the looked-up view is stored without a cast.
    view = Utils.findRequiredView(source, R.id.view_origin_feed, "field 'viewOriginFeed' and method 'viewOriginFeed'");
    target.viewOriginFeed = view;
    viewOriginFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewOriginFeed();
      }
    });
    // remove_img gets only a click handler and has no field on the target.
    view = Utils.findRequiredView(source, R.id.remove_img, "method 'onSelectImgDel'");
    removeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectImgDel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // The first unbind() nulls this.target, so a repeat call throws here instead of working on
    // views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.toolbar = null;
    target.toolbarDivLine = null;
    target.userIcon = null;
    target.circleName = null;
    target.feedCreateTime = null;
    target.commentTitleLay = null;
    target.starIcon = null;
    target.starCount = null;
    target.commentText = null;
    target.subCommentImg = null;
    target.commentList = null;
    target.commentEdit = null;
    target.commentImg = null;
    target.selectedImg = null;
    target.selectedImgLay = null;
    target.smartRefreshLayout = null;
    target.viewOriginFeed = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds a
    // callback that points back at the target.
    starIconView.setOnClickListener(null);
    starIconView = null;
    commentImgView.setOnClickListener(null);
    commentImgView = null;
    viewOriginFeedView.setOnClickListener(null);
    viewOriginFeedView = null;
    removeImgView.setOnClickListener(null);
    removeImgView = null;
  }
}
