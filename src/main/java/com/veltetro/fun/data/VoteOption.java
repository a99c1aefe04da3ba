/*
 * One option of a vote, with its own vote count, voter avatar URLs, a selection flag and a percent
 * value. Nothing here derives percent from vote_count; both are set from outside.
 * Vote.getTotalOptionCount sums these vote counts for multiple-choice votes.
 */
package com.veltetro.fun.data;

import java.util.List;

public class VoteOption {

    private long id;
    private long vote_id;
    private String option_desc;
    private long vote_count;
    private List<String> avatar_urls;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected = false;
    /**
     * Stored as an int; it is only held here and never computed.
     */
    private int percent;

    /**
     * The only constructor sets just the description; ids and counts start at 0 and avatar_urls
     * stays null until it is set.
     */
    public VoteOption(String option_desc) {
        this.option_desc = option_desc;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOption_desc() {
        return option_desc;
    }

    public void setOption_desc(String option_desc) {
        this.option_desc = option_desc;
    }

    public long getVote_count() {
        return vote_count;
    }

    public void setVote_count(long vote_count) {
        this.vote_count = vote_count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getVote_id() {
        return vote_id;
    }

    public void setVote_id(long vote_id) {
        this.vote_id = vote_id;
    }

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
