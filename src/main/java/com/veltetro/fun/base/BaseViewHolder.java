/*
 * Base RecyclerView holder that binds ButterKnife views from the item view in its constructor,
 * wires whole-item clicks, and stores a typed callback for subclasses; subclasses render each row
 * in bindData(position).
 */
package com.veltetro.fun.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View rootView;
    protected ItemCallback listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        // Binding happens in the base constructor, so annotated views are already injected when a
        // subclass constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setItemCallback(ItemCallback listener) {
        this.listener = listener;
    }

    public abstract void bindData(int position);

    public interface ItemCallback<T> {
        void onItemClick(int type, T t);
    }

}
