/*
 * Shows recommended circles in a load-more list and lets the user join a circle from its row.
 * setCircles appends a page, or replaces the items on refresh. Each holder reads its circle by
 * position, shows its cover, name and two counts, and styles the join area by the joined flag.
 * Tapping join sends a request on an io thread. On success, back on the main thread, the returned
 * circle is swapped into the list, that row is refreshed and a sync event is posted on the app
 * event bus. Clicks elsewhere on a row go to the shared item listener.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.util.AppLog;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleRecommendAdapter extends LoadMoreAdapter {


    /**
     * Both constructors create this list through initCircles, so it is not null after construction
     * and setCircles can clear and add to it.
     */
    private List<Circle> circles;

    public CircleRecommendAdapter(Context context, NestedScrollView recyclerView, OnLoadMoreListener listener) {
        super(context, recyclerView, listener);
        initCircles();
    }

    public CircleRecommendAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        initCircles();
    }


    private void initCircles() {
        circles = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.recommend_item_layout, parent, false);
        return new FunRecommendViewHolder(v);
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        super.onBindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return circles == null ? 0 : circles.size();
    }


    /**
     * When isRefresh is true the current items are dropped first; when false the page is appended.
     * For example, 10 shown plus a page of 10 gives 20. A null or empty page adds nothing but
     * still triggers a refresh, so a refresh with no results still updates the view.
     */
    public void setCircles(List<Circle> circles, boolean isRefresh) {
        if (isRefresh) {
            this.circles.clear();
        }
        if (circles != null && !circles.isEmpty()) {
            this.circles.addAll(circles);
        }
        notifyDataSetChanged();
    }

    protected class FunRecommendViewHolder extends BaseViewHolder implements View.OnClickListener {

        private Circle circle;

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
        @BindView(R.id.recommend_item_join)
        RelativeLayout recommendItemJoin;
        @BindView(R.id.recommend_item_join_button)
        ImageView recommendItemJoinButton;

        private int position;

        public FunRecommendViewHolder(View itemView) {
            super(itemView);
            setItemClickListener(this);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            circle = circles.get(position);
            PictureLoader.displayHead(circle.getCover_url(), recommendItemHead);
            recommendItemTitle.setText(circle.getName());
            classifyItemCount.setText(circle.getFollow_count() + "");
            classifyItemComment.setText(circle.getFeed_count() + "");
            //关注状态变化
            recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
            recommendItemJoinButton.setImageResource(R.drawable.recomend_add_icon);
            if (circle.isJoined()) {
                recommendItemJoin.setBackgroundResource(R.drawable.app_corners25dp_f5f5f5);
                recommendItemJoinButton.setImageResource(R.drawable.recomend_joined_icon);
            }
            // The listener is set again on every bind. It reads the holder's circle field at click
            // time, so it acts on whatever circle this holder currently shows.
            recommendItemJoin.setOnClickListener(v -> {
                joinCircle(circle);
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, circle);
            }
        }

        public void joinCircle(Circle circle) {
            // The request is sent and tied to the activity's disposables only when context is a
            // CCActivity. With any other context, nothing is sent.
            if (context instanceof CCActivity) {
                ((CCActivity) context).addDisposable(CCApplication.getInstance().getApiInterface()
                        .joinCircle(circle.getId(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<CircleJoinParams> commonRsp) {
                                // When checkError returns true, the list is left unchanged.
                                if (checkError(commonRsp)) {
                                    return;
                                }
                                Circle circleChange = commonRsp.getData().getCircle();
                                if (circleChange != null) {
                                    // indexOf matches using Circle's equals, so the returned
                                    // circle must compare equal to the listed one. If it is not
                                    // found, for example because a refresh removed it, nothing
                                    // changes and no event is posted.
                                    int index = circles.indexOf(circleChange);
                                    if (index > -1) {
                                        circles.set(index, circleChange);
                                        // Refreshes only the row at index instead of the whole
                                        // list.
                                        notifyItemChanged(index, circleChange);
                                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                AppLog.error("jdoe at sign >>> onError()" + t.getMessage());
                            }
                        }));
            }
        }

    }


}
