/*
 * Represents a user as mutable fields and adds derived values: gender text, an age from the
 * birthday, a birthday Calendar, a coloured nickname snippet, and a relation bit mask queried and
 * toggled through fixed masks. A user is built from a CommonUser, from the long constructor, or
 * from a Parcel; the CommonUser path copies basic fields and then merges counts, the password
 * flag, relation and follow visibility from parsed extension data. A Parcel round trip carries
 * only part of this state, and equality and hashing look at uid alone.
 */
package com.veltetro.fun.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.greendb.R;
import com.veltetro.http.model.CommonUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 底层的用户信息，会有一些业务相关的接口比如 显示网名、性别、年龄
 */
public class User extends DBDataModel implements Parcelable {


    private long uid;
    private String nick_name;
    private String avatar_url;

    /**
     * Set only by the two-argument constructor or its setter, and not written to the Parcel.
     */
    private int header_type;

    private String cover_url;
    private int ucode;
    private int status;

    private String birthday;
    private int gender;
    private long topic_count;
    private long circle_count;
    private long follow_count;
    private long follower_count;
    private boolean has_pwd;
    private String mobile;
    /**
     * A bit mask read and changed through the RELATION_ constants further down.
     */
    private int relation;

    private String signature;

    private String area;

    private boolean show_follow;
    private boolean show_follower;

    private String constellation;

    public User() {
    }

    /**
     * Sets only header_type and nick_name and leaves uid at 0, so under equals all such instances
     * compare equal to each other and to any other user whose uid is 0.
     */
    public User(int header_type, String nick_name) {
        this.header_type = header_type;
        this.nick_name = nick_name;
    }


    /**
     * uid must be copied before parseExtendData runs, because that method ignores extension data
     * whose stats uid differs from this.uid. The extension is parsed only when the raw extend JSON
     * is non-empty; otherwise counts, relation and the follow flags stay at their defaults.
     */
    public User(CommonUser commonUser) {
        this.uid = commonUser.getUid();
        this.nick_name = commonUser.getNick_name();
        this.avatar_url = commonUser.getAvatar_url();
        this.status = commonUser.getStatus();
        this.ucode = commonUser.getUcode();
        this.status = commonUser.getStatus();
        this.gender = commonUser.getGender();
        this.birthday = commonUser.getBirthday();
        this.mobile = commonUser.getMobile();
        this.cover_url = commonUser.getCover_url();
        this.signature = commonUser.getSignature();
        this.constellation = commonUser.getConstellation();
        if (!TextUtils.isEmpty(commonUser.getExtendJson())) {
            parseExtendData(commonUser.getExtend(UserExtend.class));
        }
        this.area = commonUser.getArea();
    }

