/*
 * Runs one of three circle-creation stages, chosen by the type argument: 0 shows a three-column
 * topic grid, 1 a cover image and name input, and 2 an introduction field with a privacy switch.
 * Each stage reports whether its input is complete by posting CanNextEvent objects on the
 * application event bus. Depending on the stage, an event carries the chosen topic id, the cover
 * id and name, or the description and privacy flag. Topics come from CacheManager when cached and
 * otherwise from the topics API. The cover image arrives through the SuccessUploadHeadEvent
 * subscriber, while capturing or picking the photo goes through the host CreateCircleActivity.
 */
package com.veltetro.fun.ui.circle.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.DensityUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.BaseFragment;
import com.veltetro.fun.base.CacheManager;
import com.veltetro.fun.base.CameraUtil;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.data.event.CanNextEvent;
import com.veltetro.fun.data.event.SuccessUploadHeadEvent;
import com.veltetro.fun.data.rsp.TopicsListParams;
import com.veltetro.fun.ui.circle.CreateCircleActivity;
import com.veltetro.fun.ui.circle.adapter.CircleCreateFristAdapter;
import com.veltetro.fun.ui.circle.widget.view.GridSpacingItemDecoration;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureLoader;
import com.veltetro.pictureservice.view.FCImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleCreateFragment extends BaseFragment {
    @BindView(R.id.create_circle_fragment_subtitle)
    TextView createCircleFragmentSubtitle;
    @BindView(R.id.create_circle_fragment_layout1)
    RecyclerView mShowLayout1;
    @BindView(R.id.create_circle_fragment_layout2)
    LinearLayout mShowLayout2;
    @BindView(R.id.create_circle_fragment_layout3)
    RelativeLayout mShowLayout3;
    @BindView(R.id.create_circle_fragment_item_head)
    FCImageView createCircleFragmentItemHead;
    @BindView(R.id.create_circle_fragment_item_title)
    TextView createCircleFragmentItemTitle;
    @BindView(R.id.create_circle_fragment_item_input)
    EditText createCircleFragmentItemInput;
    @BindView(R.id.create_circle_fragment_item_edit_layout)
    RelativeLayout createCircleFragmentItemEditLayout;
    @BindView(R.id.create_circle_intro_edittext)
    EditText createCircleIntroEdittext;
    @BindView(R.id.create_circle_fragment_private_swith)
    IosSwitchView createCircleFragmentPrivateSwith;
    @BindView(R.id.create_circle_fragment_layout3_toplayout)
    RelativeLayout createCircleFragmentLayout3Toplayout;
    @BindView(R.id.create_circle_tips_layout)
    LinearLayout mShowTipsLayout;
    @BindView(R.id.create_circle_fragment_longpress_text)
    TextView createCircleFragmentLongpressText;
    @BindView(R.id.create_circle_fragment_longpress_imageview)
    ImageView createCircleFragmentLongpressImageview;

    /**
     * Stage selector read from the arguments; any value other than 0, 1 or 2 leaves every panel at
     * its layout-file visibility and sets nothing up.
     */
    private int type;
    private ActionSheetDialog actionSheet;
    private GridLayoutManager layoutManager;
    private CircleCreateFristAdapter adapter;
    /**
     * Created in onCreate; loadTopics uses it to read and store the topic list under a fixed key.
     */
    private CacheManager activityHelper;
    /**
     * Set only by the upload event. Until then the name stage posts no ready event, because a
     * ready name event needs both a cover and a name.
     */
    private HttpImage coverImage;
    Unbinder unbinder;

    /**
     * Key shared by newInstance and initView for the stage type.
     */
    private static String ARGUMENTS_KEY = "fragment_argments_key";

    public static CircleCreateFragment newInstance(int type) {
        CircleCreateFragment myfragment = new CircleCreateFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_KEY, type);
        myfragment.setArguments(bundle);

        return myfragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_create_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = CacheManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        type = getArguments().getInt(ARGUMENTS_KEY);
        // Exactly one panel is made visible, and only that stage's setup method runs.
        switch (type) {
            case 0:
                mShowLayout1.setVisibility(View.VISIBLE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.GONE);
                initTopicGrid();
                break;
            case 1:
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.VISIBLE);
                mShowLayout3.setVisibility(View.GONE);
                showDefaultCover();
                break;
            case 2:
                mShowLayout1.setVisibility(View.GONE);
                mShowLayout2.setVisibility(View.GONE);
                mShowLayout3.setVisibility(View.VISIBLE);
                initPrivateSwitch();
                break;
        }
    }

    private void initPrivateSwitch() {
        // Toggling re-posts the current introduction with is_private 1 when opened or 0 when
        // closed; with an empty introduction nothing is posted.
        createCircleFragmentPrivateSwith.setOnStateChangedListener(new IosSwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(IosSwitchView view) {
                view.setOpened(true);
                String intro = createCircleIntroEdittext.getText().toString();
                if (!TextUtils.isEmpty(intro)){
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(1);
                    CCApplication.getEventBus().post(event);
                }
            }

            @Override
            public void onClosed(IosSwitchView view) {
                view.setOpened(false);
                String intro = createCircleIntroEdittext.getText().toString();
                if (!TextUtils.isEmpty(intro)){
                    CanNextEvent event = new CanNextEvent(true);
                    event.setDescription(intro);
                    event.setIs_private(0);
                    CCApplication.getEventBus().post(event);
                }
            }
        });

    }

    /**
     * Starts the name stage with the bundled default picture and an empty name field.
     */
    private void showDefaultCover() {
        PictureLoader.displayResource(R.drawable.circle_default_icon, createCircleFragmentItemHead);
        createCircleFragmentItemInput.setText("");
    }

    /**
     * Decides whether the name stage is ready. For example, "a" posts a not-ready event, and "ab"
     * with an uploaded cover posts a ready event with the cover id and name. "ab" without a cover
     * posts nothing, and the upload handler reports readiness once the cover arrives.
     */
    @OnTextChanged(value = R.id.create_circle_fragment_item_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleNameChanged() {
        String cirleName = createCircleFragmentItemInput.getText().toString();
        if (!TextUtils.isEmpty(cirleName) && cirleName.length() >= 2) {
            if (coverImage != null) {
                CanNextEvent event = new CanNextEvent(true);
                event.setCover_img_id(coverImage.getId());
                event.setName(cirleName);
                postCanNextEvent(event);
            }
        } else {
            postCanNextEvent(new CanNextEvent(false));
        }
    }

    @OnTextChanged(value = R.id.create_circle_intro_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCircleIntroChanged() {
        String cirleIntroName = createCircleIntroEdittext.getText().toString();
        AppLog.error("devuser at sign >>> afterCircleIntroChanged() intro Name  = " + cirleIntroName);
        if (TextUtils.isEmpty(cirleIntroName)){
            postCanNextEvent(new CanNextEvent(false));
        }else {
                CanNextEvent event = new CanNextEvent(true);
                event.setDescription(cirleIntroName);
                event.setIs_private(createCircleFragmentPrivateSwith.isOpened() ? 1 : 0);
                CCApplication.getEventBus().post(event);
        }
    }

    private void initTopicGrid() {
        // A three-column grid whose layout manager refuses vertical scrolling, so the grid itself
        // never scrolls.
        layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Converts 20dp of item spacing to pixels for the current screen density; for example,
        // 60px at density 3.
        int spacing = DensityUtils.dp2px(getContext(), 20f);
        mShowLayout1.addItemDecoration(new GridSpacingItemDecoration(spacing));
        mShowLayout1.setLayoutManager(layoutManager);
        adapter = new CircleCreateFristAdapter(getActivity(), true);

        // After each item tap, the adapter's selected-ids string is parsed as a single long topic
        // id; an empty selection posts nothing.
        adapter.setItemListener((view, position) -> {
            String listStr = adapter.getSelectedIds();
            if (!TextUtils.isEmpty(listStr)) {
                CanNextEvent event = new CanNextEvent(true);
                event.setTopic_id(new Long(listStr));
                postCanNextEvent(event);
            }
        });

        mShowLayout1.setAdapter(adapter);

        loadTopics();
    }

    private void postCanNextEvent(CanNextEvent event) {
        CCApplication.getEventBus().post(event);
    }

    private void loadTopics() {
        // The cached list is used only when it is non-empty; missing, null or empty cached data
        // falls through to the network request.
        TopicsListParams params = activityHelper.get("com.veltetro.fun.data.rsp.TopicsListParams", TopicsListParams.class);
        if (params != null && params.topics != null && !params.topics.isEmpty()) {
            adapter.setTopics(params.topics);
        } else {
            showLoading();
            // The request runs on an io thread and delivers on the main thread, so the adapter can
            // be updated directly; the subscription is registered with the base fragment through
            // addDisposable.
            addDisposable(CCApplication.getApp().getApiInterface().getTopicsList()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseObserver<CommonRsp<TopicsListParams>>() {
                        @Override
                        public void onSuccess(CommonRsp<TopicsListParams> model) {
                            // If checkError returns true, handling of this response stops; a null
                            // payload also leaves the grid and the cache untouched.
                            if (checkError(model)) return;
                            TopicsListParams params = model.getData();
                            if (params != null) {
                                // The fresh list is cached before display, so a later instance of
                                // this stage can skip the request.
                                activityHelper.put("com.veltetro.fun.data.rsp.TopicsListParams", params);
                                adapter.setTopics(params.topics);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Hides the indicator that showLoading displayed before the request.
                            dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateView once the view tree is gone.
        unbinder.unbind();
    }

    // Shows the tips only while the long-press hint is held down.
    @OnTouch({R.id.create_circle_fragment_longpress_text, R.id.create_circle_fragment_longpress_imageview})
    boolean touchListener(View view, MotionEvent event) {
        // Returning true consumes the touch, which makes the view receive the matching ACTION_UP
        // that hides the tips again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mShowTipsLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                mShowTipsLayout.setVisibility(View.GONE);
                break;

        }
        return true;
    }

    @OnClick(R.id.create_circle_fragment_item_head)
    void showChoosePhoto() {

        // Without storage permission, request code 1 is sent, and onRequestPermissionsResult
        // reopens this chooser once the permission is granted.
        if (Permissions.hasStoragePermission(getActivity())) {
            actionSheet = new ActionSheetDialog(null, null, getString(R.string.cancel), new String[]{getString(R.string.take_photo), getString(R.string.select_from_phont)}, null, getContext(),
                    ActionSheetDialog.ActionSheetStyle.ActionSheet, (dialogaaaaa, which) -> {
                // Option 0 takes a photo and option 1 picks one. Both need the host to be
                // CreateCircleActivity; otherwise the choice does nothing.
                FragmentActivity activity = getActivity();
                if (activity instanceof CreateCircleActivity) {
                    CreateCircleActivity createCircle = (CreateCircleActivity) activity;
                    if (which == 0) {
                        // Missing camera permission is requested with code 2, and the capture then
                        // starts from onRequestPermissionsResult instead of here.
                        if (!Permissions.hasCameraPermission(getActivity())) {
                            Permissions.requestCameraPermission(getActivity(), 2);
                        } else {
                            // The target uri is stored in the host activity's photoUri before
                            // takePhoto starts the capture under request code 3012.
                            Uri photoUri = CameraUtil.createImageUri();
                            createCircle.photoUri = photoUri;

                            CameraUtil.takePhoto(getActivity(), 3012, photoUri);
                        }

                    } else if (which == 1) {
                        CameraUtil.pickPhoto(activity, 3013);
                    }
                }
            });
            actionSheet.show();
        } else {
            Permissions.requestStoragePermission(getActivity(), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from the storage request and code 2 from the camera request. Each is acted
        // on only if that permission is now granted, so a denial ends the flow without further
        // action.
        if (requestCode == 1 && Permissions.hasStoragePermission(getActivity())) {
            showChoosePhoto();
        }

        if (requestCode == 2 && Permissions.hasCameraPermission(getActivity())) {
            FragmentActivity activity = getActivity();
            if (activity instanceof CreateCircleActivity) {
                CreateCircleActivity createCircle = (CreateCircleActivity) activity;
                Uri photoUri = CameraUtil.createImageUri();
                createCircle.photoUri = photoUri;

                // Here the capture starts from the activity, as on the dialog path.
                CameraUtil.takePhoto(activity, 3012, photoUri);
            }
        }
    }

    /**
     * Handles the upload result on the main thread. A null image shows the failure toast and
     * leaves coverImage null. Otherwise the cover is displayed, and if the name already has at
     * least two characters and the image id is positive, the cover id and name are posted so the
     * stage completes without more typing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuccessUploadHeadEvent event) {
        coverImage = event.getHttpImage();
        if (coverImage == null) {
            Toast.makeText(getContext(), getResources().getString(R.string.upload_image_fail), Toast.LENGTH_LONG).show();
        } else {
            PictureLoader.displayHead(coverImage.getUrl(), createCircleFragmentItemHead);

            String circleName = createCircleFragmentItemInput.getText().toString();
            if (!TextUtils.isEmpty(circleName) && circleName.length() >= 2 && coverImage.getId() > 0){
                CanNextEvent event2 = new CanNextEvent();
                event2.setCover_img_id(coverImage.getId());
                event2.setName(circleName);
                postCanNextEvent(event2);
            }
        }
    }
}
