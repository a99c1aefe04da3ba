/*
 * Shows scaled-down bitmaps from file paths in ImageViews, with an in-memory LRU cache in front of
 * decoding on two worker threads. display calls loadBitmap. A cache hit returns the bitmap at
 * once; a miss returns null, shows a placeholder and schedules a decode. The decode puts its
 * result in the cache and posts it back through the Handler to a callback. Both paths check the
 * view's tag against the path, so recycled views skip results meant for another image.
 */
package me.nereo.multi_image_selector.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.R;

public class ImageLoader {
    private LruCache<String, Bitmap> memoryCache;
    private ExecutorService executor;
    private Handler handler;
    private int reqWidth, reqHeight;

    public ImageLoader(int reqWidth, int reqHeight){
        // Exactly two threads with an unbounded queue, so extra requests wait rather than being
        // rejected. Allowing core threads to time out lets idle workers end after 60 seconds.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // The Handler binds to the looper of the constructing thread, so callbacks run there.
        // Build the loader on the main thread for view updates to be valid.
        handler = new Handler();
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        // The cache budget is one eighth of the maximum heap in bytes, because sizeOf measures
        // each entry in bytes. For example, a 256 MB heap gives a 32 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }
            
            protected int sizeOfBitmap(String key, Bitmap value) {
                // Bytes per row times row count gives the bitmap's pixel memory.
                return value.getRowBytes() * value.getHeight();
            }

        };
    }
    
    /**
     * Returns the cached bitmap or null. On null, the decoded bitmap arrives later through
     * callback on the Handler's thread; no callback fires if decoding finds no size or throws.
     */
    private Bitmap loadBitmap(final int inSampleSize, final String path, final BitmapCallback callback) {
        Bitmap bitmap = null;
        if (memoryCache.get(path) != null) {
            bitmap = memoryCache.get(path);
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions, without allocating pixels, so
                        // the sample size can be chosen first.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        if (width == 0 || height  == 0) return;
                        options.inSampleSize = inSampleSize;
                        // Scales the caller's inSampleSize by the longer side's ratio, using
                        // integer division. For example, a 4000x3000 image with reqWidth 400 and
                        // inSampleSize 1 gives 1 * 10 = 10. A 500x300 image gives 1 * 1 = 1.
                        if (width > height) {
                            if (width > reqWidth) {
                                options.inSampleSize = options.inSampleSize * (int)(width / reqWidth);
                            }
                        } else {
                            if (height > reqHeight) {
                                options.inSampleSize = options.inSampleSize * (int)(height / reqHeight);
                            }
                        }
                        options.inJustDecodeBounds = false;
                        final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        memoryCache.put(path, bitmap);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoaded(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return bitmap;
    }
    
    /**
     * Shows the empty_photo placeholder first on a miss, then replaces it when decoding finishes.
     * The view must already carry path as its tag, since getTag() is dereferenced without a null
     * check.
     */
    public void display(int inSampleSize, final String path, final ImageView imageView) {
        Bitmap bitmap = loadBitmap(inSampleSize, path, new BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // Only applies the result if the view is still bound to this path; a view reused
                // for another image keeps its newer content.
                if (imageView.getTag().equals(path)) {
                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                    else
                        imageView.setImageResource(R.drawable.empty_photo);
                }
                
            }
        });
        if (bitmap != null) {
            if (imageView.getTag().equals(path)) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageResource(R.drawable.empty_photo);
        }
    }
    
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }
}
