/*
 * Holds the fields of a feed being composed. Each field is set on its own through setters. reset
 * clears everything a new post would fill in again but keeps circle_id and inPaper, so the same
 * object can be reused in the same circle. A publish already marked as started stays marked.
 */
package com.veltetro.fun.data;

import java.util.List;

/**
 * A feed being written in a circle: the fields to publish, with local file paths for the media
 * still to upload. inPaper marks a draft whose publishing has started and not yet succeeded.
 */
public class FeedLocal {
    private long circle_id;
    private int type;
    private long subjectId;
    private String title;
    private String text;
    private int is_anonymous;
    private Poi poi;
    private List<String> images;
    private String video;
    private String voice;
    private VoteLocal vote;
    private PageLink page_link;
    /**
     * Only setInPaper changes it. reset leaves it alone, so clearing the form does not by itself
     * end a publish that was marked as started.
     */
    private boolean inPaper;

    /**
     * Empties the content; the circle and the inPaper flag stay.
     */
    public void reset() {
        // Restores the defaults a new object has, 0 for numbers and null for references.
        // Afterwards every getter returns what it would on a fresh FeedLocal, and circle_id and
        // inPaper keep their values.
        type = 0;
        subjectId = 0;
        title = null;
        text = null;
        is_anonymous = 0;
        poi = null;
        // Drops the reference rather than clearing the list, so a list passed earlier to setImages
        // stays unchanged for any other holder.
        images = null;
        video = null;
        voice = null;
        vote = null;
        page_link = null;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public VoteLocal getVote() {
        return vote;
    }

    public void setVote(VoteLocal vote) {
        this.vote = vote;
    }

    public PageLink getPage_link() {
        return page_link;
    }

    public void setPage_link(PageLink page_link) {
        this.page_link = page_link;
    }

    public boolean isInPaper() {
        return inPaper;
    }

    public void setInPaper(boolean inPaper) {
        this.inPaper = inPaper;
    }
}
