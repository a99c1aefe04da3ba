/*
 * Hosts a BridgeWebView page with a title bar, back and close buttons, and full-screen HTML5 video
 * through VideoWebChromeClient. onCreate reads the URL and initial title from the intent and sets
 * up the chrome client. loadPage then syncs cookies, configures the web view with a TitleHandler
 * and loads the URL. Page titles reach the title bar as message 1100, posted to TitleHandler on
 * the main looper. Leaving full-screen video clears the window flags and reloads the page.
 */
package com.veltetro.html.webview;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.html.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.lang.ref.WeakReference;

/**
 * 支持 html5 视频播放，其它 html 页面请继承此 Activity
 */
public class VideoEnableWebViewAc extends BaseActivity {

    // 标题的静态内部类，弱引用对象
    public static class TitleHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a closed activity in memory.
         */
        private WeakReference<VideoEnableWebViewAc> activityRef;
        public TitleHandler(VideoEnableWebViewAc activity) {
            // The main looper makes handleMessage run on the UI thread, where titleView may be
            // changed.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoEnableWebViewAc activity = activityRef.get();
            if (activityRef == null || activity == null || activity.isFinishing()) {
                return;
            }

            // Only 1100 is handled. The 1101 and 1105 messages that WebViewHelper sends to this
            // same handler are ignored here.
            switch (msg.what) {
                // 更新标题
                case 1100:
                    String title = (String) msg.obj;
                    if (activity.titleView != null && !TextUtils.isEmpty(title)) {
                        activity.titleView.setText(title);
                    }
                    break;
            }
        }
    }

    protected BridgeWebView webView;
    protected VideoWebChromeClient chromeClient;
    protected String url;
    protected String title;
    protected TextView titleView;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected TitleHandler titleHandler;
    protected String cookieString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_enable_webview);

        this.cookieString = getIntentString("");

        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        // Going through onBackPressed means the left button leaves video full screen or steps back
        // in web history before it closes the page.
        leftButton.setOnClickListener((v) -> {
            onBackPressed();
        });

        // Close finishes right away, whatever the web history holds.
        findViewById(R.id.close).setOnClickListener((v) -> {
            this.finish();
        });

        // 初始化 WebView
        webView = findViewById(R.id.webView);
        titleView = findViewById(R.id.title);
        // Must run after titleView is assigned, because it writes the intent title into it.
        readIntentExtras();

        // 支持播放视频的重点
        final View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        final ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        final View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        chromeClient = new VideoWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            // 进度变化
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // titleHandler is assigned in loadPage and set to null in onDestroy, hence the
                // null check.
                if (!TextUtils.isEmpty(title) && titleHandler != null) {
                    Message msg = titleHandler.obtainMessage();
                    msg.what = 1100;
                    msg.obj = title;
                    titleHandler.sendMessage(msg);
                }
            }
        };

        chromeClient.setFullscreenListener(fullscreen -> {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
                // Entering full screen adds the fullscreen and keep-screen-on flags with OR.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                this.getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    //noinspection all
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
            } else {
                WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
                // Leaving full screen clears both flags with AND NOT, then reloads the page.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                this.getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    //noinspection all
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        webView.setWebChromeClient(chromeClient);

        // Cookies
        loadPage();
    }

    @Override
    public void onBackPressed() {
        // Leaves video full screen first (then reloads), otherwise goes back in web history, and
        // otherwise closes normally.
        if (chromeClient.handleBackPressed()) {
            webView.reload();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void loadPage() {
        // Cookies
        WebViewHelper.syncCookies(webView, cookieString);
        // Load WebView
        this.titleHandler = new TitleHandler(this);
        WebViewHelper.setupWebView(webView, titleHandler);
        // With no URL in the intent, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("webview_url_common_key");
            title = getIntent().getStringExtra("webview_url_common_title");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending title messages so none are handled after destruction.
        titleHandler.removeCallbacksAndMessages(null);
        titleHandler = null;
        try {
            if (webView != null) {
                // Child views are removed before destroy.
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
