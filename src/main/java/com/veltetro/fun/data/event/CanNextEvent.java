/*
 * Carries whether Next may be enabled, fixed when the event is built, plus the values a creation
 * step has gathered, which are set afterwards through setters. Any field left unset keeps its
 * default of 0 or null, so a receiver cannot tell an unset value from a zero one.
 */
package com.veltetro.fun.data.event;

/**
 * A step of circle creation tells whether Next may be enabled, with the values it collected.
 * Created without an argument, it reports ready.
 */
public class CanNextEvent {
    /**
     * Final, so readiness cannot change after construction, unlike the collected values.
     */
    private final boolean canNext;
    private long topic_id;
    private long cover_img_id;
    private String name;
    private int is_private;
    private String description;

    public CanNextEvent() {
        this(true);
    }

    public CanNextEvent(boolean canNext) {
        this.canNext = canNext;
    }

    public boolean isCanNext() {
        return canNext;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public long getCover_img_id() {
        return cover_img_id;
    }

    public void setCover_img_id(long cover_img_id) {
        this.cover_img_id = cover_img_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
