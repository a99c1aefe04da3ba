/*
 * Keeps one locally cached post draft per circle and drives its publication. Callers fetch the
 * instance for a circle, fill the draft through chained setters, then call publish. publish checks
 * the media the post type needs, uploads images, video or voice when required, and then posts the
 * feed with the returned upload ids. Every stage is reported as a FeedPublishProgress on the app
 * event bus and remembered in lastProgress, which isPublishing and hasPendingDraft read. The draft
 * is written to the cache under a per-circle key only when publish starts, and is removed after a
 * successful publish or by clearDraft.
 */
package com.veltetro.fun.ui.feed;

import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CacheManager;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.UploadHelper;
import com.veltetro.fun.data.Feed;
import com.veltetro.fun.data.FeedLocal;
import com.veltetro.fun.data.PageLink;
import com.veltetro.fun.data.Poi;
import com.veltetro.fun.data.VoteLocal;
import com.veltetro.fun.data.event.FeedPublishProgress;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Feed draft of a circle, cached locally.
 */
public class FeedPaper {

    /**
     * One FeedPaper per circle id for the life of the process; creation is serialized by the
     * synchronized getInstance, so the concurrent map mainly guards reads.
     */
    private static ConcurrentHashMap<Long, FeedPaper> instances = new ConcurrentHashMap<>();

    private CacheManager cache;
    private long circleId = -1;
    private FeedLocal feedLocal;
    /**
     * Per-circle cache key, for example circle 42 gives "feed_paper_42"; loadLocal, publish,
     * dispatchProgress and clearDraft all use this same key.
     */
    private String cacheKey = "";

    /**
     * Latest progress passed to dispatchProgress; stays null until the first publish event, which
     * isPublishing treats as not publishing.
     */
    private FeedPublishProgress lastProgress;

    private FeedPaper(long circleId) {
        this.circleId = circleId;
        this.cache = CacheManager.getInstance(BaseApplication.getInstance());
        // The key must be set before loadLocal runs, because loadLocal reads cacheKey; swapping
        // these two lines would look up the wrong entry.
        this.cacheKey = "feed_paper_" + circleId;
        loadLocal(circleId);
    }

    /**
     * Synchronized so that two callers asking for the same new circle do not both construct an
     * instance and both read the cache; only the first call per circle loads the saved draft.
     */
    public static synchronized FeedPaper getInstance(long circleId) {
        FeedPaper instance = instances.get(circleId);
        if (instance == null) {
            instance = new FeedPaper(circleId);
            instances.put(circleId, instance);
        }
        return instance;
    }

    /**
     * Restores the draft saved by an earlier publish if the cache holds one; otherwise starts an
     * empty draft tagged with this circle id.
     */
    private void loadLocal(long circleId) {
        feedLocal = cache.getObject(cacheKey, FeedLocal.class);
        if (feedLocal == null) {
            feedLocal = new FeedLocal();
            feedLocal.setCircle_id(circleId);
        }
    }

    /**
     * Clears only the in-memory draft; the cached copy stays until a later publish overwrites it,
     * or a success or clearDraft removes it.
     */
    public FeedPaper reset() {
        feedLocal.reset();
        return this;
    }

    /**
     * Like every setter here, this changes only the in-memory draft and returns this for chaining;
     * nothing is saved until publish.
     */
    public FeedPaper setType(int type) {
        feedLocal.setType(type);
        return this;
    }

    public FeedPaper setSubjectId(long subjectId) {
        feedLocal.setSubjectId(subjectId);
        return this;
    }

    public FeedPaper setTitle(String title) {
        feedLocal.setTitle(title);
        return this;
    }

    public FeedPaper setText(String text) {
        feedLocal.setText(text);
        return this;
    }

    /**
     * Stored as 1 or 0 because the request takes is_anonymous as an int.
     */
    public FeedPaper setAnonymous(boolean anonymous) {
        feedLocal.setIs_anonymous(anonymous ? 1 : 0);
        return this;
    }

    public FeedPaper setPoi(Poi poi) {
        feedLocal.setPoi(poi);
        return this;
    }

    public FeedPaper setImages(List<String> images) {
        feedLocal.setImages(images);
        return this;
    }

    public FeedPaper setVideo(String filePath) {
        feedLocal.setVideo(filePath);
        return this;
    }

    public FeedPaper setVoice(String filePath) {
        feedLocal.setVoice(filePath);
        return this;
    }

    public FeedPaper setVote(VoteLocal vote) {
        feedLocal.setVote(vote);
        return this;
    }

    public FeedPaper setPageLink(PageLink pageLink) {
        feedLocal.setPage_link(pageLink);
        return this;
    }

