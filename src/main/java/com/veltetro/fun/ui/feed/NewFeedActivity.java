/*
 * Composes a new post for one circle and publishes it through the FeedPaper instance for that
 * circle. onCreate reads the circle, subject and permission flags from the launching intent, then
 * wires the views and restores any saved draft. The feedType field picks which single attachment
 * is sent: images, video, voice, vote or link. Every path that attaches or clears an attachment
 * calls setFeedType, which enables or dims the toolbar tools to match. Picker, camera, vote
 * editor, image browser and location screens return through onActivityResult by request code.
 * Recording and playback each pair a media object with an Rx interval timer that drives the
 * progress views.
 */
package com.veltetro.fun.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.adapter.DividerDecoration;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.base.ui.crop.ImageCropper;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.AudioFrames;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.rcv.DragableImgAdapter;
import com.veltetro.fun.base.rcv.helper.DragItemCallback;
import com.veltetro.fun.base.rcv.helper.ItemClickListener;
import com.veltetro.fun.base.view.IconTextBtn;
import com.veltetro.fun.base.view.MaxLengthAlertEditText;
import com.veltetro.fun.base.view.RingProgressView;
import com.veltetro.fun.data.FeedLocal;
import com.veltetro.fun.data.ImageUri;
import com.veltetro.fun.data.PageLink;
import com.veltetro.fun.data.Poi;
import com.veltetro.fun.data.VoteLocal;
import com.veltetro.fun.media.AudioCapture;
import com.veltetro.fun.media.AudioPlayer;
import com.veltetro.fun.media.MediaPaths;
import com.veltetro.fun.media.MedaiCaptureActivity;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Most state lives in fields. feedType decides which attachment field is read on publish: the
 * adapter's images, videoPath, audioPath, vote or pageLink. Attachment fields that do not match
 * feedType are left as they are and are not sent.
 */
