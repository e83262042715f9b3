/*
 * Decodes the bytes of a ByteBuffer as UTF-8 through one shared instance, and keeps up to 128
 * results in an LRU cache keyed by the buffer itself.
 */
package org.android.spdy;

import android.util.LruCache;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

class StringDecoderCache {

    private static StringDecoderCache instance = new StringDecoderCache();

    private StringDecoderCache() {
    }

    private LruCache<ByteBuffer, String> cache = new LruCache<>(128);

    public String decode(ByteBuffer byteBuffer) {

        // ByteBuffer equality compares the remaining bytes, so two buffers with the same content
        // share one entry.
        String result = cache.get(byteBuffer);

        if (result != null) {
            return result;
        }

        // Only the bytes from position up to limit are decoded; array() needs a heap buffer with
        // an accessible backing array.
        int length = byteBuffer.limit() - byteBuffer.position();
        try {
            result = new String(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), length, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cache.put(byteBuffer, result);
        return result;
    }

    public static StringDecoderCache getInstance() {
        return instance;
    }

}
