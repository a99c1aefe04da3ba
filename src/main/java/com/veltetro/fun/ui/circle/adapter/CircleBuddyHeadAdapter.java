/*
 * Shows a row of user avatar heads in a RecyclerView. Callers pass users to updateUsers, which
 * turns them into two index-aligned lists: avatar URLs and the users themselves. The URL list
 * alone sets the item count. Each row is a HeadViewHolder whose bindData reads both lists at its
 * position, loads the picture, and hands its user to the shared listener when tapped.
 */
package com.veltetro.fun.ui.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseRecyclerAdapter;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleBuddyHeadAdapter extends BaseRecyclerAdapter {

    /**
     * Drives getItemCount. updateImageUrls can also set it directly, so it may hold more entries
     * than users.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<User> users = new ArrayList<>();

    private int itemWidth;
    private int itemRightMargin;

    public CircleBuddyHeadAdapter(Context context) {
        super(context);
    }


    /**
     * Null and empty input are handled the same way: the list is cleared and the view refreshed,
     * leaving no heads shown.
     */
    public void updateImageUrls(List<String> imageUrlList) {
        if (imageUrlList != null && !imageUrlList.isEmpty()) {
            imageUrls.clear();
            imageUrls.addAll(imageUrlList);
            notifyDataSetChanged();
        } else {
            imageUrls.clear();
            notifyDataSetChanged();
        }
    }

    public void updateUsers(List<User> updatedUsers) {
        if (updatedUsers == null) {
            updateImageUrls(null);
            users.clear();
        } else {
            users.clear();

            List<String> imageUrlList = new ArrayList<>();
            // Adding the URL and the user in the same pass keeps index i of both lists on the same
            // person. A null avatar URL is kept and later falls back to the default picture in
            // bindData.
            for (User user : updatedUsers) {
                imageUrlList.add(user.getAvatar_url());
                users.add(user);
            }
            updateImageUrls(imageUrlList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.buddy_head_item, parent, false);
        return new HeadViewHolder(itemView);
    }


    class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        User user;
        String imageUrl;

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A click reports -1 instead of the row position, so the receiver has only the
                // user object to go on, and that object is null when the row has no matching user.
                listener.onItemClick(-1, user);
            }
        }

        public HeadViewHolder(View itemView) {
            super(itemView);

            // With itemWidth at 0 the icon keeps its layout size. Otherwise the icon becomes an
            // itemWidth square (for example, 40 gives 40 by 40) with itemRightMargin on its right.
            if (itemWidth != 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) userIcon.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemWidth;
                lp.rightMargin = itemRightMargin;
                userIcon.setLayoutParams(lp);
            }
        }

        @Override
        public void bindData(int position) {
            imageUrl = imageUrls.get(position);
            // Covers rows that have a URL but no user, which happens when updateImageUrls was
            // given a longer list than users.
            if (position < users.size()) {
                user = users.get(position);
            } else {
                user = null;
            }

            if (TextUtils.isEmpty(imageUrl)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                PictureLoader.displayHead(imageUrl, userIcon);
            }
            setItemClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);

        holder.bindData(position);
    }
}
