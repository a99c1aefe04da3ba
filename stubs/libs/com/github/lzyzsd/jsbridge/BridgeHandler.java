// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** A page's call: its data, and the function that answers it. */
    void handler(String data, CallBackFunction function);
}
