/*
 * Tests the HTTP layer in two ways: a request's body must go out signed and an error code must
 * show its message as a toast, and a download must write the file, report progress and toast a
 * network error once the server is gone. The first test inspects the body the test server
 * recorded. Every field is a string, and sig equals the MD5, as 32 hex digits, of the other values
 * taken in descending key order, each followed by a colon, with the secret key appended. The
 * second serves seeded random bytes from a local JDK HttpServer and observes the download through
 * the helper at the end.
 */
package com.veltetro.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.veltetro.fun.AppTesting;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.base.AppPreferences;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadObserver;
import com.veltetro.http.rsp.CommonRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class HttpClientTest {

    @Test
    public void requestGoesOutSignedAndAnErrorCodeShowsItsMessage() throws Exception {
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        // failed[0] records whether checkError flagged code 10005, and failed[1] marks that an
        // answer arrived, so the wait ends either way.
        boolean[] failed = new boolean[2];
        // Type 3, an empty keyword, page 2 and page size 20; the server rejects the empty keyword
        // with code 10005.
        CCApplication.getInstance().getApiInterface().searchUsers(3, "", 2, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<CommonRsp<?>>() {
                    @Override
                    public void onSuccess(CommonRsp<?> rsp) {
                        // checkError runs first on the answer; the toast expected below carries
                        // the server's message for this code.
                        failed[0] = checkError(rsp) && rsp.getCode() == 10005;
                        failed[1] = true;
                    }
                });
        AppTesting.waitUntil("search answer", () -> failed[1]);
        assertTrue(failed[0]);
        assertEquals("missing keyword", ShadowToast.getTextOfLatestToast());

        JsonObject body = new JsonParser().parse(ServerTestRunner.SERVER.lastBody("search")).getAsJsonObject();
        // Exactly these seven fields: no keyword field goes out for the empty keyword, and ts,
        // client, session and sig are added to the call's own fields.
        assertEquals(Set.of("ts", "client", "session", "type", "page", "page_size", "sig"), body.keySet());
        for (String key : body.keySet()) {
            assertTrue(key, body.get(key).getAsJsonPrimitive().isString());
        }
        assertEquals("native", body.get("client").getAsString());
        assertEquals(AppPreferences.getSession(), body.get("session").getAsString());
        assertEquals("3", body.get("type").getAsString());
        assertEquals("20", body.get("page_size").getAsString());
        // ts is in milliseconds and must be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - body.get("ts").getAsLong()) < 60000);
        StringBuilder signed = new StringBuilder();
        // Descending key order is type, ts, sig, session, page_size, page, client; skipping sig,
        // the string is 3:<ts>:<session>:20:<page>:native: followed by the secret key.
        for (String key : new TreeSet<>(body.keySet()).descendingSet()) {
            if (!key.equals("sig")) {
                signed.append(body.get(key).getAsString()).append(':');
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(signed.append(AppPreferences.getSecretKey()).toString().getBytes(StandardCharsets.UTF_8));
        // %032x pads the digest to 32 hex digits, so leading zero bytes still appear.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), body.get("sig").getAsString());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgressAndAFailureShowsTheNetworkError() throws Exception {
        // 200 KiB from a fixed seed, so the file can be compared byte for byte and is large enough
        // for several progress events.
        byte[] data = new byte[200 * 1024];
        new Random(7).nextBytes(data);
        // Port 0 lets the system pick a free loopback port; the URL is built from the port it
        // chose.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", ex -> {
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        File file = File.createTempFile("download", ".bin");
        List<Integer> progress = new ArrayList<>();
        boolean[] done = new boolean[1];
        download(url, file, progress, done);
        AppTesting.waitUntil("download", () -> done[0]);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        // There must be more than three progress reports, and the last one must be 100.
        assertTrue(progress.toString(), progress.size() > 3);
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // Once the server stops, the same download fails; done[0] stays true from before, so the
        // test waits for the network error toast instead.
        server.stop(0);
        download(url, file, progress, done);
        String error = CCApplication.getInstance().getString(R.string.app_net_error);
        AppTesting.waitUntil("network error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void download(String url, File file, List<Integer> progress, boolean[] done) {
        // Observes on the main thread, appending each progress value to progress and setting
        // done[0] on completion; no failure callback is overridden here.
        CCApplication.getInstance().getApiService().download(url, file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver() {
                    @Override
                    public void onProgress(DownloadEvent event) {
                        progress.add(event.getProgress());
                    }

                    @Override
                    public void onDownloaded(DownloadEvent event) {
                        done[0] = true;
                    }
                });
    }
}
