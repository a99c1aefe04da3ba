/*
 * Pages through a serialized list of media items in a full-screen ViewPager. It works in one of
 * two modes: a select mode where the user checks items up to a maximum count, or, when the
 * "select_mode" extra is false, a browse mode with a "prefix n/count" title. The intent extras
 * choose the mode, the list and the start page. initData builds the PreviewPagerAdapter, and the
 * page and click callbacks keep currentPosition, selectedCount, selectedPaths and hasVideoSelected
 * in step with each item's checked flag. Exits return RESULT_OK with either the checked paths
 * ("M_LIST") or the current page index, and lifecycle callbacks pass resume, pause and destroy on
 * to JZVideoPlayer.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ImageSaveUtils;
import com.veltetro.base.util.Permissions;
import com.veltetro.fun.base.view.dialog.ActionSheetDialog;
import com.veltetro.fun.base.view.dialog.OnActionSheetSelectedListener;
import com.veltetro.video.VideoManager;
import com.github.piasy.biv.view.BigImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.adapter.PreviewPagerAdapter;
import me.nereo.multi_image_selector.bean.MISImageBean;
import me.nereo.multi_image_selector.view.MISScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class MISImageBrowserActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener{

    /**
     * Index of the page on screen; set from the "position" extra, then updated by onPageSelected
     * and by the select click.
     */
    private int currentPosition;
    /**
     * Number of checked items; initData and onClick change it together with selectedPaths, and
     * updateSelectState shows it in selectCountText.
     */
    private int selectedCount;
    private int mediaCount;
    private MISScrollViewPager viewPager;
    List<MISImageBean> mediaList;
    private int maxSelectCount;
    private PreviewPagerAdapter pagerAdapter;
    ImageView selectButton;
    LinearLayout backButton;
    private View bottomBlurBackground;
    private TextView selectCountText;
    /**
     * Paths of checked items in the order they were checked; returned to the caller as "M_LIST".
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    /**
     * True while a checked item has its selected flag set; such an item is handled as the one
     * allowed video and blocks every other pick.
     */
    private boolean hasVideoSelected = false;
    private boolean showBottomButton = false;
    private String titlePrefix = "";
    private TextView titleText;
    private TextView bottomButton;
    private View titleLayout;
    private boolean selectMode = true;
    /**
     * Lets onResume skip resuming playback on the first resume, the one that follows onCreate.
     */
    private boolean resumedOnce = false;
    private MagicIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_imagebrowser);

        // Mode flags are read before initViews because initViews hides the selection controls when
        // select mode is off.
        selectMode = getIntent().getBooleanExtra("select_mode", true);
        showBottomButton = getIntent().getBooleanExtra("btmSelectBtnShow", false);
        titlePrefix = CommonUtils.nullToEmpty(getIntent().getStringExtra("title_pre"));
        initViews();
        initListeners();
        initData();
        enterFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlaybackIfResumedBefore();
    }

    private void initViews(){
        viewPager = (MISScrollViewPager) findViewById(R.id.mis_imagebrowser_svp_pager);
        selectButton = (ImageView) findViewById(R.id.mis_select);
        backButton = (LinearLayout) findViewById(R.id.mis_back);
        bottomBlurBackground = findViewById(R.id.bottom_blur_background);
        selectCountText = (TextView) findViewById(R.id.mis_select_count);
        titleLayout = findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title);
        bottomButton = (TextView) findViewById(R.id.btm_btn);
        indicator = (MagicIndicator) findViewById(R.id.preview_indicator);
        // Browse mode hides the select button, the bottom commit area and the title bar, leaving
        // only the position title text.
        if(!selectMode){
            selectButton.setVisibility(View.GONE);
            bottomBlurBackground.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        viewPager.setOnPageChangeListener(this);
        selectButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomBlurBackground.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 3 when the caller passes no limit.
        maxSelectCount = getIntent().getIntExtra("max_select_count", 3);
        currentPosition = getIntent().getIntExtra("position", 0);
        mediaList = (List<MISImageBean>) getIntent().getSerializableExtra("media");
        if(mediaList != null) {
            // Pre-checked items seed the count, the path list and the video flag, so the limits in
            // onClick start from the caller's state.
            for (MISImageBean media : mediaList) {
                if (media.checked) {
                    selectedPaths.add(media.path);
                    selectedCount++;
                    if (media.selected) {
                        hasVideoSelected = true;
                    }
                }
            }
        }
        mediaCount = mediaList.size();

        // Only a position greater than the count is pulled back to the last index; e.g. 5 with 3
        // items becomes 2, while 3 stays 3 and the modulo in the lookups below maps it to item 0.
        if(currentPosition > mediaCount)
            currentPosition = mediaCount - 1;

        // With several items, the tap and long-press listeners are attached only in browse mode;
        // in select mode the adapter gets no listeners here.
        if(mediaCount > 1) {
            pagerAdapter = new PreviewPagerAdapter(this, mediaList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new BrowserPageTransformer());
            viewPager.setCurrentItem(currentPosition, false);
            // Sets the select icon and count for the starting page directly after jumping to it
            // without animation.
            updateSelectState(mediaList.get(currentPosition % mediaCount).checked);
            if(!selectMode) {
                pagerAdapter.setOnItemClickListener(new PreviewPagerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // When the bottom button is enabled, a tap shows or hides the title bar
                        // and bottom button together; otherwise a tap closes the browser.
                        if (showBottomButton) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                titleLayout.setVisibility(View.GONE);
                                bottomButton.setVisibility(View.GONE);
                            } else {
                                titleLayout.setVisibility(View.VISIBLE);
                                bottomButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            finish();
                        }
                    }
                });
                // Without the bottom button, a dot indicator with one circle per item is bound to
                // the pager, and a long press offers to save the image.
                if (!showBottomButton) {
                    CircleNavigator circleNavigator = new CircleNavigator(this);
                    circleNavigator.setCircleCount(mediaCount);
                    circleNavigator.setRadius(10);
                    circleNavigator.setCircleColor(getColorCompat(R.color.white));
                    indicator.setNavigator(circleNavigator);
                    ViewPagerHelper.bind(indicator, viewPager);
                    pagerAdapter.setOnItemLongClickListener(new PreviewPagerAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(final int position, final BigImageView bigImageView) {
                            new ActionSheetDialog(null, null, getString(R.string.cancel),
                                    new String[]{getString(R.string.save_img)}, null,
                                    MISImageBrowserActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet, new OnActionSheetSelectedListener() {
                                @Override
                                public void onSelected(Object token, int which) {
                                    // The sheet has a single entry, the save option, at index 0.
                                    if(which == 0){
                                        saveImage(bigImageView);
                                    }
                                }
                            }).show();
                        }
                    });
                }
            }
        }
        // A single item gets the tap and long-press listeners in both select and browse mode, and
        // no dot indicator.
        if(mediaCount == 1){
            pagerAdapter = new PreviewPagerAdapter(this, mediaList);
            pagerAdapter.setOnItemClickListener(new PreviewPagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if(showBottomButton) {
                        if(titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                            bottomButton.setVisibility(View.GONE);
                        }else {
                            titleLayout.setVisibility(View.VISIBLE);
                            bottomButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        finish();
                    }
                }
            });
            if(!showBottomButton) {
                pagerAdapter.setOnItemLongClickListener(new PreviewPagerAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position, final BigImageView bigImageView) {
                        new ActionSheetDialog(null, null, getString(R.string.cancel),
                                new String[]{getString(R.string.save_img)}, null,
                                MISImageBrowserActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet, new OnActionSheetSelectedListener() {
                            @Override
                            public void onSelected(Object token, int which) {
                                if(which == 0){
                                    saveImage(bigImageView);
                                }
                            }
                        }).show();
                    }
                });
            }
            // The listeners are attached to the adapter before it is set on the pager.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setPageTransformer(true, new BrowserPageTransformer());
            viewPager.setCurrentItem(currentPosition, false);
            updateSelectState(mediaList.get(currentPosition % mediaCount).checked);
        }

        // E.g. prefix "Album" on the second of five items shows "Album 2/5".
        if(!selectMode)
            titleText.setText(titlePrefix + " " + (currentPosition + 1) + "/" + mediaCount);

    }

    /**
     * Saves the image of a long-pressed page. It needs the viewer's downloaded file, records its
     * path in currentFilePath, then copies it to the gallery, or asks for storage permission with
     * request code 1 so that onRequestPermissionsResult can finish the copy.
     */
    private void saveImage(BigImageView bigImageView){
        if (bigImageView.getCurrentImageFile() == null) {
            CommonUtils.showToast(R.string.img_not_downloaded);
            return;
        }

        currentFilePath = bigImageView.getCurrentImageFile().getAbsolutePath();

        if (Permissions.hasStoragePermission(this)) {
            ImageSaveUtils.copyFileToGallery(this, currentFilePath, getSaveFileName(currentFilePath));
        } else {
            Permissions.requestStoragePermission(this, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Retries only for request code 1 and only if permission now holds; a denied request does
        // nothing.
        if (requestCode == 1 && Permissions.hasStoragePermission(this)) {
            if (!TextUtils.isEmpty(currentFilePath)) {
                ImageSaveUtils.copyFileToGallery(this, currentFilePath, getSaveFileName(currentFilePath));
            }
        }
    }

    /**
     * Path of the last image chosen for saving, kept across the permission request.
     */
    String currentFilePath;

    /**
     * Builds the name passed to the gallery copy from the file's detected type; WebP and GIF keep
     * their own extension and every other type gets .png.
     */
    public String getSaveFileName(String path) {
        // 2 and 3 are the WebP image types, 1 is GIF
        int type = com.github.piasy.biv.metadata.ImageInfoExtractor.getImageType(new File(path));
        if(type == 2
                || type == 3) {
            return "_fun_" + ".webp";
        } else if (type == 1) {
            return "_fun_" + ".gif";
        }
        return "_fun_" + ".png";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The dot indicator is visible only while the pager is moving.
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setVisibility(View.GONE);
        currentPosition = position;
        // The modulo keeps the index inside the list, e.g. position 7 with 5 items reads item 2.
        updateSelectState(mediaList.get(position % mediaList.size()).checked);
        if(firstLoad){
            firstLoad = false;
        }
        if(!selectMode)
            titleText.setText(titlePrefix + " " + (currentPosition + 1) + "/" + mediaCount);
    }

    boolean firstLoad = true;

    /**
     * Sets the select icon for one item's checked state and refreshes the count text, which shows
     * the total for all items rather than for this page.
     */
    private void updateSelectState(boolean checked) {
        if (checked) {
            selectButton.setImageResource(R.drawable.btn_selected);
        } else {
            selectButton.setImageResource(R.drawable.btn_unselected);
        }

        selectCountText.setText(String.valueOf(selectedCount));
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Hides the indicator 800 ms after scrolling stops, posted through selectButton;
            // onPageSelected may already have hidden it.
            selectButton.postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             indicator.setVisibility(View.GONE);
                                         }
                                     }, 800
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Applies the pick rules to the page on screen before flipping its checked flag.
        if(v.getId() == R.id.mis_select){
            // Read again from the pager so the click acts on the page that is visible now.
            currentPosition = viewPager.getCurrentItem() % mediaCount;
            MISImageBean currentMediaModel = mediaList.get(currentPosition);

            boolean isSelected = !currentMediaModel.checked;
            if (isSelected) {
                // A video (selected flag) can be checked only when nothing else is checked, so at
                // most one video is picked and it is never mixed with images.
                if (currentMediaModel.selected) {
                    if (hasVideoSelected) {
                        CommonUtils.showToast(R.string.one_video_only);
                        return;
                    }
                    if (selectedCount > 0) {
                        Toast.makeText(this, R.string.video_image_confilict, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    hasVideoSelected = true;
                } else {
                    if (hasVideoSelected) {
                        Toast.makeText(this, R.string.video_image_confilict, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Images stop at maxSelectCount; e.g. with a limit of 3 and 3 already checked,
                    // 3 + 1 > 3 shows the limit toast.
                    if (selectedCount + 1 > maxSelectCount) {
                        Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The count and the path list grow together; each rejected pick returns above
                // without touching either.
                selectedCount += 1;
                selectedPaths.add(currentMediaModel.path);
            } else {

                // Unchecking a video clears the flag, so images or another video can be picked
                // again.
                if (currentMediaModel.selected) {
                    hasVideoSelected = false;
                }
                selectedCount -= 1;
                selectedPaths.remove(currentMediaModel.path);
            }
            // The flag is written into the mediaList item, and that list is the one the adapter
            // was built from.
            currentMediaModel.checked = isSelected;
            updateSelectState(isSelected);
            return;
        }

        if(v.getId() == R.id.mis_back){
            onBackPressed();
            return;
        }
        // The bottom commit area returns the checked paths with "finish" set to true, which the
        // back path leaves out.
        if(v.getId() == R.id.bottom_blur_background){
            Intent data = new Intent();
            data.putStringArrayListExtra("M_LIST", selectedPaths);
            data.putExtra("finish", true);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The bottom button returns only the index of the page on screen.
        if(v.getId() == R.id.btm_btn){
            Intent intent = new Intent();
            intent.putExtra("select_position", currentPosition);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // If the video player consumes the back press, the video manager is cleared and the
            // activity stays open.
            if (JZVideoPlayer.backPress()) {
                VideoManager.clear();
                return;
            }
        } catch (Throwable e) {
            // Player errors are only logged, so back still returns the checked paths.
            e.printStackTrace();
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("M_LIST", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Resumes player playback on each resume after the first, then records that a resume has
     * happened.
     */
    public void resumePlaybackIfResumedBefore(){
        if (resumedOnce) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        resumedOnce = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Clears saved playback progress, passing null for the URL, then pauses the player; each step
     * has its own try, so a failure in the first does not skip the second.
     */
    public void pauseVideo() {
        try {
            JZVideoPlayer.clearSavedProgress(MISImageBrowserActivity.this, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases all videos unless the current player is in the screen state tested below.
            JZVideoPlayer player = JZVideoPlayerManager.getCurrentJzvd();
            // 2: the player is in fullscreen mode
            if (player != null && player.currentScreen != 2) {
                JZVideoPlayer.releaseAllVideos();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