    /**
     * Chooses the path by draft type: 2 uploads images, 3 video, 4 voice, 5 sends a vote, 7 sends
     * a page link, and any other type posts title and text only. It returns false with no side
     * effect when the required media is missing. True means the work has started, not that it
     * succeeded; the outcome arrives later as progress events.
     */
    public boolean publish() {
        if (feedLocal.getType() == 2) {
            if (!AppUtils.isCollectionNotEmpty(feedLocal.getImages())) {
                return false;
            }
            uploadImagesAndPublish();
        } else if (feedLocal.getType() == 3) {
            if (TextUtils.isEmpty(feedLocal.getVideo())) {
                return false;
            }
            uploadVideoAndPublish();
        } else if (feedLocal.getType() == 4) {
            if (TextUtils.isEmpty(feedLocal.getVoice())) {
                return false;
            }
            uploadAudioAndPublish();
        } else if (feedLocal.getType() == 5) {
            if (feedLocal.getVote() == null) {
                return false;
            }
            // The vote travels as its JSON text in the vote slot, while the image, video, voice
            // and page-link slots stay empty or 0.
            send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), "", 0, 0, GsonUtils.toJson2(feedLocal.getVote()), 0, feedLocal.getIs_anonymous(), feedLocal.getPoi());
        } else if (feedLocal.getType() == 7) {
            if (feedLocal.getPage_link() == null) {
                return false;
            }
            // Only the page link's id is sent, in the page_link slot.
            send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), "", 0, 0, "", feedLocal.getPage_link().getId(), feedLocal.getIs_anonymous(), feedLocal.getPoi());
        } else {
            send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), "", 0, 0, "", 0, feedLocal.getIs_anonymous(), feedLocal.getPoi());
        }

        // Marks the draft as saved and persists it while the upload or request is still running,
        // so a failed publish leaves a draft that hasPendingDraft reports. When publish runs on
        // the main thread, the success handler that removes this entry runs afterwards, because
        // results are observed on the main thread.
        feedLocal.setInPaper(true);
        cache.putObject(cacheKey, feedLocal);
        return true;
    }

    /**
     * Sends the publish request. images is a comma-joined id list or "", video and voice are
     * upload ids or 0, vote is JSON or "", and page_link is an id or 0. A null poi becomes an
     * empty pid, and the subject id is read straight from the draft. The network call runs on the
     * io scheduler and the callbacks run on the main thread.
     */
    private void send(int type, String title, String text, String images, long video, long voice, String vote, long page_link, int is_anonymous, Poi poi) {

        CCApplication.getInstance().getApiInterface().publishFeed(circleId, type, title, text, images, video, voice, vote, poi == null ? "" : poi.getPid(), feedLocal.getSubjectId(), page_link, is_anonymous)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver<CommonRsp<Feed>>() {
            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.PUBLISHING;
                progress.msg = BaseApplication.getInstance().getString(R.string.publishing);
                // Upload phases scale their progress into 0 to 95, so the final request is shown
                // at 95 once the uploads are done.
                progress.progress = 95 ;
                dispatchProgress(progress);
            }

            @Override
            public void onSuccess(CommonRsp<Feed> rsp) {
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.msg = rsp.getMsg();
                // Only server code 0 counts as success; any other code ends in failure and carries
                // the server's message.
                if (rsp.getCode() == 0) {
                    progress.status = FeedPublishProgress.Status.END_SUCCESS;
                } else {
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                }
                dispatchProgress(progress);
            }


            @Override
            public void showError(String s) {
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                // Transport or parsing errors show a generic message; the error text s is not
                // passed on.
                progress.msg = BaseApplication.getInstance().getString(R.string.operate_failure);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                dispatchProgress(progress);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uploads the draft's video file and, once it has an id, calls send with that id in the video
     * slot; a missing id or an upload error ends in failure without any feed request.
     */
    private void uploadVideoAndPublish() {
        UploadHelper.uploadVideo(feedLocal.getVideo()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                dispatchProgress(progress);
            }

            @Override
            public void onDownloaded(DownloadEvent downloadEvent) {
                // The uploaded file's record comes back as an HttpImage even for video; null means
                // no id was returned.
                HttpImage image = downloadEvent.getImage();
                if (image == null) {
                    FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                    dispatchProgress(progress);
                } else {
                    AppLog.debug("dev", "imgid=" + image.getId());
                    send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), "", image.getId(), 0, "", 0, feedLocal.getIs_anonymous(), feedLocal.getPoi());
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                // The upload progress is scaled by 0.95 and truncated, so a reported 60 becomes 57
                // and a full 100 would become 95.
                progress.progress = (int) (event.getProgress() * 0.95f);
                dispatchProgress(progress);
            }

            @Override
            public void showError(String s) {
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                dispatchProgress(progress);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    /**
     * Same flow as the video upload, except that the voice file is uploaded and its id fills the
     * voice slot of send.
     */
    private void uploadAudioAndPublish() {
        UploadHelper.uploadVoice(feedLocal.getVoice()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                dispatchProgress(progress);
            }

            @Override
            public void onDownloaded(DownloadEvent downloadEvent) {
                HttpImage image = downloadEvent.getImage();
                if (image == null) {
                    FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                    dispatchProgress(progress);
                } else {
                    AppLog.debug("dev", "imgid=" + image.getId());
                    // The returned id goes in the voice slot; the video slot stays 0.
                    send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), "", 0, image.getId(), "", 0, feedLocal.getIs_anonymous(), feedLocal.getPoi());
                }
            }

            @Override
            public void onProgress(DownloadEvent event) {
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                progress.progress = (int) (event.getProgress() * 0.95f);
                dispatchProgress(progress);
            }

            @Override
            public void showError(String s) {
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                dispatchProgress(progress);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Announces "image 1 of n" at 5 before subscribing, so the progress shows up before the first
     * upload event. Each finished file's id is collected, and when the batch finishes the feed is
     * sent with the ids that were obtained.
     */
    private void uploadImagesAndPublish() {
        FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
        progress.status = FeedPublishProgress.Status.UPLOADING;
        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, 1, feedLocal.getImages().size());
        progress.progress = 5;
        dispatchProgress(progress);

        UploadHelper.uploadFiles(feedLocal.getImages()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new DownloadObserver() {
            // imageIds maps each upload tag to its returned id, and the tags are matched against
            // the local paths in onFinished. index is the 1-based number of the image shown in the
            // message.
            Map<String, Long> imageIds = new HashMap<>();
            int index = 1;

            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, index, feedLocal.getImages().size());
                progress.progress = 5;
                dispatchProgress(progress);
            }

            @Override
            public void onDownloaded(DownloadEvent downloadEvent) {
                HttpImage image = downloadEvent.getImage();
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                // A file with no id posts END_FAILURE but leaves index and imageIds unchanged;
                // later files keep uploading, and onFinished still sends the ids that did succeed.
                if (image == null) {
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                } else {
                    AppLog.debug("dev", "imgid=" + image.getId());
                    index++;
                    // The same path listed twice keeps a single map entry, so the join in
                    // onFinished adds that one id once for each time the path appears.
                    imageIds.put(downloadEvent.getTag(), image.getId());
                    progress.status = FeedPublishProgress.Status.UPLOADING;
                    progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, index, feedLocal.getImages().size());
                    // Progress counts finished files: with 4 images, after the second success
                    // index is 3, and 95 * 2 / 4 = 47.5 truncates to 47; after all four it reaches
                    // 95.
                    progress.progress = (int) (95.0f * (index - 1) / feedLocal.getImages().size());
                }
                dispatchProgress(progress);
            }

            @Override
            public void onProgress(DownloadEvent event) {
                // Per-byte progress is only logged here; the image bar moves once per finished
                // file in onDownloaded.
                super.onProgress(event);
                AppLog.debug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void showError(String s) {
                FeedPublishProgress progress = new FeedPublishProgress(feedLocal);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                dispatchProgress(progress);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // When no upload returned an id, no feed request is made, so the last event stays
                // the failure posted earlier.
                if (!imageIds.isEmpty()) {
                    // image ids joined by commas, in the order of the local images
                    StringBuilder ids = new StringBuilder();
                    for (String source : feedLocal.getImages()) {
                        if (imageIds.containsKey(source)) {
                            ids.append(imageIds.get(source)).append(",");
                        }
                    }
                    // The trailing comma is dropped, for example "11,12," becomes "11,12".
                    send(feedLocal.getType(), feedLocal.getTitle(), feedLocal.getText(), ids.substring(0, ids.length() - 1), 0, 0, "", 0, feedLocal.getIs_anonymous(), feedLocal.getPoi());
                }
            }
        });
    }

    /**
     * Records the event before posting it, so a subscriber that calls isPublishing while handling
     * the event sees this status. Only END_SUCCESS clears the draft and its cache entry; a failure
     * keeps both, so the draft can be resumed.
     */
    private void dispatchProgress(FeedPublishProgress progress) {
        lastProgress = progress;
        CCApplication.getEventBus().post(progress);

        if (lastProgress.status == FeedPublishProgress.Status.END_SUCCESS) {
            feedLocal.reset();
            feedLocal.setInPaper(false);
            cache.remove(cacheKey);
        }
    }

    /**
     * True while a publish is in progress, i.e. the last progress is neither a failure nor a success.
     */
    public boolean isPublishing() {
        // A fresh instance has a null lastProgress, so it reports not publishing even when it
        // holds a draft restored from the cache.
        return lastProgress != null
                && lastProgress.status != FeedPublishProgress.Status.END_FAILURE
                && lastProgress.status != FeedPublishProgress.Status.END_SUCCESS;
    }

    /**
     * Returns the live draft rather than a snapshot; edits made through it change what publish
     * sends, but nothing is saved until publish runs.
     */
    public FeedLocal getFeedLocal() {
        return feedLocal;
    }

    /** 草稿已保存且非发送中时可恢复编辑 */
    public boolean hasPendingDraft() {
        // Within this class the in-paper flag is set only by publish and cleared only by success
        // or clearDraft, so after a failed publish, or after a restart that restores a saved
        // draft, this returns true.
        return feedLocal.isInPaper() && !isPublishing();
    }

    /**
     * Repeats the cleanup that dispatchProgress does on success. It does not stop an upload or
     * request already under way, and a later success from that run would reset the draft and
     * remove the cache entry again.
     */
    public void clearDraft() {
        feedLocal.reset();
        feedLocal.setInPaper(false);
        cache.remove(cacheKey);
    }
}
