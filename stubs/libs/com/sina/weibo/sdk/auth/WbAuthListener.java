// Stand-in for the Weibo SDK 4 (com.sina.weibo.sdk), which Maven Central does not serve; written for this project.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
