/*
 * A RecyclerView adapter that shows a row of user avatars. The item count comes from imageUrls,
 * and users is matched to it by position. Positions beyond the users list show only an image, with
 * no name and a null user. Each holder resizes its icon and margins when headSize is set, and on
 * click it reports the bound user to the adapter's listener.
 */
package com.veltetro.fun.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

public class UserHeadAdapter extends BaseRecyclerAdapter {
    private List<User> users;
    /**
     * Drives getItemCount, so a null list shows nothing and users may be shorter than it.
     */
    private List<String> imageUrls;
    /**
     * Zero keeps the sizes from the layout; any other value sets icon width and height, and
     * headMargin is then applied on all four sides.
     */
    private int headSize;
    private int headMargin;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_head_item, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        super.onBindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    protected UserHeadAdapter() {
        super(null);
    }

    class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {

        String imageUrl;

        User user;

        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.user_content)
        View userContent;

        /**
         * super(view) binds the fields, so userContent and userIcon are usable here; the layout
         * params are cast to FrameLayout because that is their expected parent.
         */
        public HeadViewHolder(View view) {
            super(view);
            if (headSize != 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) userContent.getLayoutParams();
                lp.rightMargin = headMargin;
                lp.leftMargin = headMargin;
                lp.topMargin = headMargin;
                lp.bottomMargin = headMargin;
                userContent.setLayoutParams(lp);

                lp = (FrameLayout.LayoutParams) userIcon.getLayoutParams();
                lp.width = headSize;
                lp.height = headSize;
                userIcon.setLayoutParams(lp);
            }
        }

        @Override
        public void bindData(int position) {
            // Example: with 5 URLs and 3 users, positions 3 and 4 hide the name and keep user
            // null. An empty URL shows the default avatar.
            imageUrl = imageUrls.get(position);
            if (position < users.size()) {
                user = users.get(position);
                userName.setVisibility(View.VISIBLE);
                userName.setText(user.getNick_name());
            } else {
                user = null;
                userName.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                userIcon.setImageResource(R.drawable.app_default_avatar);
            } else {
                PictureLoader.displayHead(imageUrl, userIcon);
            }
            setItemClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position argument is always -1; the clicked user is the payload and is null
                // for image-only items.
                listener.onItemClick(-1, user);
            }
        }
    }
}
