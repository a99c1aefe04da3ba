/*
 * Encodes a Bitmap as PNG bytes in memory, optionally recycling the source bitmap.
 */
package com.veltetro.platform.callback;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycleBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress has written every byte, so the output is complete;
        // the caller must not use the bitmap afterwards.
        if (recycleBitmap) {
            bitmap.recycle();
        }

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
