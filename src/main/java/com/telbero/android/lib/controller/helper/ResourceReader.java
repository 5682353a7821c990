/*
 * Reads a whole InputStream into a String, returning null for a null stream or a read error.
 */
package com.telbero.android.lib.controller.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled resources.
 */
public final class ResourceReader {

    private ResourceReader() {
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it. Returns null when it cannot be
     * read.
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is read in chunks of up to 4096 bytes until read returns -1.
        byte[] buffer = new byte[4096];
        try {
            int read;
            while ((read = is.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // All bytes are decoded at the end, so a multi-byte UTF-8 character split across two
            // chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the error return. A failure to close
            // is only printed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
