/*
 * Shows topics as selectable cards and tracks which ones the user picked. setTopics replaces the
 * held list and refreshes it. Each holder reads its topic from that list in bindData and flips the
 * topic's own selected flag on click, so the selection lives on the Topic objects rather than in
 * the adapter. In single-select mode a click first clears every flag. getSelectedIds and
 * getSelectedCount then scan the same list to report the choice.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.Topic;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleCreateFristAdapter extends BaseRecyclerAdapter {

    /**
     * This list is never null. setTopics copies into it rather than replacing it, so holders
     * always index the current contents.
     */
    private List<Topic> topics = new ArrayList<>();

    /**
     * When true, a click clears every selection before toggling, and a selected card also gets the
     * highlighted background.
     */
    boolean singleSelect = false;

    public CircleCreateFristAdapter(Context context) {
        super(context);
    }

    public CircleCreateFristAdapter(Context context, boolean singleSelect) {
        super(context);
        this.singleSelect = singleSelect;
    }


    /**
     * A null argument empties the list instead of throwing. Otherwise the items are copied in, so
     * later changes to the caller's list do not show until the next call.
     */
    public void setTopics(List<Topic> topics) {
        if (topics == null) {
            this.topics.clear();
            notifyDataSetChanged();
            return;
        }
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.create_circle_item_layout, parent, false);
        return new FunClassifyViewHolder(v);
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        super.onBindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {

        private Topic topic;

        @BindView(R.id.create_circle_item_head)
        FCImageView createCircleItemHead;
        @BindView(R.id.create_circle_item_selected)
        View createCircleItemSelected;
        @BindView(R.id.create_circle_item_topview)
        View createCircleItemTopView;
        @BindView(R.id.create_circle_item_title)
        TextView createCircleItemTitle;


        public FunClassifyViewHolder(View itemView) {
            super(itemView);
            setItemClickListener(this);
        }

        @Override
        public void bindData(int position) {
            topic = topics.get(position);
            PictureLoader.displayWithSize(topic.getCover_url(), createCircleItemHead, DensityUtils.dpToPx(BaseApplication.getApp(), 90.0F), DensityUtils.dpToPx(BaseApplication.getApp(), 70.0F));
            createCircleItemTitle.setText(CommonUtils.nullToEmpty(topic.getTopic_name()));
            createCircleItemSelected.setVisibility(topic.isSelected() ? View.VISIBLE : View.GONE);
            // The selected marker shows in both modes. The highlighted background appears only in
            // single-select mode.
            if (singleSelect && topic.isSelected()) {
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_39dfdf60);
            } else {
                createCircleItemTopView.setBackgroundResource(R.drawable.app_corners6dp_black20);
            }
        }

        @Override
        public void onClick(View v) {
            // In single-select mode the clear runs before the toggle. With B selected, clicking A
            // clears B and then sets A. Clicking B again clears B and then sets it back, so B
            // stays selected.
            if (singleSelect) {
                clearSelection();
            }
            topic.setSelected(!topic.isSelected());

            // The whole list is refreshed rather than one item, because clearing the selection can
            // change any other card.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), topic);
            }

        }
    }

    /**
     * Joins the ids of the selected topics with commas, in list order, then drops the trailing
     * comma. For example, selected ids 3 and 7 give "3,7", and no selection gives an empty string.
     */
    public String getSelectedIds() {
        String ids = "";
        for (Topic topic : topics) {
            if (topic.isSelected()) {
                ids = ids + topic.getId() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    public int getSelectedCount() {
        int ids = 0;
        for (Topic topic : topics) {
            if (topic.isSelected()) {
                ids = ids + 1;
            }
        }
        return ids;
    }

    private void clearSelection() {
        for (Topic topic : topics) {
            if (topic.isSelected()) {
                topic.setSelected(false);
            }
        }

    }
}
