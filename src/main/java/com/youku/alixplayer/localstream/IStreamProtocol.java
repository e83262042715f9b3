package com.youku.alixplayer.localstream;

import java.nio.ByteBuffer;

/**
 * A local stream the engine reads media from: open a url, read into a buffer, seek, close.
 */
public interface IStreamProtocol {

    int open(String url);

    long getSize();

    int read(ByteBuffer dst, int bytesOffset, int maxLen);

    int seek(long offset, int whence);

    void close();
}
