/*
 * Implements the loader on the Fresco pipeline as a lazily created singleton. The first
 * getInstance call reads config.properties from the assets, picks a root directory on external
 * storage or in app-private storage, and passes the picture path and cache folder names to
 * FrescoInitializer, which has to run before any display call builds a controller. Each display
 * method acts only when the target is a SimpleDraweeView and the source is non-empty, ignoring
 * other views, and sets a controller built from a Uri or from an ImageRequest carrying resize
 * options, a postprocessor or listeners.
 */
package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veltetro.pictureservice.ImageLoader;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FrescoImageLoader implements ImageLoader {


    private Context context;
    /**
     * Set once inside getInstance, so later calls return this loader whatever context they pass.
     */
    private static FrescoImageLoader instance;
    String picturePath;

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls cannot both read the configuration and initialize the
     * pipeline twice.
     */
    public synchronized static ImageLoader getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        InputStream is = null;
        Properties properties = new Properties();
        String pathOfPic = null;
        String cacheFolderName = null;
        String cacheSmallFolderName = null;
        // A missing or unreadable config.properties surfaces as a RuntimeException, so the first
        // getInstance call fails rather than continuing without a cache path.
        try {
            is = context.getResources().getAssets().open("config.properties");
            properties.load(is);
            String rootType = properties.getProperty("app.root.folder.location");
            // Only the exact value APP keeps the root in app storage; any other value, including a
            // missing property, allows external storage when it is mounted.
            rootInAppFolder = TextUtils.equals("APP", rootType);
            pathOfPic = properties.getProperty("app.pic.path");
            // These static fields must be assigned before resolveRootDir runs below, because it
            // reads them through isExternalStorageMounted.
            rootPath = properties.getProperty("app.root.path");
            cacheFolderName = properties.getProperty("app.pic.fresco.cache.folder.name");
            cacheSmallFolderName = properties.getProperty("app.pic.fresco.cache.small.folder.name");

        } catch (IOException e) {
            throw new RuntimeException("config.properties error please check ~/assets/config.properties", e);
        } finally {
            closeQuietly(is);
        }

        instance = new FrescoImageLoader(context);
        // The resolved root already ends with a separator, so the configured picture path is
        // appended directly; the result becomes the base directory of both disk caches.
        instance.picturePath = resolveRootDir(context) + pathOfPic;
        FrescoInitializer.initialize(context, instance.picturePath, cacheFolderName, cacheSmallFolderName);
        return instance;
    }

    /**
     * The default of true is replaced by the configured value in getInstance before resolveRootDir
     * reads it.
     */
    private static boolean rootInAppFolder = true;
    private static String rootPath = null;

    private static boolean isExternalStorageMounted() {
        boolean mounted = false;
        // When the root is kept in the app folder the storage state is not queried at all, and any
        // exception from the query counts as unmounted.
        if (!rootInAppFolder) {
            try {
                mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            } catch (Exception ignored) {
            }
        }
        return mounted;
    }

    public static String resolveRootDir(Context context) {
        String rootDir;
        if (isExternalStorageMounted()) {
            // rootPath is concatenated directly, so it needs its own leading separator; the
            // fallback is the private directory Context.getDir gives for the name root, mode 0
            // being MODE_PRIVATE.
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + rootPath;
        } else {
            rootDir = context.getDir("root", 0).getAbsolutePath();
        }
        try {
            ensureDirectory(rootDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The trailing separator lets callers append a relative folder name without adding one.
        return rootDir + File.separator;
    }

    private static void closeQuietly(InputStream is) {
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void ensureDirectory(String filePath) throws IOException {
        File file = new File(filePath);
        // mkdirs also creates any missing parent directories.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    @Override
    public void displayUrl(String path, ImageView target) {
        if (target instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) target;
            if (!TextUtils.isEmpty(path)) {
                // Passing the current controller lets the builder reuse it, and animated images
                // start playing as soon as they are set.
                simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(toUri(path))
                        .setAutoPlayAnimations(true)
                        .setOldController(simpleDraweeView.getController())
                        .build());
            }
        }
    }

    @Override
    public void displaySized(String path, int width, int height, ImageView target) {
        if (target instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) target;
            if (!TextUtils.isEmpty(path)) {
                // ResizeOptions make the pipeline decode near width by height instead of full
                // size, independent of any size already encoded in the URL.
                ResizeOptions resizeOptions = new ResizeOptions(width, height);
                com.facebook.imagepipeline.request.ImageRequest imageRequest =
                        com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(toUri(path))
                                .setResizeOptions(resizeOptions)
                                .build();
                simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .setOldController(simpleDraweeView.getController())
                        .build());
            }
        }
    }

    @Override
    public void displayWithCallbacks(String path, ImageView target, ImageCallback callback, BitmapListener bitmapListener) {
        // The builder is filled step by step because both the listener and the request source
        // depend on which optional arguments are non-null.
        if (!TextUtils.isEmpty(path) && target instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) target;
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder draweeControllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
            draweeControllerBuilder.setOldController(simpleDraweeView.getController());
            draweeControllerBuilder.setAutoPlayAnimations(true);
            if (callback != null) {
                // Intermediate images also report, so one load can call the callback more than
                // once, for example onSuccess for a progressive preview and again for the final
                // image.
                draweeControllerBuilder.setControllerListener(new com.facebook.drawee.controller.BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id,
                                                Object imageInfo,
                                                Animatable animatable) {
                        handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(String id,
                                                       Object imageInfo) {
                        handleIntermediateImage(id, (ImageInfo) imageInfo);
                    }

                    public void handleFinalImage(String id,
                                                 ImageInfo imageInfo,
                                                 Animatable animatable) {
                        if (imageInfo == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    }

                    public void handleIntermediateImage(String id,
                                                        ImageInfo imageInfo) {
                        if (imageInfo == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    }

                    // A failed intermediate image calls onFailure even though the final image may
                    // still arrive and call onSuccess afterwards.
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        callback.onFailure();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        callback.onFailure();
                    }
                });
            }
            if (bitmapListener != null) {
                com.facebook.imagepipeline.request.BasePostprocessor productFormatProcessor = new com.facebook.imagepipeline.request.BasePostprocessor() {
                    @Override
                    public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap sourceBitmap, com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory bitmapFactory) {
                        // The listener receives the decoded source bitmap and the pipeline's
                        // factory; the default BasePostprocessor processing then produces the
                        // bitmap that is displayed.
                        bitmapListener.onBitmapLoaded(new BitmapListener.BitmapResult(sourceBitmap, bitmapFactory));
                        return super.process(sourceBitmap, bitmapFactory);
                    }
                };

                // With a bitmap listener the request is built from the path alone, without resize
                // options; otherwise setUri is used directly.
                com.facebook.imagepipeline.request.ImageRequest request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(toUri(path))
                        .setPostprocessor(productFormatProcessor)
                        .build();
                draweeControllerBuilder.setImageRequest(request);
            } else {
                draweeControllerBuilder.setUri(toUri(path));
            }

            simpleDraweeView.setController(draweeControllerBuilder.build());
        }
    }

    private Uri toUri(String url) {
        Uri uri;
        if (TextUtils.isEmpty(url)) {
            uri = null;
        } else if (url.contains("://")) {
            uri = Uri.parse(url);
        } else {
            // a path without a scheme is treated as a local file
            uri = Uri.parse("file://" + url);
        }
        return uri;
    }

    @Override
    public void displayUri(ImageView target, Uri uri) {
        if (target instanceof SimpleDraweeView) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) target;
            if (uri != null) {
                // No old controller is passed here, so a fresh controller replaces whatever the
                // view held.
                simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build());
            }
        }
    }

    @Override
    public void displayResized(ImageView imageView, int width, int height, Uri uri, ControllerListener<ImageInfo> listener) {
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
            if (uri != null) {
                // Same resize request as displaySized, but animations do not auto-play and the
                // caller's listener receives the controller events, for instance to read the final
                // ImageInfo dimensions.
                ResizeOptions resizeOptions = new ResizeOptions(width, height);
                com.facebook.imagepipeline.request.ImageRequest imageRequest =
                        com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                                .setResizeOptions(resizeOptions)
                                .build();
                draweeView.setController(((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(false))
                        .setControllerListener(listener)
                        .build());
            }
        }
    }


}
