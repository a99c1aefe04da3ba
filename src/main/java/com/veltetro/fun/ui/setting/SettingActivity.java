/*
 * Builds the main settings screen as a list of SettingItemView rows. Each row gets a title and an
 * icon, and most get a click action. Most actions open another settings activity; others open the
 * system app settings, the market page or a cache clear. The clear-cache row shows the current
 * Fresco disk-cache size, which is refreshed after each clear. The quit button sends a server
 * logout and then logs the user out locally.
 */
package com.veltetro.fun.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.base.util.ErrorObserver;
import com.veltetro.base.util.FileUtil;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.AppUtils;
import com.veltetro.fun.base.view.SettingItemView;
import com.facebook.drawee.backends.pipeline.Fresco;

public class SettingActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.msg_notify)
    SettingItemView msgNotify;
    @BindView(R.id.general)
    SettingItemView general;
    @BindView(R.id.privacy)
    SettingItemView privacy;
    @BindView(R.id.account)
    SettingItemView account;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.about)
    SettingItemView about;
    @BindView(R.id.user_agreement)
    SettingItemView userAgreement;
    @BindView(R.id.setting_2)
    LinearLayout setting2;
    @BindView(R.id.clear_cache)
    SettingItemView clearCache;
    @BindView(R.id.share_to_friends)
    SettingItemView shareToFriends;
    @BindView(R.id.star)
    SettingItemView star;
    @BindView(R.id.setting_3)
    LinearLayout setting3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        initSettingItems();
        createCircleToolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initSettingItems(){
        // Tapping this row opens the system settings page for this app, not a screen inside the
        // app.
        msgNotify.setTitle(getString(R.string.msg_notify))
                .setIcon(R.drawable.msg_notify)
                .setItemClickListener(v -> CommonUtils.openAppSettings(this));
        general.setTitle(getString(R.string.msg_general))
                .setIcon(R.drawable.geneal_setting)
                .setItemClickListener(v -> openActivity(GeneralSettingActivity.class));
        privacy.setTitle(getString(R.string.privacy_setting))
                .setIcon(R.drawable.priviacy_setting)
                .setItemClickListener(v -> openActivity(PrivacylSettingActivity.class));
        account.setTitle(getString(R.string.account_safe))
                .setIcon(R.drawable.account_safe)
                .setItemClickListener(v -> openActivity(UserAccountActivity.class));

        about.setTitle(getString(R.string.about_fun))
                .setIcon(R.drawable.about)
                .setItemClickListener(v -> openActivity(AboutActivity.class));

        clearCache.setTitle(getString(R.string.clear_cache))
                .setIcon(R.drawable.clear_cache)
                .setItemClickListener(v -> clearCachedFiles());
        // This row gets a title and an icon but no click listener.
        shareToFriends.setTitle(getString(R.string.share_to_friends))
                .setIcon(R.drawable.share_to_friends);
        star.setTitle(getString(R.string.star_fun))
                .setIcon(R.drawable.star_fun)
                .setItemClickListener(v -> openAppRating());
        // Runs after the rows are set up, so clearCache exists when its right text is filled in.
        refreshCacheSize();
    }

    private void openAppRating(){
        AppUtils.openMarket(this, getPackageName());
    }

    /**
     * Reads the cache size from the Fresco chain, formats it and sets it as the clear-cache item's
     * right text. The text is set from the request callback on the main thread.
     */
    private void refreshCacheSize() {
        requestOnMainThread(()->{
            // trimToMinimum is called before getSize, so the size shown is the size after
            // trimming.
            Fresco.getImagePipelineFactory().getMainFileCache().trimToMinimum();
            long frescoSize = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
            AppLog.debug("fresco cache" + frescoSize);
            // formatFileSize turns the raw byte count into display text before the UI update is
            // posted.
            String txt = CommonUtils.formatFileSize(frescoSize);
            request(()->{
                clearCache.setRightText(txt);
            });
        });
    }

    /**
     * Clears the cache: calls clearAll() on the Fresco chain and recursively deletes the app cache
     * directory. Loading is shown first and hidden afterwards.
     */
    void clearCachedFiles() {
        // Loading is shown before the clear is queued, so the indicator covers the whole clear.
        showLoading();
        requestOnMainThread(()->{
            Fresco.getImagePipelineFactory().getMainFileCache().clearAll();
            CommonUtils.deleteRecursively(FileUtil.getCacheDirectory(this));
            // Hiding the loader is posted before refreshCacheSize runs, so the size text may
            // update after the loader has already gone.
            request(()->{
                hideLoading();
            });
            refreshCacheSize();
        });
    }

    @OnClick(R.id.quit)
    void quit() {

        // The server logout runs on the io scheduler with an ErrorObserver. Its result is not
        // added to the activity's disposables, and nothing waits for it.
        CCApplication.getInstance().getHttpClient().logout().observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ErrorObserver());

        // Local logout runs right after the server request is subscribed, without waiting for its
        // reply.
        CCApplication.getInstance().logout();
    }
}
