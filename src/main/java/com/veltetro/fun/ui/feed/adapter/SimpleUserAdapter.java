/*
 * Lists users with their nickname and avatar. replaceItems copies a new list into the adapter's
 * own list and refreshes the whole view. Each UserViewHolder reads its user by adapter position,
 * loads the avatar through PictureLoader at 45 dp square and, on click, passes its position and
 * user to itemClickListener when one is set.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserAdapter extends AbstractRecyclerAdapter {

    private List<User> users = new ArrayList<>();
    LayoutInflater inflater;

    Context context;

    public SimpleUserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Null or empty input clears the list and refreshes; the early return keeps addAll from
     * getting null. The list object itself is kept and refilled.
     */
    public void replaceItems(List<User> nUsers) {
        if (nUsers == null || nUsers.isEmpty()) {
            users.clear();
            notifyDataSetChanged();
            return;
        }

        users.clear();
        users.addAll(nUsers);
        notifyDataSetChanged();
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_simple_user, parent, false);
        return new SimpleUserAdapter.UserViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // users starts as an empty list and replaceItems only clears and refills it, so through
        // these methods the count is simply the list size.
        return users == null ? 0 : users.size();
    }

    class UserViewHolder extends BaseViewHolder implements View.OnClickListener {
        User user;

        @BindView(R.id.user_head)
        FCHeadImageView userHead;

        @BindView(R.id.user_name)
        TextView userName;

        public UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            userName.setText(user.getNick_name());
            // 获取的是px值
            int size = DensityUtils.dpToPx(BaseApplication.getApp(), 45.0F);
            // The same pixel size is passed as width and height, so the avatar is requested as a
            // square.
            PictureLoader.displayWithSize(user.getAvatar_url(), userHead, size, size);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // user is the one stored by the latest bindData, so the callback matches what the
                // row shows.
                itemClickListener.onItemClick(getAdapterPosition(), user);
            }
        }
    }
}
