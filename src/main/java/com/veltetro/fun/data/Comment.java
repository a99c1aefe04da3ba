package com.veltetro.fun.data;

import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.fun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a feed; a root comment carries its replies in sub_comments. Passed between screens
 * as JSON, so the local display fields are transient.
 */
public class Comment {
    /** Replies shown under a root comment before the "view all" row. */
    private static final int MAX_DISPLAY_SUB_COMMENTS = 3;

    private long id;
    private long feed_id;
    private String content;
    private String img_url;
    private long like_count;
    private int liked;
    private long create_time;
    private User user;
    private Circle circle;
    private List<Comment> sub_comments;

    private transient boolean localDisplayCount;
    private transient String localDisplayCountText;

    public long getId() {
        return id;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public String getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }

    public long getLike_count() {
        return like_count;
    }

    public boolean isLiked() {
        return liked != 0;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public List<Comment> getSub_comments() {
        return sub_comments;
    }

    public void setSub_comments(List<Comment> sub_comments) {
        this.sub_comments = sub_comments;
    }

    /**
     * The first replies, then, when there are more, a row that tells how many there are in all.
     */
    public List<Comment> getDisplaySubComents() {
        if (sub_comments == null || sub_comments.size() <= MAX_DISPLAY_SUB_COMMENTS) {
            return sub_comments;
        }
        List<Comment> display = new ArrayList<>(sub_comments.subList(0, MAX_DISPLAY_SUB_COMMENTS));
        Comment countRow = new Comment();
        countRow.localDisplayCount = true;
        countRow.localDisplayCountText = BaseApplication.getInstance()
                .getString(R.string.comment_view_all_replies, sub_comments.size());
        display.add(countRow);
        return display;
    }

    public boolean isLocalDisplayCount() {
        return localDisplayCount;
    }

    public String getLocalDisplayCountText() {
        return localDisplayCountText;
    }

    /**
     * HTML of a reply row: the author's name, the text, and a link to the attached image.
     */
    public String getRichComentsText() {
        StringBuilder html = new StringBuilder();
        if (user != null) {
            html.append("<b>").append(TextUtils.htmlEncode(String.valueOf(user.getNick_name()))).append("</b>: ");
        }
        html.append(TextUtils.htmlEncode(content == null ? "" : content));
        if (!TextUtils.isEmpty(img_url)) {
            html.append(" <a href=\"").append(TextUtils.htmlEncode(img_url)).append("\">")
                    .append(TextUtils.htmlEncode(BaseApplication.getInstance().getString(R.string.comment_image_link)))
                    .append("</a>");
        }
        return html.toString();
    }
}
