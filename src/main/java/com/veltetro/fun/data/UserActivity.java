/*
 * Holds one activity entry about users, a circle, a feed or comments, and turns it into display
 * text. getActivityTitle and getRichActivityTitle join a name list from getUsersName with an
 * action phrase from getActivityAction. getActivityAction picks a string resource by the numeric
 * type and, for types 2, 4 and 7, also by aggregate_count. All text comes from the BaseApplication
 * singleton's resources, so it must exist before any title method runs.
 */
package com.veltetro.fun.data;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppUtils;

import java.util.List;

public class UserActivity {

    /**
     * Used only by types 2, 4 and 7: above 3 it fills the "more" string, otherwise the plain
     * string is used.
     */
    private long aggregate_count;

    private long id;

    /**
     * Selects the action phrase; 1 to 7 have branches in getActivityAction, 8 is handled only in
     * getRichActivityTitle.
     */
    private int type;
    private List<User> users;
    private Circle circle;
    private Feed feed;
    private Comment comment;
    /**
     * Its content is quoted for type 6, while comment is quoted for type 3.
     */
    private Comment target_comment;
    private long update_time;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public long getAggregate_count() {
        return aggregate_count;
    }

    public void setAggregate_count(long aggregate_count) {
        this.aggregate_count = aggregate_count;
    }

    /**
     * For type 8 or an unknown type the action is empty, so the result is the names followed by a
     * trailing space.
     */
    public String getActivityTitle() {
        return getUsersName() + " " + getActivityAction();
    }

    /**
     * Names are wrapped by AppUtils.linkText with color b1, while the action stays plain; type 8
     * ignores users and wraps only the fixed string.
     */
    public String getRichActivityTitle() {
        // 类型 8:动态被举报删除的通知
        if (type ==  8) {
            return AppUtils.linkText(BaseApplication.getInstance().getString(R.string.your_feed_is_report_delted), "", R.color.b1);
        }

        return AppUtils.linkText(getUsersName(), "", R.color.b1) + " " + getActivityAction();
    }

    /**
     * Returns null instead of throwing when users is null or empty.
     */
    public User getFirstUser() {
        return AppUtils.isCollectionNotEmpty(users) ? users.get(0) : null;
    }

    /**
     * Joins at most three nick names with "、". For example, A, B, C, D gives "A、B、C..." while
     * exactly A, B, C gives "A、B、C". A null or empty list gives "".
     */
    public String getUsersName() {
        if (AppUtils.isCollectionNotEmpty(users)) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (User user : users) {
                // The check runs before appending, so "..." appears only when a fourth user
                // exists.
                if (i >= 3) {
                    builder.append("...");
                    break;
                }
                if (i > 0) {
                    builder.append("、");

                }
                // A null nick name is appended by StringBuilder as the text "null".
                builder.append(user.getNick_name());
                i ++;
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * For example, type 4 with aggregate_count 10 formats like_feed_more with 10, and with 3 it
     * returns like_feed.
     */
    public String getActivityAction() {
        if (type == 1) {
            // Requires feed to be set, because it is dereferenced without a check.
            return getFeed().getActivityStr();
        } else if (type == 2) {
            if (aggregate_count > 3) {
                return BaseApplication.getInstance().getString(R.string.join_circle_more,  aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.joined_circle);
            }
        } else if (type == 3) {
            // A null comment or null content becomes "" before it is inserted into the format
            // string.
            return BaseApplication.getInstance().getString(R.string.comment_feed, comment == null ? "" : CommonUtils.nullToEmpty(comment.getContent()));
        } else if (type == 4) {
            if (aggregate_count > 3) {
                return BaseApplication.getInstance().getString(R.string.like_feed_more, aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.like_feed);
            }
        } else if (type == 5) {
            return BaseApplication.getInstance().getString(R.string.just_follow);
        } else if (type == 6) {
            return BaseApplication.getInstance().getString(R.string.reply_comment, target_comment == null ? "" : CommonUtils.nullToEmpty(target_comment.getContent()));
        } else if (type == 7){
            if (aggregate_count > 3) {
                return BaseApplication.getInstance().getString(R.string.like_comment_more, aggregate_count);
            } else {
                return BaseApplication.getInstance().getString(R.string.like_comment);
            }
        }
        // Reached for type 8 and any other unhandled value.
        return "";
    }

    public long getTime() {
        return update_time;
    }

    public Comment getTarget_comment() {
        return target_comment;
    }
}
