// Stand-in for JsBridge (com.github.lzyzsd:jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

/** Takes the calls that name no registered handler and answers them with no data. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack(null);
    }
}
