/*
 * Holds image, video and voice upload results; getImg returns the first non-null of img, video and
 * voice, or null when all three are null.
 */
package com.veltetro.fun.data;

import com.veltetro.http.model.HttpImage;

public class UploadJsonData {

    private HttpImage img;
    private HttpImage video;

    private HttpImage voice;

    public HttpImage getImg() {
        if (img != null) {
            return img;
        }
        if (video != null) {
            return video;
        }

        return voice != null ? voice : null;
    }

    public HttpImage getVideo() {
        return video;
    }

    public HttpImage getVoice() {
        return voice;
    }
}
