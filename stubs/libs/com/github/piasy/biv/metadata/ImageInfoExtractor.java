// Stand-in for BigImageViewer 1.5 (com.github.piasy:BigImageViewer), written for this project.
package com.github.piasy.biv.metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Tells the kind of an image file from its first bytes. */
public final class ImageInfoExtractor {

    /** 1: GIF, 2: animated WebP, 3: still WebP, 0: any other image (or an unreadable file). */
    public static int getImageType(File file) {
        byte[] header = new byte[21];
        try (FileInputStream in = new FileInputStream(file)) {
            if (in.read(header) < header.length) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
        String text = new String(header, StandardCharsets.ISO_8859_1);
        if (text.startsWith("GIF8")) {
            return 1;
        }
        if (text.startsWith("RIFF") && text.startsWith("WEBP", 8)) {
            // an extended (VP8X) header has the animation flag in bit 1 of byte 20
            return text.startsWith("VP8X", 12) && (header[20] & 0x02) != 0 ? 2 : 3;
        }
        return 0;
    }
}
