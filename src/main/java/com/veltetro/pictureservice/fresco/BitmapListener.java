/*
 * Hands a decoded bitmap, paired with the bitmap factory the pipeline supplied, to a caller that
 * passed this listener to displayWithCallbacks.
 */
package com.veltetro.pictureservice.fresco;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public interface BitmapListener {
    void onBitmapLoaded(BitmapResult bitmapResult);

    class BitmapResult {
        Bitmap bitmap;
        PlatformBitmapFactory imageInfo;

        public BitmapResult(Bitmap bitmap, PlatformBitmapFactory imageInfo) {
            this.bitmap = bitmap;
            this.imageInfo = imageInfo;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
