/*
 * Shows a list of User rows in a RecyclerView, where each user's header_type picks the row layout.
 * Type 1 inflates a header showing the nick name; any other value gives a user row with avatar,
 * name and checkbox. Selection is kept as list indices in selectedPositions, toggled by row clicks
 * while selectionMode is on, and read back through getSelectedUsers or getSelectedUserIds. Because
 * selections are indices, every change to users must also fix selectedPositions: setUsers and a
 * replacing addUsers clear them, and removeItem shifts them down.
 */
package com.veltetro.fun.ui.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserAdapter extends BaseRecyclerAdapter {

    /**
     * Never reassigned: every update clears and refills this same list in place, so getUsers hands
     * out the live list.
     */
    private List<User> users = new ArrayList<>();
    private boolean selectionMode = false;
    /**
     * Indices into users rather than users, so they go stale whenever the list shifts.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public BlockedUserAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list. Null or empty input just empties it. The selected positions are
     * cleared, since they pointed into the old list.
     */
    public void setUsers(List<User> users) {
        selectedPositions.clear();
        if (users == null || users.isEmpty()) {
            this.users.clear();
            notifyDataSetChanged();
            return;
        }
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * next true appends and keeps existing selections valid, because old indices are unchanged;
     * next false replaces the list and clears selections. Null or empty input returns before
     * either, so it never clears the list, unlike setUsers.
     */
    public void addUsers(List<User> users, boolean next) {
        if (users == null || users.isEmpty()) {
            return;
        }
        if (!next) {
            this.users.clear();
            selectedPositions.clear();
        }
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    @Override
    public int getItemViewType(int position) {
        // header_type doubles as the view type, so onCreateViewHolder sees 1 for headers and
        // anything else for user rows.
        return users.get(position).getHeader_type();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        if (viewType == 1) { // header type
            view = inflater.inflate(R.layout.list_item_blocked_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else { // normal type
            view = inflater.inflate(R.layout.list_item_blocked_user, parent, false);
            holder = new BlockedUserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }


    class BlockedUserViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.user_head)
        FCHeadImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.select_icon)
        CheckBox seletctIcon;

        User user;

        public BlockedUserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            userName.setText(user.getNick_name());
            // 40 dp is converted to pixels and used as both width and height of the avatar
            // request.
            int size = DensityUtils.dip2px(BaseApplication.getApp(), 40.0F);
            PictureLoader.displayWithSize(user.getAvatar_url(), userHead, size, size);

            // 设置 CheckBox 选中状态
            if (selectionMode && user.getHeader_type() != 2) {
                // Rows with header_type 2 never show the checkbox and, in onClick, can't be
                // selected.
                seletctIcon.setVisibility(View.VISIBLE);
                seletctIcon.setChecked(isSelected(position));
            } else {
                seletctIcon.setVisibility(View.GONE);
            }

            // onClick passes the user field set above, so a recycled holder reports its current
            // row.
            setItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles by adapter position: a selected index is removed as an Integer object, since
            // remove(int) would drop by index instead, and an unselected one is appended.
            if (selectionMode && user.getHeader_type() != 2) {
                // 切换选中状态
                if (isSelected(getAdapterPosition())) {
                    selectedPositions.remove(Integer.valueOf(getAdapterPosition()));
                } else {
                    selectedPositions.add(getAdapterPosition());
                }
                notifyDataSetChanged();  // 刷新列表以更新选择状态
            }

            // 触发点击事件回调
            if (listener != null) {
                // The item callback fires on every click, in or out of selection mode, after any
                // toggle has been applied.
                listener.onItemClick(getAdapterPosition(), user);
            }
        }

    }

    class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.header_name)
        TextView headerName;

        private User user;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            user = users.get(position);
            headerName.setText(user.getNick_name());
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        if (selectionMode != this.selectionMode) {
            this.selectionMode = selectionMode;
            if (this.selectionMode) {
                // Only entering the mode clears selections; leaving keeps them, though isSelected
                // reports false while off.
                selectedPositions.clear(); // 清空选择状态
            }
            notifyDataSetChanged();  // 刷新列表以显示 CheckBox
        }
    }

    // 删除指定位置的用户
    public void removeItem(int position) {
        if (position >= 0 && position < users.size()) {
            users.remove(position);
            // Example: with selections [1, 4, 6], removing position 4 drops 4 to give [1, 6], then
            // 6 shifts to 5, giving [1, 5], which matches users after the removal.
            selectedPositions.remove(Integer.valueOf(position));
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) > position) {
                    selectedPositions.set(i, selectedPositions.get(i) - 1);
                }
            }
            notifyItemRemoved(position);  // 通知 RecyclerView 删除该项
        }
    }


    // 判断某个位置是否已选中
    public boolean isSelected(int position) {
        return selectionMode && selectedPositions.contains(position);
    }

    // 获取已选中的用户数量
    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Returns the adapter's own list, so changes by the caller alter the selection.
     */
    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }


    // 返回选中的用户列表
    public List<User> getSelectedUsers() {
        // Returns null, not an empty list, when selection mode is off.
        if (!selectionMode) return null;

        ArrayList<Integer> selectedPositions = getSelectedPositions();
        List<User> selectedUsers = new ArrayList<>();
        if (users == null || users.isEmpty()) return selectedUsers;
        for (Integer position : selectedPositions) {
            User user = users.get(position);
            if (user != null) {
                selectedUsers.add(user);
            }
        }
        return selectedUsers;
    }

    // 返回选中的 UID 列表
    public List<Long> getSelectedUserIds() {
        // Unlike getSelectedUsers, this does not check selectionMode, so positions kept after
        // leaving the mode are still returned.
        ArrayList<Integer> selectedPositions = getSelectedPositions();

        List<Long> uids = new ArrayList<>();
        if (users == null || users.isEmpty()) return uids;

        for (Integer position : selectedPositions) {
            User user = users.get(position);
            if (user != null) {
                uids.add(user.getUid());
            }
        }
        return uids;
    }

    public List<User> getUsers() {
        return users;
    }

    // 返回所有非 header_type==1 的用户
    public List<User> getNonHeaderUsers() {
        List<User> nonHeaderUsers = new ArrayList<>();
        for (User user : users) {
            // Only header_type 1 is dropped; rows with type 2 are kept.
            if (user.getHeader_type() != 1) {
                nonHeaderUsers.add(user);
            }
        }
        return nonHeaderUsers;
    }
}
