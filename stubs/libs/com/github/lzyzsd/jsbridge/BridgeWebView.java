// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call Java handlers through window.WebViewJavascriptBridge:
 * callHandler(name, data, callback) runs the handler registered under name (send(data, callback) the
 * default handler) on the main thread, and the handler's answer comes back to the callback.
 */
public class BridgeWebView extends WebView {
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var callbacks = {}, nextId = 1;"
            + "function send(name, data, callback) {"
            + "  var id = '';"
            + "  if (callback) { id = 'cb_' + (nextId++); callbacks[id] = callback; }"
            + "  JsBridgeNative.send(name, data == null || typeof data === 'string' ? data : JSON.stringify(data), id);"
            + "}"
            + "window.WebViewJavascriptBridge = {"
            // Java makes no calls into the page, so handlers the page offers are not kept
            + "  init: function() {},"
            + "  registerHandler: function() {},"
            + "  send: function(data, callback) { send('', data, callback); },"
            + "  callHandler: function(name, data, callback) { send(name, data, callback); },"
            + "  _callback: function(id, data) { var callback = callbacks[id]; delete callbacks[id]; callback(data); }"
            + "};"
            + "var event = document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "JsBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /** Called by the page's script, on a WebView thread. */
    @JavascriptInterface
    public void send(String handlerName, String data, String callbackId) {
        post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            (handler != null ? handler : defaultHandler).handler(data, response -> {
                if (!callbackId.isEmpty()) {
                    post(() -> evaluateJavascript("WebViewJavascriptBridge._callback(" + JSONObject.quote(callbackId)
                            + ", " + JSONObject.quote(response) + ")", null));
                }
            });
        });
    }
}
