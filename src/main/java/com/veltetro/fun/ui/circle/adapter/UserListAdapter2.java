/*
 * Lists users in a RecyclerView with FunSimpleViewHolder rows. Each row is handed the adapter's
 * shared users list and looks up its User by position in bindData.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.fun.ui.circle.widget.holder.FunSimpleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter2 extends BaseRecyclerAdapter{

    /**
     * Holds only the most recently created holder, because every creation overwrites it.
     */
    private FunSimpleViewHolder holder;
    private List<User> users = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserListAdapter2(Context context) {
        super(context);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple_user2, parent, false);
        // Every holder gets the same users list instance, and setUsers refills that instance
        // instead of replacing it.
        holder = new FunSimpleViewHolder(view, users);
        return holder ;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder,position);

        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setUsers(List<User> users) {
        // A null or empty list keeps the current users, yet notifyDataSetChanged still runs, so
        // the rows rebind to unchanged data.
        if (users != null && !users.isEmpty()) {
            this.users.clear();
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }


}
