/*
 * Backs a RecyclerView whose rows are section headers or circles. setItems copies the given list
 * into the adapter's own items and redraws; getItemViewType picks a row type from each item's
 * class; createItemHolder inflates the matching layout; and each holder reads items by position
 * when bound. CountryCode items act as headers that show their name. Circle items show a cover, a
 * name, follow and feed counts, and a join button whose look follows the joined state. A click on
 * a circle row passes its position and item to the listener.
 */
package com.veltetro.fun.ui.profile;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.CountryCode;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 TaInfoActivity页面的适配器
 */

public class TaInfoAdapter extends BaseRecyclerAdapter {

    /**
     * Row type ids returned by getItemViewType and switched on in createItemHolder.
     */
    private static final int ITEM_HEADER = 100;
    private static final int ITEM_FUN_CIRCLE = 101;
    private static final int ITEM_USER = 102;
    /**
     * The adapter's own copy of the rows; the holders read it by position.
     */
    private List<Parcelable> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TaInfoAdapter(Context context) {
        super(context);

    }

    /**
     * Inflates the header layout for ITEM_HEADER and the circle row layout for ITEM_FUN_CIRCLE.
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case ITEM_HEADER:
                itemView = inflater.inflate(R.layout.list_item_blocked_header, parent, false);
                holder = new HeaderViewHolder(itemView);
                break;
            case ITEM_FUN_CIRCLE:
                itemView = inflater.inflate(R.layout.recommend_item_layout, parent, false);
                holder = new FunCircleViewHolder(itemView);
                break;
            default:
                break;
        }

        return holder;
    }

    /**
     * The type follows the item's class: CountryCode gives ITEM_HEADER, Circle gives
     * ITEM_FUN_CIRCLE, User gives ITEM_USER, and anything else gets the base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        Parcelable parcelable = items.get(position);
        if (parcelable instanceof CountryCode) {
            return ITEM_HEADER;
        } else if (parcelable instanceof Circle) {
            return ITEM_FUN_CIRCLE;
        } else if (parcelable instanceof User) {
            return ITEM_USER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty list is ignored, so the rows already shown stay. Otherwise the list is
     * copied, so later changes to data need another call.
     */
    public void setItems(List<Parcelable> data) {
        if (data == null || data.isEmpty())
            return;
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.header_name)
        TextView headerName;


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // Shows the CountryCode name, which TaInfoActivity fills with a section count string;
            // any other item leaves the text as it was.
            Parcelable parcelable = items.get(position);
            if (parcelable instanceof CountryCode) {
                CountryCode code = (CountryCode) parcelable;
                headerName.setText(code.getName());
            }
        }
    }

    protected class FunCircleViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.recommend_item_head)
        FCHeadImageView recommendItemHead;
        @BindView(R.id.recommend_item_title)
        TextView recommendItemTitle;
        @BindView(R.id.classify_item_count_img)
        ImageView classifyItemCountImg;
        @BindView(R.id.classify_item_count)
        TextView classifyItemCount;
        @BindView(R.id.classify_item_div_line)
        View classifyItemDivLine;
        @BindView(R.id.classify_item_comment_img)
        ImageView classifyItemCommentImg;
        @BindView(R.id.classify_item_comment)
        TextView classifyItemComment;
        @BindView(R.id.recommend_item_join_button)
        ImageView recommendItemJoinButton;
        @BindView(R.id.recommend_item_join)
        RelativeLayout recommendItemJoin;
        /**
         * Set in bindData and read by onClick, so a click reports the row last bound to this
         * holder.
         */
        private Circle circle;

        private int position;
        private Parcelable item;

        public FunCircleViewHolder(View itemView) {
            super(itemView);

            setItemClickListener(this);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            item = items.get(position);
            if (item instanceof Circle) {
                circle = (Circle) item;
                PictureLoader.displayHead(circle.getCover_url(), recommendItemHead);
                recommendItemTitle.setText(circle.getName());

                // Adding "" passes a String, so setText does not read the number as a string
                // resource id.
                classifyItemCount.setText(circle.getFollow_count() + "");
                classifyItemComment.setText(circle.getFeed_count() + "");

                // The not-joined look is applied first and then overridden for joined circles, so
                // a holder reused from a joined row does not keep that look.
                recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                recommendItemJoinButton.setImageResource(R.drawable.recomend_add_icon);
                if (circle.isJoined()) {
                    recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_f5f5f5);
                    recommendItemJoinButton.setImageResource(R.drawable.recomend_joined_icon);
                } else {
                    // Only a not-joined circle gets a click listener on its join area; the holder
                    // itself is also passed to setItemClickListener in the constructor.
                    recommendItemJoin.setOnClickListener(this);
                }
            }

        }

        /**
         * Forwards the bound position and item to listener when one is set.
         */
        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onItemClick(position, item);
        }
    }
}
