/*
 * Represents a vote tied to a feed, with its options and counts, and derives status text, a
 * deadline string and a color resource from expiry and choice mode. An expire_time of 0 means no
 * deadline: isExpired is false and getExpire_timeStr shows long_time_valid. getTotalOptionCount
 * computes its total once and caches it in totalOptionCount, with -1 meaning not yet computed.
 * Setters do not reset that cache, so later changes to options or vote_count are ignored after the
 * first call.
 */
package com.veltetro.fun.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;

import java.util.List;

public class Vote {

    private long id;
    private long feed_id;
    /**
     * Compared with System.currentTimeMillis, so it is in epoch milliseconds; 0 means no deadline.
     */
    private long expire_time;
    private long voteImgId ;
    private String content;
    /**
     * 是否多选
     * */
    private int allow_multi;
    /**
     * 是否匿名
     * */
    private int allow_anonymous;
    /**
     * 至少选几项
     * */
    private int required_option;
    private String voteImg;
    private List<VoteOption> options;
    private List<String> voted_options;
    private long vote_count;
    private int type = -1;
    /**
     * The -1 sentinel marks the cached total as not yet computed.
     */
    private long totalOptionCount = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public List<String> getVoted_options() {
        return voted_options;
    }

    public void setVoted_options(List<String> voted_options) {
        this.voted_options = voted_options;
    }

    public String getVoteImg() {
        return voteImg;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public String getStatusStr() {
        if (isExpired()) {
            return BaseApplication.getInstance().getString(R.string.vote_end);
        } else {
            // The voting string receives single_choice or multi_choice depending on allow_multi.
            return BaseApplication.getInstance().getString(R.string.voting, allow_multi == 0 ? BaseApplication.getInstance().getString(R.string.single_choice) : BaseApplication.getInstance().getString(R.string.multi_choice));
        }
    }

    public String getExpire_timeStr() {
        if (expire_time == 0) {
            return BaseApplication.getInstance().getString(R.string.long_time_valid);
        } else {
            // The deadline is formatted by CommonUtils.formatDateTime.
            return BaseApplication.getInstance().getString(R.string.dead_line_time, CommonUtils.formatDateTime(getExpire_time()));
        }
    }

    public int getStatusStrColorRes() {
        if (isExpired()) {
            return R.color.color_expired;
        } else {
            return R.color.color_normal;
        }
    }

    public boolean isExpired() {
        // The expire_time > 0 test keeps votes without a deadline open, because with 0 the time
        // comparison alone would always be true.
        return ((System.currentTimeMillis() > expire_time) && expire_time> 0);
    }

    /**
     * Returns content, the same value as getContent.
     */
    public String getTitile() {
        return content;
    }

    public String getVotedNumberStr() {
        return BaseApplication.getInstance().getString(R.string.voted_number, vote_count);
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getVote_count() {
        return vote_count;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public long getVoteImgId() {
        return voteImgId;
    }

    public void setVoteImgId(long voteImgId) {
        this.voteImgId = voteImgId;
    }

    public int getAllow_multi() {
        return allow_multi;
    }

    public void setAllow_multi(int allow_multi) {
        this.allow_multi = allow_multi;
    }

    public int getRequired_option() {
        return required_option;
    }

    public void setRequired_option(int required_option) {
        this.required_option = required_option;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    /**
     * For single choice the total is vote_count. For multiple choice it is the sum of the options'
     * counts, so options with 3, 5 and 2 votes give 10 even if vote_count is 6.
     */
    public long getTotalOptionCount() {
        if (totalOptionCount == -1) {
            if (allow_multi == 0) {
                totalOptionCount = vote_count;
            } else {
                if (options == null) {
                    // With no options list, a multiple-choice vote falls back to vote_count.
                    totalOptionCount = vote_count;
                } else {
                    totalOptionCount = 0;
                    for (VoteOption voteOption : options) {
                        totalOptionCount = totalOptionCount + voteOption.getVote_count();
                    }
                }
            }
        }
        return totalOptionCount;
    }
}
