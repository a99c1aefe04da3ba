/*
 * Runs under ServerTestRunner to test AgoraManager's channel lifecycle. Joining reports the
 * channel and uid to a listener, the role switches from audience to broadcaster, and destroy
 * leaves getInstance with a fresh manager that can join again. Join events come from the engine's
 * thread, so a blocking queue carries them over to the test thread.
 */
package com.veltetro.agoralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class AgoraManagerTest {

    /** The channels joined, as the engine reports them on its own thread. */
    static class Joins implements AgoraEventListener {
        /**
         * Each entry has the form channel/uid, for example 42/1001.
         */
        final BlockingQueue<String> channels = new LinkedBlockingQueue<>();

        String next() throws InterruptedException {
            // Waits up to five seconds and returns null on timeout, so a missing join fails the
            // assertEquals instead of hanging the test.
            return channels.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            channels.add(channel + "/" + uid);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
        }

        @Override
        public void onUserOffline(int uid, int reason) {
        }

        @Override
        public void onFirstRemoteVideoSize(int uid, int width, int height, int elapsed) {
        }

        @Override
        public void onAudioVolumeIndication(HashMap<Integer, Integer> volumes) {
        }
    }

    @Test
    public void joinsAChannelKeepsTheLocalUserAndLeavesIt() throws Exception {
        AgoraManager manager = AgoraManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        Joins joins = new Joins();
        manager.addListener(joins);

        manager.joinChannel("channel-key", "42", 1001);
        // The role is set to audience right after the join, so isBroadcaster reads false until
        // setBroadcaster runs.
        manager.setAudience();

        assertEquals("42/1001", joins.next());
        LocalUserState me = manager.getEngineHelper().getLocalUserState();
        assertEquals(1001, me.uid);
        assertFalse(manager.isBroadcaster());
        manager.setBroadcaster();
        assertTrue(manager.isBroadcaster());

        // destroy is given the listener to drop. Afterwards getInstance builds a new manager that
        // has no engine helper until init is called.
        manager.destroy(joins);
        AgoraManager next = AgoraManager.getInstance();
        assertNotSame(manager, next);
        assertNull(next.getEngineHelper());
        // a new engine after leaving: joining again works and no longer reaches the removed listener
        next.init(RuntimeEnvironment.getApplication());
        Joins again = new Joins();
        next.addListener(again);
        next.joinChannel("channel-key", "43", 1001);
        assertEquals("43/1001", again.next());
        // The first listener never received 43/1001, which shows it was detached from the new
        // engine.
        assertTrue(joins.channels.isEmpty());
        next.destroy(again);
    }
}
