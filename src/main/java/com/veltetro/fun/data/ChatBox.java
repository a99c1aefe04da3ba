/*
 * Models a chat box persisted by greenDAO that also travels between Android components as a
 * Parcelable. Member users are loaded lazily through the attached DaoSession and cached, and the
 * member count, single-chat peer, owner and avatar list are derived from that cached list until
 * resetUsers clears it. loadLatestSnap reads the newest Snap on an io thread, formats a preview on
 * the main thread and caches it against update_time, so a repeated call with an unchanged
 * update_time skips the query. Two static factories create unsaved instances whose set state is
 * displayType, read back by isDisplayLable and getDisplayType.
 */
package com.veltetro.fun.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.fun.greendao.ChatBoxDao;
import com.veltetro.fun.greendao.DaoSession;
import com.veltetro.fun.greendao.SnapDao;
import com.veltetro.fun.greendao.UserDao;
import com.veltetro.greendb.R;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChatBox extends DBDataModel implements Parcelable {

    private long id;
    private String name;

    /**
     * Compared against SINGLE_VALUE and PARTY_VALUE by isSingle and isParty; getChatboxName also
     * tests it against 0 directly.
     */
    private int type;
    public static final int SINGLE_VALUE = 0;
    public static final int GROUP_VALUE = 1;
    public static final int PARTY_VALUE = 3;

    private List<User> users;
    private String cover_url;
    private long owner;
    private int member_count;
    private String qrcode_url;
    private int weight;
    private boolean muted;
    private long update_time;
    private int unread_count;
    private String additional_info;

    private boolean is_public;
    private long event_time;
    private int event_frequency;
    private boolean is_approved;
    private String categoriesJSON;
    private String description;


    /**
     * Separate from type: set only by the factory methods or setDisplayType, and PARTY_VALUE here
     * is what isDisplayLable checks for.
     */
    private int displayType;
    public String displayLable;
    public int selected;
    /**
     * Cache of up to four avatar URLs built by getMemberListHeadUrls; resetUsers clears it
     * together with users.
     */
    private ArrayList<String> memberHeadUrls;

    /**
     * Value of update_time at which latestMsg was last built; starting at -1 forces the first
     * loadLatestSnap to query unless update_time itself is -1.
     */
    private long lastUpdateTime = -1;
    private String latestMsg;

    /**
     * Subscription of the preview load in progress; set back to null when it completes or fails.
     */
    private Disposable loadMsgObser;


    /**
     * Members are not taken here; users stays null until getUsers queries them through an attached
     * session.
     */
    public ChatBox(long id, String name, int type, String cover_url, long owner,
                   int member_count, String qrcode_url, int weight, boolean muted,
                   long update_time, int unread_count, String additional_info,
                   boolean is_public, long event_time, int event_frequency,
                   boolean is_approved, String categoriesJSON, String description) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.cover_url = cover_url;
        this.owner = owner;
        this.member_count = member_count;
        this.qrcode_url = qrcode_url;
        this.weight = weight;
        this.muted = muted;
        this.update_time = update_time;
        this.unread_count = unread_count;
        this.additional_info = additional_info;
        this.is_public = is_public;
        this.event_time = event_time;
        this.event_frequency = event_frequency;
        this.is_approved = is_approved;
        this.categoriesJSON = categoriesJSON;
        this.description = description;
    }

    public ChatBox() {

    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * For a single chat the stored name wins, then the other member's nick name; otherwise, or
     * when neither exists, the name is followed by the count in full-width brackets, e.g. name
     * Team with 3 members gives Team（3）.
     */
    public String getChatboxName(long currentUid) {

        if (type == 0) {
            if (!TextUtils.isEmpty(name))
                return name;
            else if (getSingleUser(currentUid) != null) {
                return getSingleUser(currentUid).getNick_name();
            }
        }
        return this.name + "（" + getMember_count() + "）";
    }

    //最多拼接前5个非自己成员的昵称
    private String getGroupUsersName() {

        String name;
        try {
            StringBuilder sb = new StringBuilder();
            List<User> list = getUsers();
            if (list != null) {
                int i = 0;
                for (User u : list) {
                    // Only non-self members count toward the five, so self entries are skipped
                    // without using up a slot.
                    if (i >= 5) {
                        break;
                    }
                    if (!u.isSelf()) {
                        sb.append(u.getNick_name()).append(',');
                        i++;
                    }
                }
                if (sb.length() > 0) {
                    // Drops the trailing comma, turning a,b, into a,b.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            name = sb.toString();
        } catch (Exception e) {

            // Any failure, such as a DaoException from a detached session, yields an empty string.
            e.printStackTrace();
            name = "";
        }
        return name;

    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getOwner() {
        return this.owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public int getMember_count() {
        // Single chats report the stored count; other types fall back to the loaded member list
        // only when the stored count is 0, e.g. a group with member_count 0 and three loaded users
        // reports 3.
        return isSingle() || member_count != 0 ? member_count : getUsers() == null ? 0 : getUsers().size();
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getQrcode_url() {
        return this.qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public int getUnread_count() {
        return this.unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAdditional_info() {
        return this.additional_info;
    }

    public void setAdditional_info(String additional_info) {
        this.additional_info = additional_info;
    }

    /**
     * Clears the cached member list so that it is loaded again on next access.
     */
    public synchronized void resetUsers() {
        // The member list and the avatar list built from it are both dropped.
        users = null;
        memberHeadUrls = null;
    }

    /**
     * Needs a session from __setDaoSession, otherwise DaoException; the same holds for refresh and
     * update below.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public boolean getIs_public() {
        return this.is_public;
    }

    public void setIs_public(boolean is_public) {
        this.is_public = is_public;
    }

    public long getEvent_time() {
        return this.event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

    public int getEvent_frequency() {
        return this.event_frequency;
    }

    public void setEvent_frequency(int event_frequency) {
        this.event_frequency = event_frequency;
    }

    public boolean getIs_approved() {
        return this.is_approved;
    }

    public void setIs_approved(boolean is_approved) {
        this.is_approved = is_approved;
    }

    public String getCategoriesJSON() {
        return this.categoriesJSON;
    }

    public void setCategoriesJSON(String categoriesJSON) {
        this.categoriesJSON = categoriesJSON;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the first non-null member whose uid differs from currentUid, or null if every member
     * matches or the list is empty.
     */
    public User getSingleUser(long currentUid) {
        for (User u : getUsers()) {
            if (u != null && u.getUid() != currentUid) {
                return u;
            }
        }
        return null;
    }


    /**
     * 获取当前聊天室拥有者
     */
    public User getChatBoxOwnUser() {
        // Matches members against the owner field by uid; null if the owner is not in the loaded
        // list.
        for (User u : getUsers()) {
            if (u != null && u.getUid() == owner) {
                return u;
            }
        }
        return null;
    }


    public boolean isSingle() {
        return type == SINGLE_VALUE;
    }


    public boolean isParty() {
        return type == PARTY_VALUE;
    }


    /**
     * Builds an unsaved instance carrying only a label; displayType PARTY_VALUE makes
     * isDisplayLable return true.
     */
    public static ChatBox obtainDisplayLable(String lable) {
        ChatBox cb = new ChatBox();
        cb.displayType = PARTY_VALUE;
        cb.displayLable = lable;
        return cb;
    }

    public ArrayList<String> getMemberListHeadUrls() {
        try {
            if (memberHeadUrls == null) {

                ArrayList<String> urls = new ArrayList<>();
                int index = 0;
                for (User u : getUsers()) {
                    // Post-increment means indexes 0 to 3 are added and the loop stops at the
                    // fifth member, so at most four URLs are cached.
                    if (index++ < 4) {
                        urls.add(u.getAvatar_url());
                    } else break;
                }
                memberHeadUrls = urls;
            }
            return memberHeadUrls;
        } catch (Exception e) {
            // Failures, including a DaoException from a detached session, return null and leave
            // the cache unset so a later call tries again.
            e.printStackTrace();
            return null;
        }
    }

    public boolean isDisplayLable() {
        return displayType == PARTY_VALUE;
    }


    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getDisplayType() {

        return displayType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by id alone, so two ChatBox objects loaded separately for the same id are
        // equal.
        if (o == null || !(o instanceof ChatBox))
            return false;
        else
            return o == this || id == ((ChatBox) o).id;
    }

    @Override
    public int hashCode() {
        // Hashes the id to stay consistent with equals.
        return new Long(id).hashCode();
    }

    /**
     * Builds an unsaved instance whose only set state is displayType GROUP_VALUE.
     */
    public static ChatBox obtainContactGuide() {
        ChatBox cb = new ChatBox();
        cb.displayType = GROUP_VALUE;

        return cb;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be mirrored in the other.
     */
    protected ChatBox(Parcel in) {
        lastUpdateTime = -1;
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        cover_url = in.readString();
        owner = in.readLong();
        member_count = in.readInt();
        qrcode_url = in.readString();
        weight = in.readInt();
        muted = in.readByte() != 0;
        update_time = in.readLong();
        unread_count = in.readInt();
        additional_info = in.readString();
        is_public = in.readByte() != 0;
        event_time = in.readLong();
        event_frequency = in.readInt();
        is_approved = in.readByte() != 0;
        categoriesJSON = in.readString();
        description = in.readString();
        // Members and avatar URLs travel with the parcel, so a rebuilt instance can use its
        // members without a session as long as a list was written.
        users = in.createTypedArrayList(User.CREATOR);
        memberHeadUrls = in.createStringArrayList();
        displayType = in.readInt();
        displayLable = in.readString();
        selected = in.readInt();
        // Restoring lastUpdateTime and latestMsg lets loadLatestSnap reuse the preview after the
        // round trip, once a session is attached and update_time is unchanged.
        lastUpdateTime = in.readLong();
        latestMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(cover_url);
        dest.writeLong(owner);
        dest.writeInt(member_count);
        dest.writeString(qrcode_url);
        dest.writeInt(weight);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeLong(update_time);
        dest.writeInt(unread_count);
        dest.writeString(additional_info);
        dest.writeByte((byte) (is_public ? 1 : 0));
        dest.writeLong(event_time);
        dest.writeInt(event_frequency);
        dest.writeByte((byte) (is_approved ? 1 : 0));
        dest.writeString(categoriesJSON);
        dest.writeString(description);
        dest.writeTypedList(users);
        dest.writeStringList(memberHeadUrls);
        dest.writeInt(displayType);
        dest.writeString(displayLable);
        dest.writeInt(selected);
        dest.writeLong(lastUpdateTime);
        dest.writeString(latestMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatBox> CREATOR = new Creator<ChatBox>() {
        @Override
        public ChatBox createFromParcel(Parcel in) {
            return new ChatBox(in);
        }

        @Override
        public ChatBox[] newArray(int size) {
            return new ChatBox[size];
        }
    };

    public String getNick_name() {
        return this.name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Fills view with a one-line preview of the newest Snap and returns the subscription for the
     * caller to dispose, or null when nothing was started. It returns early without touching view
     * when no session is attached, and with the cached text when update_time has not changed since
     * the last preview.
     */
    public Disposable loadLatestSnap(final TextView view, final long currentUserId) {
        if (daoSession == null) {
            return null;
        }
        if (lastUpdateTime == update_time) {
            view.setText(latestMsg);
            return null;
        } else if (loadMsgObser == null || loadMsgObser.isDisposed()) {
            // Tagging the view with this id lets the result be dropped if the view is reassigned
            // to another chat box before the load finishes.
            view.setTag(id);
            loadMsgObser = Observable.create(new ObservableOnSubscribe<Snap>() {
                @Override
                public void subscribe(ObservableEmitter<Snap> emitter) throws Exception {
                    Snap s = loadLastSnapData();
                    if (s != null) {
                        emitter.onNext(s);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                // Records whether onNext ran so onComplete can still show an empty preview when
                // the chat box has no Snap.
                private boolean shown;

                @Override
                public void onNext(Object o) {
                    shown = true;
                    showLatestSnap((Snap) o);
                }

                @Override
                public void onError(Throwable e) {
                    // Clearing the field lets the next call start a fresh load; latestMsg and
                    // lastUpdateTime stay as they were, so a failed load is tried again.
                    loadMsgObser = null;
                }

                @Override
                public void onComplete() {
                    loadMsgObser = null;
                    if (!shown) {
                        showLatestSnap(null);
                    }
                }

                public void showLatestSnap(Snap s) {
                    String text;
                    // A missing Snap maps to -1 and falls into the default branch, giving empty
                    // text.
                    switch (s == null ? -1 : s.getType()) {
                        case 5:
                            text = "[语音消息]";
                            // This branch also sets the text colour, to one value when the Snap's
                            // unread flag is 1 and another otherwise; other branches leave the
                            // colour as it was.
                            if (s.getUnread() == 1) {
                                view.setTextColor(Color.parseColor("#FF4E4E"));
                            } else {
                                view.setTextColor(Color.parseColor("#333333"));
                            }
                            break;
                        case 2:
                            text = "[图片消息]";
                            break;
                        case 1:
                            text = s.getText_content();
                            break;
                        case 6:
                            text = "[分享消息]";
                            break;
                        case 4:
                            text = s.getText_content();
                            break;
                        case 0:
                            text = "[视频消息]";
                            break;
                        case 3:
                            text = "[Party消息]";
                            break;
                        default:
                            text = "";
                    }
                    // Prefixes the sender name in non-single chats for messages from others; the
                    // empty-text test comes first so s is not read when it is null.
                    if (!isSingle() && !TextUtils.isEmpty(text) && s.getOwnerId() != currentUserId) {
                        text = s.getOwner_name() + ":" + text;
                    }
                    if (getMuted()) {
                        // Muted chats with unread messages format the text through the
                        // mute_unread_count string resource with the count; with no unread
                        // messages the plain text is used.
                        latestMsg = unread_count > 0 ? BaseApplication.getInstance().getString(R.string.mute_unread_count, unread_count, text) : text;
                    } else {
                        latestMsg = text;
                    }

                    // Marks the preview as current for this update_time so the next call with the
                    // same value uses latestMsg directly.
                    lastUpdateTime = update_time;
                    Long tag = (Long) view.getTag();
                    // The tag is compared with this chat box's id, so a view rebound elsewhere
                    // keeps its newer text.
                    if (tag != null && tag == id) {
                        view.setText(latestMsg);
                    }
                }
            });
            return loadMsgObser;
        }
        // An earlier load is still running: it is disposed and the call repeats, and since the
        // disposed subscription now reports isDisposed, the repeat starts a new load.
        loadMsgObser.dispose();
        return loadLatestSnap(view, currentUserId);
    }

    /**
     * Returns the Snap with this chat box's id and the latest CreateTime, or null when none exists
     * or no session is attached.
     */
    public Snap loadLastSnapData() {
        if (daoSession == null) {
            return null;
        }
        QueryBuilder<Snap> query = daoSession.getSnapDao().queryBuilder();
        query.where(SnapDao.Properties.ChatboxId.eq(id)).orderDesc(SnapDao.Properties.CreateTime).limit(1).build();
        Snap s = query.unique();
        return s != null ? s : null;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, and later calls needing the session
     * throw DaoException or, in loadLatestSnap and loadLastSnapData, return null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getChatBoxDao() : null;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<User> getUsers() {
        // Queries members through UserDao only while users is null; the result is cached until
        // resetUsers clears it.
        if (users == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            List<User> usersNew = targetDao._queryChatBox_Users(id);
            synchronized (this) {
                // Checked again under the lock so that if two threads load at once, the first
                // stored list is kept and the second is discarded.
                if (users == null) {
                    users = usersNew;
                }
            }
        }
        return users;
    }

    /**
     * Matches by uid, so a different User object for the same uid counts as joined; members are
     * loaded lazily as in getUsers.
     */
    public boolean isJoined(User user) {
        List<User> users = getUsers();
        if (users == null || users.isEmpty()) {
            return false;
        }
        for (User u : users) {
            if (u.getUid() == user.getUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ChatBoxDao myDao;
}
