/*
 * Holds a shared ByteArrayPool sized 20480 and a helper that closes a Closeable without letting an
 * IOException escape.
 */
package com.dalroria.flutter.ykchildapi.uniapi.util.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    private static final ByteArrayPool POOL = new ByteArrayPool(20480);

    /**
     * A null argument is ignored, and an IOException is printed and swallowed, so callers never
     * see a failure from close.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

}
