/*
 * Lists chat boxes from a private list that setChatBoxes clears, refills and then redraws. Each
 * row's bindData keeps the bound ChatBox for its click listeners. It shows the other user's avatar
 * for a single chat and the box cover otherwise, the name from getChatboxName(uid), the formatted
 * update time and the unread badge. It then starts loadLatestSnap to fill the message text, and
 * hands any returned Disposable to addSubscription with the context.
 */
package com.veltetro.fun.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.User;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: one row per chat box with its picture, name, latest message, time and unread count.
 * Click and long-click listeners get the row's ChatBox.
 */
public class ImChatListAdapter extends AbstractRecyclerAdapter {

    /**
     * Fixes the generic type to Object, so long-click listeners receive the ChatBox as an Object.
     */
    public interface OnItemLongClickListener extends BaseViewHolder.OnItemLongClickListener<Object> {
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Final and filled in place, never replaced, so holders always read the current contents.
     */
    private final List<ChatBox> chatBoxes = new ArrayList<>();

    public ImChatListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setChatBoxes(List<ChatBox> chatBoxes) {
        this.chatBoxes.clear();
        if (chatBoxes != null) {
            this.chatBoxes.addAll(chatBoxes);
        }
        notifyDataSetChanged();
    }

    public ChatBox getChatBox(int position) {
        return chatBoxes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatBoxViewHolder(inflater.inflate(R.layout.list_item_chatbox, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((BaseViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return chatBoxes.size();
    }

    class ChatBoxViewHolder extends BaseViewHolder {
        FCHeadImageView head;
        TextView name;
        TextView message;
        TextView time;
        TextView unread;
        /**
         * Set on each bind, so a click reports the box this row shows now rather than one from an
         * earlier position.
         */
        ChatBox chatBox;

        ChatBoxViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.chatbox_head);
            name = itemView.findViewById(R.id.chatbox_name);
            message = itemView.findViewById(R.id.chatbox_message);
            time = itemView.findViewById(R.id.chatbox_time);
            unread = itemView.findViewById(R.id.chatbox_unread);
            setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // getAdapterPosition() is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed, and the listener gets that value as is.
                    itemClickListener.onItemClick(getAdapterPosition(), chatBox);
                }
            });
            setOnLongClickListener(v -> {
                if (itemLongClickListener == null) {
                    // Returning false when no listener is set leaves the long press unconsumed.
                    // Returning true below consumes it.
                    return false;
                }
                itemLongClickListener.onItemLongClick(getAdapterPosition(), chatBox);
                return true;
            });
        }

        @Override
        public void bindData(int position) {
            chatBox = chatBoxes.get(position);
            long uid = CCApplication.getInstance().getUid();
            // Only a single chat with a known other user shows that user's avatar. Groups, or a
            // null user, fall back to the box cover.
            User user = chatBox.isSingle() ? chatBox.getSingleUser(uid) : null;
            PictureLoader.displayHead(user != null ? user.getAvatar_url() : chatBox.getCover_url(), head);
            name.setText(chatBox.getChatboxName(uid));
            time.setText(CommonUtils.formatChatTime(chatBox.getUpdate_time()));
            // A muted box hides the badge even with unread messages. The count text is still set
            // below.
            unread.setVisibility(chatBox.getUnread_count() > 0 && !chatBox.getMuted() ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(chatBox.getUnread_count()));
            // Fills the message view, possibly later. A null result means there is nothing to
            // register.
            Disposable loading = chatBox.loadLatestSnap(message, uid);
            if (loading != null) {
                addSubscription(context, loading);
            }
        }
    }
}
