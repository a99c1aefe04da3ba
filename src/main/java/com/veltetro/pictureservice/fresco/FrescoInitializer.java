/*
 * Configures and starts the Fresco pipeline. initialize stores the cache directory and folder
 * names in static fields, then hands Fresco the config from getPipelineConfig, which builds it
 * once from those fields and caches it. Both disk caches share one base directory, and the bitmap
 * memory cache is capped at a quarter of the maximum heap.
 */
package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.veltetro.pictureservice.config.PictureServiceConfig;

import java.io.File;

public class FrescoInitializer {

    private static File cacheDir;

    private static String mainCacheName;
    private static String smallCacheName;

    public static void initialize(Context context, String path, String mainCache, String smallCache) {
        // These fields must be set before getPipelineConfig first runs, since the cached config
        // captures their values only at that moment.
        cacheDir = new File(path);
        mainCacheName = mainCache;
        smallCacheName = smallCache;
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, getPipelineConfig(context));
    }

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // Once built, the config is returned unchanged, so later calls ignore new cache names or
        // contexts, and the verbose logging switch is checked only on the first build.
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
            if (PictureServiceConfig.debugEnabled) {
                com.facebook.common.logging.FLog.setMinimumLoggingLevel(Log.VERBOSE);
            }
        }
        return pipelineConfig;
    }

    private static ImagePipelineConfig pipelineConfig;
    private static ImagePipelineConfig createPipelineConfig(Context context) {
        // Both byte limits use memoryCacheSize while the count and per-image limits are
        // Integer.MAX_VALUE, so only total bytes bound the cache; a 256 MB heap gives 64 MB.
        final MemoryCacheParams memoryParams =
                new MemoryCacheParams(
                        memoryCacheSize, // 内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                        memoryCacheSize, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                        Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。

        Supplier supplier = new Supplier() {
            @Override
            public Object get() {
                return memoryParams;
            }
        };

        // Limits are in bytes: 50L * 1024 * 1024 is 52,428,800, falling to 10 MB and then 5 MB as
        // free disk space gets low.
        com.facebook.cache.disk.DiskCacheConfig smallDiskCacheConfig =
                com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName(smallCacheName)
                        .setMaxCacheSize(50L * 1024 * 1024)
                        .setMaxCacheSizeOnLowDiskSpace(10L * 1024 * 1024)
                        .setMaxCacheSizeOnVeryLowDiskSpace(5L * 1024 * 1024)
                        .build();

        // Under low disk space the main cache keeps more room, 30 MB and then 10 MB, than the
        // small-image cache.
        com.facebook.cache.disk.DiskCacheConfig mainDiskCacheConfig =
                com.facebook.cache.disk.DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName(mainCacheName)
                        .setMaxCacheSize(50L * 1024 * 1024)
                        .setMaxCacheSizeOnLowDiskSpace(30L * 1024 * 1024)
                        .setMaxCacheSizeOnVeryLowDiskSpace(10L * 1024 * 1024)
                        .build();

        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .build();
    }

    private final static int maxMemoryBytes = ((int) (Runtime.getRuntime().maxMemory()));
    public final static int memoryCacheSize = maxMemoryBytes / 4;

    public static com.facebook.drawee.generic.GenericDraweeHierarchy buildHierarchyFactory(Context context) {
        return new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(context.getResources())
                .build();
    }
}
