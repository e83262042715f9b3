/*
 * Exposes flush and close on the DiskLruCache held in a_6, so it fits anywhere a Closeable or
 * Flushable is expected.
 */
package okhttp3;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.cache.InternalCache;

public final class DiskCacheHandle implements Closeable, Flushable {
  @Override public void flush() throws IOException {
    a_6.flush();
  }
  @Override public void close() throws IOException {
    a_6.close();
  }
  InternalCache a;
  DiskLruCache a_6;
}