public class NewFeedActivity extends CCActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right_btn)
    TextView rightBtn;
    @BindView(R.id.tool_img)
    ImageView toolImg;
    @BindView(R.id.tool_camera)
    ImageView toolCamera;
    @BindView(R.id.tool_subject)
    ImageView toolSubject;
    @BindView(R.id.tool_vote)
    ImageView toolVote;
    @BindView(R.id.tool_audio)
    ImageView toolAudio;
    @BindView(R.id.title_edit)
    EditText titleEdit;
    @BindView(R.id.content_edit)
    MaxLengthAlertEditText contentEdit;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.audio_start_time)
    TextView audioStartTime;
    @BindView(R.id.audio_sample)
    FrameAnimationDrawableImageView audioSample;
    @BindView(R.id.audio_end_time)
    TextView audioEndTime;
    @BindView(R.id.audio_lay_recording)
    ConstraintLayout audioLayRecording;
    @BindView(R.id.audio_lay_record_done)
    ConstraintLayout audioLayRecordDone;
    @BindView(R.id.selected_img_list)
    RecyclerView selectedImgList;
    @BindView(R.id.audio_record_lay)
    FrameLayout audioRecordLay;
    @BindView(R.id.audio_preview_progress)
    FrameLayout audioPreviewProgress;

    @BindView(R.id.record_count_down)
    TextView recordCountDown;
    @BindView(R.id.record_progress)
    RingProgressView recordProgress;
    @BindView(R.id.record_desc)
    TextView recordDesc;
    @BindView(R.id.audio_record_bt)
    FrameLayout audioRecordBt;
    @BindView(R.id.ic_record_mask)
    ImageView icRecordMask;
    @BindView(R.id.audio_btn_retry)
    ImageView audioBtnRetry;
    @BindView(R.id.audio_btn_play)
    ImageView audioBtnPlay;
    @BindView(R.id.audio_play_progress)
    ProgressBar audioPlayProgress;
    @BindView(R.id.audio_btn_done)
    ImageView audioBtnDone;
    @BindView(R.id.selected_media_list)
    FrameLayout selectedMediaList;
    @BindView(R.id.selected_audio)
    LinearLayout selectedAudio;
    @BindView(R.id.video_cover)
    FCImageView videoCover;
    @BindView(R.id.post_time)
    TextView postTime;
    @BindView(R.id.selected_video)
    LinearLayout selectedVideo;
    @BindView(R.id.clear_audio)
    ImageView clearAudio;
    @BindView(R.id.clear_video)
    ImageView clearVideo;
    @BindView(R.id.audio_length)
    TextView audioLength;
    @BindView(R.id.audio_play_progress_preview)
    ProgressBar audioResultPreviewProgress;
    @BindView(R.id.audio_sample_preview)
    FrameAnimationDrawableImageView audioSamplePreview;
    @BindView(R.id.drag_deleted_text)
    TextView dragDeletedText;
    @BindView(R.id.drag_deleted_view)
    View dragDeletedView;
    @BindView(R.id.selected_link)
    ConstraintLayout selectedLink;
    @BindView(R.id.link_cover)
    FCImageView linkCover;
    @BindView(R.id.link_title)
    TextView linkTitle;
    @BindView(R.id.video_play_btn)
    View videoPlayBtn;
    @BindView(R.id.clear_link)
    ImageView clearLink;
    @BindView(R.id.loc_poi)
    IconTextBtn locPoi;
    @BindView(R.id.clear_loc)
    ImageView clearLoc;
    @BindView(R.id.niming_switch)
    IosSwitchView nimingSwitch;
    @BindView(R.id.selected_vote)
    ConstraintLayout selectedVote;
    @BindView(R.id.vote_cover)
    FCImageView voteCover;
    @BindView(R.id.vote_title)
    TextView voteTitle;
    @BindView(R.id.vote_content)
    TextView voteContent;
    @BindView(R.id.clear_vote)
    ImageView clearVote;
    @BindView(R.id.niming_switch_label)
    View nimingSwitchLabel;
    @BindView(R.id.toolbar_div_line)
    View toolbarDivLine;
    @BindView(R.id.link_msg)
    TextView linkMsg;
    @BindView(R.id.link_tool_cancel)
    TextView linkToolCancel;
    @BindView(R.id.link_tool_use)
    TextView linkToolUse;
    @BindView(R.id.link_tool)
    ConstraintLayout linkTool;

    /**
     * -1 means the launching intent carried no circle id; onCreate finishes the screen before
     * wiring any views in that case.
     */
    private long circleId = -1;
    /**
     * 0 means the post is not inside a subject. The subject tool is shown only when this is 0 or
     * less, and the value is passed to the publisher unchanged.
     */
    private long subjectId = 0;
    private boolean isCircleOwner = false;

    /**
     * Starts as a plain text post. Only setFeedType, showVideo and loadDraft change it.
     */
    private int feedType = 1;
    private AudioCapture audioRecorder = new AudioCapture();
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Drives the once-per-second recording timer. It is disposed before the recorder stops,
     * whether the user taps stop or the time limit is reached, so no tick runs after the recorder
     * has stopped.
     */
    private io.reactivex.subscribers.DisposableSubscriber recordDisposable;
    /**
     * Holds the formatted seconds from the latest recording tick. onSelctedAudio copies it into
     * the audio card, and clearAudio empties it.
     */
    private String recordTimeText = "";
    /**
     * Whole seconds counted by the last recording tick. onRecordStopped formats it for the
     * end-time label, so a recording stopped before the first full second shows 0.
     */
    private long recordDuration = 0;
    /**
     * Recording stops itself on the tick whose value reaches this limit. With 90 seconds, the tick
     * with value 45 sets the ring to 45*100/90 = 50 percent.
     */
    private int maxRecordSeconds = 90;

    /**
     * True while the recording panel is meant to be on screen. The keyboard listener only hides or
     * restores the panel while this is set.
     */
    private boolean recordingAudio = false;

    /**
     * Shared by both audio previews. Each call to startAudioProgress replaces it, and pause or
     * completion disposes whichever timer it currently holds.
     */
    private io.reactivex.subscribers.DisposableSubscriber playbackDisposable;
    private Poi poi;

    /**
     * Taken per circle in onCreate. It supplies the draft read by loadDraft and receives the
     * fields on publish.
     */
    private FeedPaper feedPublisher;
    /**
     * Defaults to true when the intent has no flag, so the anonymous switch is shown unless the
     * caller turns it off.
     */
    private boolean nimingAllowed = true;
    /**
     * Order matters: the layout must be set before the bound views are used, the circle id is
     * checked before anything else, and the publisher must exist before loadDraft reads from it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_feed);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Missing extras fall back to the defaults: no circle (-1), no subject (0), not owner,
        // anonymous allowed.
        circleId = getIntent().getLongExtra("circle_id", -1);
        subjectId = getIntent().getLongExtra("subject_id", 0);
        isCircleOwner = getIntent().getBooleanExtra("is_circle_owner", false);
        nimingAllowed = getIntent().getBooleanExtra("can_circle_niming", true);

        if (circleId == -1) {
            finish();
            return;
        }

        feedPublisher = FeedPaper.getInstance(circleId);
        initViews();
        // Runs after initViews because restoring an image draft goes through addImages, which
        // needs the adapter created there.
        loadDraft();

        // While the recording panel is open, an opening keyboard hides the panel and a closing
        // keyboard shows it again, so the two do not overlap.
        net.lantavel.visibility.KeyboardVisibilityHelper.register(this, open -> {
            if (recordingAudio) {
                if (open) {
                    audioRecordLay.setVisibility(View.GONE);
                } else audioRecordLay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dismisses the shared dialog, stops any recording in progress and releases the player, so
     * neither recording nor playback goes on after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();

        if (audioRecorder != null)
            audioRecorder.stopIfRecording();

        if (audioPlayer != null)
            audioPlayer.releaseIfPlaying();
    }

    /**
     * The clipboard is checked on every resume, so a link copied in another app is offered when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkClipboardLink();
    }

    /**
     * Sets the initial publish-button alpha, hooks both text fields to it, and builds the image
     * grid and its adapter observer. It also shows or hides the subject tool and the anonymous
     * switch.
     */
    private void initViews() {
        updatePublishButton();

        // Debounce turns a burst of keystrokes into one update 200 ms after typing pauses.
        // Debounce emits off the main thread, so observeOn brings the event back to the main
        // thread before rightBtn is touched.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(contentEdit).debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textChangeEvent) {
                updatePublishButton();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));

        // Same pipeline for the title field. updatePublishButton reads only the content text, so
        // this refresh leaves the alpha as it was unless feedType or the content has changed.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(titleEdit).debounce(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent textChangeEvent) {
                updatePublishButton();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }));

        // Text past the limit is not cut while typing. onRightBtnClick compares getCurrTextLength
        // with the same limit and shows the too-long dialog instead of publishing.
        contentEdit.setMaxLengthNoCut(maxContentLength);

        selectedImgList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // White gaps of 7.5 dp between the cells of the three-column grid.
        selectedImgList.addItemDecoration(new DividerDecoration(this, R.color.white, DensityUtils.dp2px(this, 7.5f)));

        imageAdapter = new DragableImgAdapter(this);
        // Reacts each time the adapter reports a full data change. It keeps the grid and the image
        // tools in line with how many items are left.
        imageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                AppLog.debug("jdoe", "onChanged");
                // In the lists mergeImages builds, a single item is the add placeholder alone,
                // which means every real image was dragged out. The list is cleared and the post
                // falls back to text.
                if (imageAdapter.getItems().size() == 1) {
                    imageAdapter.setData(null);
                    setFeedType(1);
                }

                // Eight items whose last one is a local image means there is no placeholder, for
                // example after nine images lost one to a drag. addImages with an empty list
                // rebuilds the grid so that mergeImages appends the placeholder again: 8 real + 1
                // placeholder.
                if (imageAdapter.getItems().size() == 8 && imageAdapter.getItems().get(7).isLocal()) {
                    addImages(Collections.<String>emptyList());
                    setToolEnabled(toolCamera, false);
                    setToolEnabled(toolImg, false);

                } else {
                    setToolEnabled(toolCamera, true);
                    setToolEnabled(toolImg, true);
                }
            }
        });

        selectedImgList.setAdapter(imageAdapter);

        // The subject tool is offered only to the circle owner and only when the post is not
        // already inside a subject.
        toolSubject.setVisibility(isCircleOwner && subjectId <= 0 ? View.VISIBLE : View.GONE);
        if (nimingAllowed) {
            nimingSwitchLabel.setVisibility(View.VISIBLE);
            nimingSwitch.setVisibility(View.VISIBLE);
        } else {
            nimingSwitchLabel.setVisibility(View.GONE);
            nimingSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Restores a draft only when the publisher reports one in its paper; otherwise the form stays
     * blank. The text, title, anonymous flag and location are restored first, then the one
     * attachment that matches the saved type.
     */
    private void loadDraft() {
        FeedLocal feed = feedPublisher.getFeedLocal();
        if (feed.isInPaper()) {
            contentEdit.setText(CommonUtils.nullToEmpty(feed.getText()));
            titleEdit.setText(CommonUtils.nullToEmpty(feed.getTitle()));
            // Assigned directly. The per-type branches below then call setFeedType through their
            // helpers, so the tools match the restored type. A text-only draft (type 1) leaves the
            // tools in their initial state.
            feedType = feed.getType();
            nimingSwitch.setOpened(feed.getIs_anonymous() == 1);
            poi = feed.getPoi();
            if (poi != null) {
                refreshPoi();
            }

            // Image drafts go through addImages, which also switches the type to 2 and builds the
            // drag and click handlers for the grid.
            if (feedType == 2) {
                addImages(feed.getImages());
            } else if (feedType == 3) {
                showVideo(feed.getVideo());
                setFeedType(3);
            } else if (feedType == 4) {
                audioPath = feed.getVoice();
                onSelctedAudio();
            } else if (feedType == 5) {
                vote = feed.getVote();
                setFeedType(5);
                showVote();
            } else if (feedType == 7) {
                showLink(feed.getPage_link());
            }
        }

    }

    /**
     * Only a text post (type 1) needs non-empty content to look active. Every attachment type
     * shows full alpha even with empty content, e.g. type 2 with no text gives alpha 1. This only
     * changes the look; onRightBtnClick does its own checks.
     */
    private void updatePublishButton() {
        boolean textValid = feedType != 1 || !TextUtils.isEmpty(contentEdit.getText());
        if (textValid) {
            rightBtn.setAlpha(1);
        } else rightBtn.setAlpha(0.5f);
    }

    /**
     * Checks run in order: content length, then emptiness for text posts, then whether the screen
     * is already finishing. Only after those are the fields handed to the publisher.
     */
    @OnClick(R.id.right_btn)
    void onRightBtnClick() {
        if (contentEdit.getCurrTextLength() > maxContentLength) {
            showTooLongDialog();
            return;
        }

        if (feedType == 1) {
            // A text post needs content or a title; a title alone is enough to go on.
            if (TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(titleEdit.getText()))
                return;
        }

        if (isFinishing()) {
            return;
        }

        // reset() is called on every tap before the chained setters fill in the shared fields. The
        // attachment for the current feedType is added after this.
        feedPublisher.reset()
                .setText(contentEdit.getText().toString())
                .setTitle(titleEdit.getText().toString())
                .setType(feedType)
                .setPoi(poi)
                .setAnonymous(nimingSwitch.isOpened())
                .setSubjectId(subjectId);

        if (feedType == 2) {
            List<String> images = new ArrayList<>();
            // Only the real images from getImageList are sent, never the add placeholder, and
            // their paths are kept in the order that list returns.
            for (ImageUri imageUri : imageAdapter.getImageList()) {
                images.add(imageUri.getPath());
            }
            feedPublisher.setImages(images);
        } else if (feedType == 3) {
            feedPublisher.setVideo(videoPath);

        } else if (feedType == 4) {
            feedPublisher.setVoice(audioPath);

        } else if (feedType == 5) {
            feedPublisher.setVote(vote);

        } else if (feedType == 7) {
            feedPublisher.setPageLink(pageLink);

        }

        // The screen closes only when publish returns true. On false the form stays filled so the
        // user can try again.
        if (feedPublisher.publish()) {
            finish();
        }
    }

    /**
     * Request codes 1, 2 and 4 match the storage, camera and audio requests made by the click
     * handlers. The action resumes only when the permission is now held; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            pickImages();
        } else if (requestCode == 2 && Permissions.hasCameraPermission(this)) {
            openCamera();
        } else if (requestCode == 4 && Permissions.hasAudioPermission(this)) {
            startRecording();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 3012 is the capture screen started by openCamera. Type 1 adds one photo to the image
            // list, and type 2 attaches a video and locks the tools to video mode.
            if (requestCode == 3012) {
                if (resultCode == Activity.RESULT_OK) {
                    int type = data.getIntExtra("SELECTED_TYPE_PARAM", 0);
                    String path = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if (type == 1) {
                        List<String> imgs = new ArrayList<>();
                        imgs.add(path);
                        addImages(imgs);
                    } else if (type == 2) {
                        showVideo(path);
                        setFeedType(3);
                    }
                }
            } else if (requestCode == 3013) {
                // 3013 is the picker started by pickImages. When the video flag is set, only the
                // first path is used, as the video; otherwise all paths are appended, capped at
                // the free slots by mergeImages.
                if (data != null) {
                    boolean pickVideo = data.getBooleanExtra("select_result_video_selected", false);
                    ArrayList<String> pickResult = data.getStringArrayListExtra("select_result");
                    if (pickVideo) {
                        showVideo(pickResult.get(0));
                        setFeedType(3);
                    } else {
                        addImages(pickResult);
                    }
                }

            } else if (requestCode == ImageCropper.REQUEST_CROP) {
                if (data != null) {
                    Uri uri = ImageCropper.getOutput(data);
                    uri.getPath();
                }
            } else if (requestCode == IMAGE_PREVIEW_REQUEST) {
                // The image browser returns the paths it kept. Passing an empty compare list makes
                // mergeImages rebuild the whole selection from those paths with room for nine,
                // replacing the earlier list.
                mergeImages(data.getStringArrayListExtra("M_LIST"), Collections.<ImageUri>emptyList());
            } else if (requestCode == VOTE_REQUEST_CODE) {
                // The vote editor returns the vote as JSON. An empty string leaves the current
                // vote and type as they were.
                String voteStr = data.getStringExtra("vote");
                if (!TextUtils.isEmpty(voteStr)) {
                    vote = GsonUtils.fromJson(voteStr, VoteLocal.class);
                    setFeedType(5);
                    showVote();
                }
            } else if (requestCode == LOCATION_REQUEST_CODE) {
                // getParcelableExtra gives null when the extra is absent, and refreshPoi then
                // shows the empty location state.
                poi = data.getParcelableExtra("selected_poi");
                refreshPoi();
            }
        }
    }

    /**
     * Switches the location row between two states: the chosen place with its clear button, or the
     * prompt text with the clear button hidden.
     */
    private void refreshPoi() {
        if (poi != null) {
            locPoi.setText(poi.getName());
            locPoi.setTextColor(R.color.app_primary_color);
            locPoi.setIconResource(R.drawable.ic_feed_loc_blue);
            clearLoc.setVisibility(View.VISIBLE);
        } else {
            locPoi.setText(getString(R.string.where_are_you));
            locPoi.setTextColor(R.color.BBBFC2);
            locPoi.setIconResource(R.drawable.ic_feed_loc_gray);
            clearLoc.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard before leaving for the picker. Request code 1 pairs with
     * onRequestPermissionsResult, which opens the picker once access is granted.
     */
    @OnClick(R.id.tool_img)
    public void onToolImgClicked() {
        CommonUtils.hideKeyboard(this, titleEdit);

        if (Permissions.hasStoragePermission(this)) {
            pickImages();
        } else {
            Permissions.requestStoragePermission(this, 1);
        }
    }

    @OnClick(R.id.tool_camera)
    public void onToolCameraClicked() {
        CommonUtils.hideKeyboard(this, titleEdit);

        if (Permissions.hasCameraPermission(this)) {
            openCamera();
        } else {
            Permissions.requestCameraPermission(this, 2);
        }
    }

    /**
     * Drops the video and returns to a text post, which enables all tools again.
     */
    @OnClick(R.id.clear_video)
    void clearSelectVideo() {
        videoUri = null;
        videoPath = null;
        setFeedType(1);
        selectedVideo.setVisibility(View.GONE);
    }

    /**
     * Opens the preview only when a video path is set.
     */
    @OnClick(R.id.video_cover)
    void previewVideo(){
        if (videoPath!=null) {
            AppUtils.openVideoPreview(this, videoPath);
        }
    }

    /**
     * Opens the recording panel in its recording state. recordingAudio lets the keyboard listener
     * hide and restore the panel while it is open.
     */
    @OnClick(R.id.tool_audio)
    public void onToolAudioClicked() {
        recordingAudio = true;
        CommonUtils.hideKeyboard(this, titleEdit);
        audioRecordLay.setVisibility(View.VISIBLE);
        audioLayRecording.setVisibility(View.VISIBLE);
        audioLayRecordDone.setVisibility(View.GONE);
    }

    /**
     * Both the toolbar button and the attached vote card open the editor. An existing vote is sent
     * as JSON so it is edited rather than replaced from scratch.
     */
    @OnClick({R.id.tool_vote, R.id.selected_vote})
    public void onToolVoteClicked() {
        CommonUtils.hideKeyboard(this, titleEdit);

        Intent intent = new Intent(this, NewVoteActivity.class);
        if (vote != null) {
            intent.putExtra("vote", GsonUtils.toJson2(vote));
        }

        startActivityForResult(intent, VOTE_REQUEST_CODE);
    }

    /**
     * Switches to the subject editor and finishes this screen without the give-up dialog.
     */
    @OnClick(R.id.tool_subject)
    public void onToolSubjectClicked() {
        CommonUtils.hideKeyboard(this, titleEdit);

        Intent intent = new Intent(this, NewSubjectActivity.class);
        intent.putExtra("circle_id", circleId);
        startActivity(intent);
        finish();
    }

    /**
     * Passes 1 when the post is already collecting images and 3 otherwise. The result comes back
     * under 3012 in onActivityResult.
     */
    void openCamera() {
        Intent i = new Intent(this, MedaiCaptureActivity.class);
        i.putExtra("SELECTED_TYPE_PARAM", this.feedType == 2 ? 1 : 3);
        startActivityForResult(i, 3012);
    }

    /**
     * Appends the new paths after the images already in the adapter.
     */
    private void addImages(List<String> addImgPathList) {
        mergeImages(addImgPathList, imageAdapter.getImageList());
    }

    /**
     * The drag callback, click listener and touch helper are made on the first mergeImages call
     * and reused after that.
     */
    private DragItemCallback dragCallback;
    private ItemClickListener itemClickListener;
    private DragableImgAdapter imageAdapter;
    /**
     * One limit shared by the editor, the publish check and the too-long dialog text.
     */
    private final int maxContentLength = 2000;

    /**
     * A null path list changes nothing. Otherwise the result is the compare list followed by as
     * many new paths as fit in nine. Example: 7 existing and 4 picked gives a limit of 2, so 9
     * images and no placeholder. With 3 existing and 2 picked there are 5 images plus the
     * placeholder, 6 cells.
     */
    private void mergeImages(List<String> addImgPathList, List<ImageUri> compareImgUris) {
        if (addImgPathList != null) {
            // The type is set to images even when the added list is empty, as happens with the
            // rebuild call from the adapter observer.
            setFeedType(2);
            ArrayList<ImageUri> displayList = new ArrayList<>();
            final ArrayList<ImageUri> imageModels = new ArrayList<>();

            imageModels.addAll(compareImgUris);

            //得到最大可添加图片数量
            int limit = 9 - compareImgUris.size();
            //待添加图片数量
            int addSize = addImgPathList.size();
            int len = addSize > limit ? limit : addSize;
            for (int i = 0; i < len; i++) {
                ImageUri imgMode = ImageUri.obatainLoaclImg(addImgPathList.get(i));
                imageModels.add(imgMode);
            }
            // the shown list ends with an add placeholder while there is room left
            displayList.addAll(imageModels);
            if (displayList.size() < 9) displayList.add(ImageUri.obtainDrawableImg(R.drawable.ic_grid_add));
            // The first call builds the callback with both lists and the delete zone. Later calls
            // only hand it the new lists, so the same callback stays attached to the touch helper.
            if (dragCallback==null) {
                dragCallback = new DragItemCallback(imageAdapter, displayList, imageModels, dragDeletedView);
                dragCallback.setDragStateListener(new DragItemCallback.DragStateListener() {
                    @Override
                    public void onEnterDeleteArea(boolean enter) {
                        // The label tells the user whether letting go now would delete the dragged
                        // image.
                        if (enter) {
                            dragDeletedText.setText(getResources().getString(R.string.drop_to_delete));
                        } else
                            dragDeletedText.setText(getResources().getString(R.string.drag_to_delete));
                    }

                    @Override
                    public void onDragStateChanged(boolean dragged) {
                        // The delete zone is visible only while an item is being dragged.
                        if (dragged)
                            dragDeletedView.setVisibility(View.VISIBLE);
                        else
                            dragDeletedView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDragFinished() {

                    }

                });
            } else{
                dragCallback.updateData(displayList, imageModels);
            }

            // Attached once. mergeImages runs on every change, and this check stops a second
            // helper from being added to the same list.
            if (itemTouchHelper==null){
                itemTouchHelper = new ItemTouchHelper(dragCallback);
                itemTouchHelper.attachToRecyclerView(selectedImgList);
            }

            if (itemClickListener==null) {
                itemClickListener = new ItemClickListener(selectedImgList) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder) {
                        // Tapping the placeholder opens the picker. Tapping an image opens the
                        // browser on the adapter data at that position, and its result comes back
                        // under IMAGE_PREVIEW_REQUEST.
                        if (imageAdapter.getItem(holder.getAdapterPosition()).isDrawable()) {
                            pickImages();
                        } else {
                            AppUtils.openImageBrowserForResult(NewFeedActivity.this,imageAdapter.getData(),holder.getAdapterPosition(),IMAGE_PREVIEW_REQUEST);
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder holder) {
                        AppLog.debug("onItemLongClick");
                        // Long-pressing the placeholder does nothing; only real images start a
                        // drag.
                        if (imageAdapter.getItem(holder.getAdapterPosition()).isDrawable()){
                        } else{
                            itemTouchHelper.startDrag(holder);
                        }
                    }
                };
                //添加点击事件监听器，和拖动事件监听器
                selectedImgList.addOnItemTouchListener(itemClickListener);
            }
            // The adapter gets the rebuilt list last, after the callback and listeners are in
            // place, and this fires the data observer set up in initViews.
            imageAdapter.setData(displayList);
        }

    }


    private void pickImages() {
        // Asks for at most the free slots, e.g. 9 - 4 = 5 with four images. The last argument is
        // true unless the post is already an image post; the result comes back under 3013.
        CameraUtil.openPicker(this, 3013, 9 - imageAdapter.getImageCount(), feedType!=2);
    }

    /**
     * Activity request codes kept apart from the permission codes 1, 2 and 4 and from the picker
     * codes 3012 and 3013.
     */
    private static final int IMAGE_PREVIEW_REQUEST = 10;
    private static final int VOTE_REQUEST_CODE = 11;
    private static final int LOCATION_REQUEST_CODE = 12;
    ItemTouchHelper itemTouchHelper;
    private Uri videoUri;
    private String videoPath;

    // feed types: 1 text, 2 images, 3 video, 4 voice, 5 vote, 7 link
    private void setFeedType(int type) {
        // Each branch sets the enabled state of the tools for one type. Image mode keeps camera
        // and gallery on so more can be added, and vote mode keeps the vote tool on so the vote
        // can be edited. Voice, video and link lock every tool. Any other value, such as 1, turns
        // all tools back on.
        this.feedType = type;

        // The voice branch leaves the recording panel alone; onSelctedAudio hides it right after
        // calling this.
        if (feedType == 4) {
            toolCamera.setAlpha(.5f);
            toolImg.setAlpha(.5f);
            toolSubject.setAlpha(.5f);
            toolVote.setAlpha(.5f);
            setToolEnabled(toolCamera, false);
            setToolEnabled(toolImg, false);
            setToolEnabled(toolSubject, false);
            setToolEnabled(toolVote, false);
            setToolEnabled(toolAudio, false);
        } else if (feedType == 2) {
            toolAudio.setAlpha(.5f);
            toolSubject.setAlpha(.5f);
            toolVote.setAlpha(.5f);
            setToolEnabled(toolCamera, true);
            setToolEnabled(toolImg, true);
            setToolEnabled(toolSubject, false);
            setToolEnabled(toolVote, false);
            setToolEnabled(toolAudio, false);
            audioRecordLay.setVisibility(View.GONE);
            recordingAudio = false;
        } else if (feedType == 3) {
            setToolEnabled(toolCamera, false);
            setToolEnabled(toolImg, false);
            setToolEnabled(toolSubject, false);
            setToolEnabled(toolVote, false);
            setToolEnabled(toolAudio, false);
            audioRecordLay.setVisibility(View.GONE);
            recordingAudio = false;
        } else if (feedType == 5) {
            setToolEnabled(toolCamera, false);
            setToolEnabled(toolImg, false);
            setToolEnabled(toolSubject, false);
            setToolEnabled(toolVote, true);
            setToolEnabled(toolAudio, false);
            toolVote.setImageResource(R.drawable.ic_feed_tool_vote_selcted);
            audioRecordLay.setVisibility(View.GONE);
            recordingAudio = false;
        } else if (feedType == 7) {
            setToolEnabled(toolCamera, false);
            setToolEnabled(toolImg, false);
            setToolEnabled(toolSubject, false);
            setToolEnabled(toolVote, false);
            setToolEnabled(toolAudio, false);
            toolVote.setImageResource(R.drawable.ic_feed_tool_vote);
            audioRecordLay.setVisibility(View.GONE);
            recordingAudio = false;
        } else {
            toolVote.setImageResource(R.drawable.ic_feed_tool_vote);
            setToolEnabled(toolCamera, true);
            setToolEnabled(toolImg, true);
            setToolEnabled(toolSubject, true);
            setToolEnabled(toolVote, true);
            setToolEnabled(toolAudio, true);
        }

        // The button alpha depends on the type, so it is refreshed after every switch.
        updatePublishButton();
    }

    /**
     * A disabled tool is also dimmed to half alpha, and an enabled one goes back to full, so the
     * look always matches the state.
     */
    void setToolEnabled(View item, boolean enabled) {
        if (enabled) {
            item.setEnabled(true);
            item.setAlpha(1);
        } else {
            item.setEnabled(false);
            item.setAlpha(.5f);
        }
    }

    private void showVideo(String videoPath) {
        // Sets the field directly without updating the tools. The result handlers and loadDraft
        // follow this call with setFeedType(3).
        feedType = 3;
        this.videoPath = videoPath;
        selectedVideo.setVisibility(View.VISIBLE);
        // The cover shows a thumbnail loaded from the video path.
        PictureLoader.loadVideoThumb(videoPath, videoCover);
    }

    /**
     * Leaves at once only for a text post with no content and no title. Anything else, such as a
     * typed title or any attachment, asks first.
     */
    @Override
    public void onBackPressed() {
        if (feedType == 1 && TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(titleEdit.getText())) {
            super.onBackPressed();
        } else {
            showGiveUpDialog();
        }
    }

    /**
     * One dialog is shared by the give-up and too-long prompts. It is made on first use, each show
     * sets its own message and buttons, and onDestroy dismisses it.
     */
    private FcRCDlg dialog;

    private void showGiveUpDialog() {
        if (dialog == null) {
            dialog = new FcRCDlg(this);
        }
        dialog.setMessageText(getString(R.string.giveup_this_edit));
        // Confirming finishes the screen. Nothing here saves the form to the publisher first.
        dialog.setOkButton(getString(R.string.confim_quit), v -> finish());
        dialog.showCancelButton();
        dialog.show();
    }

    private VoteLocal vote;

    /**
     * Expects vote to be set; both callers assign it just before calling this.
     */
    private void showVote() {
        selectedVote.setVisibility(View.VISIBLE);
        voteContent.setText(vote.getContent());
        if (!TextUtils.isEmpty(vote.getVoteImg())) {
            // The vote image is loaded at 40 x 40 dp, and the default cover is used when it has no
            // image.
            PictureLoader.loadImage(vote.getVoteImg(), voteCover, DensityUtils.dp2px(this, 40), DensityUtils.dp2px(this, 40));
        } else {
            PictureLoader.loadDrawable(R.drawable.ic_vote_cover_default, voteCover);
        }
    }

    /**
     * Removes the vote and returns the post to text.
     */
    @OnClick(R.id.clear_vote)
    public void onViewClicked() {
        setFeedType(1);
        vote = null;
        selectedVote.setVisibility(View.GONE);
    }

    /**
     * The same button toggles recording. To stop, the timer is disposed first, then the recorder
     * stops, then the panel updates. To start, audio permission is needed, and request code 4
     * resumes the start once it is granted.
     */
    @OnClick(R.id.audio_record_bt)
    void onRecordBtnClick() {
        if (audioRecorder.isRecording()) {
            AppUtils.disposeQuietly(recordDisposable);
            audioRecorder.stop();
            onRecordStopped();
        } else {
            if (Permissions.hasAudioPermission(this)) {
                startRecording();
            } else {
                Permissions.requestAudioPermission(this, 4);
            }
        }
    }

    /**
     * Gets a new value from MediaPaths.newRecordingPath() on every start. clearAudio sets it to an
     * empty string.
     */
    private String audioPath;

    private void startRecording() {
        audioPath = MediaPaths.newRecordingPath();
        // With no path there is nothing to record to, so a toast is shown and the recorder is
        // never started.
        if (TextUtils.isEmpty(audioPath)) {
            CommonUtils.showToast("目录是空的" +
                    " 麻利的改");
            return;
        }

        audioRecorder.start(audioPath);
        recordProgress.setVisibility(View.VISIBLE);
        recordDesc.setText(getString(R.string.click_stop_record));
        icRecordMask.setVisibility(View.GONE);

        // The first tick comes at once with value 0, then one per second on the main thread. Each
        // value is the number of whole seconds recorded so far.
        recordDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        recordTimeText = getString(R.string.number_second, aLong);
                        recordDuration = aLong;
                        // On the tick that reaches the limit, the timer disposes itself and stops
                        // the recorder exactly as a stop tap would.
                        if (aLong >= maxRecordSeconds) {
                            AppUtils.disposeQuietly(recordDisposable);
                            audioRecorder.stop();
                            onRecordStopped();
                        } else {
                            // Integer percent of the limit, e.g. 30 seconds of 90 gives 30*100/90
                            // = 33.
                            int progress = (int) (aLong * 100 / maxRecordSeconds);
                            recordProgress.setProgeress(progress);
                            recordCountDown.setText(recordTimeText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        addDisposable(recordDisposable);
    }

    /**
     * Counts as recorded only when the path is set and the file exists and is not empty. A missing
     * or zero-length file keeps the done panel hidden.
     */
    private boolean hasRecordedAudio() {
        if (!TextUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            return file.exists() && file.length() > 0;
        }
        return false;
    }

    /**
     * Resets the record button to its idle look. The done panel, with the end time, appears only
     * when a usable file was written.
     */
    private void onRecordStopped() {
        recordProgress.setVisibility(View.GONE);
        recordDesc.setText(getString(R.string.click_start_record));
        icRecordMask.setVisibility(View.VISIBLE);

        if (hasRecordedAudio()) {
            audioLayRecordDone.setVisibility(View.VISIBLE);
            audioEndTime.setText(AppUtils.formatDuration(recordDuration));
        }
    }


    /**
     * Hides the done panel so the user can record again. The next start takes a new audioPath.
     */
    @OnClick(R.id.audio_btn_retry)
    void onReCapAudioClick() {
        audioLayRecordDone.setVisibility(View.GONE);
    }


    /**
     * Toggles the preview in the recording panel. Pause stops the progress timer and the wave
     * animation. Play starts the player, the progress timer and the frame animation.
     */
    @OnClick(R.id.audio_btn_play)
    void onPreviewAudioClick() {
        if (audioPlayer.isPlaying()) {
            audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
            audioPlayer.pause();
            AppUtils.disposeQuietly(playbackDisposable);

            audioSample.stop();
            audioSample.setImageResource(R.drawable.audio_samlpe_img);
        } else {
            audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_pause);

            // When playback ends, the icon, progress bar and animation are reset, the player is
            // released and the timer is disposed.
            audioPlayer.play(audioPath).setOnCompletionListener(
                    mp -> {
                        audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
                        audioPlayer.release();
                        audioPlayProgress.setProgress(0);
                        AppUtils.disposeQuietly(playbackDisposable);

                        audioSample.stop();
                        audioSample.setImageResource(R.drawable.audio_samlpe_img);
                    });

            startAudioProgress(this, audioPlayProgress);
            audioSample.setFrames(AudioFrames.getAudioFrameIds(), 100);
            audioSample.start(true);
        }
    }

    /**
     * Polls the player every 100 ms and shows position as a percent of duration, e.g. 4500 of
     * 30000 ms gives 15. Ticks are skipped while the duration is not yet positive, which also
     * avoids dividing by zero.
     */
    private void startAudioProgress(Context context, ProgressBar progressBar) {
        playbackDisposable = Flowable.interval(0, 100, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                if (audioPlayer != null) {
                    int duration = audioPlayer.getDuration();
                    AppLog.debug("duration:" + duration);
                    if (duration > 0) {
                        float curr = audioPlayer.getCurrentPosition();
                        int progress = (int) (curr * 100 / duration);
                        AppLog.debug("progress:" + progress);
                        progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

        // The timer is registered with the activity's disposables only when the context is a
        // CCActivity; every caller here passes this.
        if (context instanceof CCActivity) {
            CCActivity activity = (CCActivity) context;
            activity.addDisposable(playbackDisposable);
        }
    }

    /**
     * Commits the recording as a voice post. It hides the recording panel, stops any preview
     * playback, and shows the card labelled with the last tick's text.
     */
    @OnClick(R.id.audio_btn_done)
    void onSelctedAudio() {
        setFeedType(4);
        audioRecordLay.setVisibility(View.GONE);
        recordingAudio = false;

        selectedAudio.setVisibility(View.VISIBLE);
        if (audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
        audioLength.setText(recordTimeText);
    }

    /**
     * Resets every piece of audio state, hides both panels and returns the post to text.
     */
    @OnClick(R.id.clear_audio)
    void clearAudio() {
        audioRecordLay.setVisibility(View.GONE);
        selectedAudio.setVisibility(View.GONE);
        if (audioPlayer.isPlaying()) {
            audioPlayer.release();
        }

        recordTimeText = "";
        recordDuration = 0;
        audioPath = "";
        audioLength.setText("");
        setFeedType(1);
    }

    /**
     * Preview for the attached audio card. It works like the panel preview but drives the card's
     * own progress bar and animation.
     */
    @OnClick(2131230793)
    void onPreviewAudioClick2() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            AppUtils.disposeQuietly(playbackDisposable);
            audioSamplePreview.stop();
            audioSamplePreview.setImageResource(R.drawable.audio_samlpe_img);
        } else {
            audioPlayer.play(audioPath).setOnCompletionListener(
                    mp -> {
                        audioBtnPlay.setImageResource(R.drawable.ic_audio_btn_start);
                        audioPlayer.release();
                        audioResultPreviewProgress.setProgress(0);
                        AppUtils.disposeQuietly(playbackDisposable);

                        audioSamplePreview.stop();
                        audioSamplePreview.setImageResource(R.drawable.audio_samlpe_img);
                    });

            startAudioProgress(this, audioResultPreviewProgress);
            audioSamplePreview.setFrames(AudioFrames.getAudioFrameIds(), 100);
            audioSamplePreview.start(true);
        }
    }

    /**
     * The chosen place comes back under LOCATION_REQUEST_CODE in onActivityResult.
     */
    @OnClick(R.id.loc_poi)
    void onLocationClick() {
        Intent intent = new Intent(this, LocationSelectActivity.class);
        startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    @OnClick(R.id.clear_loc)
    void onClearLocationClick() {
        // Clearing sets poi to null, so neither the row nor the publisher keeps a location.
        poi = null;
        refreshPoi();
    }

    /**
     * Set only by showLink and read on publish when the type is 7, and by the link card's click
     * handler.
     */
    private PageLink pageLink;

    /**
     * Hides the prompt; the detected text stays in linkUrl.
     */
    @OnClick(R.id.link_tool_cancel)
    public void onLinkToolCancelClicked() {
        linkTool.setVisibility(View.GONE);
    }

    @OnClick(R.id.link_tool_use)
    public void onLinkToolUseClicked() {
        // Sends the detected text to the link parser off the main thread and handles the reply on
        // the main thread. A "link_info" entry is attached through showLink, a failure shows a
        // toast, and the prompt is hidden in onFinish.
        addDisposable(CCApplication.getInstance().getApiInterface().parseLink(linkUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<Map<String, PageLink>>>(){
                    @Override
                    public void onSuccess(CommonRsp<Map<String, PageLink>> rsp) {
                        if (!checkError(rsp)){
                            PageLink link = rsp.getData().get("link_info");
                            if (link!=null){
                                showLink(link);
                            }
                        }
                    }

                    @Override
                    public void showError(String msg) {
                        CommonUtils.showToast(R.string.parse_link_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        linkTool.setVisibility(View.GONE);
                    }
                }));
    }

    @OnClick(R.id.clear_link)
    public void onClearLinkClicked() {
        setFeedType(1);
        pageLink = null;
        selectedLink.setVisibility(View.GONE);
    }

    @OnClick(R.id.selected_link)
    public void onSelectedLinkClicked() {
        // Opens the attached link's URL through Navigator.
        Navigator.openUrl(this, pageLink.getLink_url());
    }


    private String linkUrl = "";
    private void checkClipboardLink(){
        String copied = AppUtils.getClipboardText(this);
        if (TextUtils.isEmpty(copied)) {
            return;
        }
        if (AppPreferences.getLastDetectedPaste().equals(copied)) {
            return;
        }
        linkUrl = copied;
        AppPreferences.setLastDetectedPaste(linkUrl);

        if (linkUrl.toLowerCase().contains("http://")|| linkUrl.toLowerCase().contains("https://")){
            linkTool.setVisibility(View.VISIBLE);
            linkMsg.setText(getString(R.string.found_link, linkUrl));

        }
    }

    /**
     * Switches to a link post and fills the card. The title falls back to the URL when it is
     * empty, the cover loads at 60 x 60 dp or uses a default, and a play badge shows for video
     * items.
     */
    void showLink(PageLink pageLink) {
        setFeedType(7);
        this.pageLink = pageLink;
        selectedLink.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(this.pageLink.getTitle()))
            linkTitle.setText(this.pageLink.getLink_url());
        else linkTitle.setText(this.pageLink.getTitle());
        if (!TextUtils.isEmpty(this.pageLink.getCover_url())) {
            PictureLoader.loadImage(this.pageLink.getCover_url(), linkCover, dpToPx(60), dpToPx(60));
        } else PictureLoader.loadDrawable(R.drawable.ic_link_cover_default, linkCover);

        if (this.pageLink.isVideoItem())
            videoPlayBtn.setVisibility(View.VISIBLE);
        else
            videoPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Reuses the shared dialog with only an OK button that dismisses it. The message includes the
     * same limit the editor and publish check use.
     */
    private void showTooLongDialog() {
        if (dialog == null) {
            dialog = new FcRCDlg(this);
        }
        dialog.setMessageText(getString(R.string.input_too_long, maxContentLength));
        dialog.setOkButton(getString(R.string.i_know), v -> dialog.dismiss());
        dialog.hideCancelButton();
        dialog.show();
    }
}
