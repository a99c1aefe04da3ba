/*
 * Models one feed post and decides how it should be shown. The type constants pick the layout, and
 * the display getters take the post's own images or video first and fall back to page_link.
 * Negative types mark synthetic entries that carry recommended user or circle lists instead of
 * post content. Each instance also keeps transient audio playback state. playAudio toggles that
 * state and drives a progress bar and an animated icon through a 100 ms timer. Equality and
 * hashing use id only.
 */
package com.veltetro.fun.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.AudioFrames;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.media.AudioPlayer;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Feed {
    private long id;
    private String text;
    private String title;
    private int is_anonymous;
    private int privacy_scope;
    private ArrayList<ImageInfo> images;
    private Video video;
    private Voice voice;
    private int type;
    private long create_time;
    private long like_count;
    private long comment_count;
    private Circle circle;
    private User user;
    private Vote vote;
    private Subject subject;
    private long circle_id;
    private int liked;
    private List<Comment> latest_comments;
    private PageLink page_link;
    private Poi poi;

    /**
     * Read as flags: only the value 1 makes isCircle_stick or isSubject_stick return true.
     */
    private int circle_stick;
    private int subject_stick;

    private int is_mine;
    /**
     * Only -1 is given a meaning here, through isReportDeleted.
     */
    private int status;

    public static final int TYPE_TEXT = 1;//文本
    public static final int TYPE_IMG = 2;//有图
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_AUDIO = 4;//语音
    public static final int TYPE_VOTE = 5;//投票
    public static final int TYPE_SUBJECT = 6;//专题
    public static final int TYPE_LINK = 7;//页面链接

    /**
     * Negative values keep these synthetic rows apart from the content types 1 to 7; the
     * obtainRecommend factories set them.
     */
    public static final int TYPE_RECOMMEND_USER_LIST = -1;//推荐用户列表
    public static final int TYPE_RECOMMEND_CIRCLE_LIST = -2;//推荐圈子列表

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getLike_count() {
        return like_count;
    }

    public String getLike_countStr() {
        // A zero or negative count shows the plain label text instead of a number, for example 0
        // gives the like string while 1200 gives AppUtils.formatCount(1200). getComment_countStr
        // follows the same pattern.
        return like_count <= 0 ? BaseApplication.getInstance().getString(R.string.like) : AppUtils.formatCount(like_count);
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getComment_count() {
        return comment_count;
    }

    public String getComment_countStr() {
        return comment_count <= 0 ? BaseApplication.getInstance().getString(R.string.comment) : AppUtils.formatCount(comment_count);
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public ArrayList<ImageInfo> getDisplayImages() {
        // Own images win when the list is non-empty. An empty or null list falls through to the
        // page link's images, and the result is null when there is no page link.
        return AppUtils.isCollectionNotEmpty(images) ? images : page_link != null ? page_link.getImages() : null;
    }

    public String getFirstDisplayImage() {
        ArrayList<ImageInfo> imageInfos = getDisplayImages();
        // Returns an empty string when no display image exists, so callers get no null here.
        return AppUtils.isCollectionNotEmpty(imageInfos) ? imageInfos.get(0).getImg_url() : "";
    }

    /**
     * A null source gives the shared immutable Collections.EMPTY_LIST, and callers must not add to
     * it. A non-null source, even an empty one, gives a new mutable ArrayList of URLs in the same
     * order.
     */
    public List<String> getImageUrls() {
        ArrayList<ImageInfo> imageInfos = getDisplayImages();
        List<String> urls;
        if (imageInfos == null) {
            urls = (List)Collections.EMPTY_LIST;
        } else {
            urls = new ArrayList<>();
            for (ImageInfo imageInfo:imageInfos) {
                urls.add(imageInfo.getImg_url());
            }
        }
        return urls;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Voice getVoice() {
        return voice;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public String getSubjectText() {
        // Adds a leading '#' to the subject name; with no subject the result is an empty string.
        return subject != null ? "#" + subject.getName() : "";
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isSubjectItem() {
        return TYPE_SUBJECT == type;
    }

    public boolean isVoteItem() {
        return TYPE_VOTE == type;
    }

    public boolean isAudioItem() {
        return TYPE_AUDIO == type;
    }

    public boolean isVideoItem() {
        return TYPE_VIDEO == type;
    }

    public String getDisplayVideoPath() {
        // Own video is checked first, then page_link. The getDisplayVideoCover below uses the same
        // order, and both return an empty string when neither exists.
        return video != null ? video.getVideo_url() : page_link != null ? page_link.getVideo_url() : "";
    }

    public String getDisplayVideoCover() {
        return video != null ? video.getCover_url() : page_link != null ? page_link.getCover_url() : "";
    }

    public boolean isDisplayVideoItem() {
        // TYPE_VIDEO alone is enough here; the video object itself is not checked.
        return isVideoItem() || isLinkVideoItem();
    }

    public boolean isDisplayImageItem() {
        // Both image routes also require getDisplayImages to be non-null, so a TYPE_IMG post with
        // no images and no link is not shown as an image item.
        return (TYPE_IMG == type || isLinkImageItem()) && getDisplayImages() != null;
    }

    public boolean isLinkItem() {
        // page_link must be present as well as the type; the two link checks below depend on this
        // before reading page_link.
        return TYPE_LINK == type && page_link != null;
    }

    public boolean isLinkVideoItem() {
        // Beyond being a video link, there must be a playable source: either an own video object
        // or a non-empty link video URL.
        return isLinkItem() && page_link.isVideoItem() && (video != null || !TextUtils.isEmpty(page_link.getVideo_url()));
    }

    public boolean isLinkImageItem() {
        // Like the video case, this needs images from either the post itself or the link.
        return isLinkItem() && page_link.isImageItem()
                && (AppUtils.isCollectionNotEmpty(images) || AppUtils.isCollectionNotEmpty(page_link.getImages()));
    }

    public boolean isApproved() {
        // Any non-zero liked value counts as liked.
        return liked != 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toJsonString() {
        return GsonUtils.toJson2(this);
    }

    /**
     * Playback state lives on each Feed, so every post toggles its own player. These fields are
     * transient, which keeps them out of any serialization that honours the modifier.
     */
    private transient AudioPlayer audioPlayer;
    private transient DisposableSubscriber audioPlayTimer;

    /**
     * First call creates and starts a player; later calls pause or resume that same player. When
     * the voice URL is missing or empty the method does nothing.
     */
    public void playAudio(Context context, ProgressBar progressBar, FrameAnimationDrawableImageView audioImg) {
        if (voice == null || TextUtils.isEmpty(voice.getVoice_url())) {
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();

            // On completion the player is released and set to null, so the next tap starts a new
            // player from the beginning. The UI and timer are reset here as well.
            audioPlayer.play(voice.getVoice_url()).setOnCompletionListener(mp -> {
                audioPlayer.release();
                audioPlayer = null;

                progressBar.setProgress(0);
                audioImg.reset();
                audioImg.setImageResource(R.drawable.audio_samlpe_img);
                AppUtils.disposeQuietly(audioPlayTimer);
            });

            // The progress timer is started after play is requested, so its early ticks may find
            // the duration still zero; updateAudioProgress skips those ticks.
            startAudioPlayTimer(context, progressBar);

            audioImg.setFrames(AudioFrames.getAudioFrameIds(), 100);
            audioImg.start(true);
        } else {
            // Pausing disposes the timer so the progress bar stays at its current value until
            // resume starts a new timer.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                AppUtils.disposeQuietly(audioPlayTimer);
                audioImg.reset();
                audioImg.setImageResource(R.drawable.audio_samlpe_img);
            } else {
                // A new subscriber replaces audioPlayTimer on each resume; the old one was already
                // disposed on the pause path.
                startAudioPlayTimer(context, progressBar);
                audioPlayer.resume();

                audioImg.setFrames(AudioFrames.getAudioFrameIds(), 100);
                audioImg.start(true);
            }
        }
    }

    /**
     * Ticks start at once and repeat every 100 ms. Each tick is moved to the Android main thread
     * before it touches the progress bar.
     */
    private void startAudioPlayTimer(Context context, ProgressBar progressBar) {
        audioPlayTimer = Flowable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        updateAudioProgress((Long) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void updateAudioProgress(Long time) {
                        // The completion listener may have set audioPlayer to null between ticks,
                        // so each tick checks for that first.
                        if (audioPlayer != null) {
                            int duration = audioPlayer.getDuration();
                            // A zero duration would divide by zero. For example, position 4500
                            // with duration 9000 gives progress 4500 * 100 / 9000 = 50.
                            if (duration > 0) {
                                int progress = (int) (((float) audioPlayer.getCurrentPosition() * 100 / (float) duration));
                                progressBar.setProgress(progress);
                            }
                        }
                    }
                });

        // Only a CCActivity context receives the timer for its own disposal; for any other context
        // the timer ends only through the pause and completion paths above.
        if (context instanceof CCActivity)
            ((CCActivity) context).addDisposable(audioPlayTimer);
    }

    public List<Comment> getLatest_comments() {
        return latest_comments;
    }

    public void setLatest_comments(List<Comment> latest_comments) {
        this.latest_comments = latest_comments;
    }

    public PageLink getPage_link() {
        return page_link;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    public boolean isAnonymous() {
        // Only the value 1 marks the post anonymous.
        return is_anonymous == 1;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getPrivacy_scope() {
        return privacy_scope;
    }

    public void setPrivacy_scope(int privacy_scope) {
        this.privacy_scope = privacy_scope;
    }

    public boolean isPublic() {
        // Only scope 0 counts as public; every other value is treated as restricted.
        return privacy_scope == 0;
    }

    public String getActivityStr() {
        // Checks video, then audio, then vote, then falls back to the generic text. The vote
        // branch reads the vote title, so a vote item needs a non-null vote.
        return isVideoItem() ?
                BaseApplication.getInstance().getString(R.string.published_video) :
                isAudioItem() ? BaseApplication.getInstance().getString(R.string.published_audio) :
                        isVoteItem() ? BaseApplication.getInstance().getString(R.string.published_vote, vote.getTitile()) :
                                BaseApplication.getInstance().getString(R.string.published_feed);
    }

    /**
     * A null user list is replaced by the immutable empty list. obtainRecommendCircleList stores
     * its argument as given.
     */
    public static Feed obtainRecommendUserList(List<User> userList) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_USER_LIST);
        feed.recommendUserList = userList == null ? Collections.EMPTY_LIST : userList;
        return feed;
    }

    public List<User> getRecommendUserList() {
        return recommendUserList;
    }

    public static Feed obtainRecommendCircleList(List<Circle> circleList) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_CIRCLE_LIST);
        feed.recommendCircleList = circleList;
        return feed;
    }

    public List<Circle> getRecommendCircleList() {
        return recommendCircleList;
    }

    public boolean isRecommendListItem() {
        return type == TYPE_RECOMMEND_USER_LIST || type == TYPE_RECOMMEND_CIRCLE_LIST;
    }

    private List<User> recommendUserList;
    private List<Circle> recommendCircleList;

    public void setRecommendUserList(List<User> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }

    public void setRecommendCircleList(List<Circle> recommendCircleList) {
        this.recommendCircleList = recommendCircleList;
    }

    public boolean isCircle_stick() {
        return circle_stick == 1;
    }

    public void setCircle_stick(int circle_stick) {
        this.circle_stick = circle_stick;
    }

    public boolean isSubject_stick() {
        return subject_stick == 1;
    }

    public void setSubject_stick(int subject_stick) {
        this.subject_stick = subject_stick;
    }

    public String getCircleTopicIcon() {
        // Returns an empty string when the circle or its topic is missing.
        return circle == null || circle.getTopic() == null ? "" : circle.getTopic().getTopic_icon();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReportDeleted() {
        return status == -1;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object feed) {
        if (feed == null || !(feed instanceof Feed)) return false;
        boolean equal = false;
        if (feed == this || this.id == ((Feed) feed).id) {
            equal = true;
        }
        return equal;
    }

    public boolean isMine() {
        return is_mine == 1;
    }
}
