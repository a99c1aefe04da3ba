// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.loader;

import android.net.Uri;

import java.io.File;

/** Fetches an image into a local file; the callback is called on the main thread. */
public interface ImageLoader {

    void loadImage(Uri uri, Callback callback);

    interface Callback {

        /** 0 to 100. */
        void onProgress(int progress);

        void onSuccess(File image);

        void onFail(Exception error);
    }
}
