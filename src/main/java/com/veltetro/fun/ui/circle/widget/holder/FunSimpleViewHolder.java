/*
 * Binds one entry of a shared user list to a head image and a name. Clicks on the whole row are
 * reported with the position and user from the latest bindData call. Entries with a non-zero
 * header type act as a fixed entry that shows a stock label and drawable instead of user data.
 */
package com.veltetro.fun.ui.circle.widget.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseViewHolder;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import java.util.List;

public class FunSimpleViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.user_head)
    FCHeadImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;

    private User user;

    /**
     * Held by reference, so bindData reads whatever the list holds at bind time; position must be
     * in range.
     */
    List<User> users;

    private int position;

    public FunSimpleViewHolder(View itemView, List<User> users) {
        super(itemView);
        this.users = users;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {

        user = users.get(position);
        this.position = position;

        // Header type 0 shows the user's name and avatar. Any other value shows the fixed label
        // and the party_add_more drawable.
        if (user.getHeader_type() == 0) {
            userName.setText(user.getNick_name());
            PictureLoader.displayHead(user.getAvatar_url(), userHead);
        } else {
            userName.setText("查看更多");
            PictureLoader.displayResource(R.drawable.party_add_more, userHead);
        }
    }

    @Override
    public void onClick(View v) {
        // Before the first bindData, a click reports position 0 and a null user.
        if (listener != null) {
            listener.onItemClick(position, user);
        }
    }
}
