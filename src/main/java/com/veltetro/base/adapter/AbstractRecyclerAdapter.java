/*
 * Base adapter that passes its item click and long-click listeners to every BaseViewHolder it
 * binds, and keeps one selected position. It also sends loading and subscription calls to the
 * hosting BaseActivity, and skips them when the context is anything else.
 */
package com.veltetro.base.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.DensityUtils;

import io.reactivex.disposables.Disposable;

public abstract class AbstractRecyclerAdapter extends RecyclerView.Adapter {
    protected BaseViewHolder.OnItemClickListener itemClickListener;
    protected BaseViewHolder.OnItemLongClickListener itemLongClickListener;

    /**
     * -1 means nothing is selected. Setting it rebinds every row so that old and new selections
     * both redraw.
     */
    protected int selectedPosition = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder this adapter creates to extend BaseViewHolder.
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * Subclasses that override this should call super, or their holders keep stale or null
     * listeners.
     */
    public void bindItem(BaseViewHolder holder, int position) {
        holder.setItemClickListener(itemClickListener);
        holder.setItemLongClickListener(itemLongClickListener);
    }

    public void setItemClickListener(BaseViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(BaseViewHolder.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }



    public void onItemSelected(int position) {
    }


    protected int dpToPx(float dp) {
        return DensityUtils.dpToPx(BaseApplication.getApp(), dp);
    }

    protected int getColor(@ColorRes int resId) {
        return BaseApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * The disposable is tracked only when the context is a BaseActivity; in any other case it is
     * neither stored nor disposed here.
     */
    protected void addSubscription(Context context, Disposable subscription) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addDisposable(subscription);
        }
    }

    protected void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    protected void hideLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    /**
     * Returns null instead of throwing when the context is not a BaseActivity, so callers must
     * check.
     */
    protected BaseActivity asBaseActivity(Context mContext) {
        return mContext instanceof BaseActivity ? (BaseActivity) mContext : null;
    }
}
