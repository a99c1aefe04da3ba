/*
 * Lists suggested circles, each row showing a cover image, a name and a topic label. replaceItems
 * copies the given circles into the adapter's own list and redraws everything. CircleViewHolder
 * reads the circle at its position, loads the cover through PictureLoader at 70 dp square and,
 * when clicked, reports its position and circle to itemClickListener.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.data.Circle;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

public class SuggestCircleAdapter extends AbstractRecyclerAdapter {

    private List<Circle> circles = new ArrayList<>();
    LayoutInflater inflater;

    Context context;

    public SuggestCircleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null and empty lists both leave the adapter empty; the guard keeps addAll from receiving
     * null.
     */
    public void replaceItems(List<Circle> nCircles) {
        if (nCircles == null || nCircles.isEmpty()) {
            circles.clear();
            notifyDataSetChanged();
            return;
        }

        circles.clear();
        circles.addAll(nCircles);
        notifyDataSetChanged();
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_suggest_circle, parent, false);
        return new SuggestCircleAdapter.CircleViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return circles == null ? 0 : circles.size();
    }

    class CircleViewHolder extends BaseViewHolder implements View.OnClickListener{
        Circle circle;

        @BindView(R.id.circle_cover)
        FCImageView circleCover;

        @BindView(R.id.label)
        TextView label;

        @BindView(R.id.name)
        TextView name;

        public CircleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            circle = circles.get(position);
            // Both sizes are converted from dp, so the loader gets pixels for a 70 dp square.
            PictureLoader.displayWithSize(circle.getCover_url(), circleCover, dpToPx(70.0F), dpToPx(70.0F));
            name.setText(circle.getName());
            // The label view shows the topic name, while name shows the circle's own name.
            label.setText(circle.getTopicName());
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The circle stored by the latest bindData is sent, so a reused holder reports the
                // row it now shows.
                itemClickListener.onItemClick(getAdapterPosition(), circle);
            }
        }
    }
}
