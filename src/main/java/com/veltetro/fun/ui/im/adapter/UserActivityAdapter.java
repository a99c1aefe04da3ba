/*
 * A RecyclerView adapter that lists user activity entries and turns taps into navigation or follow
 * requests. The adapter keeps its own list, which callers replace, append to or prepend to, and
 * each change that goes through rebinds every row. onCreateViewHolder inflates one item layout
 * into a UserActivityViewHolder, and onBindViewHolder passes through bindItem to the holder's
 * bindData. That method hides every optional view, then shows the parts that fit the activity's
 * type code. Taps on a row open a comment, circle or feed. The follow button sends a socket
 * request and redraws all rows once the response passes the check.
 */
package com.veltetro.fun.ui.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.AbstractRecyclerAdapter;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.UserActivity;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.socket.ChatboxSocketApi;
import com.veltetro.fun.socket.rsp.SocketCommonObserver;
import com.veltetro.fun.socket.rsp.SocketRsp;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class UserActivityAdapter extends AbstractRecyclerAdapter {

    Context context;

    /**
     * Owned by the adapter and never reassigned, so it stays non-null; callers' lists are copied
     * in with addAll rather than kept by reference.
     */
    private List<UserActivity> activities = new ArrayList<>();
    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public UserActivityAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    /**
     * A null or empty argument still clears the rows and notifies, so passing null empties the
     * list instead of being ignored.
     */
    public void setActivities(List<UserActivity> activities) {
        if (activities == null || activities.isEmpty()) {
            this.activities.clear();
            notifyDataSetChanged();
            return;
        }
        this.activities.clear();
        this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    /**
     * Unlike setActivities, a null argument returns without notifying; a non-null list, even an
     * empty one, triggers a full rebind rather than a ranged insert.
     */
    public void appendActivities(List<UserActivity> activities) {
        if (activities == null) {
            return;
        }
        this.activities.addAll(activities);
        notifyDataSetChanged();
    }
    public void prependActivities(List<UserActivity> activities) {
        if (activities == null) {
            return;
        }
        // Inserts at index 0 and keeps the given order: existing [A, B] plus prepended [X, Y]
        // becomes [X, Y, A, B].
        this.activities.addAll(0, activities);
        notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_activity_item, parent, false);
        return new UserActivityViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // The base class step runs before the holder fills its views from the list.
        super.bindItem(holder, position);
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    class UserActivityViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Holds the item from the last bind; the click lambdas and onClick read it, so a recycled
         * holder always acts on the item it currently shows.
         */
        UserActivity activity;

        @BindView(R.id.title)       TextView title;
        @BindView(R.id.activity_member_list)   PileLayout activityMemberList;
        @BindView(R.id.time)        TextView time;

        @BindView(R.id.video_thumb)     FCImageView videoThumb;
        @BindView(R.id.video_lay)       FrameLayout videoLay;
        @BindView(R.id.feed_content)    TextView feedContent;
        @BindView(R.id.follow_btn)      TextView followBtn;

        @BindView(R.id.audio_length)    TextView audioLength;
        @BindView(R.id.audio_vote_img)  ImageView audioVoteImg;

        @BindView(R.id.link_image)      ImageView linkImage;

        @BindView(R.id.audio_vote_lay)      LinearLayout audioVoteLay;

        @BindView(R.id.circle_cover)    FCImageView circleCover;

        public UserActivityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int pos) {
            activity = activities.get(pos);
            // The title is rendered from HTML with links drawn without underline in color b1; a
            // tap on any link opens the profile, and returning true marks the click as handled.
            RichText.fromHtml(activity.getRichActivityTitle())
                .linkFix(builder -> {
                    builder.setUnderLine(false);
                    builder.setColor(BaseApplication.getColorCompat(R.color.b1));
                })
                .clickable(true)
                .urlClick(v -> {
                    openActivityUser(activity);
                    return true;
                })
                .into(title);
            activityMemberList.setUsers(activity.getUsers());
            time.setText(AppUtils.formatTimeAgo(activity.getTime(), BaseApplication.getApp()));
            // Holders are recycled, so the optional views are hidden on every bind; otherwise a
            // follow button or cover left from an earlier row would show through.
            followBtn.setVisibility(View.GONE);
            circleCover.setVisibility(View.GONE);
            videoLay.setVisibility(View.GONE);
            audioVoteLay.setVisibility(View.GONE);
            feedContent.setVisibility(View.GONE);
            // Tapping the member pile opens the single actor's profile; type 8 later removes this
            // listener.
            activityMemberList.setOnClickListener(v -> openActivityUser(activity));
            // Types 1, 3, 4, 6, 7 and 8 show a feed preview, type 2 a 60dp square circle cover,
            // and type 5 the follow button; any other type shows only title, members and time.
            if (activity.getType() == 1) {
                bindFeedPreview();
            } else if (activity.getType() == 2) {
                circleCover.setVisibility(View.VISIBLE);
                PictureLoader.displayWithSize(activity.getCircle().getCover_url(), circleCover,
                        UserActivityAdapter.this.dpToPx(60.0F), UserActivityAdapter.this.dpToPx(60.0F));
            } else if (activity.getType() == 3) {
                bindFeedPreview();
            } else if (activity.getType() == 4) {
                bindFeedPreview();
            } else if (activity.getType() == 5) {
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setOnClickListener(v -> {
                    onFollowClicked(activity);
                });
                // The label and style come from the first user's buddy flag, which the follow
                // requests flip locally; with no first user the button is hidden again.
                if (activity.getFirstUser() != null) {
                    if (activity.getFirstUser().isBuddyOfMe()) {
                        followBtn.setText(R.string.followed);
                        followBtn.setTextColor(UserActivityAdapter.this.getColor(R.color.b3));
                        followBtn.setBackgroundResource(R.drawable.app_corners14dp_stroke_eaeaea);
                    } else {
                        followBtn.setText(R.string.follow);
                        followBtn.setTextColor(UserActivityAdapter.this.getColor(R.color.white));
                        followBtn.setBackgroundResource(R.drawable.app_corners25dp_39dfdf);
                    }
                } else {
                    followBtn.setVisibility(View.GONE);
                }
            } else if (activity.getType() == 6) {
                bindFeedPreview();
            } else if (activity.getType() == 7) {
                bindFeedPreview();
            } else if (activity.getType() == 8) {
                // Type 8 shows the deleted-feed image when the pile has no users and makes the
                // pile inert before showing any remaining feed preview.
                activityMemberList.setEmptyImageResource(R.drawable.ic_activity_feed_deleted);
                activityMemberList.setOnClickListener(null);
                bindFeedPreview();
            }
            // The whole row forwards taps to onClick for every type.
            setOnClickListener(this);
        }

        /**
         * With no feed, nothing beyond the reset state is shown. The checks run in order and the
         * first match wins: video, audio, vote, link, image, and otherwise plain text.
         */
        void bindFeedPreview() {
            if (activity.getFeed() != null) {
                if (activity.getFeed().isVideoItem()) {
                    videoLay.setVisibility(View.VISIBLE);
                    PictureLoader.displayHead(activity.getFeed().getVideo().getCover_url(), videoThumb);
                } else if (activity.getFeed().isAudioItem()) {
                    linkImage.setVisibility(View.GONE);
                    audioVoteLay.setVisibility(View.VISIBLE);
                    audioVoteImg.setVisibility(View.VISIBLE);
                    audioLength.setVisibility(View.VISIBLE);
                    audioVoteImg.setImageResource(R.drawable.ic_audio_img);
                    if (activity.getFeed().getVoice() != null) {
                        // The duration is followed by "s", so a duration of 15 shows "15s"; a
                        // missing voice object leaves the text empty.
                        audioLength.setText(activity.getFeed().getVoice().getDuration() + "s");
                    } else {
                        audioLength.setText("");
                    }
                } else if (activity.getFeed().isVoteItem()) {
                    linkImage.setVisibility(View.GONE);
                    audioVoteLay.setVisibility(View.VISIBLE);
                    audioVoteImg.setVisibility(View.VISIBLE);
                    audioLength.setVisibility(View.VISIBLE);
                    audioVoteImg.setImageResource(R.drawable.ic_vote_cover_activity);
                    audioLength.setText(activity.getFeed().getVote().getVotedNumberStr());
                } else if (activity.getFeed().isLinkItem()) {
                    // A link reuses the audio and vote row but shows only the link image, hiding
                    // the icon and length text that audio and vote set visible.
                    linkImage.setVisibility(View.VISIBLE);
                    audioVoteLay.setVisibility(View.VISIBLE);
                    audioVoteImg.setVisibility(View.GONE);
                    audioLength.setVisibility(View.GONE);
                } else if (activity.getFeed().isDisplayImageItem()) {
                    circleCover.setVisibility(View.VISIBLE);
                    PictureLoader.displayWithSize(activity.getFeed().getFirstDisplayImage(), circleCover,
                            UserActivityAdapter.this.dpToPx(60.0F), UserActivityAdapter.this.dpToPx(60.0F));
                } else {
                    feedContent.setVisibility(View.VISIBLE);
                    feedContent.setText(activity.getFeed().getText());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The target opens before the external listener hears of the click, and the listener
            // gets the holder's current adapter position with the bound activity.
            openActivityTarget(activity);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), activity);
            }
        }
    }

    private void openActivityUser(UserActivity activity) {
        // Only single-actor entries open a profile; an aggregated entry with a count of 3 ignores
        // the tap, since there is no one user to open.
        if (activity.getAggregate_count() <= 1L) {
            Navigator.openUserProfile(context, activity.getFirstUser());
        }
    }

    private void onFollowClicked(UserActivity activity) {
        // The current buddy flag decides the direction, so the same button follows or unfollows; a
        // null first user makes the tap do nothing.
        User user = activity.getFirstUser();
        if (user != null) {
            if (user.isBuddyOfMe()) {
                requestUnfollow(user);
            } else {
                requestFollow(user);
            }
        }
    }

    private void requestFollow(User user) {
        // The request runs on the io scheduler and its result arrives on the main thread; the
        // subscription is registered against the context, and a loading indicator is shown on
        // start and hidden on end.
        addSubscription(context, ChatboxSocketApi.sendBuddyRequest(user.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleFollowResponse((SocketRsp) data);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading(context);
                    }

                    public void handleFollowResponse(SocketRsp rsp) {
                        // Only when showCommonRspFailMsg returns false is the user marked as
                        // followed. The whole list is then rebound so every row that shows this
                        // user updates its button.
                        if (!rsp.showCommonRspFailMsg()) {
                            user.buddyManualy(true);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading(context);
                    }
                }));
    }

    private void requestUnfollow(User user) {
        addSubscription(context, ChatboxSocketApi.deleteBuddy(user.getUid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new SocketCommonObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUnfollowResponse((SocketRsp) data);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        showLoading(context);
                    }

                    public void handleUnfollowResponse(SocketRsp rsp) {
                        // Mirrors the follow path: the flag is cleared and rows rebound only when
                        // the response check returns false.
                        if (!rsp.showCommonRspFailMsg()) {
                            user.buddyManualy(false);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        hideLoading(context);
                    }
                }));
    }

    private void openActivityTarget(UserActivity activity) {
        // The checks run in a set order. Types 6 and 7 open their comment even when a circle is
        // attached. Next, any other type that carries a circle opens the circle, so a type 1 entry
        // with a circle never reaches the feed branch.
        int type = activity.getType();
        // Comment related
        if (type == 6 || type == 7) {
            Navigator.openComment(context, activity.getTarget_comment(), true);
            return;
        }

        if (activity.getCircle() != null) {
            Navigator.openCircle(context, activity.getCircle().getId());
            return;
        }

        // Feed related
        if (type == 1 || type == 3 || type == 4 || type == 8) {
            // A missing feed still navigates, passing -1 as the feed id; types 2 and 5 without a
            // circle fall through and open nothing.
            long feedId = activity.getFeed() == null ? -1L : activity.getFeed().getId();
            Navigator.openFeed(context, feedId);
            return;
        }
    }
}
