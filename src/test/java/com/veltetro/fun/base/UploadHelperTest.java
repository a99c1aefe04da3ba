/*
 * Checks UploadHelper.uploadImage against the test server provided by ServerTestRunner, after
 * logging in as a seeded account. One test uploads a real PNG and checks that the last event is
 * DONE, tagged with the file path, and carries an image id and URL that serve back the same bytes.
 * The other test stores a token the server refuses, marked valid locally, and checks that the
 * upload ends in the server's error.
 */
package com.veltetro.fun.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltetro.fun.AppTesting;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.model.HttpImage;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import stubs.server.ServerTestRunner;

@RunWith(ServerTestRunner.class)
public class UploadHelperTest {

    /**
     * Writes a blank width×height PNG to a new temp file, so each upload sends a real image with
     * bytes the test can compare later.
     */
    static File writePng(int width, int height) throws Exception {
        File file = File.createTempFile("upload", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Qiniu's SDK answers on the main looper, which runs while the test waits. */
    static TestObserver<DownloadEvent> upload(String path) {
        // test() subscribes at once, and the wait below polls until the stream completes or
        // errors; assertions on an unterminated observer would race the upload.
        TestObserver<DownloadEvent> upload = UploadHelper.uploadImage(path).test();
        AppTesting.waitUntil("upload", () -> upload.isTerminated());
        return upload;
    }

    @Test
    public void uploadsAFileToTheServerAndHandsBackItsIdAndUrl() throws Exception {
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        File file = writePng(30, 20);

        TestObserver<DownloadEvent> upload = upload(file.getPath());

        upload.assertNoErrors();
        // Only the last emitted value is checked. Any events before it are ignored, and that last
        // one must be the DONE event carrying the image.
        DownloadEvent done = upload.values().get(upload.valueCount() - 1);
        HttpImage image = done.getImage();
        assertEquals(DownloadEvent.DONE, done.getEvent());
        assertEquals(file.getPath(), done.getTag());
        assertTrue(image.getId() > 0);
        // Fetching the returned URL and comparing bytes with the file proves the server stored
        // exactly what was sent, not just that it answered.
        try (InputStream in = new URL(image.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void anUploadTheServerRefusesEndsWithItsError() throws Exception {
        AppTesting.loginAs("+86 138 0000 0002", "pass1234");
        // Login fetches a token in the background, so the test waits for it first. Otherwise a
        // fetch finishing later could replace the token set below.
        AppTesting.waitUntil("the token fetched at login", () -> !AppPreferences.getUploadImgToken().isEmpty());
        // a token kept while valid is used as it is, without fetching another
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"img\",\"deadline\":4102444800}".getBytes("UTF-8"));
        // The policy part is readable JSON encoded as base64url, but the token as a whole is one
        // the server rejects with "bad token".
        AppPreferences.setUploadImgToken("local:forged:" + policy);
        // An expiry one minute ahead makes the app treat the stored token as still valid and send
        // it unchanged.
        AppPreferences.setUploadTokenExpireTime(System.currentTimeMillis() + 60000);

        // A 4×4 image is enough, since the request fails on the token before the content matters.
        upload(writePng(4, 4).getPath()).assertError(e -> e.getMessage().contains("bad token"));
    }
}
