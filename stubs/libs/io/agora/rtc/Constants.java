// Stand-in for the Agora RTC SDK (io.agora.rtc), which Maven Central does not serve for this API; written for this project.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
