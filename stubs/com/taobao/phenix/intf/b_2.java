// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

import android.content.Context;
import com.taobao.phenix.cache.a_2;

/** The image loader under this version's names. */
public class b_2 extends Phenix {
    private static final b_2 INSTANCE = new b_2();
    private final DiskCacheBuilder diskCacheBuilder = new DiskCacheBuilder();
    private final DecoderHolder decoders = new DecoderHolder();
    private a_2 cacheKeyInspector;
    private final SchedulerBuilder schedulerBuilder = new SchedulerBuilder();

    public static b_2 a() {
        return INSTANCE;
    }

    public b_2 a(Context context) {
        with(context);
        return this;
    }

    public c_2 a_12(String url) {
        return new c_2(url);
    }

    public b_2 a(a_2 inspector) {
        this.cacheKeyInspector = inspector;
        return this;
    }

    public a_2 getCacheKeyInspector() {
        return cacheKeyInspector;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return diskCacheBuilder;
    }

    /** Ends the set-up; the loader works without it too. */
    public void build() {
    }

    public SchedulerBuilder schedulerBuilder() {
        return schedulerBuilder;
    }

    public DecoderHolder a_10() {
        return decoders;
    }

    /** Sizes of the disk caches by priority; kept, no disk cache is written here. */
    public static class DiskCacheBuilder {
        private final java.util.Map<Integer, Integer> sizes = new java.util.HashMap<>();
        private Object supplier;

        public DiskCacheBuilder a(Object supplier) {
            this.supplier = supplier;
            return this;
        }

        public DiskCacheBuilder a(int priority, int size) {
            sizes.put(priority, size);
            return this;
        }
    }

    /** Limits of the loader's threads and network timing; kept, the loader uses a fixed pool. */
    public static class SchedulerBuilder {
        public int maxRunning;
        public int decodeRunning;
        public int fastNetworkHeartbeat;
        public int slowNetworkHeartbeat;
        public int networkTimeout;

        public SchedulerBuilder a(int v) {
            maxRunning = v;
            return this;
        }

        public SchedulerBuilder b(int v) {
            decodeRunning = v;
            return this;
        }

        public SchedulerBuilder c(int v) {
            fastNetworkHeartbeat = v;
            return this;
        }

        public SchedulerBuilder d(int v) {
            slowNetworkHeartbeat = v;
            return this;
        }

        public SchedulerBuilder e(int v) {
            networkTimeout = v;
            return this;
        }
    }

    /** The decoders the loader hands to the decoder registry; Android's own decoder here. */
    public static class DecoderHolder {
        public com.taobao.pexode.decoder.Decoder a() {
            return new com.taobao.pexode.decoder.SystemDecoder();
        }
    }
}
