/*
 * Holds one snap as mutable fields, each with a plain getter and setter: owner details, media
 * addresses and ids, image size, text, party fields, a send status, voice data and a raw JSON
 * string. Values enter through the long constructor or the setters and leave unchanged through the
 * getters, and nothing here computes, checks or converts them. The static factory obtainBlanTitle
 * makes a separate kind of instance, a marker whose only set state is the blank-title flag. Two
 * further strings, dayDescStr and yearDescStr, are left out of the constructors and are reached
 * only through their own accessors.
 */
package com.veltetro.fun.data;

/**
 * Every field starts at zero, false or null until assigned, and no setter validates its input, so
 * a negative width, a zero id or a null address is stored exactly as given.
 */
public class Snap extends DBDataModel {

    private long id;
    private long ownerId;
    private String play_url;
    private String cover_url;
    private long cover_id;
    /**
     * An int count rather than a flag; the class never increments, decrements or bounds it, so
     * callers own its range.
     */
    private int unread;
    private long chatbox_id;
    private long create_time;
    private long prev_snap_id;

    private boolean isRecording;

    private String owner_head;
    private String owner_name;
    /**
     * A raw int with no constants defined in this class; which values exist and what each one
     * selects is decided by the code that sets and reads it.
     */
    private int type;
    private String text_content;
    private String img_original_url;
    private long img_id;
    /**
     * img_width and img_height are independent ints with no link to img_id or img_original_url;
     * nothing checks that they are positive or that they describe the same image.
     */
    private int img_width;
    private int img_height;
    private long party_id;
    private String party_users_head;
    private String party_subject;
    private String party_key;
    /**
     * Stored as given; this class enforces no order or allowed transitions between send-status
     * values, so any int can be set at any time.
     */
    private int snap_send_status;

    /**
     * A second long identifier separate from id; the constructor copies both, and no method here
     * derives one from the other or keeps them in step.
     */
    private long local_id;

    /**
     * voice_id and video_id are not constructor parameters, so an instance built with the long
     * constructor keeps both at 0 until setVoice_id or setVideo_id is called.
     */
    private long voice_id;
    private int voice_duration;
    private String voice_url;
    private long video_id;

    /**
     * Kept as an unparsed string; no method here reads, parses or validates the JSON inside it.
     */
    private String json_content;


    /**
     * Set to true only by obtainBlanTitle and with no setter, so a snap built any other way can
     * never become a blank-title marker, and a marker cannot be turned back into a normal snap.
     */
    private boolean isBlankTitle = false;

    /**
     * Leaves every field at its default; obtainBlanTitle relies on this.
     */
    public Snap() {

    }

    /**
     * Copies each argument into the field of the same name, in parameter order. Many neighbouring
     * parameters share a type, such as the long ids and times or the int sizes and status, so two
     * swapped arguments of the same type still compile and are stored without complaint.
     */
    public Snap(long id,
                long ownerId,
                String play_url,
                String cover_url,
                long cover_id,
                int unread,
                long chatbox_id,
                long create_time,
                long prev_snap_id,
                boolean isRecording,
                String owner_head,
                String owner_name,
                int type,
                String text_content,
                String img_original_url,
                long img_id,
                int img_width,
                int img_height,
                long party_id,
                String party_users_head,
                String party_subject,
                String party_key,
                int snap_send_status,
                long local_id,
                int voice_duration,
                String voice_url,
                String json_content) {
        this.id = id;
        this.ownerId = ownerId;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.cover_id = cover_id;
        this.unread = unread;
        this.chatbox_id = chatbox_id;
        this.create_time = create_time;
        this.prev_snap_id = prev_snap_id;
        this.isRecording = isRecording;

        this.owner_head = owner_head;
        this.owner_name = owner_name;
        this.type = type;
        this.text_content = text_content;
        this.img_original_url = img_original_url;
        this.img_id = img_id;
        this.img_width = img_width;
        this.img_height = img_height;
        this.party_id = party_id;
        this.party_users_head = party_users_head;
        this.party_subject = party_subject;
        this.party_key = party_key;
        this.snap_send_status = snap_send_status;
        this.local_id = local_id;
        this.voice_duration = voice_duration;
        this.voice_url = voice_url;
        this.json_content = json_content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCover_id() {
        return cover_id;
    }

    public void setCover_id(long cover_id) {
        this.cover_id = cover_id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getChatbox_id() {
        return chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getPrev_snap_id() {
        return prev_snap_id;
    }

    public void setPrev_snap_id(long prev_snap_id) {
        this.prev_snap_id = prev_snap_id;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public String getOwner_head() {
        return owner_head;
    }

    public void setOwner_head(String owner_head) {
        this.owner_head = owner_head;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getImg_original_url() {
        return img_original_url;
    }

    public void setImg_original_url(String img_original_url) {
        this.img_original_url = img_original_url;
    }

    public long getImg_id() {
        return img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public long getParty_id() {
        return party_id;
    }

    public void setParty_id(long party_id) {
        this.party_id = party_id;
    }

    public String getParty_users_head() {
        return party_users_head;
    }

    public void setParty_users_head(String party_users_head) {
        this.party_users_head = party_users_head;
    }

    public String getParty_subject() {
        return party_subject;
    }

    public void setParty_subject(String party_subject) {
        this.party_subject = party_subject;
    }

    public String getParty_key() {
        return party_key;
    }

    public void setParty_key(String party_key) {
        this.party_key = party_key;
    }

    public int getSnap_send_status() {
        return snap_send_status;
    }

    public void setSnap_send_status(int snap_send_status) {
        this.snap_send_status = snap_send_status;
    }

    /**
     * Returns a new marker with isBlankTitle true and every other field at its default, for
     * example id 0, type 0 and null addresses, so code that reads media fields from it gets zeros
     * and nulls rather than an error.
     */
    public static Snap obtainBlanTitle() {
        Snap snap = new Snap();
        snap.isBlankTitle = true;
        return snap;
    }

    public boolean isBlankTitle() {
        return isBlankTitle;
    }

    /**
     * Not set by either constructor; dayDescStr stays null until setDayDescStr is called, and
     * yearDescStr below follows the same rule.
     */
    private String dayDescStr;

    public String getDayDescStr() {
        return dayDescStr;
    }

    public void setDayDescStr(String dayDescStr) {
        this.dayDescStr = dayDescStr;
    }

    private String yearDescStr;

    public String getYearDescStr() {
        return yearDescStr;
    }

    public void setYearDescStr(String yearDescStr) {
        this.yearDescStr = yearDescStr;
    }

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public long getVideo_id() {
        return video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public void setVoice_id(long voice_id) {
        this.voice_id = voice_id;
    }

    public String getJson_content() {
        return json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }
}
