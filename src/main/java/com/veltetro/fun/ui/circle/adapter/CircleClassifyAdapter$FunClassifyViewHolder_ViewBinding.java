/*
 * Connects a FunClassifyViewHolder to its item layout. The constructor finds five required views
 * in source (cover head, title, status text, feed-count layout and tips icon), casts each and
 * assigns it to the matching holder field, and unbind releases all five.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding implements Unbinder {
  private CircleClassifyAdapter.FunClassifyViewHolder target;

  @UiThread
  public CircleClassifyAdapter$FunClassifyViewHolder_ViewBinding(
      CircleClassifyAdapter.FunClassifyViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws at that lookup, and the message names the
    // field.
    target.classifyItemHead = Utils.findRequiredViewAsType(source, R.id.classify_item_head, "field 'classifyItemHead'", FCHeadImageView.class);
    target.classifyItemTitle = Utils.findRequiredViewAsType(source, R.id.classify_item_title, "field 'classifyItemTitle'", TextView.class);
    target.classifyItemStatusText = Utils.findRequiredViewAsType(source, R.id.classify_item_status_text, "field 'classifyItemStatusText'", TextView.class);
    target.classifyItemFeedcountLayout = Utils.findRequiredViewAsType(source, R.id.classify_item_feedcount_layuout, "field 'classifyItemFeedcountLayout'", LinearLayout.class);
    target.classifyItemTipsView = Utils.findRequiredViewAsType(source, R.id.classify_item_tips, "field 'classifyItemTipsView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleClassifyAdapter.FunClassifyViewHolder target = this.target;
    // Once target is null a second call throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classifyItemHead = null;
    target.classifyItemTitle = null;
    target.classifyItemStatusText = null;
    target.classifyItemFeedcountLayout = null;
    target.classifyItemTipsView = null;
  }
}
