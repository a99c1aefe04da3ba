// Stand-in for the Weibo SDK 4 (com.sina.weibo.sdk), which Maven Central does not serve; written for this project.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public String actionUrl;
    public String title;
    public String description;
    public String imagePath;
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
