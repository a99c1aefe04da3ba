/*
 * Base RecyclerView adapter that keeps a context and inflater for subclasses and hands every bound
 * BaseViewHolder the shared item callback. It also passes disposables and loading-indicator calls
 * to a CCActivity context.
 */
package com.veltetro.fun.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;

import io.reactivex.disposables.Disposable;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected BaseViewHolder.ItemCallback itemListener;

    public BaseRecyclerAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder a subclass creates must be a BaseViewHolder, or this cast throws
        // ClassCastException.
        onBindItem((BaseViewHolder) holder, position);
    }

    /**
     * Overrides should call super so that the holder gets the current itemListener; a listener set
     * later reaches a holder only when it is bound again.
     */
    public void onBindItem(BaseViewHolder holder, int position) {
        holder.setItemCallback(itemListener);
    }

    public void setItemListener(BaseViewHolder.ItemCallback listener) {
        itemListener = listener;
    }

    /**
     * These helpers do nothing when the given context is not a CCActivity.
     */
    protected void addDisposable(Context context, Disposable disposable) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).addDisposable(disposable);
        }
    }

    protected void showLoading(Context context) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).showLoading();
        }
    }

    protected void hideLoading(Context context) {
        if (context instanceof CCActivity) {
            ((CCActivity) context).hideLoading();
        }
    }

    protected int dipToPx(float dip) {
        return DensityUtils.dip2px(BaseApplication.getApp(), dip);
    }
}