    /**
     * Takes no header_type, has_pwd or follow-visibility values, so those stay at their defaults
     * until set elsewhere.
     */
    public User(long uid, String nick_name, String avatar_url, int status, int ucode, String birthday,
                int gender, String constellation, long topic_count,
                long circle_count, long follow_count, long follower_count, String mobile,
                int relation, String cover_url, String signature, String area) {
        this.uid = uid;
        this.nick_name = nick_name;
        this.avatar_url = avatar_url;
        this.status = status;
        this.ucode = ucode;
        this.birthday = birthday;
        this.gender = gender;
        this.constellation = constellation;
        this.topic_count = topic_count;
        this.circle_count = circle_count;
        this.follow_count = follow_count;
        this.follower_count = follower_count;
        this.mobile = mobile;
        this.relation = relation;
        this.cover_url = cover_url;
        this.signature = signature;
        this.area = area;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. header_type, has_pwd, relation,
     * show_follow, show_follower and extend are not in the Parcel, so after a round trip relation
     * is 0 and isBuddyOfMe, isBuddyBlocked and isSelf all return false.
     */
    protected User(Parcel in) {
        uid = in.readLong();
        nick_name = in.readString();
        avatar_url = in.readString();
        status = in.readInt();
        ucode = in.readInt();
        birthday = in.readString();
        gender = in.readInt();
        topic_count = in.readLong();
        circle_count = in.readLong();
        follow_count = in.readLong();
        follower_count = in.readLong();
        mobile = in.readString();
        cover_url = in.readString();
        signature = in.readString();
        area = in.readString();
        constellation = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }


    @Override
    public String toString() {
        // Produces uid:nick:avatar: with a trailing colon; a null nickname or avatar prints as the
        // text null.
        return this.uid + ":" + this.nick_name + ":" + this.avatar_url + ":";
    }

    public int getUcode() {
        return ucode;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }

    public long getCircle_count() {
        return circle_count;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public long getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public boolean isHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    /**
     * Returns without change when the data or its stats are missing or the stats belong to another
     * uid, so stats for a different user are never merged. On a match it overwrites the four
     * counts, the password flag, relation and both follow-visibility flags.
     */
    public void parseExtendData(UserExtend extendData) {
        if (extendData == null
                || extendData.getStats() == null
                || extendData.getStats().getUid() != this.uid) {
            return;
        }
        this.topic_count = extendData.getStats().getTopic_count();
        this.circle_count = extendData.getStats().getCircle_count();
        this.follow_count = extendData.getStats().getFollow_count();
        this.follower_count = extendData.getStats().getFollower_count();
        this.has_pwd = extendData.isHas_pwd();
        this.relation = extendData.getRelation();
        this.show_follow = extendData.isShow_follow();
        this.show_follower = extendData.isShow_follower();
    }

    public String getNickNameRichText() {
        // Wraps the nickname in an HTML font tag with a fixed colour, for text rendered as HTML; a
        // null nickname becomes the word null inside the tag.
        return "<font color=\"#39DFDF\">" + getNick_name() + "</font>";
    }

    public String getXingZuo() {

        return getConstellation();
    }

    /**
     * Only gender 1 counts as male; 0, 2 and any other value give false.
     */
    public boolean isMale() {

        return gender == 1;
    }

    /**
     * Maps 1 and 2 to localized strings from the app resources and any other value to an empty
     * string, so an unknown gender shows nothing.
     */
    public String getDisplayGender() {
        if (gender == 1) {
            return BaseApplication.getInstance().getString(R.string.male);
        }
        if (gender == 2) {
            return BaseApplication.getInstance().getString(R.string.female);
        }

        return "";

    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getSignature() {
        // An empty or null signature is replaced by a fixed placeholder text that is stored back
        // into the field, so once this has been called writeToParcel writes the placeholder too.
        if (TextUtils.isEmpty(signature)) {
            signature = "未设置签名";
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


    public int getHeader_type() {
        return header_type;
    }

    public void setHeader_type(int header_type) {
        this.header_type = header_type;
    }

    private UserExtend extend;

    public UserExtend getExtend() {
        return extend;
    }

    /** Users are equal by uid, so a member list finds the circle's creator among its rows. */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof User && ((User) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Hashes uid only, matching equals; Long.hashCode folds the high and low 32 bits together,
        // so uid 5 hashes to 5.
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick_name);
        dest.writeString(avatar_url);
        dest.writeInt(status);
        dest.writeInt(ucode);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeLong(topic_count);
        dest.writeLong(circle_count);
        dest.writeLong(follow_count);
        dest.writeLong(follower_count);
        dest.writeString(mobile);
        dest.writeString(cover_url);
        dest.writeString(signature);
        dest.writeString(area);
        dest.writeString(constellation);
    }

    /**
     * One bit of relation per flag: 0x01 self, 0x02 buddy of me, 0x04, 0x08 blocked and 0x10. For
     * example relation 0x0A means buddy of me and blocked but not self.
     */
    private static final int RELATION_SELF = 0x01;

    private static final int RELATION_BUDDY_OP = 0x04;

    public static final int RELATION_BUDDY_ME = 0x02;

    private static final int RELATION_BLOCKED = 0x08;

    private static final int RELATION_STAR = 0x10;

    /**
     * Tests a single bit, so other set bits do not matter: relation 0x0B still counts as a buddy.
     */
    public boolean isBuddyOfMe() {
        return (relation & RELATION_BUDDY_ME) == RELATION_BUDDY_ME;
    }


    /**
     * Age is the current calendar year minus the first four characters of birthday, with month and
     * day ignored. A birthday of exactly four characters gives 0 because the length check is
     * strictly greater than four. A non-numeric prefix throws NumberFormatException, which the
     * catch swallows, so the result stays 0. A birth year later than the current year is clamped
     * to 0.
     */
    public int getAge() {
        int age = 0;

        if (!TextUtils.isEmpty(birthday)) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

            try {
                String birth = birthday;
                Date mydate = new Date();
                mydate.setTime(System.currentTimeMillis());
                String nowDate = sdf.format(mydate);
                if (birth != null && birth.length() > 4) {
                    int birthYear = Integer.parseInt((birth.substring(0, 4)));
                    int nowYear = Integer.parseInt(nowDate);

                    age = nowYear - birthYear;
                    if (age < 0) {
                        age = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return age;
    }

    /**
     * Tests only the 0x08 bit: relation 0x0A is blocked, 0x02 is not.
     */
    public boolean isBuddyBlocked() {
        return (relation & RELATION_BLOCKED) == RELATION_BLOCKED;
    }


    /**
     * Tests only the 0x01 bit, so a self user may carry other flags as well.
     */
    public boolean isSelf() {
        return (relation & RELATION_SELF) == RELATION_SELF;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Sets or clears only the buddy bit and leaves the rest: 0x0A with false becomes 0x08, and
     * 0x08 with true becomes 0x0A.
     */
    public void buddyManualy(boolean buddy) {
        if (buddy) {
            relation |= RELATION_BUDDY_ME;
        } else {
            relation &= ~RELATION_BUDDY_ME;
        }
    }

    /**
     * Same pattern for the blocked bit: 0x02 with true becomes 0x0A, and 0x0A with false becomes
     * 0x02.
     */
    public void blockManualy(boolean block) {
        if (block) {
            relation |= RELATION_BLOCKED;
        } else {
            relation &= ~RELATION_BLOCKED;
        }
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


    public boolean isShow_follow() {
        return show_follow;
    }


    public boolean isShow_follower() {
        return show_follower;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    /**
     * Parses birthday as year-month-day with SimpleDateFormat, which is lenient by default, so an
     * out-of-range day rolls into the next month instead of failing. Returns null when birthday is
     * empty or cannot be parsed, so callers must check for null.
     */
    public Calendar getBirthdayCal() {
        if (!TextUtils.isEmpty(birthday)) {

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }
}
