/*
 * Lists circle members followed by one extra invite row at the end. getItemCount adds one slot
 * past the member list, and getItemViewType marks that slot with 100 and every member row with
 * 101. The holder stores this type when it is created and uses it to show either the invite icon
 * and text or the member's avatar and nick name. Clicks report the bound position and member to
 * the shared listener.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleMembersAdapter extends BaseRecyclerAdapter {

    private List<User> members = null;

    public CircleMembersAdapter(Context context) {
        super(context);
        members = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.circle_members_item_layout, parent, false);
        return new FunMembersViewHolder(v, viewType);
    }

    @Override
    public void onBindItem(BaseViewHolder viewHolder, int position) {
        super.onBindItem(viewHolder, position);
        viewHolder.bindData(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 members, positions 0 to 2 get type 101, and position 3, which equals the size,
        // gets 100. With no members, position 0 is the invite row.
        return position == members.size() ? 100 : 101;
    }

    @Override
    public int getItemCount() {
        // The extra one is the invite row, so the count is at least 1 even when the member list is
        // empty.
        return members.size() + 1;
    }

    /**
     * A null argument is ignored, which keeps the current members and skips the refresh. Otherwise
     * the list is replaced with a copy of the argument.
     */
    public void setMembers(List<User> members) {
        if (members != null) {
            this.members.clear();
            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    public class FunMembersViewHolder extends BaseViewHolder implements View.OnClickListener {

        private User member;
        private int viewType;

        @BindView(R.id.view_head)
        FCHeadImageView viewHead;
        @BindView(R.id.view_name)
        TextView viewName;
        @BindView(R.id.view_layout)
        LinearLayout viewLayout;

        /**
         * Set by bindData so that onClick can report which row was tapped.
         */
        private int position;

        public FunMembersViewHolder(View itemView, int viewType) {
            super(itemView);
            // The type is fixed at creation. bindData relies on it, not on the position, to
            // choose the invite or member layout.
            this.viewType = viewType;
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            if (members != null && !members.isEmpty()) {
                // Skips the invite slot, whose index equals the size and has no member to read.
                if (position != members.size()) {
                    member = members.get(position);
                }
            }
            if (viewType == 100) {
                PictureLoader.displayResource(R.drawable.circle_invited_icon, viewHead);
                viewName.setText(context.getString(R.string.invited));
                viewName.setTextColor(context.getResources().getColor(R.color.color_39dfdf));
            } else {
                PictureLoader.displayHead(member.getAvatar_url(), viewHead);
                viewName.setText(member.getNick_name());
            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, member);
            }
        }
    }
}
