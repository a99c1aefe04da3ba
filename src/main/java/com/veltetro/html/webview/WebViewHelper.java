/*
 * Static helpers for the app's web pages. syncCookies installs one cookie string for the base URL,
 * and getQueryParam reads a parameter from a URL's query. setupWebView enables JavaScript and DOM
 * storage, extends the user agent, and forwards page-finished events (message 1101) and
 * "generateRedPackage" bridge calls (message 1105) to the given Handler, whose owner decides what
 * they mean.
 */
package com.veltetro.html.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.veltetro.base.AppConfig;
import com.veltetro.base.util.AppLog;
import com.veltetro.base.util.CommonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

public class WebViewHelper {

    public static void syncCookies(WebView web, String cookie) {
        CookieSyncManager cookieSync = CookieSyncManager.createInstance(web.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new cookie is set.
        cookieManager.removeSessionCookie();
        // Cookies
        cookieManager.setCookie(AppConfig.getBaseUrl(), "" + cookie + " ; Domain=" + AppConfig.getDomainSuffix());
        // Flushes the cookie store through the legacy sync manager.
        cookieSync.sync();
    }

    public static String getQueryParam(String url, String paramName) {
        try {
            String prefix = paramName + "=";
            // When there is no '?', indexOf gives -1, so the whole URL is scanned. For example,
            // "a?x=1&y=2" with "y" returns "2". The first match wins, and the value is returned as
            // it appears, without decoding.
            String paras = url.substring(url.indexOf("?") + 1);
            for (String para : paras.split("&")) {
                if (para.startsWith(prefix)) {
                    return para.substring(prefix.length());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned when the parameter is absent or when parsing throws, for example on a null url.
        return "";
    }

    public static void setupWebView(BridgeWebView webView, Handler handler) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);

        String userAgent = webView.getSettings().getUserAgentString();
        // An empty default agent is replaced by the app's agent; otherwise the app's agent is
        // appended after a space.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = CommonUtils.getUserAgent();
        } else {
            userAgent += " " + CommonUtils.getUserAgent();
        }
        AppLog.debug("" + userAgent);
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The handler passed in must be non-null, or page-finished events throw here.
                Message msg = handler.obtainMessage();
                // 页面加载完成
                msg.what = 1101;
                handler.sendMessage(msg);
            }
        });

        webView.setDefaultHandler(new DefaultHandler());

        // 生成红包回调
        webView.registerHandler("generateRedPackage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                AppLog.info("devuser at sign >>> registerHandler(generateRedPackage)"+ data);
                Message msg = handler.obtainMessage();
                msg.what = 1105;
                handler.sendMessage(msg);
                // Sends the received data back to the JavaScript caller unchanged.
                callback.onCallBack(data);
            }
        });
    }
}
