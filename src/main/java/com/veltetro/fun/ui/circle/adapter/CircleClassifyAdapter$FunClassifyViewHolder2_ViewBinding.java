/*
 * Connects a FunClassifyViewHolder2 to its row layout. The constructor looks up ten views inside
 * source by id, casts each to the type its holder field declares (head image, text views, avatar
 * pile and three layouts), and assigns it. A missing or wrongly typed view fails right here, with
 * the quoted field name in the error. unbind nulls every one of those fields so the holder no
 * longer references the views.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltetro.fun.R;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.view.FCHeadImageView;

public class CircleClassifyAdapter$FunClassifyViewHolder2_ViewBinding implements Unbinder {
  private CircleClassifyAdapter.FunClassifyViewHolder2 target;

  @UiThread
  public CircleClassifyAdapter$FunClassifyViewHolder2_ViewBinding(
      CircleClassifyAdapter.FunClassifyViewHolder2 target, View source) {
    this.target = target;

    // Every lookup here is required, so the layout must contain all ten ids below; removing any
    // one of them makes this constructor throw.
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", FCHeadImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.itemNewMsg = Utils.findRequiredViewAsType(source, R.id.item_new_msg, "field 'itemNewMsg'", TextView.class);
    target.itemUserMsg = Utils.findRequiredViewAsType(source, R.id.item_user_msg, "field 'itemUserMsg'", TextView.class);
    target.itemFeedMsg = Utils.findRequiredViewAsType(source, R.id.item_feed_msg, "field 'itemFeedMsg'", TextView.class);
    target.itemPilelayout = Utils.findRequiredViewAsType(source, R.id.item_pilelayout, "field 'itemPilelayout'", PileLayout.class);
    target.itemOnlineUsersize = Utils.findRequiredViewAsType(source, R.id.item_online_usersize, "field 'itemOnlineUsersize'", TextView.class);
    target.itemBottomLayout = Utils.findRequiredViewAsType(source, R.id.item_bottom_layout, "field 'itemBottomLayout'", LinearLayout.class);
    target.itemTipsGroup = Utils.findRequiredViewAsType(source, R.id.item_tips_group, "field 'itemTipsGroup'", LinearLayout.class);
    target.itemContentLayout = Utils.findRequiredViewAsType(source, R.id.item_content_layout, "field 'itemContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleClassifyAdapter.FunClassifyViewHolder2 target = this.target;
    // Nulling target before the fields means a repeated unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHead = null;
    target.itemName = null;
    target.itemNewMsg = null;
    target.itemUserMsg = null;
    target.itemFeedMsg = null;
    target.itemPilelayout = null;
    target.itemOnlineUsersize = null;
    target.itemBottomLayout = null;
    target.itemTipsGroup = null;
    target.itemContentLayout = null;
  }
}
