package com.veltetro.fun;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco's native loader reads the app's native library folder, which a host JVM doesn't have
 * (Robolectric leaves it null): initialising it is skipped, so Fresco starts. Its native decoders
 * are Android builds and can't run here, so images load nowhere in tests.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
