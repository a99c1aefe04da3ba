/*
 * Copies a response body to a file in 8 KB chunks. It emits a PROGRESS event each time the whole
 * percent changes, then DONE after both streams close. Emitter errors and completion are left to
 * the caller.
 */
package com.veltetro.http.download;

import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams a response body into a file, reporting whole-percent progress when the length is
 * known, and a DONE event once the file is complete.
 */
public class DownloadWriter {
    private final ObservableEmitter<DownloadEvent> emitter;
    private final File file;

    public DownloadWriter(ObservableEmitter<DownloadEvent> emitter, File file) {
        this.emitter = emitter;
        this.file = file;
    }

    public void write(ResponseBody body) throws IOException {
        long total = body.contentLength();
        long written = 0;
        // Starting at -1 makes the first chunk always report, even when it rounds to 0%.
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    // Integer math truncates: 4,000 of 8,192 bytes gives 400,000 / 8,192 = 48, so
                    // 100 is reached only once the whole body is written.
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(DownloadEvent.ofProgress(percent));
                    }
                }
            }
        }
        emitter.onNext(new DownloadEvent(DownloadEvent.DONE));
    }
}
