/*
 * Drives a RecyclerView of feed entries. getItemViewType maps each Feed to a numeric view type,
 * createItemViewHolder inflates the matching layout, and each holder's bindData fills its views
 * from feeds at that position. All holders share the adapter's feeds list, context, listType and
 * the recorded visible range. Click handlers route through private helpers that navigate, open
 * action sheets, or send RxJava API calls whose success handlers change feeds or a Feed and then
 * call notifyDataSetChanged. A scroll listener, added by both constructors, records the visible
 * range when scrolling stops and releases video playing outside it; video holders consult that
 * range before auto-playing.
 */
package com.veltetro.fun.ui.feed.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.adapter.BaseViewHolder;
import com.veltetro.base.adapter.LoadMoreHelper;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.FrecsoIconTextBtn;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.sheet.SheetDialog;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.PageLink;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.FeedLikeEvent;
import com.veltetro.fun.data.event.ShareFeed;
import com.veltetro.fun.data.rsp.FeedLikeParams;
import com.veltetro.fun.data.rsp.FeedUnLikeParams;
import com.veltetro.fun.media.video.FunVideoPlayer;
import com.veltetro.fun.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.fun.ui.circle.widget.view.PileLayout;
import com.veltetro.fun.ui.feed.FeedListFragment;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedAdapter extends LoadMoreHelper {

    /**
     * First and last visible adapter positions, refreshed only by releaseOffscreenVideo.
     * shouldPlayVideoAt compares a holder's position against this inclusive range. Both are 0
     * until the first refresh.
     */
    private int firstVisiblePosition = 0;
    private int lastVisiblePosition2 = 0;

    /**
     * Set to the fragment's activity in both constructors; every holder inflates, formats strings
     * and navigates with it.
     */
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Backing list shared by every holder. setFeeds, appendFeeds, prependFeeds,
     * setRecommendCircles, hideFeed, deleteFeed and updateFeed all change it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<Feed> feeds = new ArrayList<Feed>();
    private BaseFragment fragment;
    /**
     * Consulted by canAutoPlayVideo only when fragment is null.
     */
    private CCActivity activity;
    private LinearLayoutManager layoutManager;
    /**
     * Selects per-screen behaviour. Values 0 to 3 show the circle button in holders, 1 gives the
     * short not-interested/report menu, and 4 and 5 enable stick labels and stick menu items (4
     * checks circle stick, 5 checks subject stick).
     */
    private int listType = 0;
    private RecyclerView recyclerView;


    /**
     * Every holder made by createItemViewHolder is a BaseViewHolder, so this cast holds for
     * holders created by this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Takes context from fragment.getActivity(), so the fragment must be attached when the adapter
     * is built. The scroll listener is registered at once, so visible-range tracking starts with
     * the first scroll.
     */
    public FeedAdapter(BaseFragment fragment, RecyclerView recyclerView, LinearLayoutManager layoutManager, int listType) {
        super(fragment.getActivity(), recyclerView);
        context = fragment.getActivity();
        inflater = LayoutInflater.from(context);

        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listType = listType;
        this.addScrollListener();
    }

    /**
     * Same as the first constructor, but also hands a load-more listener to LoadMoreHelper.
     */
    public FeedAdapter(BaseFragment fragment, RecyclerView recyclerView, LinearLayoutManager layoutManager, int listType, OnLoadMoreListener onLoadMoreListener){
        super(fragment.getActivity(), recyclerView, onLoadMoreListener);
        context = fragment.getActivity();
        inflater = LayoutInflater.from(context);

        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.listType = listType;
        this.addScrollListener();
    }

    /**
     * On each change to the idle state, refreshes the visible range, releases video that has left
     * it, then rebinds all rows. The rebind lets each visible video holder re-check auto-play
     * against the new range.
     */
    private void addScrollListener(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动结束
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    releaseOffscreenVideo();
                    AppLog.debug("lzf","onScrollStateChanged");
                    // A full rebind: every bound VideoItemViewHolder posts a fresh
                    // shouldPlayVideoAt check through bindData.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // LoadMoreHelper's bindItem runs before the holder fills its views from feeds at this
        // position.
        super.bindItem(holder, position);
        holder.bindData(position);
    }
    /**
     * Maps the numbers from getItemViewType to layouts: 4 subject, 3 vote, 2 audio, 1 video (also
     * used for links), 6 recommend list. Any other value, including 0, falls through to the image
     * layout.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 4) {
            View view = inflater.inflate(R.layout.feed_subject_item, parent, false);
            holder = new SubjectItemViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.feed_vote_item, parent, false);
            holder = new VoteItemViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.feed_audio_item, parent, false);
            holder = new AudioItemViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.feed_video_item, parent, false);
            holder = new VideoItemViewHolder(view);
        }else if (viewType == 6) {
            View view = inflater.inflate(R.layout.feed_recommend_list_item, parent, false);
            holder = new RecommendListHolder(view);
        }else{
            View view = inflater.inflate(R.layout.feed_img_item, parent, false);
            holder = new ImgItemViewHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        Feed item = feeds.get(position);
        if(item.isSubjectItem()){
            return 4;
        }else  if(item.isVoteItem()){
            return 3;
        }else if(item.isAudioItem()) {
            return 2;
        }else if (item.isDisplayVideoItem()) {
            return 1;
        }else if (item.isDisplayImageItem()) {
            return 0;
        }else if(item.isLinkItem()){
            // link items are shown by the video holder
            return 1;
        }else if(item.isRecommendListItem()){
            return 6;
        }else {
            return 0;
        }
    }

    /**
     * Replaces the whole list; null just empties it. Either way, every row is redrawn.
     */
    public void setFeeds(List<Feed> data) {
        if (data == null) {
            this.feeds.clear();
            notifyDataSetChanged();
        } else {
            this.feeds.clear();
            this.feeds.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument is ignored, with no refresh.
     */
    public void appendFeeds(List<Feed> data) {
        if (data != null) {
            this.feeds.addAll(data);
            notifyDataSetChanged();
        }

    }


    /**
     * Inserts data at index 0 in its given order, shifting existing positions by data.size(). The
     * recorded visible range is not adjusted until the next idle scroll.
     */
    public void prependFeeds(List<Feed> data) {
        if (data != null) {
            this.feeds.addAll(0, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    @Override
    public boolean isEmpty(){
        // Counts every entry, so a lone recommend-list row makes the list non-empty.
        return feeds.size() <= 0;
    }

    /**
     * With a fragment, the fragment must be ready and the hosting activity visible. Without one,
     * the answer comes from activity. With neither, it is false.
     */
    protected boolean canAutoPlayVideo() {
        boolean canAutoPlay = false;
        if (fragment != null) {
            if (!fragment.isFragmentReady()) {
                return false;
            }
            // Checks the activity held in context, which is the fragment's activity.
            if (!asBaseActivity(context).isActivityVisible()) {
                return false;
            }
            canAutoPlay = true;

        } else if (activity != null) {
            canAutoPlay = activity.isActivityVisible();
        }
        return canAutoPlay;
    }

    /**
     * Auto-play needs three things: canAutoPlayVideo is true, position lies in the last recorded
     * visible range, and the player view is fully on screen. Example: with range 2..5, position 5
     * whose player is cut off at the bottom yields false.
     */
    protected boolean shouldPlayVideoAt(int position, FunVideoPlayer currPlayer) {

        if(!canAutoPlayVideo()) return false;

        // A last position of 0 means the range has not been recorded yet, or only the first row is
        // visible, so the range is read again before comparing.
        if(lastVisiblePosition2 == 0){
            releaseOffscreenVideo();
        }

        if(position >= firstVisiblePosition && position <= lastVisiblePosition2) {
            if(isViewFullyVisible(currPlayer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the visible range from layoutManager into the shared fields, then releases all videos
     * if JZMediaManager's current list position lies outside it. Example: with range 3..7, a video
     * playing at 1 is released; one at 5 keeps playing. A negative position is treated as no video
     * playing in the list.
     */
    protected void releaseOffscreenVideo(){

        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition2 = layoutManager.findLastVisibleItemPosition();
        int currPlayPos = cn.jzvd.JZMediaManager.instance().positionInList;
        AppLog.debug("lzf", "curr play pos:"+currPlayPos);
        if (currPlayPos >= 0 && (currPlayPos < firstVisiblePosition || currPlayPos > lastVisiblePosition2))  {
            // Anything thrown by the player library is caught and printed, so a failed release
            // does not escape the scroll callback.
            try {
                JZVideoPlayer.releaseAllVideos();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full visibility means the view's local visible rect starts at 0 and ends at the view's own
     * height. Example: for a 400 px view, a rect of 0..400 gives true; one clipped to 0..300 gives
     * false.
     */
    public boolean isViewFullyVisible(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int viewDispalyHeight = view.getHeight();
        AppLog.debug("lzf", "isViewVisible mCurrentViewRect.top="+listType);
        return rect.top == 0 && rect.bottom == viewDispalyHeight;
    }


    /**
     * Keeps a recommended-circle row (type -2) at index 0. Circles judged non-empty by
     * AppUtils.isCollectionNotEmpty update that row in place or insert a new one; otherwise an
     * existing row is removed. Only index 0 is examined.
     */
    public void setRecommendCircles(List<Circle> circles){
        if(AppUtils.isCollectionNotEmpty(circles)){
            if(feeds.isEmpty()){
                feeds.add(0,Feed.obtainRecommendCircleList(circles));
            }else{
                Feed feed = feeds.get(0);
                if(feed.getType() == -2) {
                    // Updates the existing row in place, so no second recommend row is inserted.
                    feed.setRecommendCircleList(circles);
                }else{
                    feeds.add(0, Feed.obtainRecommendCircleList(circles));
                }
            }
            notifyDataSetChanged();
        }else{
            // An empty list has nothing to remove, and no refresh is triggered.
            if(feeds.isEmpty()){
                return;
            }
            Feed feed = feeds.get(0);
            if(feed.getType() == -2) {
                feeds.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holder for a horizontal recommendation row; the Feed's type picks users (-1) or circles
     * (-2). setIsRecyclable(false) keeps RecyclerView from reusing this holder for other
     * positions.
     */
    protected class RecommendListHolder extends  BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.recommend_list)
        RecyclerView recommendList;

         /**
          * Each inner adapter is created on the first bind of its type, then reused with new items
          * on later binds.
          */
         SimpleUserAdapter userAdapter;
         SuggestCircleAdapter circleAdapter;
        Feed feed;


        public RecommendListHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            // Depends on super(itemView) having already bound recommendList, since this is the
            // constructor's first use of the field.
            recommendList.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        }

        @Override
        public void bindData(int position) {
            // Type -1 fills the row with recommended users and -2 with recommended circles. Any
            // other type leaves the row as it was.
            feed = feeds.get(position);
            if(feed.getType() == -1) {
                if (userAdapter == null) {
                    userAdapter = new SimpleUserAdapter(context);
                    recommendList.setAdapter(userAdapter);
                    userAdapter.setItemClickListener(new OnItemClickListener<User>() {
                        @Override
                        public void onItemClick(int position, User data) {
                            // A tapped user opens that user's profile; a tapped circle opens the
                            // circle by id.
                            Navigator.openUserProfile(context,data);
                        }
                    });
                }
                userAdapter.replaceItems(feed.getRecommendUserList());
            }else if(feed.getType() == -2){
                if (circleAdapter == null) {
                    circleAdapter = new SuggestCircleAdapter(context);
                    recommendList.setAdapter(circleAdapter);
                    circleAdapter.setItemClickListener(new OnItemClickListener<Circle>() {
                        @Override
                        public void onItemClick(int position, Circle data) {
                            Navigator.openCircle(context,data.getId());
                        }
                    });
                }
                circleAdapter.replaceItems(feed.getRecommendCircleList());
            }
        }

        /**
         * Row taps do nothing here; taps on individual entries go through the inner adapters' item
         * listeners.
         */
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Subject card. A tap on the card opens the subject rather than the feed detail.
     */
    protected class SubjectItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.subject_cover)
        FCImageView subjectCover;
        @BindView(R.id.subject_title)
        TextView subjectTitle;
        @BindView(R.id.subject_member_list)
        PileLayout subjectMemberList;
        @BindView(R.id.subject_member_count)
        TextView subjectMemberCount;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;

        Feed feed;

        public SubjectItemViewHolder(View itemView) {
            super(itemView);
            // Passes this holder to BaseViewHolder.setOnClickListener; onClick then opens the
            // subject of the bound feed.
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            feed = feeds.get(position);
            // Loads the author's avatar at 30 dp square. feed.getUser() is dereferenced here and
            // in the icon's click handler, so subject feeds must carry a user.
            PictureLoader.displayWithSize(feed.getUser().getAvatar_url(), circleIcon, DensityUtils.dpToPx(BaseApplication.getApp(), 30), DensityUtils.dpToPx(BaseApplication.getApp(), 30));
            circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
            circleIcon.setOnClickListener(view -> Navigator.openUserProfileById(context, feed.getUser().getUid()));
            // listType 0 to 3 shows the circle button with its name and a 10 dp icon. Other types
            // hide it.
            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(CommonUtils.nullToEmpty(feed.getCircle().getName()));
                creatorLay.setIcon(feed.getCircleTopicIcon(), dpToPx(10), dpToPx(10));
                creatorLay.setOnClickListener(view -> {
                    Navigator.openCircle(context, feed.getCircle_id());
                });
            } else {
                creatorLay.setVisibility(View.GONE);
            }
            feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));

            PictureLoader.displayHead(feed.getSubject().getBanner_url(), subjectCover);
            subjectTitle.setText(feed.getSubject().getDisplayName());
            subjectMemberCount.setText(context.getString(R.string.count_canyu, feed.getSubject().getUser_count()));
            LayoutInflater inflater = LayoutInflater.from(context);

            // Asks for at most five recent member heads. The pile is emptied first, so a rebound
            // holder does not keep heads from its previous feed.
            List<String> headers = feed.getSubject().getLatest_userHeads(5);
            subjectMemberList.removeAllViews();
            for(String url : headers){
                // Each head is inflated with attachToRoot false, then added explicitly and loaded
                // at 25 dp.
                FCHeadImageView headImage = (FCHeadImageView) inflater.inflate(R.layout.list_item_pilelayout,subjectMemberList,false);
                PictureLoader.displayWithSize(url, headImage,dpToPx(25), dpToPx(25));
                subjectMemberList.addView(headImage);
            }

        }

        @Override
        public void onClick(View v) {
            // Uses the feed stored by the latest bindData.
            Navigator.openSubject(context, feed.getSubject());
        }

    }


    /**
     * Vote post card: the shared post header and action row, plus a vote summary and a list of
     * choices.
     */
    protected class VoteItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.vote_cover)
        FCImageView voteCover;
        @BindView(R.id.vote_status)
        TextView voteStatus;
        @BindView(R.id.vote_title)
        TextView voteTitle;
        @BindView(R.id.vote_member_count)
        TextView voteMemberCount;
        @BindView(R.id.vote_list)
        RecyclerView voteList;
        @BindView(R.id.vote_content)
        LinearLayout voteContent;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.approve)
        TextView approve;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.share)
        TextView share;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.loc_divider)
        View locDivider;

        /**
         * Replaced by a fresh adapter on every bind.
         */
        VoteChoiceAdapter choiceAdapter;
        @BindView(R.id.feed_title)
        TextView feedTitle;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;

        Feed feed;

        public VoteItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // The header and action-row logic here is repeated in the image, audio and video
            // holders: time, menu arrow, subject link, text fields, location, author, circle
            // button, labels, and like, comment and share.
            feed = feeds.get(position);
            feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener((view) -> {
                showMoreMenu(feed);
            });

            subjectText.setOnClickListener(view -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            AppUtils.setTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            // The location row and its divider are shown or hidden together.
            if (feed.getPoi() != null) {
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locDivider.setVisibility(View.VISIBLE);
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }

            // Anonymous posts show a fixed icon and label in the primary color instead of the
            // author. The avatar's click still passes feed.getUser() to openUserProfile, which
            // does nothing for null.
            if (feed.isAnonymous()) {
                PictureLoader.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor(R.color.app_primary_color));
            } else {
                PictureLoader.displayHead(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
                circleName.setTextColor(getColor(R.color.b1));
            }

            // listType 0 to 3 shows the circle button and makes the menu arrow visible. For other
            // types, the arrow keeps whatever visibility it already had.
            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(CommonUtils.nullToEmpty(feed.getCircle().getName()));
                creatorLay.setIcon(feed.getCircleTopicIcon(), dpToPx(10), dpToPx(10));
                feedArrowDown.setVisibility(View.VISIBLE);
            } else {
                creatorLay.setVisibility(View.GONE);
            }

            // Label precedence: the user's own anonymous post first, then a non-public post, then
            // stick. The stick label appears only on public posts, in listType 4 when circle-stuck
            // or in listType 5 when subject-stuck. Example: a private, circle-stuck feed in
            // listType 4 shows the self-only label and no stick label.
            if (feed.isMine() && feed.isAnonymous()){
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.niming_post)).setIconResource(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.self_see_onlay)).setIconResource(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if(((listType == 4 && feed.isCircle_stick())
                        || (listType == 5 && feed.isSubject_stick()))){
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            // The like icon follows feed.isApproved(). toggleLike changes that flag after the
            // server answers, then redraws.
            if (feed.isApproved()) {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_selected, 0, 0, 0);
            } else {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_normal, 0, 0, 0);
            }
            approve.setText(feed.getLike_countStr());
            comment.setText(feed.getComment_countStr());

            // The click handlers read the holder's feed field when tapped, so they act on
            // whichever feed was bound last.
            approve.setOnClickListener(view -> {
                toggleLike(feed);
            });

            comment.setOnClickListener(view -> {
                openFeedComments(feed);
            });

            share.setOnClickListener(view -> {
                shareFeed(feed);
            });

            circleIcon.setOnClickListener(view -> {
                openUserProfile(feed.getUser());
            });

            creatorLay.setOnClickListener(view -> {
                Navigator.openCircle(context,feed.getCircle_id());
            });


            // An empty or null vote image falls back to a default drawable; otherwise the image
            // loads at 40 dp square.
            if (TextUtils.isEmpty(feed.getVote().getVoteImg())) {
                PictureLoader.displayResource(R.drawable.ic_vote_cover_default, voteCover);
            } else {
                PictureLoader.displayWithSize(feed.getVote().getVoteImg(), voteCover, DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 40));
            }
            voteStatus.setTextColor(getColor(feed.getVote().getStatusStrColorRes()));
            voteStatus.setText(feed.getVote().getStatusStr());
            voteTitle.setText(feed.getVote().getTitile());
            voteMemberCount.setText(feed.getVote().getVotedNumberStr());
            // A new layout manager and adapter are built on every bind. Tapping any option opens
            // the feed detail and does not cast a vote.
            voteList.setLayoutManager(new LinearLayoutManager(context));
            choiceAdapter = new VoteChoiceAdapter(context);
            voteList.setAdapter(choiceAdapter);
            choiceAdapter.setTotalVoteCount(feed.getVote().getTotalOptionCount());
            choiceAdapter.setOptions(feed.getVote().getOptions());
            choiceAdapter.setItemClickListener((index, data) -> openFeed(feed));
        }

        /**
         * Reports the click to itemClickListener when one is set, then opens the detail page.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            openFeed(feed);
        }

    }

    /**
     * Image post card, and also the layout for any feed that matches none of the other view types.
     */
    protected class ImgItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.img_list)
        RecyclerView imgList;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.approve)
        TextView approve;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.share)
        TextView share;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.loc_divider)
        View locDivider;

        /**
         * The grid's adapter, layout manager and decoration are created on the first bind that
         * shows images and reused afterwards; later binds only change the span count and the
         * images.
         */
        FeedImgAdapter imgAdapter;
        GridLayoutManager gridLayoutManager;
        GridSpacingItemDecoration itemDecoration;
        @BindView(R.id.feed_title)
        TextView feedTitle;

        Feed feed;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;

        public ImgItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener((view) -> {
                showMoreMenu(feed);
            });

            subjectText.setOnClickListener(view -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            AppUtils.setTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureLoader.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor(R.color.app_primary_color));
            } else {
                PictureLoader.displayHead(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
                circleName.setTextColor(getColor(R.color.b1));
            }

            // Here the arrow is made visible in the same listType 0 to 3 branch that shows the
            // circle button.
            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                feedArrowDown.setVisibility(View.VISIBLE);
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(CommonUtils.nullToEmpty(feed.getCircle().getName()));
                creatorLay.setIcon(feed.getCircleTopicIcon(), dpToPx(10), dpToPx(10));
            } else {
                creatorLay.setVisibility(View.GONE);
            }

            if (feed.isMine() && feed.isAnonymous()){
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.niming_post)).setIconResource(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.self_see_onlay)).setIconResource(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if(((listType == 4 && feed.isCircle_stick())
                        || (listType == 5 && feed.isSubject_stick()))){
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_selected, 0, 0, 0);
            } else {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_normal, 0, 0, 0);
            }

            approve.setText(feed.getLike_countStr());
            comment.setText(feed.getComment_countStr());

            approve.setOnClickListener(view -> {
                toggleLike(feed);
            });

            comment.setOnClickListener(view -> {
                openFeedComments(feed);
            });

            share.setOnClickListener(view -> {
                shareFeed(feed);
            });

            circleIcon.setOnClickListener(view -> {
                openUserProfile(feed.getUser());
            });

            creatorLay.setOnClickListener(view -> {
                Navigator.openCircle(context,feed.getCircle_id());
            });

            if (feed.isDisplayImageItem()) {
                imgList.setVisibility(View.VISIBLE);
                // Up to three columns. Example: 1 image gives 1 span, 2 give 2, and 5 give 3. An
                // empty image list would give 0.
                int spanCount = feed.getDisplayImages().size() >= 3 ? 3 : feed.getDisplayImages().size();
                if (imgAdapter == null) {
                    imgAdapter = new FeedImgAdapter(context);
                    gridLayoutManager = new GridLayoutManager(context, spanCount);
                    imgList.setLayoutManager(gridLayoutManager);
                    // The decoration is built for 3 spans at 3.5 dp spacing; its span count is
                    // then set to the computed value on every bind, together with the layout
                    // manager's.
                    itemDecoration = new GridSpacingItemDecoration(dpToPx(3.5f), 3);
                    imgList.addItemDecoration(itemDecoration);
                    imgList.setAdapter(imgAdapter);
                    // Set once, but the listener reads feed when tapped, so it opens the images of
                    // the currently bound feed at the tapped index.
                    imgAdapter.setItemClickListener((index, data) -> {
                        AppUtils.openImageBrowser(context, feed.getImageUrls(), index);
                    });
                }
                itemDecoration.setSpanCount(spanCount);
                gridLayoutManager.setSpanCount(spanCount);
                imgAdapter.setImages(feed.getDisplayImages());
            } else {
                // Non-image feeds routed to this holder hide the grid.
                imgList.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            openFeed(feed);
        }

    }

    /**
     * Audio post card; tapping the audio area plays the voice clip instead of opening the detail.
     */
    protected class AudioItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.approve)
        TextView approve;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.share)
        TextView share;
        @BindView(R.id.audio_play_progress)
        ProgressBar audioPlayProgress;
        @BindView(R.id.audio_length)
        TextView audioLenght;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.feed_title)
        TextView feedTitle;

        Feed feed;
        @BindView(R.id.audio_content)
        View audioContent;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;
        @BindView(R.id.audio_sample)
        FrameAnimationDrawableImageView audioSample;

        public AudioItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener((view) -> {
                showMoreMenu(feed);
            });

            subjectText.setOnClickListener(view -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            AppUtils.setTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
                locDivider.setVisibility(View.VISIBLE);
            } else {
                locPoi.setVisibility(View.GONE);
                locDivider.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureLoader.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor(R.color.app_primary_color));
            } else {
                PictureLoader.displayHead(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
                circleName.setTextColor(getColor(R.color.b1));
            }

            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(CommonUtils.nullToEmpty(feed.getCircle().getName()));
                creatorLay.setIcon(feed.getCircleTopicIcon(), dpToPx(10), dpToPx(10));
                feedArrowDown.setVisibility(View.VISIBLE);
            } else {
                creatorLay.setVisibility(View.GONE);
            }

            if (feed.isMine() && feed.isAnonymous()){
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.niming_post)).setIconResource(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.self_see_onlay)).setIconResource(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if(((listType == 4 && feed.isCircle_stick())
                        || (listType == 5 && feed.isSubject_stick()))){
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_selected, 0, 0, 0);
            } else {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_normal, 0, 0, 0);
            }

            approve.setText(feed.getLike_countStr());
            comment.setText(feed.getComment_countStr());

            approve.setOnClickListener(view -> {
                toggleLike(feed);
            });

            comment.setOnClickListener(view -> {
                openFeedComments(feed);
            });

            share.setOnClickListener(view -> {
                shareFeed(feed);
            });

            circleIcon.setOnClickListener(view -> {
                openUserProfile(feed.getUser());
            });

            creatorLay.setOnClickListener(view -> {
                Navigator.openCircle(context,feed.getCircle_id());
            });

            // Shows the duration as a plain number string. With no voice attached, the length text
            // is not updated.
            if (feed.getVoice() != null) {
                audioLenght.setText(feed.getVoice().getDuration() + "");
            }
            // Playback is delegated to Feed.playAudio, with this row's progress bar and animated
            // sample view.
            audioContent.setOnClickListener((view) -> {
                playAudio(feed, audioPlayProgress,audioSample);
            });

        }

        @Override
        public void onClick(View v) {
            // Rebinds all rows before notifying any listener and opening the detail page.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            openFeed(feed);
        }

    }

    /**
     * Shared holder for video posts and link posts; bindData picks which block to show.
     */
    protected class VideoItemViewHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.circle_icon)
        FCHeadImageView circleIcon;
        @BindView(R.id.circle_name)
        TextView circleName;
        @BindView(R.id.feed_create_time)
        TextView feedCreateTime;
        @BindView(R.id.feed_arrow_down)
        ImageView feedArrowDown;
        @BindView(R.id.circle_desc_lay)
        ConstraintLayout circleDescLay;
        @BindView(R.id.subject_text)
        TextView subjectText;
        @BindView(R.id.feed_text)
        TextView feedText;
        @BindView(R.id.creator_lay)
        FrecsoIconTextBtn creatorLay;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.approve)
        TextView approve;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.share)
        TextView share;
        @BindView(R.id.video_player)
        FunVideoPlayer videoPlayer;

        @BindView(R.id.link_lay)
        View linkLay;
        @BindView(R.id.link_cover)
        FCImageView linkCover;
        @BindView(R.id.link_title)
        TextView linkTitle;
        @BindView(R.id.loc_poi)
        IconTextBtn locPoi;
        @BindView(R.id.loc_divider)
        View locDivider;
        @BindView(R.id.video_content)
        View videoContent;
        @BindView(R.id.feed_title)
        TextView feedTitle;

        Feed feed;
        @BindView(R.id.lable_self_see)
        IconTextBtn lableSelfSee;
        @BindView(R.id.lable_zhiding)
        IconTextBtn labelZhiding;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            setOnClickListener(this);
        }

        /**
         * True on Wi-Fi, or on any available network when the auto-play preference is on. Example:
         * mobile data with the preference off gives false.
         */
        public boolean isAutoPlayAllowed(){
            return (CommonUtils.isWifiConnected(BaseApplication.getApp()))
                    || (CommonUtils.isNetworkAvailable(BaseApplication.getApp())
                    && AppPreferences.isPlayVideoAuto());
        }

        @Override
        public void bindData(int position) {
            feed = feeds.get(position);
            feedCreateTime.setText(AppUtils.formatTimeAgo(feed.getCreate_time(), BaseApplication.getApp()));
            feedArrowDown.setOnClickListener((view) -> {
                showMoreMenu(feed);
            });

            subjectText.setOnClickListener(view -> {
                Navigator.openSubject(context, feed.getSubject());
            });
            AppUtils.setTextOrHide(subjectText, feed.getSubjectText());
            AppUtils.setTextOrHide(feedText, feed.getText());
            AppUtils.setTextOrHide(feedTitle, feed.getTitle());

            if (feed.getPoi() != null) {
                locDivider.setVisibility(View.VISIBLE);
                locPoi.setVisibility(View.VISIBLE);
                locPoi.setText(feed.getPoi().getName());
            } else {
                locDivider.setVisibility(View.GONE);
                locPoi.setVisibility(View.GONE);
            }

            if (feed.isAnonymous()) {
                PictureLoader.displayResource(R.drawable.ic_user_niming, circleIcon);
                circleName.setText(R.string.niming);
                circleName.setTextColor(getColor(R.color.app_primary_color));
            } else {
                PictureLoader.displayHead(feed.getUser().getAvatar_url(), circleIcon);
                circleName.setText(CommonUtils.nullToEmpty(feed.getUser().getNick_name()));
                circleName.setTextColor(getColor(R.color.b1));
            }

            if (listType == 0
                    || listType == 1
                    || listType == 2
                    || listType == 3) {
                creatorLay.setVisibility(View.VISIBLE);
                creatorLay.setText(CommonUtils.nullToEmpty(feed.getCircle().getName()));
                creatorLay.setIcon(feed.getCircleTopicIcon(), dpToPx(10), dpToPx(10));
                feedArrowDown.setVisibility(View.VISIBLE);
            } else {
                creatorLay.setVisibility(View.GONE);
            }

            if (feed.isMine() && feed.isAnonymous()){
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.niming_post)).setIconResource(R.drawable.ic_niming_publish);
            } else if (!feed.isPublic()) {
                lableSelfSee.setVisibility(View.VISIBLE);
                labelZhiding.setVisibility(View.GONE);
                lableSelfSee.setText(context.getString(R.string.self_see_onlay)).setIconResource(R.drawable.ic_feed_privacy_self_only);
            } else {
                lableSelfSee.setVisibility(View.GONE);
                if(((listType == 4 && feed.isCircle_stick())
                        || (listType == 5 && feed.isSubject_stick()))){
                    labelZhiding.setVisibility(View.VISIBLE);
                } else {
                    labelZhiding.setVisibility(View.GONE);
                }
            }

            if (feed.isApproved()) {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_selected, 0, 0, 0);
            } else {
                approve.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_like_normal, 0, 0, 0);
            }
            approve.setText(feed.getLike_countStr());
            comment.setText(feed.getComment_countStr());

            approve.setOnClickListener(view -> {
                toggleLike(feed);
            });

            comment.setOnClickListener(view -> {
                openFeedComments(feed);
            });

            share.setOnClickListener(view -> {
                shareFeed(feed);
            });

            circleIcon.setOnClickListener(view -> {
                openUserProfile(feed.getUser());
            });

            creatorLay.setOnClickListener(view -> {
                Navigator.openCircle(context,feed.getCircle_id());
            });

            // Sets up the player and stores the adapter position on it. The play decision is
            // deferred with post, so the visibility check runs after the pending layout rather
            // than during bind.
            if (feed.isDisplayVideoItem()) {
                linkLay.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                PictureLoader.displayHead(feed.getDisplayVideoCover(), videoPlayer.getThumbImage());

                videoPlayer.setUp(feed.getDisplayVideoPath(), 1, CommonUtils.nullToEmpty(feed.getTitle()));

                // Stores the row's adapter position on the player. releaseOffscreenVideo compares
                // JZMediaManager's positionInList with the visible range.
                videoPlayer.positionInList = position;

                // The feed is handed to the player only while the hosting activity is visible.
                if(asBaseActivity(context).isActivityVisible()){
                    videoPlayer.setFeed(feed);
                }

                videoPlayer.post(() -> {
                    AppLog.debug("lzf", "bind");
                    // Both checks run inside the posted callback, against the visible range as
                    // last recorded.
                    if(isAutoPlayAllowed() && shouldPlayVideoAt(position, videoPlayer)){
                        videoPlayer.startVideo();
                    }
                });


            } else if(feed.isLinkItem()){
                // The click handler uses this link object rather than reading the holder's feed
                // later.
                final PageLink link = feed.getPage_link();
                linkLay.setOnClickListener((view) -> {
                    openLink(link);
                });
                videoPlayer.setVisibility(View.GONE);
                linkLay.setVisibility(View.VISIBLE);
                // An empty or null title falls back to the raw URL. An empty cover URL falls back
                // to a default drawable; otherwise the cover loads at 60 dp square.
                if(TextUtils.isEmpty(link.getTitle())){
                    linkTitle.setText(link.getLink_url());
                }else {
                    linkTitle.setText(link.getTitle());
                }
                if(!TextUtils.isEmpty(link.getCover_url())) {
                    PictureLoader.displayWithSize(link.getCover_url(), linkCover,dpToPx(60), dpToPx(60));
                }else {
                    PictureLoader.displayResource(R.drawable.ic_link_cover_default, linkCover);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition(), feed);
            }
            openFeed(feed);
        }
    }

    private void playAudio(Feed feed,ProgressBar audioPlayProgress, FrameAnimationDrawableImageView view) {
        feed.playAudio(context, audioPlayProgress, view);
    }

    private void openUserProfile(User user) {
        // A null user, as for some anonymous posts, makes the avatar tap do nothing.
        if (user != null) {
            Navigator.openUserProfile(context, user);
        }
    }

    /**
     * Posts a ShareFeed event carrying the feed on the app event bus; the subscribers to that
     * event carry out the share.
     */
    private void shareFeed(Feed item) {
        ShareFeed shareFeed = new ShareFeed();
        shareFeed.item = item;
        CCApplication.getEventBus().post(shareFeed);
    }

    /**
     * Tapping comment opens the same detail screen as tapping the card.
     */
    private void openFeedComments(Feed feed) {
        openFeed(feed);
    }

    /**
     * Sends an unlike if the feed is already approved, otherwise a like. The request runs on the
     * io scheduler and is handled on the main thread, and local state changes only after a
     * successful reply. Example: with 10 likes and not approved, a reply with liked true sets
     * liked to 1 and the count to 11, redraws, and posts FeedLikeEvent.
     */
    private void toggleLike(Feed feed) {
        if (feed.isApproved()) {
            addSubscription(context, CCApplication.getInstance()
                    .getApiInterface()
                    .unlikeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<FeedUnLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedUnLikeParams> rsp) {
                            // Only when checkError reports no error is the payload flag read.
                            if(!checkError(rsp)) {
                                if (rsp.getData().unLiked) {
                                    feed.setLiked(0);
                                    feed.setLike_count(feed.getLike_count() - 1);
                                    notifyDataSetChanged();
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    // The server answered but refused the change, so the feed is
                                    // left untouched and a failure toast is shown.
                                    CommonUtils.showToast(R.string.operate_failure);
                                }
                            }
                        }
                    }));
        } else {
            addSubscription(context, CCApplication.getInstance()
                    .getApiInterface()
                    .likeFeed(feed.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<FeedLikeParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<FeedLikeParams> rsp) {
                            if(!checkError(rsp)) {
                                if (rsp.getData().liked) {
                                    feed.setLiked(1);
                                    feed.setLike_count(feed.getLike_count() + 1);
                                    notifyDataSetChanged();
                                    CCApplication.getEventBus().post(new FeedLikeEvent());
                                } else {
                                    CommonUtils.showToast(R.string.operate_failure);
                                }
                            }
                        }
                    }));

        }
    }

    /**
     * Builds one of three menus by listType. Type 1 gets a fixed not-interested/report sheet.
     * Types other than 1, 4 and 5 get owner-dependent items. Types 4 and 5 add stick and
     * creator-delete items. Optional items shift positions, so each menu maps a position to its
     * action through a HashMap.
     */
    private void showMoreMenu(Feed feed) {
        if (listType == 1) {
            com.veltetro.fun.base.view.ActionSheetDialog dialog =
                    new com.veltetro.fun.base.view.ActionSheetDialog(null, null, context.getString(R.string.cancel),
                            new String[]{context.getString(R.string.not_intrest),
                                    context.getString(R.string.report)},
                            null, context, SheetDialog.SheetStyle.ActionSheet,
                            (dialogInterface, i) -> {
                                // Index 0 hides the feed and 1 opens the report menu; any other
                                // index does nothing.
                                if (i == 0) {
                                    hideFeed(feed);
                                } else if (i == 1) {
                                    showReportMenu(feed.getId());
                                }
                            });
            dialog.show();
        } else if (!(listType == 4
                || listType == 5)) {

            // Example: the user's own public, non-anonymous feed gives [set private, delete] at 0
            // and 1. An own anonymous feed gives [delete] at 0, and someone else's feed gives
            // [report].
            List<String> menuItems = new ArrayList<>();
            HashMap<Integer, View.OnClickListener> actions = new HashMap<>();
            if (feed.isMine()) {
                if (!feed.isAnonymous()){
                    // The label offers the opposite of the feed's current privacy.
                    menuItems.add(context.getString(feed.isPublic() ? R.string.set_to_privacy : R.string.set_to_public));
                    actions.put(menuItems.size()-1, view -> {
                        confirmPrivacyChange(feed);
                    });
                }
                menuItems.add(context.getString(R.string.delete));
                actions.put(menuItems.size()-1, view -> {
                    confirmDeleteFeed(feed);
                });
            } else {
                menuItems.add(context.getString(R.string.report));
                actions.put(menuItems.size()-1, view -> {
                    showReportMenu(feed.getId());
                });
            }

            com.veltetro.fun.base.view.ActionSheetDialog dialog =
                    new com.veltetro.fun.base.view.ActionSheetDialog(null, null, context.getString(R.string.cancel),
                            menuItems.toArray(new String[menuItems.size()]),
                            null, context, SheetDialog.SheetStyle.ActionSheet,
                            (dialogInterface, i) -> {
                                // A position with no entry in actions is ignored.
                                View.OnClickListener listener = actions.get(i);
                                if(listener != null){
                                    listener.onClick(null);
                                }
                            });
            dialog.show();
        }else{

            List<String> menuItems = new ArrayList<>();
            HashMap<Integer, View.OnClickListener> actions = new HashMap<>();
            // A circle creator gets a stick toggle first; its label follows circle_stick in
            // listType 4 and subject_stick otherwise. Example: a creator viewing another user's
            // circle-stuck feed in listType 4 gets [cancel stick, delete, report].
            if (feed.getCircle().isCreator()) {
                int title = R.string.zhiding;
                if(listType == 4){
                    title = feed.isCircle_stick() ? R.string.zhiding_cancel : R.string.zhiding;
                }else {
                    title = feed.isSubject_stick() ? R.string.zhiding_cancel : R.string.zhiding;
                }

                menuItems.add(context.getString(title));
                actions.put(menuItems.size() - 1, view -> {
                    toggleStick(feed);
                });
            }

            if (feed.isMine()) {
                if (!feed.isAnonymous()){
                    menuItems.add(context.getString(feed.isPublic() ? R.string.set_to_privacy : R.string.set_to_public));
                    actions.put(menuItems.size() - 1, view -> {
                        confirmPrivacyChange(feed);
                    });
                }
                menuItems.add(context.getString(R.string.delete));
                actions.put(menuItems.size() - 1, view -> {
                    confirmDeleteFeed(feed);
                });
            } else {
                // A circle creator may delete other users' feeds; the report item follows either
                // way.
                if(feed.getCircle().isCreator()) {
                    menuItems.add(context.getString(R.string.delete));
                    actions.put(menuItems.size() - 1, view -> {
                        confirmDeleteFeed(feed);
                    });
                }
                menuItems.add(context.getString(R.string.report));
                actions.put(menuItems.size() - 1, view -> {
                    showReportMenu(feed.getId());
                });
            }

            com.veltetro.fun.base.view.ActionSheetDialog dialog =
                    new com.veltetro.fun.base.view.ActionSheetDialog(null, null, context.getString(R.string.cancel),
                            menuItems.toArray(new String[menuItems.size()]),
                            null, context, SheetDialog.SheetStyle.ActionSheet,
                            (dialogInterface, i) -> {
                                View.OnClickListener listener = actions.get(i);
                                if(listener != null){
                                    listener.onClick(null);
                                }
                            });
            dialog.show();
        }
    }

    /**
     * On success, shows a toast, removes this Feed from feeds with List.remove (by equals) and
     * redraws.
     */
    private void hideFeed(Feed feed) {
        addSubscription(context, CCApplication.getInstance().getApiInterface()
                .markNotInterested(feed.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if(!checkError(rsp)) {
                            CommonUtils.showToast(R.string.operate_sucess);
                            feeds.remove(feed);
                            notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Whether to stick or unstick follows the feed's current flag for the screen: circle stick in
     * listType 4, subject stick otherwise. The feed is not changed locally; on success, the list
     * reloads through FeedListFragment.reloadData when the fragment is one.
     */
    private void toggleStick(Feed feed){

        // stick type: 1 = circle, 2 = subject
        Observable<CommonRsp> operate;
        if(listType == 4){
            operate = feed.isCircle_stick() ? CCApplication.getInstance().getApiInterface().unstickFeed(feed.getId(), 1)
                    : CCApplication.getInstance().getApiInterface().stickFeed(feed.getId(), 1);
        }else {
            operate = feed.isSubject_stick() ? CCApplication.getInstance().getApiInterface().unstickFeed(feed.getId(), 2)
                    : CCApplication.getInstance().getApiInterface().stickFeed(feed.getId(), 2);

        }

        addSubscription(context, operate
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if(!checkError(rsp)) {
                            CommonUtils.showToast(R.string.operate_sucess);
                            if(fragment != null && fragment instanceof FeedListFragment){
                                ((FeedListFragment)fragment).reloadData();
                            }
                        }
                    }
                }));
    }

    /**
     * One dialog shared by the delete and privacy confirmations. Its message and OK action are
     * replaced before each show.
     */
    FcRCDlg confirmDialog;
    private void confirmDeleteFeed(Feed feed){
        // Only circle-stuck feeds ask for confirmation before deletion; all others are deleted at
        // once.
        if(feed.isCircle_stick()){
            if(confirmDialog == null){
                confirmDialog = new FcRCDlg(context);
            }
            confirmDialog.setMessageWithColor(context.getString(R.string.confirm_zhiding_delete), R.color.b1);
            confirmDialog.setOkButton(context.getString(R.string.confim_delete), view -> {
                deleteFeed(feed);
            });
            confirmDialog.show();
        }else {
            deleteFeed(feed);
        }
    }

    /**
     * On success, removes this Feed from feeds by equals and redraws; on an error reply, the list
     * is left unchanged.
     */
    private void deleteFeed(Feed feed) {
        addSubscription(context, CCApplication.getInstance().getApiInterface()
                .deleteFeed(feed.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if(!checkError(rsp)) {

                            CommonUtils.showToast(R.string.operate_sucess);
                            feeds.remove(feed);
                            notifyDataSetChanged();
                        }
                    }
                }));
    }

    private void confirmPrivacyChange(Feed feed){
        // Confirmation is asked only for a feed that is both circle-stuck and public; every other
        // case updates immediately.
        if(feed.isCircle_stick() && feed.isPublic()){
            if(confirmDialog == null){
                confirmDialog = new FcRCDlg(context);
            }
            confirmDialog.setMessageWithColor(context.getString(R.string.confirm_zhiding_privacy), R.color.b1);
            confirmDialog.setOkButton(context.getString(R.string.confirm), view -> {
                updatePrivacy(feed);
            });
            confirmDialog.show();
        }else {
            updatePrivacy(feed);
        }
    }

    private void updatePrivacy(Feed feed) {
        // The value sent is computed from isPublic() when the request is built. The success
        // handler writes privacy_scope from the same expression, then redraws.
        addSubscription(context, CCApplication.getInstance().getApiInterface()
                .updateFeedPrivacy(feed.getId(), (feed.isPublic() ? 1 : 0))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if(!checkError(rsp)) {
                            CommonUtils.showToast(R.string.operate_sucess);
                            feed.setPrivacy_scope(feed.isPublic() ? 1 : 0);
                            notifyDataSetChanged();
                        }
                    }
                }));
    }

    /**
     * Indices 0 to 3 report at once, with that index as the type and empty text. Index 4 asks for
     * a written reason and reports with type 4.
     */
    private void showReportMenu(long feedId) {
        com.veltetro.fun.base.view.ActionSheetDialog dialog =
                new com.veltetro.fun.base.view.ActionSheetDialog(null, null, context.getString(R.string.cancel),
                        new String[]{context.getString(R.string.report_saorao),
                                context.getString(R.string.report_cheat), context.getString(R.string.report_sex),
                                context.getString(R.string.report_iligal),
                                context.getString(R.string.report_other)},
                        null, context, SheetDialog.SheetStyle.ActionSheet,
                        (dialogInterface, i) -> {
                            if (i >= 0 && i < 4) {
                                reportFeed(feedId, i, "");
                            } else if (i == 4) {
                                showReportReasonDialog(feedId);
                            }
                        });
        dialog.show();
    }

    /**
     * Built once, with its title and input field. Its OK handler is replaced on each show, so it
     * reports the latest feedId.
     */
    FcRCDlg reportDialog;

    private void showReportReasonDialog(long feedId) {
        if (reportDialog == null) {
            reportDialog = new FcRCDlg(context);
            reportDialog.setTitleText(context.getString(R.string.report_reason));
            reportDialog.setInputVisible(true);
        }
        reportDialog.setOkButton(context.getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = reportDialog.getInputText();
                // An empty reason keeps the dialog open and sends nothing.
                if (!TextUtils.isEmpty(reason)) {
                    reportDialog.dismiss();
                    reportFeed(feedId, 4, reason);
                }
            }
        });
        reportDialog.show();
    }

    /**
     * Shows a success toast on a good reply; no local state changes.
     */
    private void reportFeed(long feedId, int type, String other) {
        addSubscription(context, CCApplication.getInstance().getApiInterface()
                .reportFeed(feedId, type, other)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp>() {
                    @Override
                    public void onSuccess(CommonRsp rsp) {
                        if(!checkError(rsp)) {
                            CommonUtils.showToast(R.string.operate_sucess);
                        }
                    }
                }));
    }

    private void openFeed(Feed feed) {
        Navigator.openFeedDetail(context, feed);
    }

    private void openLink(PageLink pageLink) {
        Navigator.openWebLink(context, pageLink.getLink_url());
    }

    /**
     * The swap is posted to the RecyclerView's message queue rather than done immediately. A feed
     * not found by equals is ignored, and a found entry is replaced by the passed object so its
     * new contents are shown.
     */
    public void updateFeed(Feed feed){

        recyclerView.post(() -> {
            int index = feeds.indexOf(feed);
            if(index >= 0){
                feeds.set(index, feed);
                notifyDataSetChanged();
            }
        });

    }
}
