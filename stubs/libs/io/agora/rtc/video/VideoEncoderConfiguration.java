// Stand-in for the Agora RTC SDK (io.agora.rtc), which Maven Central does not serve for this API; written for this project.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;
    }
}
