package com.veltetro.fun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubs.server.ServerTestRunner;

/**
 * Starts the app as a person would: the replacement server, then the launcher with the real Application
 * under Robolectric; prints what the first screen shows. Run with `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(ServerTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Request.method(LaunchApp.class, "launch")).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity screen = AppTesting.follow(start);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println(AppTesting.texts(screen.getWindow().getDecorView()));
    }
}
