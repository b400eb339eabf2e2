/*
 * Stream helpers that read an input stream to its end into one byte array, or close a resource and
 * print any failure to close instead of throwing it.
 */
package com.galreria.utils.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // A read may fill the 8 KB buffer only partly, so only count bytes are copied each pass;
        // the loop stops at -1, the end of stream, and leaves the stream open for the caller.
        while ((count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        // A null resource is skipped, so callers can pass a stream that was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
