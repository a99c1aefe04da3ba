/*
 * Shows a list of Circle objects in a RecyclerView and binds each row through
 * FunClassifyViewHolder. The adapter owns the list; setCircles and addCircles change it, and both
 * redraw every row. In batch mode a row click flips a checked flag stored on the Circle, and the
 * selection getters scan the whole list for that flag. In single-join mode the row's join button
 * calls the join API off the main thread, copies the joined state back on the main thread and
 * posts a RefreshCircleEvent.
 */
package com.veltetro.fun.ui.login;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.base.view.CircleClassifyLabel;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter for recommended circles with two modes fixed at construction. In single-join
 * mode each row joins on its own. Otherwise rows are checked for a batch, which is read back
 * through getSelectedIds() and getSelectedCount().
 */
public class RecomendCircleAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list that every holder reads by position. setCircles and addCircles copy elements
     * into it, so the caller's list object is never retained.
     */
    private ArrayList<Circle> circles = new ArrayList<>();

    // true: every item has its own join button; false: items are checked for a batch selection
    private boolean singleJoinMode = false;

    /**
     * The cast holds because createHolder always returns a FunClassifyViewHolder, which extends
     * BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecomendCircleAdapter(Context context, boolean singleJoinMode) {
        super(context);
        this.singleJoinMode = singleJoinMode;
    }

    /**
     * Defaults to batch-selection mode.
     */
    public RecomendCircleAdapter(Context context) {
        this(context, false);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    /**
     * Every row uses the same layout whatever viewType is passed.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recommend_circle_item_layout, parent, false);
        return new FunClassifyViewHolder(view);
    }

    protected class FunClassifyViewHolder extends BaseViewHolder implements View.OnClickListener {

        Circle circle;

        @BindView(R.id.circle_cover)
        FCImageView circleCover;

        @BindView(R.id.circle_name)
        TextView circleName;

        @BindView(R.id.circle_type)
        CircleClassifyLabel circleType;

        @BindView(R.id.circle_member_count)
        TextView circleMemberCount;

        @BindView(R.id.circle_poster_count)
        TextView circlePosterCount;

        @BindView(R.id.circle_lay)
        LinearLayout circleLay;

        @BindView(R.id.select_icon)
        CheckBox selectIcon;

        @BindView(R.id.join_circle)
        View singleJoin;

        /**
         * The mode is read once per holder, so each row's visibility setup is fixed at creation.
         * The join lambda reads the circle field at click time; that field is null before bindData
         * runs, and joinCircle returns early on null.
         */
        public FunClassifyViewHolder(View itemView) {
            super(itemView);
            if (singleJoinMode) {
                singleJoin.setVisibility(View.VISIBLE);
                selectIcon.setVisibility(View.GONE);
                singleJoin.setOnClickListener(v -> joinCircle(circle));
            } else {
                singleJoin.setVisibility(View.GONE);
                selectIcon.setVisibility(View.VISIBLE);
            }
            setItemClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // The holder keeps the bound Circle so onClick and the join lambda act on whichever
            // item is currently shown, even after the view is recycled.
            circle = circles.get(position);
            // Cover is requested at a fixed 60dp by 60dp, converted to pixels for the current
            // screen density.
            PictureLoader.displayWithSize(
                circle.getCover_url(),
                circleCover,
                DensityUtils.dp2px(BaseApplication.getApp(), 60.0F),
                DensityUtils.dp2px(BaseApplication.getApp(), 60.0F)
            );
            circleName.setText(CommonUtils.nullToEmpty(circle.getName()));
            circleType.setTopic(circle.getTopic());
            circleMemberCount.setText(circle.getDisplayMemberCount());
            circlePosterCount.setText(circle.getDisplayPosterCount());

            // The join button is hidden for circles flagged isOfficalFeedBack. Otherwise its
            // selected state mirrors isJoined, so the drawable can show joined versus not joined.
            if (singleJoinMode) {
                if (circle.isOfficalFeedBack()) {
                    singleJoin.setVisibility(View.GONE);
                } else {
                    singleJoin.setSelected(circle.isJoined());
                    singleJoin.setVisibility(View.VISIBLE);
                }
            } else {
                selectIcon.setChecked(circle.isChecked());
            }

        }

        /**
         * In single-join mode a row click opens the circle's detail page, and joining happens only
         * through the button. In batch mode the click toggles selection.
         */
        @Override
        public void onClick(View v) {
            if (singleJoinMode) {
                Navigator.toCircleDetail(context, circle.getId());
            } else {
                // The checked flag lives on the Circle itself, so it survives scrolling and is
                // what getSelectedIds() reads.
                circle.setChecked(!circle.isChecked());
                // notifyDataSetChanged redraws all rows, so the checkbox picks up the new flag.
                // The listener gets the adapter position and the toggled Circle.
                notifyDataSetChanged();
                if (listener != null) listener.onItemClick(getAdapterPosition(), circle);
            }
        }
    }


    /**
     * null is treated as an empty list. Otherwise the old contents are replaced by a copy of the
     * given elements.
     */
    public void setCircles(List<Circle> classifies) {
        if (classifies == null) {
            this.circles.clear();
            notifyDataSetChanged();
        } else {
            this.circles.clear();
            this.circles.addAll(classifies);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without clearing. classifies must be non-null, because ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void addCircles(List<Circle> classifies) {
        this.circles.addAll(classifies);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * Concatenates the ids of checked circles with a trailing comma, then trims the last
     * character. For example, checked ids 3 and 7 build "3,7," and return "3,7"; with nothing
     * checked the empty result is returned as is.
     */
    public String getSelectedIds() {
        String result = "";
        for (Circle circle : circles) {
            if (circle.isChecked()) {
                result += circle.getId() + ",";
            }
        }
        if (result.length() > 0) {
            return result.substring(0, result.length() - 1);
        } else {
            return result;
        }
    }

    /**
     * Scans the whole list on each call, so the count always matches the flags on the Circle
     * objects.
     */
    public int getSelectedCount() {
        int count = 0;
        for (Circle circle : circles) {
            if (circle.isChecked()) count++;
        }
        return count;
    }

    /**
     * A circle that is already joined just opens its detail page. Otherwise a join request is sent
     * with the circle id and an empty second argument.
     */
    private void joinCircle(Circle circle) {
        if (circle == null) {
            return;
        }
        if (circle.isJoined()) {
            Navigator.toCircleDetail(context, circle.getId());
        } else {
            // The request runs on the IO scheduler and its callbacks on the Android main thread,
            // which is what lets onSuccess touch views and call notifyDataSetChanged.
            addDisposable(context,
                CCApplication.getInstance().getApiInterface().joinCircle(circle.getId(), "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            showLoading(context);
                        }

                        @Override
                        public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                            // checkError decides whether the response is an error; if it is,
                            // nothing is updated.
                            if (checkError(rsp)) return;
                            Circle data = rsp.getData().getCircle();
                            // Only the joined flag is copied from the server's Circle into the
                            // local one, so the checked state and other local fields are kept.
                            circle.setJoined(data.isJoined());
                            notifyDataSetChanged();
                            // Other screens listening on the event bus receive the server's copy
                            // of the circle so they can refresh their own state.
                            CCApplication.getEventBus().post(new RefreshCircleEvent(data));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            hideLoading(context);
                        }
                    })
            );
        }
    }

}
