// Stand-in for AndroidVideoCache (com.danikula:videocache), which Maven Central does not serve; written for this project.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /** Plays straight from the given URL: this stand-in keeps no cache. */
    public String getProxyUrl(String url) {
        return url;
    }
}
