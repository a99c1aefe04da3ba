/*
 * Carries one step of a transfer from the writer to a DownloadObserver. ofProgress builds PROGRESS
 * steps that carry a percent. A DONE event is built with the plain constructor and may be given an
 * image and a tag through the setters.
 */
package com.veltetro.http.download;

import com.veltetro.http.model.HttpImage;

/**
 * One step of a transfer: progress (0..100) while it runs, then DONE with the uploaded file's
 * image (uploads) and the caller's tag.
 */
public class DownloadEvent {
    public static final int PROGRESS = 1;
    public static final int DONE = 2;

    private final int event;
    private int progress;
    private HttpImage image;
    private String tag;

    public DownloadEvent(int event) {
        this.event = event;
    }

    public static DownloadEvent ofProgress(int progress) {
        DownloadEvent downloadEvent = new DownloadEvent(PROGRESS);
        downloadEvent.progress = progress;
        return downloadEvent;
    }

    public int getEvent() {
        return event;
    }

    /**
     * Returns the same value as getEvent; DownloadObserver uses this one to tell DONE apart from
     * progress.
     */
    public int getStatus() {
        return event;
    }

    public int getProgress() {
        return progress;
    }

    public HttpImage getImage() {
        return image;
    }

    public void setImage(HttpImage image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
