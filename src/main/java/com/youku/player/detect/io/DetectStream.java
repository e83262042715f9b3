package com.youku.player.detect.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * The streams that network detection reports are written to and read back from.
 */
public interface DetectStream {

    /** Reads a report back: one line per read(), null at the end. */
    interface Input extends Closeable {
        String read() throws IOException;

        /** The value stored under name, where the stream keeps named values. */
        String read(String name);
    }

    /** Takes the lines of a report and "name: value" pairs. */
    interface Output extends Closeable {
        void write(String name, String value) throws IOException;

        void write(String content) throws IOException;
    }
}
