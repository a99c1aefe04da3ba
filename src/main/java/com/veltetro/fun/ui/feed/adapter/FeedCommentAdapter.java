/*
 * Shows a list of comments, where each row has the author's avatar, name, relative time, like
 * state and count, text, an optional nested list of sub-comments and an optional image. Callers
 * fill the list with setComments, appendComments, prependComments or updateComment, and each
 * change calls notifyDataSetChanged. That makes rows rebind through onBindViewHolder, then
 * bindItem, then CommentViewHolder.bindData. Tapping the star calls toggleLike. It sends a like or
 * unlike request and, on success, flips the comment's state and redraws. The listener and circle
 * fields decide what a tap on a sub-comment does.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Comment;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class FeedCommentAdapter extends AbstractRecyclerAdapter {
    /**
     * Assigned once here and never replaced; getComments hands out this same list, so callers that
     * change it must refresh the adapter themselves.
     */
    private List<Comment> comments = new ArrayList<>();
    LayoutInflater inflater;
    Context context;

    /**
     * Set only by the two-argument constructor; when present it receives taps on sub-comments,
     * otherwise those taps open the comment detail screen.
     */
    BaseViewHolder.OnItemClickListener<Comment> listener;
    /**
     * Read when a sub-comment is tapped, not when bound, so a setCircle call after binding still
     * reaches the next detail screen opened through the no-listener path.
     */
    Circle circle;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FeedCommentAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public FeedCommentAdapter(Context context, BaseViewHolder.OnItemClickListener<Comment> listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole content; a null or empty list clears the rows rather than being ignored.
     */
    public void setComments(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) {
            this.comments.clear();
            this.notifyDataSetChanged();
            return;
        }
        this.comments.clear();
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    /**
     * Null is ignored, but an empty list still triggers a full refresh.
     */
    public void appendComments(List<Comment> comments) {
        if (comments == null) {
            return;
        }
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }

    public void prependComments(List<Comment> comments) {
        if (comments == null) {
            return;
        }
        // Inserting at index 0 places the new comments, in their own order, ahead of all existing
        // ones.
        this.comments.addAll(0, comments);
        this.notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.comment_item, parent, false);
        return new CommentViewHolder(root);
    }

    @Override
    public void bindItem(BaseViewHolder vHolder, int position) {
        super.bindItem(vHolder, position);
        vHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }


    public List<Comment> getComments() {
        return comments;
    }


    /**
     * Inner class, so it reads the adapter's comments, context, listener and circle directly.
     */
    class CommentViewHolder extends BaseViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        @BindView(R.id.user_icon)
        FCHeadImageView userIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.star_icon)
        ImageView starIcon;
        @BindView(R.id.star_count)
        TextView starCount;
        @BindView(R.id.comment_title_lay)
        ConstraintLayout commentTitleLay;
        @BindView(R.id.comment_text)
        TextView commentText;
        @BindView(R.id.sub_comments_text)
        RecyclerView subCommentsText;
        @BindView(R.id.sub_comment_img)
        FCImageView subCommentImg;

        /**
         * The comment last bound to this holder; the click lambdas read this field when clicked,
         * so after a rebind they act on the new comment.
         */
        Comment comment;

        /**
         * Created at most once per holder and reused on later binds, so the click behaviour chosen
         * below is fixed at the first bind that has sub-comments.
         */
        SubCommentAdapter subAdapter;

        public CommentViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {

            // Throws IndexOutOfBoundsException if position is not below comments.size().
            comment = comments.get(position);

            PictureLoader.displayHead(comment.getUser().getAvatar_url(), userIcon);
            circleName.setText(comment.getUser().getNick_name());
            feedCreateTime.setText(AppUtils.formatTimeAgo(comment.getCreate_time(), context));

            starIcon.setImageResource(comment.isLiked() ? R.drawable.ic_feed_like_selected : R.drawable.ic_feed_like_normal);
            starCount.setText(AppUtils.formatCount(comment.getLike_count()));

            commentText.setText(comment.getContent());

            // With no sub-comments the nested list is only hidden; an existing subAdapter is kept
            // for later binds.
            if (AppUtils.isCollectionNotEmpty(comment.getSub_comments())) {
                subCommentsText.setVisibility(View.VISIBLE);
                if (subAdapter == null) {
                    subAdapter = new SubCommentAdapter(context);
                    subCommentsText.setLayoutManager(new LinearLayoutManager(context));
                    subCommentsText.setAdapter(subAdapter);
                    if (listener != null) {
                        // The sub-comment's own pos and item are dropped; the listener gets the
                        // sub-comment index with the parent comment, e.g. tapping the second reply
                        // of a comment reports position 1 and that comment.
                        subAdapter.setItemClickListener((pos, item) -> listener.onItemClick(pos, comment));
                    } else {
                        subAdapter.setItemClickListener((pos, item) -> {
                            if (circle != null) {
                                comment.setCircle(circle);
                            }
                            Navigator.openCommentDetail(context, comment);
                        });
                    }
                }
                // Each bind replaces the nested list's items, so a recycled holder never shows the
                // previous comment's replies.
                subAdapter.replaceItems(comment.getDisplaySubComents());
            } else {
                subCommentsText.setVisibility(View.GONE);
            }

            // Clearing the click listener too stops a recycled row from opening an earlier
            // comment's image.
            if (TextUtils.isEmpty(comment.getImg_url())) {
                subCommentImg.setVisibility(View.GONE);
                subCommentImg.setOnClickListener(null);
            } else {
                subCommentImg.setVisibility(View.VISIBLE);
                // The image is requested at a 150dp square, converted to pixels for the device
                // density.
                PictureLoader.displayWithSize(comment.getImg_url(), subCommentImg,
                        DensityUtils.dpToPx(context, 150),
                        DensityUtils.dpToPx(context, 150));
                subCommentImg.setOnClickListener((View v) ->
                        AppUtils.openSingleImage(context, comment.getImg_url())
                );
            }

            // Row, star and avatar listeners are reset on every bind so they follow the comment
            // now shown.
            setOnClickListener(this);
            setOnLongClickListener(this);
            starIcon.setOnClickListener((View v) -> {
                toggleLike(comment);
            });
            userIcon.setOnClickListener((View v) -> {
                Navigator.openUserProfile(context, comment.getUser());
            });
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update
                // is pending; the listener receives it unchanged.
                itemClickListener.onItemClick(getAdapterPosition(), comment);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(getAdapterPosition(), comment);
            }
            // Returning false reports the long press as not consumed, even after the listener has
            // been called.
            return false;
        }
    }


    private void addDisposable(Disposable disposable) {
        // Disposed with the activity, like the requests of BaseRecyclerAdapter's subclasses.
        if (context instanceof CCActivity) {
            ((CCActivity) context).addDisposable(disposable);
        }
    }

    /**
     * Picks the request from the current liked flag; the local flag and count change only after
     * the server answers without error, so a failed call leaves the row as it was. Example: liked
     * with count 5, then a successful unlike gives liked 0 and count 4. The request runs on the io
     * scheduler and its result is handled on the main thread.
     */
    private void toggleLike(Comment comment) {
        if (comment.isLiked()) {
            addDisposable(CCApplication.getInstance().getApiInterface().unlikeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            // A true result from checkError ends handling here, leaving the
                            // comment untouched.
                            if (this.checkError(rsp)) {
                                return;
                            }
                            comment.setLiked(0);
                            comment.setLike_count(comment.getLike_count() - 1L);
                            // Redraws every row, not just the one whose like changed.
                            FeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }));
        } else {
            addDisposable(CCApplication.getInstance().getApiInterface().likeComment(comment.getFeed_id(), comment.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp>() {
                        @Override
                        public void onSuccess(CommonRsp rsp) {
                            if (this.checkError(rsp)) {
                                return;
                            }
                            comment.setLiked(1);
                            comment.setLike_count(comment.getLike_count() + 1L);
                            FeedCommentAdapter.this.notifyDataSetChanged();
                        }
                    }));
        }
    }

    /**
     * Matches by indexOf, so it relies on Comment.equals; a comment not in the list changes
     * nothing. The lookup and replacement run in the block given to AppUtils.subscribeOnMain.
     */
    public void updateComment(Comment comment) {
        AppUtils.subscribeOnMain(() -> {
            int pos = this.comments.indexOf(comment);
            if (pos >= 0) {
                // The passed object replaces the stored one, so an equal but different instance
                // becomes the one later binds read.
                this.comments.set(pos, comment);
                this.notifyDataSetChanged();
            }
        });
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }
}
