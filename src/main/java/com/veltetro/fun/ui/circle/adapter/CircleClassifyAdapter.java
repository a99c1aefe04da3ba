/*
 * Lists circles as cards in a RecyclerView. setCircles replaces the circle list, which sets the
 * item count, and setOnlineDataList supplies per-circle online data that bindData looks up by
 * circle id through findOnlineData. Each row is a FunClassifyViewHolder2 built from
 * classify_item_layout2. On bind it shows the cover, name and counts, a badge with the feeds added
 * since the last bind, and, when online data exists, a stack of online member avatars. Taps go to
 * the base adapter's listener, with a separate code for the bottom online area.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.base.CacheManager;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.rsp.CircleOnlineData;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.fun.ui.feed.FeedPaper;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleClassifyAdapter extends BaseRecyclerAdapter {
    /**
     * Both lists are created in the constructor and afterwards only cleared or refilled, so the
     * holders read them without null checks.
     */
    private List<Circle> circles = null;
    private List<CircleOnlineData> onlineDataList = null;

    public CircleClassifyAdapter(Context mContext) {
        super(mContext);
        circles = new ArrayList<>();
        onlineDataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItem((BaseViewHolder) holder, position);
    }

    /**
     * viewType is ignored; every row is a FunClassifyViewHolder2.
     */
    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classify_item_layout2, parent, false);
        return new FunClassifyViewHolder2(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return circles == null ? 0 : circles.size();
    }

    /**
     * A null list empties the adapter. Otherwise the items are copied into the adapter's own list,
     * so later changes to the caller's list do not reach the rows until it is passed in again.
     */
    public void setCircles(List<Circle> circlelist) {
        if (circlelist == null) {
            circles.clear();
            notifyDataSetChanged();
        } else {
            circles.clear();
            circles.addAll(circlelist);
            notifyDataSetChanged();
        }
    }

    /**
     * A card variant whose cover size depends on how many circles are listed. It reads the circles
     * through its adapter field rather than through the outer instance.
     */
    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {
        CircleClassifyAdapter adapter;
        private Circle circle;
        private int position;
        @BindView(R.id.classify_item_head)
        FCHeadImageView classifyItemHead;
        @BindView(R.id.classify_item_title)
        TextView classifyItemTitle;
        @BindView(R.id.classify_item_status_text)
        TextView classifyItemStatusText;
        @BindView(R.id.classify_item_feedcount_layuout)
        LinearLayout classifyItemFeedcountLayout;
        @BindView(R.id.classify_item_tips)
        ImageView classifyItemTipsView;

        protected FunClassifyViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, circle);
            }
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            this.circle = adapter.circles.get(position);

            ViewGroup.LayoutParams layoutParams = classifyItemHead.getLayoutParams();
            // Fewer than three circles get large covers. With 2 circles the head is a 155dp square
            // and the title is 14sp; with 3 or more the head drops to 105dp and the title to 12sp.
            // The picture is loaded at the same pixel size as the view.
            if (adapter.getItemCount() < 3) {
                layoutParams.width = adapter.dipToPx(155f);
                layoutParams.height = adapter.dipToPx(155f);
                classifyItemTitle.setTextSize(14f);
                classifyItemHead.setLayoutParams(layoutParams);
                PictureLoader.displayWithSize(circle.getCover_url(), classifyItemHead, DensityUtils.dipToPx(adapter.context, 155f), DensityUtils.dipToPx((adapter.context), 155f));
            } else {
                layoutParams.width = adapter.dipToPx(105f);
                layoutParams.height = adapter.dipToPx(105f);
                classifyItemTitle.setTextSize(12f);
                classifyItemHead.setLayoutParams(layoutParams);
                PictureLoader.displayWithSize(circle.getCover_url(), classifyItemHead, DensityUtils.dipToPx(adapter.context, 105f), DensityUtils.dipToPx((adapter.context), 105f));
            }

            classifyItemTitle.setText(circle.getName());

            // Compare with the feed count cached on the previous bind, then store the current one
            Long _size = (Long) CacheManager.getInstance(adapter.context).get("com.veltetro.fun.data.rsp.TopicsListParams" + circle.getId());
            CacheManager.getInstance(adapter.context).put("com.veltetro.fun.data.rsp.TopicsListParams" + circle.getId(), circle.getFeed_count());
            // The old value is read before the put replaces it. For example, a cached 10 with
            // feed_count now 13 shows a badge of 3. The first bind for a circle finds nothing
            // cached and hides the layout, and a rebind with no new feeds hides it too.
            if (_size != null && circle.getFeed_count() - _size > 0) {
                long count = circle.getFeed_count() - _size;
                if (count > 0) {
                    classifyItemFeedcountLayout.setVisibility(View.VISIBLE);
                    classifyItemStatusText.setText(adapter.context.getString(R.string.dynamic_count, count));
                }
            } else {
                classifyItemFeedcountLayout.setVisibility(View.GONE);
            }

            // The tips icon appears only while the circle's FeedPaper reports a pending draft.
            if(FeedPaper.getInstance(circle.getId()).hasPendingDraft()) {
                classifyItemTipsView.setVisibility(View.VISIBLE);
            } else {
                classifyItemTipsView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Joins all circle ids with commas; for example, ids 5 and 7 give "5,7", and a single id 5
     * gives "5". With no circles the result is an empty string. The trailing comma is removed by
     * deleting the last character, and the joined value is written to the error log.
     */
    public String getCircleIds() {
        StringBuilder builder = new StringBuilder();
        if (getItemCount() > 0) {
            for (Circle circle : circles) {
                builder.append(circle.getId()).append(",");
            }
        }
        String s = "";
        if (builder != null && builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
            AppLog.error("devuser at sign >>> getCircleIds()" + builder.toString());
            s = builder.toString();
        }
        return s;
    }

    /**
     * Replaces the online data that findOnlineData searches, then redraws every row so the bottom
     * sections match the new list.
     */
    public void setOnlineDataList(List<CircleOnlineData> circleOnlineDatas) {
        if (onlineDataList != null) {
            onlineDataList.clear();
        }
        onlineDataList.addAll(circleOnlineDatas);
        notifyDataSetChanged();
    }

    class FunClassifyViewHolder2 extends BaseViewHolder implements View.OnClickListener {
        private int position;

        @BindView(R.id.item_head)
        FCHeadImageView itemHead;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_new_msg)
        TextView itemNewMsg;
        @BindView(R.id.item_user_msg)
        TextView itemUserMsg;
        @BindView(R.id.item_feed_msg)
        TextView itemFeedMsg;
        @BindView(R.id.item_pilelayout)
        PileLayout itemPilelayout;
        @BindView(R.id.item_online_usersize)
        TextView itemOnlineUsersize;
        @BindView(R.id.item_bottom_layout)
        LinearLayout itemBottomLayout;
        @BindView(R.id.item_content_layout)
        RelativeLayout itemContentLayout;
        @BindView(R.id.item_tips_group)
        LinearLayout itemTipsGroup;

        private Circle circle;

        /**
         * The whole card is the click target from construction; the bottom layout gets the same
         * listener on each bind.
         */
        public FunClassifyViewHolder2(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A tap on the bottom online area reports -100 instead of the position, so the
                // listener can tell it apart from a tap on the rest of the card. Both kinds of tap
                // pass the bound circle.
                switch (v.getId()) {
                    case R.id.item_bottom_layout:
                        listener.onItemClick(-100, circle);
                        break;
                    default:
                        listener.onItemClick(position, circle);
                        break;
                }
            }
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            this.circle = circles.get(position);

            PictureLoader.displayWithSize(circle.getCover_url(), itemHead, DensityUtils.dipToPx(context, 100f), DensityUtils.dipToPx((context), 100f));
            itemName.setText(circle.getName());

            // Compare with the feed count cached on the previous bind, then store the current one
            Long _size = (Long) CacheManager.getInstance(context).get("com.veltetro.fun.data.rsp.TopicsListParams" + circle.getId());
            CacheManager.getInstance(context).put("com.veltetro.fun.data.rsp.TopicsListParams" + circle.getId(), circle.getFeed_count());
            // Same badge rule as the other holder: for example, 20 cached and 25 now shows "5" in
            // itemNewMsg. A first bind, or no growth, hides the tips group.
            if (_size != null && circle.getFeed_count() - _size > 0) {
                long count = circle.getFeed_count() - _size;
                if (count > 0) {
                    itemTipsGroup.setVisibility(View.VISIBLE);
                    itemNewMsg.setText("" + count);
                }
            } else {
                itemTipsGroup.setVisibility(View.GONE);
            }
            itemUserMsg.setText("" + circle.getDisplayMemberCount());
            itemFeedMsg.setText("" + circle.getFollow_count());

            // Without online data the whole bottom section is hidden. With data but no users, only
            // the avatar pile is hidden and the online total still shows.
            CircleOnlineData circleOnlineData = findOnlineData(circle.getId());
            if (circleOnlineData != null) {
                itemBottomLayout.setVisibility(View.VISIBLE);
                List<User> users = circleOnlineData.getUsers();
                if (users != null && !users.isEmpty()) {
                    showAvatars(itemPilelayout, users);
                } else {
                    itemPilelayout.setVisibility(View.GONE);
                }
                itemOnlineUsersize.setText(context.getString(R.string.chatroom_in, circleOnlineData.getTotal()));
            } else {
                itemBottomLayout.setVisibility(View.GONE);
            }
            itemBottomLayout.setOnClickListener(this);
        }

        private void showAvatars(PileLayout pileLayout, List<User> users) {
            pileLayout.setVisibility(View.VISIBLE);
            // Old children are removed first because holders are recycled; without this, avatars
            // from a previously bound circle would stay in the pile. Then one head is inflated and
            // loaded per user, in list order.
            pileLayout.removeAllViews();
            for (int i = 0; i < users.size(); i++) {
                FCHeadImageView imageView = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout, pileLayout, false);
                PictureLoader.displayHead(users.get(i).getAvatar_url(), imageView);
                pileLayout.addView(imageView);
            }
        }
    }


    /**
     * A linear search that returns the first entry whose circle id matches, or null when the list
     * is empty or has no match. Any later entries with the same id are never reached.
     */
    public CircleOnlineData findOnlineData(long circleId) {
        if (onlineDataList != null && !onlineDataList.isEmpty()) {
            for (CircleOnlineData circleOnlineData : onlineDataList) {
                if (circleOnlineData.getCircle_id() == circleId) {
                    return circleOnlineData;
                }
            }
        }
        return null;
    }
}
