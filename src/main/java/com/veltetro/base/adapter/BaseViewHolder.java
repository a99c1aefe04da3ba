/*
 * Base row holder that binds the subclass's annotated views from the item view at construction. It
 * keeps the item listeners that the adapter hands in, and subclasses fill rows in bindData.
 */
package com.veltetro.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected View view;
    protected  OnItemClickListener itemClickListener;
    protected  OnItemLongClickListener itemLongClickListener;

    public BaseViewHolder(View itemview) {
        super(itemview);
        view = itemview;
        // Binding happens in the base constructor, so annotated fields are ready as soon as super
        // returns in a subclass constructor.
        ButterKnife.bind(this, view);
    }

    public abstract void bindData(int position);

    /**
     * Attaches straight to the whole row view, apart from the stored item listeners, which only
     * subclasses call.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
    }

    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        view.setOnLongClickListener(longClickListener);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int position,T data);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
