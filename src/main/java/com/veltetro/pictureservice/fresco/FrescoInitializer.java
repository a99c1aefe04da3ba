package com.veltetro.pictureservice.fresco;

import android.content.Context;
import android.util.Log;

import com.facebook.common.d.k;
import com.facebook.imagepipeline.b.q;
import com.facebook.imagepipeline.d.h;

import java.io.File;

/**
 * Holds Fresco's pipeline configuration. initialize must run before the first getPipelineConfig,
 * because building the config reads cacheDir and both cache names.
 */
public class FrescoInitializer {

    private static File cacheDir;

    private static String mainCacheName;
    private static String smallCacheName;

    public static void initialize(Context context, String path, String mainCache, String smallCache) {
        cacheDir = new File(path);
        mainCacheName = mainCache;
        smallCacheName = smallCache;
        com.facebook.drawee.backends.pipeline.c_2.a(context, getPipelineConfig(context));
    }

    /**
     * The config is built once and then cached. Later initialize calls with other paths do not
     * change it, and debugEnabled is only read on that first build.
     */
    public static h getPipelineConfig(Context context) {
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
            if (FrescoImageLoader.debugEnabled) {
                com.facebook.common.e.a_2.b(Log.VERBOSE);
            }
        }
        return pipelineConfig;
    }

    private static h pipelineConfig;
    private static h createPipelineConfig(Context context) {
        final q memoryParams =
                new q(
                        memoryCacheSize, // 内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                        memoryCacheSize, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                        Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。

        // Always supplies the same memory parameters instance.
        k supplier = new k() {
            @Override
            public Object b() {
                return memoryParams;
            }
        };

        // Both disk caches live under cacheDir and are told apart only by their configured folder
        // names. 50L * 1024 * 1024 is 52,428,800 bytes.
        com.facebook.b.b.c_2 smallDiskCacheConfig =
                com.facebook.b.b.c_2.a(context)
                        .a(cacheDir)
                        .a(smallCacheName)
                        .a(50L * 1024 * 1024)
                        .b(10L * 1024 * 1024)
                        .c(5L * 1024 * 1024)
                        .a();

        com.facebook.b.b.c_2 mainDiskCacheConfig =
                com.facebook.b.b.c_2.a(context)
                        .a(cacheDir)
                        .a(mainCacheName)
                        .a(50L * 1024 * 1024)
                        .b(30L * 1024 * 1024)
                        .c(10L * 1024 * 1024)
                        .a();

        return h.a(context)
                .a(true)
                .a(supplier)
                .a(mainDiskCacheConfig)
                .b(smallDiskCacheConfig)
                .a();
    }

    /**
     * This is declared before memoryCacheSize so that it is already set when that static
     * initializer runs. Example: a 256 MB heap gives a 64 MB memory cache.
     */
    private final static int maxMemoryBytes = ((int) (Runtime.getRuntime().maxMemory()));
    public final static int memoryCacheSize = maxMemoryBytes / 4;

    public static com.facebook.drawee.e.a_2 buildHierarchyFactory(Context context) {
        return new com.facebook.drawee.e.b_2(context.getResources())
                .s();
    }
}
