/*
 * Shows an about screen with a version row, labelled from the installed package's version name,
 * and a user-agreement row that opens a web page; afterwards it may show an update dialog.
 * onCreate fills both rows, then calls checkUpdate. checkUpdate reads the stored update type and
 * hands it to showUpdateDialog. That method reuses the single FcRCDlg held in updateDialog and
 * refills its text, URL and listeners from AppPreferences on each call.
 */
package com.veltetro.fun.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.veltetro.fun.Navigator;
import com.veltetro.fun.R;
import com.veltetro.fun.base.ApiEndpoints;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.dlg.FcRCDlg;
import com.veltetro.fun.base.view.SettingItemView;

public class AboutActivity extends CCActivity {

    @BindView(R.id.create_circle_toolbar_div_line)
    View createCircleToolbarDivLine;
    @BindView(R.id.kuaishan_logo)
    ImageView kuaishanLogo;
    @BindView(R.id.app_name)
    ImageView appName;
    @BindView(R.id.user_privacy)
    SettingItemView userPrivacy;
    @BindView(R.id.version)
    SettingItemView version;
    @BindView(R.id.setting_1)
    LinearLayout setting1;
    @BindView(R.id.create_circle_toolbar)
    Toolbar createCircleToolbar;
    /**
     * Created lazily by ensureDialog and kept for the activity's life, so repeated
     * showUpdateDialog calls reconfigure the same dialog rather than stacking new ones.
     */
    private FcRCDlg updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        String versionName = getVersionName();
        // For a version name of 1.2.0 the value reads "V 1.2.0"; if the lookup failed it reads "V
        // " with nothing after it.
        version.setTitle(getString(R.string.verion_update)).setValue("V " + versionName).setArrowVisible(false)
                .setEndPadding(dpToPx(20.0F));
        userPrivacy.setTitle(getString(R.string.user_agreement)).setEndPadding(dpToPx(20.0F))
                .setOnItemClickListener(v -> Navigator.openWebPage(this, ApiEndpoints.getWebBaseUrl() + "EULA.html"));

        checkUpdate();
    }

    /**
     * Returns the installed package's versionName, or the empty string when getPackageInfo throws;
     * the error is logged, not rethrown.
     */
    private String getVersionName() {
        String versionName = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            AppLog.error(AppLog.TAG, "", e);
        }
        return versionName;
    }

    private void checkUpdate() {
        int updateNeeded = AppPreferences.getAppUpdateNeeded();
        // A stored value of zero or below means no dialog; any positive value is passed through
        // unchanged as the update type.
        if(updateNeeded > 0) {
            showUpdateDialog(updateNeeded);
        }
    }

    public void showUpdateDialog(int updateType) {
        ensureDialog();
        updateDialog.setTitleText(getString(R.string.app_update));
        updateDialog.setMessageText(AppPreferences.getAppUpdateDesc());
        updateDialog.setOkButton(getString(R.string.upgrade), v -> {
            if(updateDialog != null) updateDialog.dismiss();
            CommonUtils.openUrl(this, AppPreferences.getAppUpdateUrl());
        });
        // type 2 is a forced update that cannot be dismissed
        updateDialog.setCancelable(updateType != 2);
        // Runs on every dismissal, including the one the OK button triggers, so the shown flag is
        // stored whichever way the dialog closes.
        updateDialog.setOnDismissListener(dialog -> {
            AppPreferences.setAppUpdateDlgShown(true);
        });
        updateDialog.show();
    }

    private void ensureDialog() {
        if (updateDialog == null) {
            updateDialog = new FcRCDlg(this);
        }
    }
}
