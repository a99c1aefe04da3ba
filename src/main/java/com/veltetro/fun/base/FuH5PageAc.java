/*
 * A web page activity that first gives Navigator a chance to handle each URL natively. If the
 * starting URL is handled, the page finishes at once. Otherwise the right button opens an action
 * panel for the URL. Every later navigation in the WebView is routed through Navigator too, and a
 * handled one also finishes the page.
 */
package com.veltetro.fun.base;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.veltetro.fun.Navigator;
import com.veltetro.fun.base.widget.H5ActionPanel;
import com.veltetro.html.webview.VideoEnableWebViewAc;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class FuH5PageAc extends VideoEnableWebViewAc {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Navigator.handleUrl(this, url)) {
            finish();
        } else {
            rightButton.setOnClickListener((v) -> {
                showActionPanel();
            });

            // Replaces the client so in-page link loads are checked; returning true for a handled
            // URL stops the WebView from loading it.
            webView.setWebViewClient(new BridgeWebViewClient(webView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (Navigator.handleUrl(FuH5PageAc.this, url)) {
                        finish();
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String s) {
                    super.onPageFinished(view, s);
                    // After each page load a message with what 1101 is sent to titleHandler.
                    Message msg = titleHandler.obtainMessage();
                    msg.what = 1101;
                    titleHandler.sendMessage(msg);
                }
            });
        }
    }

    private void showActionPanel() {
        H5ActionPanel panel = new H5ActionPanel(this, url);
        panel.show();
    }
}
