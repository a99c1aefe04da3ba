// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Local files are used as they are; other URIs are fetched through Fresco's pipeline into the cache folder. */
public final class FrescoImageLoader implements ImageLoader {
    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FrescoImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "big-image");
    }

    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader(context);
    }

    @Override
    public void loadImage(Uri uri, Callback callback) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            callback.onSuccess(new File(uri.getPath()));
            return;
        }
        File file = new File(cacheDir, Integer.toHexString(uri.toString().hashCode()));
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), null);
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                try {
                    byte[] bytes = new byte[result.get().size()];
                    result.get().read(0, bytes, 0, bytes.length);
                    cacheDir.mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                    mainHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFail(e));
                } finally {
                    CloseableReference.closeSafely(result);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Exception error = new Exception(dataSource.getFailureCause());
                mainHandler.post(() -> callback.onFail(error));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                int progress = (int) (dataSource.getProgress() * 100);
                mainHandler.post(() -> callback.onProgress(progress));
            }
        }, CallerThreadExecutor.getInstance());
    }
}
